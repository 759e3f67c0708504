/*
 * Lets a signed-in client change their password. onCreate wires three password fields, a back
 * image and a submit button. Submit checks that every field is filled and that the new password
 * matches its confirmation, then starts ChangePasswordTask. The task posts the client id from the
 * "clientdata" preferences along with the current and new passwords as a multipart request, and
 * onPostExecute reads the JSON status to show the server message or open MainActivity. A progress
 * dialog covers the request, and a text watcher mirrors the three fields into static strings that
 * the two validate methods read.
 */
package com.lanrania.srqclient.global;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.MainActivity;
import com.lanrania.srqclient.R;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {
    //Widget GUI Declaration
    ImageView img_back;
    //password editText declaration
    public static EditText oldPassword, newPassword, confirmPassword;
    /**
     * Copies of the three fields' text, refreshed by MyTextWatcher after every edit; being static,
     * they are shared by all instances of this activity and keep their last values after it
     * closes.
     */
    public static String getOldPassword = "", getNewPassword = "", getConfirmPassword = "";
    String respRegData;
    public static Button submit;
    private TextInputLayout oldPasswordError, newPasswordError, confirmPasswordError;
    Validation validation;
    /**
     * Set just before execute and reset to null when the task finishes or is cancelled; onDestroy
     * hands whatever it holds to GlobalDeclaration.release.
     */
    private ChangePasswordTask mAuthTask = null;
    /**
     * Created only once a submit passes its checks and a network is present, so it stays null
     * until the first request.
     */
    ProgressDialog progressDialog;
    private static String TAG = ChangePassword.class.getSimpleName();
    String returnOldPassword;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window, and the passwords typed in it, out of screenshots and the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_change_password);
        //GUI Implementation
        //Initialize views
        img_back=(ImageView)findViewById(R.id.img_back);
        oldPassword = (EditText) findViewById(R.id.oldPasswordEditText);
        newPassword = (EditText) findViewById(R.id.newPasswordEditText);
        confirmPassword = (EditText) findViewById(R.id.confirmPasswordEditText);
        submit = (Button) findViewById(R.id.changePasswordButton);
        //Initialize input error layouts
        oldPasswordError = (TextInputLayout) findViewById(R.id.inputOldPasswordChange);
        newPasswordError = (TextInputLayout) findViewById(R.id.inputNewPasswordChange);
        confirmPasswordError = (TextInputLayout) findViewById(R.id.inputConfirmPasswordChange);
        validation = new Validation();
        //add edittext value listener
        oldPassword.addTextChangedListener(new MyTextWatcher(oldPassword));
        // Each watcher refreshes all three static strings, so one on every field keeps them
        // current whichever field is edited.
        newPassword.addTextChangedListener(new MyTextWatcher(newPassword));
        confirmPassword.addTextChangedListener(new MyTextWatcher(confirmPassword));
        //submit button onclick listener

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first failure, so with all fields
                // empty only the current-password message appears; new "Abc1!" with confirmation
                // "Abc1" passes the empty checks and stops at the mismatch dialog.
                if(oldPassword.getText().toString().isEmpty()){
                    toastDialog("Please Enter Current Password");
                }
                else if(newPassword.getText().toString().isEmpty()){
                    toastDialog("Please Enter New Password");
                }
                else if(confirmPassword.getText().toString().isEmpty()){
                    toastDialog("Please Enter Confirm Password");
                }
                else if(!newPassword.getText().toString().equals(confirmPassword.getText().toString())){
                    toastDialog("New Password and Confirm Password not matched");
                }
                else {
                    // Only the absence of an active network is caught here; otherwise the request
                    // is sent, and a failed send shows up later as a null result in onPostExecute.
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm.getActiveNetworkInfo() == null) {
                        new AlertDialog.Builder(ChangePassword.this).setTitle(getResources().getString(R.string.app_name))
                                .setMessage("Please Check Internet Connection").setPositiveButton("OK", null).show();
                    } else {
                        MyLog.log("----net-----", "-----------");
                        // The dialog is put on screen before execute so it already exists when
                        // onPostExecute or onCancelled dismisses it.
                        progressDialog = ProgressDialog.show(ChangePassword.this, "", getResources().getString(R.string.pleasewait), true);
                        // A fresh task is made for each submit because an AsyncTask instance can
                        // be executed only once.
                        mAuthTask = new ChangePassword.ChangePasswordTask();
                        mAuthTask.execute();
                    }
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEW_TASK with CLEAR_TASK finishes every activity in the task, so MainActivity
                // becomes the only screen and back does not return here.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

    }

    // validating confirm password
    private boolean validateConfirmPassword() {
        // Reads the static copies, not the fields; an empty confirmation sets the error but
        // focuses the new-password field, while a mismatch focuses the confirmation field, and
        // true comes back only for a non-empty matching confirmation.
        if (getConfirmPassword.isEmpty()) {
            confirmPasswordError.setError("Enter confirm password");
            requestFocus(newPassword);
            return false;
        } else {
            if (getNewPassword.equals(getConfirmPassword)) {
                // Turning the error off clears any message left by an earlier failed check.
                confirmPasswordError.setErrorEnabled(false);
            } else {
                confirmPasswordError.setError("New password and confirm password did not match");
                requestFocus(confirmPassword);
                return false;
            }
        }
        return true;
    }

    // validating new password
    private boolean validateNewPassword() {
        // Validation.password classifies the text as "passwordLength", "inValid" or "valid"; the
        // result is computed first but consulted only after the same-as-current and empty checks.
        String inputData = Validation.password(getNewPassword);
        // This comparison comes first, so when current and new are both empty the same-password
        // message is shown instead of "Enter new password".
        if (getOldPassword.equals(getNewPassword)) {
            newPasswordError.setError("Current password and New password is same, please try another password");
            requestFocus(oldPassword);
            return false;
        } else {
            if (getNewPassword.isEmpty()) {
                newPasswordError.setError("Enter new password");
                requestFocus(newPassword);
                return false;
            } else if (inputData.equals("passwordLength")) {
                newPasswordError.setError("Password must contain min 6 max 15 characters, with at least 1 capital, 1 number and 1 special character");
                requestFocus(newPassword);
                return false;
            } else if (inputData.equals("inValid")) {
                newPasswordError.setError("Password must contain min 6 max 15 characters, with at least 1 capital, 1 number and 1 special character");
                requestFocus(newPassword);
                return false;
            } else if (inputData.equals("valid")) {
                newPasswordError.setErrorEnabled(false);
            }
        }
        return true;
    }


    /**
     * A request still running when the screen goes (a rotation, say) is cancelled, and its dialog
     * closed while the window is still there.
     */
    @Override
    protected void onDestroy() {
        GlobalDeclaration.release(progressDialog, mAuthTask);
        super.onDestroy();
    }

    // back button pressed
    @Override
    public void onBackPressed() {
        // super finishes this activity, then MainActivity is started in a cleared task, exactly as
        // the back image does.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // focus the view and show keyboard
    private void requestFocus(View view) {
        // The keyboard is requested only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed and so also restarts MainActivity;
        // super is still called afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // toast method
    private void toastDialog(String message) {
        // The dialog cannot be cancelled by touching outside it, and OK has no action beyond
        // closing it.
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name))
                .setMessage(message).setCancelable(false).setPositiveButton("OK", null).show();
    }



    /*
     * Sending the current and new password to the server
     * Method type:Post
     */
    public class ChangePasswordTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // The client id saved under "clientdata" goes with the request; if none was saved, an
            // empty string is sent.
            SharedPreferences sp = ChangePassword.this.getSharedPreferences("clientdata", MODE_PRIVATE);
            sp.getString("clientEmilID","");
            String clientId = sp.getString("clientId","");
            //Instantiate an Http Client to send Http Post Request
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            //Post Request to be sent to server
            try {
                System.out.println("req----- : https://api.client-portal.example/clientapi/changepassword");
                // The body is multipart form data with three string parts, and the passwords are
                // read from the EditTexts at send time rather than from the static copies.
                PostMethod post = new PostMethod("https://api.client-portal.example/clientapi/changepassword");

                //Building a String parts to add to request
                Part[] changepassword = {
                        new StringPart("clientId", clientId),
                        new StringPart("currentPassword", oldPassword.getText().toString()),
                        new StringPart("newPassword", newPassword.getText().toString())};
                //Sending Request Parameter parts in Post Method
                post.setRequestEntity(new MultipartRequestEntity(changepassword, post.getParams()));
                // If executeMethod throws, null is returned and no body is read from the
                // unexecuted method.
                int statusCode = 0;
                try {
                    //Storing response Code (Ex :200,404)
                    statusCode = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                //Print the status Code
                System.out.println("Response : " + statusCode);
                //Printing the response Data

                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());
                // The body is returned whatever the status code, so an error response also reaches
                // onPostExecute and is judged by its JSON.
                return respRegData;

            } catch (org.apache.commons.httpclient.HttpException e) {
                // HttpException is a subclass of IOException, so it has to be caught before the
                // broader type for this to compile; both paths end in the null return below.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String responseData) {
            // Clearing the field first means onDestroy no longer receives a finished task.
            mAuthTask = null;
            progressDialog.dismiss();
            // Null means the request itself failed, so a connection toast is shown and no parse is
            // attempted.
            if (responseData == null) {
                Toast.makeText(ChangePassword.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                // optString gives "" for a missing key, which falls to the default branch and
                // shows nothing.
                String liStatus = jsonObject.optString("status");
                String response = jsonObject.optString("statusmessage");
                // Statuses "0", "2" and "3" put the server's statusmessage in a dialog; "1" is
                // success.
                switch (liStatus) {
                    case "0":
                        toastDialog(response);
                        break;
                    case "1":
                        Toast.makeText(ChangePassword.this,"Successfully Changed Password",Toast.LENGTH_SHORT).show();
                        // MainActivity is started here without the clear-task flags used by the
                        // back paths.
                        Intent intent =new Intent(ChangePassword.this.getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        MyLog.log("----------------", response);
                        break;
                    case "2":
                        toastDialog(response);
                        break;
                    case "3":
                        toastDialog(response);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                // A body that is not a JSON object ends here with only a stack trace; the progress
                // dialog was already dismissed above.
                e.printStackTrace();
            }


        }

        @Override
        protected void onCancelled() {
            // A cancelled task skips onPostExecute, so the dialog has to be closed here as well.
            mAuthTask = null;
            progressDialog.dismiss();
        }
    }

    private class MyTextWatcher implements TextWatcher {
        private View view;
        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // All three are copied whichever field this watcher belongs to, so the static strings
            // always match the current text.
            getOldPassword = oldPassword.getText().toString();
            getNewPassword = newPassword.getText().toString();
            getConfirmPassword = confirmPassword.getText().toString();
            view.getId();
        }
    }
}
