/*
 * Lets a user ask for a password reset by email. The submit listener rejects an empty field, opens
 * a modal progress dialog and starts a ForgotPasswordTask. The task posts the field's text as a
 * multipart "userName" part and returns the raw response body, or null if sending or reading
 * fails. onPostExecute closes the dialog and branches on the JSON "status" field, and on success
 * it clears the field and returns to LoginActivity. The listener, the task callbacks and onDestroy
 * share mAuthTask and progressDialog.
 */
package com.lanrania.srqclient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.global.GlobalDeclaration;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity
{

    EditText email;
    ImageView back;
    Button btn_submit;
    /**
     * Set when submit starts and set back to null in onPostExecute or onCancelled, so onDestroy
     * hands GlobalDeclaration.release either the running task or null.
     */
    private ForgotPasswordTask mAuthTask = null;
    ProgressDialog progressDialog;
    String respRegData;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // NEW_TASK together with CLEAR_TASK empties the current task before LoginActivity
                // starts, so this screen is not left underneath it.
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        email = (EditText) findViewById(R.id.email);
        btn_submit = (Button) findViewById(R.id.btn_supportsubmit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Only an empty string is rejected. Whitespace-only text passes and is sent
                // unchanged.
                if (email.getText().toString().isEmpty())
                {
                    toastDialog(getResources().getString(R.string.pleaseenteremailid));
                }

                else
                {
                    MyLog.log("----net-----", "-----------");
                    // The indeterminate dialog stays up until onPostExecute or onCancelled
                    // dismisses it.
                    progressDialog = ProgressDialog.show(ForgotPassword.this, "", getResources().getString(R.string.pleasewait), true);

                    mAuthTask = new ForgotPasswordTask(email.getText().toString());
                    mAuthTask.execute((Void) null);
                }

            }
        });
    }
    /**
     * Shows a modal AlertDialog titled with the app name. Because setCancelable(false) is set,
     * back presses and outside taps are ignored, and only the OK button closes it.
     */
    private void toastDialog(String msg) {
        new android.app.AlertDialog.Builder(ForgotPassword.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(msg)
                .setCancelable( false)
                .setPositiveButton(getResources().getString(R.string.ok), null)
                .show();
    }


    /**
     * Sends a password reset request for the entered email address.
     */
    public class ForgotPasswordTask extends AsyncTask<Void, Void, String> {

        private final String Message;

        ForgotPasswordTask(String strMessage) {

            Message = strMessage;
        }

        @Override
        protected String doInBackground(Void... params) {

            String clientId;
            SharedPreferences pref = getSharedPreferences("clientdata", MODE_PRIVATE);
            clientId = pref.getString("clientId","");
            String para=email.getText().toString();

            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod("https://dev.clientportal.example/clientapi/forgotpassword/");
                System.out.println("forgot-----------"+" : "+"https://dev.clientportal.example/clientapi/forgotpassword/"+email.getText().toString());
                // The request body carries the address as a single multipart field named
                // "userName".
                Part[] parts = {new StringPart("userName", email.getText().toString())};
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                int result = 0;
                // An IOException while sending is caught here and returns null, so no body is read
                // from a request that was never answered.
                try {
                    // The inner catch turns a failed send into a null result, and onPostExecute
                    // reports any null as a connectivity problem.
                    result = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : "+result);
                // The body is read whenever executeMethod returns, whatever the HTTP status. A 404
                // or 500 body is therefore passed to onPostExecute and parsed like a success.
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp "+post.getResponseBodyAsString());

                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only when building the request or reading the body throws, so null again
            // signals failure.
            return null;
        }

        @Override
        protected void onPostExecute(final String resp) {
            // The reference is cleared first, so onDestroy no longer sees a task that has
            // finished.
            mAuthTask = null;
            progressDialog.dismiss();
            // Every send or read failure arrives here as null, and all of them show the same
            // connectivity toast.
            if (resp == null) {
                Toast.makeText(ForgotPassword.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // optString gives an empty string for a missing key, so a body without "status"
                // matches no case and shows nothing. A body that is not JSON throws and is only
                // logged, leaving the user with no message.
                JSONObject resObj = new JSONObject(resp);
                String status = resObj.optString("status");
                String statusmessage = resObj.optString("statusmessage");


                switch (status) {
                    // Status "0" shows a fixed text, while "2" and "3" show the server's own
                    // message in the modal dialog.
                    case "0":
                        toastDialog("Please Enter Valid Email ID");
                        break;
                    case "2":
                        toastDialog(statusmessage);

                        break;
                    case "1":

                        // On "1" the field is cleared, the server message is toasted, and
                        // LoginActivity replaces this screen as a fresh task.
                        email.getText().clear();


                        Toast.makeText(ForgotPassword.this, statusmessage, Toast.LENGTH_SHORT).show();
                        MyLog.log("----------------", statusmessage);

                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        break;

                    case "3":
                        toastDialog(statusmessage);

                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute for a cancelled task, so the dialog has to be closed
            // here too.
            mAuthTask = null;
            progressDialog.dismiss();
        }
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

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed finishes this activity. LoginActivity is then started as a new task,
        // the same as the back icon does.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
