/*
 * Lets a client ask for a contract renewal. The screen shows the stored contract end date. When a
 * network is active, a tap on the renew text shows a blocking progress dialog and starts
 * RenwalContractTask. The task reads the client's user name and mobile number from the
 * "clientdata" preferences and posts them with a fixed renewal message as a multipart form. It
 * hands the response body to onPostExecute on the UI thread, which closes the dialog and uses the
 * JSON "status" to choose between a success toast that moves on to MainActivity and an alert
 * showing the server's "statusmessage". The back arrow and the back key both clear the task and
 * start a fresh MainActivity.
 */
package com.lanrania.srqclient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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

public class RenewContract extends AppCompatActivity {

    ProgressDialog progressDialog;

    /**
     * Holds the running request. onPostExecute and onCancelled set it back to null, and onDestroy
     * hands it to release.
     */
    private RenwalContractTask mAuthTask = null;
    /**
     * Last response body, written on the background thread just before it is returned.
     */
    String respRegData;
    TextView txt_expirywdate;
    TextView txt_renewcontractclick;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_contract);

        txt_renewcontractclick=findViewById(R.id.txt_renewcontractclick);
        txt_renewcontractclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager connMgr = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // A null active network means there is no connection, so only an alert is shown
                // and neither the progress dialog nor the task is started.
                if (networkInfo == null) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RenewContract.this);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                    alertDialogBuilder
                            .setMessage(getResources().getString(R.string.checkinternetconnection))
                            .setPositiveButton(getResources().getString(R.string.ok), null)
                            .show();
                } else {
                    MyLog.log("----net-----", "-----------");

                    // Indeterminate and shown before the task starts, so the task's onPostExecute
                    // or onCancelled always has a dialog to dismiss.
                    progressDialog = ProgressDialog.show(RenewContract.this, "", getResources().getString(R.string.pleasewait), true);


                    // This string becomes the "message" form field of the POST.
                    mAuthTask = new RenwalContractTask("A message has been sent to Example Services for the renewal of your Contract");
                    mAuthTask.execute((Void) null);
                }
            }
        });

        SharedPreferences preferences =getSharedPreferences("clientdata", Context.MODE_PRIVATE);
        String userEmail = preferences.getString("clientEmilID", "");
        // Shown exactly as stored. If the key is absent the field is left empty.
        String contractenddate = preferences.getString("contractenddate", "");
        txt_expirywdate = (TextView)findViewById(R.id.txt_expirywdate);
        txt_expirywdate.setText(contractenddate);
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in_home = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK combined with CLEAR_TASK empties the current task, so MainActivity
                // becomes its only activity and back from there leaves the app.
                in_home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in_home);

            }
        });
    }

    /**
     * Runs the POST off the UI thread. It returns the response body, or null when building,
     * sending or reading the request throws.
     */
    public class RenwalContractTask extends AsyncTask<Void, Void, String> {

        private final String Message;


        RenwalContractTask(String message) {

            this.Message = message;
        }

        @Override
        protected String doInBackground(Void... params) {
            String regi_url = "https://dev.company.example/clientapi/customersupport";
            int res = 0;

            String username;
            // Preferences are read on the worker thread. A missing key gives an empty string,
            // which is still sent as a form part.
            SharedPreferences preferences = getSharedPreferences("clientdata",
                    Context.MODE_PRIVATE);
            username = preferences.getString("clientEmilID", "");
            String contractenddate = preferences.getString("contractenddate", "");
            String phonenumber = preferences.getString("mobileNumber1", "");

            HttpClient httpClient = new HttpClient();
            PostMethod method = null;
            try {
                System.out.println("req----- : " + regi_url);

                method = new PostMethod(regi_url);

                Part[] parts = {
                        new StringPart("userName", username),
                        new StringPart("mobileno", phonenumber),

                        new StringPart("message", Message),


                };

                // The three parts go out as a multipart/form-data body built with the method's own
                // parameters.
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                // A failed request is logged and returns null, so no body is read from it.
                try {
                    res = httpClient.executeMethod(method);

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // res is the HTTP status code and is only printed, so an error status that carries
                // a body still goes on to JSON parsing.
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
            // Reached when building the request or reading the body throws.
            return null;
        }

        @Override
        protected void onPostExecute( String result) {
            mAuthTask = null;
            // The dialog is dismissed before any branch runs, so null and malformed responses
            // don't leave the screen blocked.
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(RenewContract.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jObject = new JSONObject(result);
                // optString gives an empty string for a missing key, and that value falls through
                // to default.
                String status = jObject.optString("status");

                String statusmessage = jObject.optString("statusmessage");

                // Status "1" is success. "0", "2" and "3" all show the server's statusmessage in
                // an alert. Any other value, including a missing status, shows nothing.
                switch (status) {
                    case "1":

                        Toast.makeText(getApplicationContext(),"A message has been sent to Example Services for the renewal of your Contract", Toast.LENGTH_LONG).show();
                        // Unlike the back paths, no clear flags are set, so this screen stays on
                        // the back stack below MainActivity.
                        Intent in_docrec = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(in_docrec);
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
                // A body that is not a JSON object is only logged, and the user sees no message.
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute when the task is cancelled, so the same cleanup is
            // repeated here.
            mAuthTask = null;
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, then MainActivity is started in a cleared task.
        super.onBackPressed();
        Intent in_home = new Intent(getApplicationContext(), MainActivity.class);
        in_home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in_home);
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

    /**
     * With setCancelable(false), only the OK button closes the alert. Back and outside touches
     * don't.
     */
    private void toastDialog(String errorMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
        alertDialogBuilder
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), null)
                .show();
    }
}
