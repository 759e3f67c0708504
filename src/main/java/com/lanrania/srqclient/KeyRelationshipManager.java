/*
 * Shows the assigned employee's name, phone and photo from the "clientdata" preferences and lets
 * the client send a rating with a comment. A radio click sets strFeedback. The submit listener
 * checks for an active network and a chosen rating, opens a progress dialog and runs
 * SubmitFeedbackTask. The task posts clientId, the rating and the message as multipart fields. It
 * reduces each outcome to either the response body or one of the strings "No Internet", "server
 * error" or "time out". onPostExecute maps each of those strings to a toast, parses any other body
 * as JSON and acts on its "status".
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.global.GlobalDeclaration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class KeyRelationshipManager extends AppCompatActivity
{
    ImageView back;
    TextView  name,mobilenumber;
    Button submitFeedback;
    RadioButton excellent,satisfactory,poor;
    EditText feedbackEdit;
    ImageView profilepic;
    /**
     * strFeedback starts empty, and the submit listener reads empty as "no rating chosen".
     * respRegData is written on the background thread and returned from it.
     */
    String salespersonProfilepic="",strFeedback="",respRegData;
    ProgressDialog progressDialog;
    /**
     * Kept so that onDestroy can pass the running task, if any, to GlobalDeclaration.release.
     */
    SubmitFeedbackTask task;
            @Override
    protected void onCreate(Bundle savedInstanceState)
            {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.key_relation);

        back=(ImageView)findViewById(R.id.back);
        profilepic=(ImageView)findViewById(R.id.profilepic_sales);
        name=(TextView)findViewById(R.id.name_sale);
        mobilenumber=(TextView)findViewById(R.id.mobile_sale);

        excellent=(RadioButton)findViewById(R.id.excellent);
        satisfactory=(RadioButton)findViewById(R.id.satisfactory);
        poor=(RadioButton)findViewById(R.id.poor);
        feedbackEdit=(EditText)findViewById(R.id.edt_feedback);
        submitFeedback=(Button)findViewById(R.id.feedback_submit);

        SharedPreferences pref = getSharedPreferences("clientdata", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Missing keys fall back to empty strings, so the labels then show only the ":  " prefix.
        name.setText(":  "+pref.getString("empName", ""));
        mobilenumber.setText(":  "+pref.getString("companyPhoneNo", ""));
        salespersonProfilepic = pref.getString("empImage", "");
        // The stored image name is appended to the employee resources path. A failed load shows
        // R.drawable.key and is drawn through the circle transformation. thumbnail(0.5f) first
        // shows a half-resolution version, and DiskCacheStrategy.ALL caches both the source and
        // the transformed image.
        Glide.with(KeyRelationshipManager.this)
                .load("https://dev.clientportal.example/resources/employee/"+salespersonProfilepic).thumbnail(0.5f)
                .bitmapTransform(new GlobalDeclaration.GlideCircleTransformation(getApplicationContext()))
                .error(R.drawable.key)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(profilepic);



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Returns to MainActivity as a fresh task, which removes this screen from the back
                // stack.
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

                submitFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                        // getActiveNetworkInfo returns null when no network is active. A network
                        // that is connected but unusable passes this check and fails later inside
                        // the task. The network check runs first, so with neither a network nor a
                        // rating only the network dialog appears.
                        if (activeNetwork == null) {
                            new AlertDialog.Builder(KeyRelationshipManager.this)
                                    .setTitle(getResources().getString(R.string.app_name))
                                    .setMessage(getResources().getString(R.string.checkinternetconnection))
                                    .setPositiveButton(getResources().getString(R.string.ok), null)
                                    .show();
                        }else if(strFeedback.isEmpty())
                        {
                            Toast.makeText(KeyRelationshipManager.this,"Please Select Feedback  ",Toast.LENGTH_SHORT).show();
                        }else {
                                // Both checks passed. The dialog stays open until onPostExecute or
                                // onCancelled dismisses it.
                                progressDialog = ProgressDialog.show(KeyRelationshipManager.this, "", getResources().getString(R.string.pleasewait), true);
                                task = new SubmitFeedbackTask();
                                task.execute();
                        }
                    }
                });

    }

    /**
     * The view must be a RadioButton, or the cast throws. For example, a click on satisfactory
     * that leaves it checked sets strFeedback to "Satisfactory" and unchecks excellent and poor.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Cleared first so that a click leaving the button unchecked ends with no rating, which
        // the submit listener then refuses.
        strFeedback="";

        // Check which radio button was clicked
        int id = view.getId();
        if (id == R.id.excellent) {

                if (checked)
                {

                    strFeedback = "Excellent";

                }
                // Each branch checks the clicked button and unchecks the other two by hand, so
                // exactly one of the three is left checked after any click.
                excellent.setChecked(true);
                satisfactory.setChecked(false);
                poor.setChecked(false);
        } else if (id == R.id.satisfactory) {

                if (checked)
                {

                    strFeedback = "Satisfactory";

                }
                excellent.setChecked(false);
                satisfactory.setChecked(true);
                poor.setChecked(false);
        } else if (id == R.id.poor) {

                if (checked)
                {

                    strFeedback = "Poor";
                }
                excellent.setChecked(false);
                satisfactory.setChecked(false);
                poor.setChecked(true);
        }

    }

    /**
     * A request still running when the screen goes (a rotation, say) is cancelled, and its dialog
     * closed while the window is still there.
     */
    @Override
    protected void onDestroy() {
        GlobalDeclaration.release(progressDialog, task);
        super.onDestroy();
    }

    private void toastDialog(String msg) {
        new android.app.AlertDialog.Builder(KeyRelationshipManager.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(msg)
                .setCancelable( false)
                .setPositiveButton(getResources().getString(R.string.ok), null)
                .show();
    }


    public class SubmitFeedbackTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            HttpClient client = new HttpClient();
            PostMethod method = null;
            try {
                method = new PostMethod("https://dev.clientportal.example/api/feedback");
                SharedPreferences prefs = getSharedPreferences("clientdata", MODE_PRIVATE);
                String strClientId = prefs.getString("clientId", "");
                // Three multipart fields are sent: clientId from preferences (empty if never
                // stored), the chosen rating, and the comment text, which may be empty.
                Part[] parts = {
                        new StringPart("clientId", strClientId),
                        new StringPart("feedback_smiley", strFeedback),
                        new StringPart("feedback_message", feedbackEdit.getText().toString()),


                };


                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                int result = 0;
                try {
                    // An IOException here is only logged. It leaves result at 0, which falls
                    // through to the final else below and becomes "No Internet".
                    result = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response : " + result);

                // Only status 200 keeps the body. 400, 403, 404 and 500 become "server error", and
                // any other code, including the 0 from a failed send, becomes "No Internet".
                // Example: a 302 redirect is reported as "No Internet".
                if (result == 200) {

                    respRegData = method.getResponseBodyAsString();
                    System.out.println("response data after otp " + method.getResponseBodyAsString());

                } else if (result == 400 || result == 403 || result == 404) {

                    respRegData = "server error";

                } else if (result == 500) {

                    respRegData = "server error";

                } else {

                    respRegData = "No Internet";
                }

                return respRegData;
            } catch (ClientProtocolException e) {
                respRegData = "server error";
            } catch (FileNotFoundException e) {
                respRegData = "server error";
            } catch (UnknownHostException e) {
                respRegData = "No Internet";
            } catch (SocketTimeoutException e) {
                respRegData = "time out";
            } catch (NullPointerException e) {
                respRegData = "server error";
            } catch (HttpException e) {
                e.printStackTrace();
                respRegData = "server error";
            } catch (IOException e) {
                e.printStackTrace();
                respRegData = "server error";
            } catch (Exception e) {
                respRegData = "server error";
            }
            // Reached only after one of the catches has set its string, so the caller always gets
            // a status string or the body.
            return respRegData;
        }

        @Override
        protected void onPostExecute(final String resp) {
            super.onPostExecute(resp);
            // resp is logged before anything else, so the raw body or failure string can be seen
            // even when parsing fails below.
            Log.e("Response==========", "" + resp);
            try {
                // The failure strings are tested before any JSON parsing. Each one dismisses the
                // dialog and toasts its own text, so only a real response body reaches new
                // JSONObject.
                if (!resp.equals("No Internet")) {

                    if (!resp.equals("server error")) {

                        if (!resp.equals("time out")) {
                            JSONObject jobj = new JSONObject(resp);
                            // optString turns a missing "status" into an empty string, which falls
                            // to default.
                            String status = jobj.optString("status");
                            String statusMsg = jobj.optString("statusmessage");
                            System.out.println("status : " + status);
                            System.out.println("statusMsg : " + statusMsg);


                            // "0", "1", "2", "4" and "5" only toast the server message. "3"
                            // returns to MainActivity as a new task and then toasts the message
                            // with LENGTH_LONG. Any other status only closes the dialog.
                            switch (status) {
                                case "0":
                                    progressDialog.dismiss();

                                    Toast.makeText(KeyRelationshipManager.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;

                                case "1":
                                    progressDialog.dismiss();

                                    Toast.makeText(KeyRelationshipManager.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;

                                case "2":
                                    progressDialog.dismiss();
                                    Toast.makeText(KeyRelationshipManager.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;

                                case "3":
                                    progressDialog.dismiss();
                                    // The toast is shown after startActivity. Toasts are not tied
                                    // to this window, so the LENGTH_LONG message stays visible
                                    // once MainActivity has replaced this screen.
                                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);

                                    Toast.makeText(KeyRelationshipManager.this, statusMsg, Toast.LENGTH_LONG).show();
                                    break;

                                case "4":
                                    progressDialog.dismiss();
                                    Toast.makeText(KeyRelationshipManager.this, statusMsg, Toast.LENGTH_SHORT).show();

                                    break;

                                case "5":
                                    progressDialog.dismiss();
                                    Toast.makeText(KeyRelationshipManager.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;

                                default:
                                    progressDialog.dismiss();
                                    break;
                            }

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(KeyRelationshipManager.this, "Time out", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(KeyRelationshipManager.this, "Server Error", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(KeyRelationshipManager.this, "No internet", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception ex) {
                // A body that is not JSON ends here: the dialog closes and a server error is shown.
                ex.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(KeyRelationshipManager.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute for a cancelled task. It closes only the dialog, and
            // the task field keeps its reference.
            progressDialog.dismiss();


        }
    }



    @Override
    public void onBackPressed()
    {
        // super.onBackPressed finishes this activity. MainActivity is then started as a new task,
        // the same as the back icon does.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
