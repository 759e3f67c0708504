/*
 * Collects an email, a mobile number and a message on a support screen shown before login, sends
 * them as a multipart POST off the main thread, and reacts to the "status" field of the JSON the
 * server returns. The submit listener checks that email and message are non-empty, shows a
 * progress dialog and starts a CustomarSupport task. The task's onPostExecute or onCancelled then
 * dismisses that dialog and clears mAuthTask, so those two fields are shared state that the click
 * sets and the task clears. The back arrow and the system back button both return to LoginActivity
 * in a fresh task.
 */
package com.lanrania.srqclient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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

public class BeforeLoginSupport extends AppCompatActivity {
    /**
     * Set on each submit, reset to null when the task finishes or is cancelled, and passed to
     * GlobalDeclaration.release when the activity is destroyed.
     */
    private CustomarSupport mAuthTask = null;
    Button  btn_submit;
    ProgressDialog progressDialog;
    ImageView back;
    /**
     * Raw body of the last response, written by the background task just before it returns it.
     */
    String respRegData;
    EditText email, mobile_number, edt_support;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_login_support);

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // NEW_TASK together with CLEAR_TASK drops the existing back stack, so
                // LoginActivity becomes the only activity and this screen cannot be returned to.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        email = (EditText) findViewById(R.id.email);
        mobile_number = (EditText) findViewById(R.id.mobile_number);
        edt_support = (EditText) findViewById(R.id.edt_support);
        btn_submit=(Button)findViewById(R.id.btn_supportsubmit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, so with both fields empty only the email alert appears;
                // the mobile number is never checked and is sent as typed, even when empty.
                if(email.getText().toString().isEmpty()){
                    toastDialog(getResources().getString(R.string.pleaseenteremailid));
                }
                else if(edt_support.getText().toString().isEmpty()){
                    toastDialog(getResources().getString(R.string.pleaseentermessage));
                }

                else {

                    MyLog.log("----net-----", "-----------");
                    // The dialog stays up until the task's onPostExecute or onCancelled dismisses
                    // it, which blocks repeat submits while a request runs.
                    progressDialog = ProgressDialog
                            .show(BeforeLoginSupport.this, "",
                                    getResources().getString(R.string.pleasewait), true);
                    // A new task is built for every submit because an AsyncTask instance can be
                    // executed only once.
                    mAuthTask = new CustomarSupport(edt_support.getText().toString());
                    mAuthTask.execute((Void) null);
                }

            }
        });
    }

    private void toastDialog(String string) {

        // setCancelable(false) means back or an outside tap won't close the alert; the OK button
        // has a null listener and only dismisses it.
        AlertDialog.Builder alert = new AlertDialog.Builder(BeforeLoginSupport.this).setTitle(getResources().getString(R.string.app_name))
                .setMessage(string).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), null);


        alert.show();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity before LoginActivity is started in a cleared
        // task.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    /**
     * doInBackground runs on a worker thread; onPostExecute and onCancelled run on the main
     * thread, which is why only they touch the dialog and the toasts.
     */
    public class CustomarSupport extends AsyncTask<Void, Void, String> {

        private final String Message;


        CustomarSupport(String message) {
            Message=message;
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpClient client = new HttpClient();

            try {
                System.out.println("req----- : https://dev.client.example/clientapi/customersupport");
                PostMethod method = new PostMethod("https://dev.client.example/clientapi/customersupport");

                // Three text parts are sent, named userName, mobileno and message; userName
                // carries the text of the email field.
                method.setRequestEntity(new MultipartRequestEntity(new Part[]{
                        new StringPart("userName", email.getText().toString()),
                        new StringPart("mobileno", mobile_number.getText().toString()),
                        new StringPart("message", edt_support.getText().toString())}
                        , method.getParams()));



                // If executeMethod throws, null is returned and no body is read. The status code
                // is only printed, so any body reaching here is parsed.
                int statusCode = 0;
                try {
                    statusCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + statusCode);
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp " + method.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null is returned when sending the request or reading the body throws. onPostExecute
            // then closes the dialog and shows the connection message.
            return null;

        }


        @Override
        protected void onPostExecute(String response) {
            mAuthTask = null;
            progressDialog.dismiss();
            // A null response arises only from an exception in doInBackground, so it is shown as a
            // connection problem and not parsed.
            if (response == null) {
                Toast.makeText(BeforeLoginSupport.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = null;
            try {
                json = new JSONObject(response);
                // optString gives "" for a missing key, which falls to the default case and shows
                // nothing; a body that isn't JSON throws and is only logged.
                final String Status = json.optString("status");
                final String StatusMessage = json.optString("statusmessage");

                // For example, {"status":"2","statusmessage":"X"} shows an alert reading X, status
                // "0" shows the fixed email alert, and status "1" shows a toast and opens
                // LoginActivity.
                switch (Status) {
                    case "0":
                        toastDialog("Please Enter Valid Email ID");

                        break;
                    case "1":

                        Toast.makeText(BeforeLoginSupport.this, "Request received, Our team will contact you soon", Toast.LENGTH_SHORT).show();
                        MyLog.log("----------------", StatusMessage);
                        // No clear-task flags are set here, so this screen remains below
                        // LoginActivity on the back stack.
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        break;
                    case "2":

                        toastDialog(StatusMessage);
                        break;
                    case "3":

                        toastDialog(StatusMessage);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onCancelled() {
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
}
