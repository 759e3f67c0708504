/*
 * Sends a free-text support query. The submit button rejects an empty message with an alert.
 * Otherwise it shows a blocking progress dialog and starts CustomarSupport, which posts the
 * client's user name and mobile number from the "clientdata" preferences together with the typed
 * text as a multipart form. The response body goes to onPostExecute on the UI thread, which closes
 * the dialog and acts on the JSON "status". Status "1" shows a thank-you toast and opens
 * MainActivity, while "0", "2" and "3" show the server's message in an alert. Back navigation
 * clears the task down to a fresh MainActivity.
 */
package com.lanrania.srqclient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class Support extends AppCompatActivity {
    /**
     * Holds the running request. The task's callbacks reset it to null, and onDestroy hands it to
     * release.
     */
    private Support.CustomarSupport mAuthTask = null;
    ProgressDialog progressDialog;
    ImageView back;
    String respRegData;
    EditText edt_support;

    Button btn_submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in_home = new Intent(getApplicationContext(), MainActivity.class);
                in_home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in_home);

            }
        });

        btn_submit = (Button)findViewById(R.id.btn_supportsubmit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // edt_support is assigned after this listener is registered, which works because
                // the listener only runs on a later click. Only zero-length text counts as empty,
                // so whitespace-only text is still sent.
                if (edt_support.getText().toString().isEmpty()) {
                    toastDialog(getResources().getString(R.string.pleaseentermessage));
                } else {

                    MyLog.log("----net-----", "-----------");

                // Shown before the task starts, so onPostExecute or onCancelled can dismiss it.
                progressDialog = ProgressDialog.show(Support.this, "", getResources().getString(R.string.pleasewait), true);

                mAuthTask = new CustomarSupport(edt_support.getText().toString());
                mAuthTask.execute((Void) null);
                    }

            }
        });

        edt_support = (EditText)findViewById(R.id.edt_support);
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

    private void toastDialog(String errorMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
        // With setCancelable(false), only the OK button closes the alert.
        alertDialogBuilder
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

         @Override
            public void onBackPressed() {
            // super finishes this activity, then MainActivity starts in a cleared task, so it is
            // the task's only activity.
            super.onBackPressed();
            Intent in_home = new Intent(getApplicationContext(), MainActivity.class);
            in_home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in_home);
        }

    /**
     * Posts the support message off the UI thread. It returns the response body, or null when
     * building, sending or reading the request throws.
     */
    public class CustomarSupport extends AsyncTask<Void, Void, String> {

        private final String Message;


        CustomarSupport(String message) {

            this.Message = message;
        }

        @Override
         protected String doInBackground(Void... params) {
            String regi_url = "https://dev.company.example/clientapi/customersupport";
            int res = 0;

            String username;
            SharedPreferences preferences = getSharedPreferences("clientdata",
                    Context.MODE_PRIVATE);
            // A missing preference key yields an empty string, which is still sent as a form part.
            username = preferences.getString("clientEmilID", "");
            String phonenumber = preferences.getString("mobileNumber1", "");

            HttpClient httpClient = new HttpClient();
            PostMethod method = null;
            try {
                System.out.println("req----- : " + regi_url);

                method = new PostMethod(regi_url);

                // The message part takes the field's text at the moment the request is built.
                Part[] parts = {
                        new StringPart("userName", username),
                        new StringPart("mobileno", phonenumber),

                        new StringPart("message", edt_support.getText().toString()),


                };

                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                // A failed request is logged and returns null. No body is read from it.
                try {
                    res = httpClient.executeMethod(method);

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // res is the HTTP status code and is only printed, so an error response with a
                // body is still parsed as JSON.
                System.out.println("Response : " + res);

                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp "
                        + method.getResponseBodyAsString());
                return respRegData;

            } catch (HttpException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Reached when building the request or reading the response body throws.
            return null;
        }

        @Override
        protected void onPostExecute( String result) {
            mAuthTask = null;
            // Dismissed before any branch, so a null or malformed response never leaves the dialog
            // up.
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(Support.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jObject = new JSONObject(result);
                String status = jObject.optString("status");

                String statusmessage = jObject.optString("statusmessage");

                // A missing or unknown status, read as an empty string by optString, falls to
                // default and shows nothing.
                switch (status) {
                    case "1":

                        Toast.makeText(Support.this,"Thank you for your query. We will respond back to your registered email id within a period of 48 hours.", Toast.LENGTH_LONG).show();
                        // No clear flags are set here, so this screen remains on the back stack
                        // beneath MainActivity.
                        Intent in = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(in);
                        MyLog.log("----------------", statusmessage);

                        break;
                    case "2":

                        toastDialog(statusmessage);
                        break;
                    case "3":

                        toastDialog(statusmessage);
                        break;
                    case "0":

                        toastDialog(statusmessage);
                        break;
                    default:
                        break;
                }

            } catch (JSONException e) {
                // A body that is not a JSON object is only logged, and the user gets no message.
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // Runs in place of onPostExecute after a cancel, so the same reset and dismissal
            // happen here.
            mAuthTask = null;
            progressDialog.dismiss();
        }
    }
}
