/*
 * Shows the document-upload menu and the client's current tax-filing status. Tile taps open
 * category upload screens, and two of the tiles are disabled when the plan stored in
 * SharedPreferences "clientdata" is Basic. On creation, if a network is active, it shows a
 * progress dialog and runs UploadProcessTask, which posts clientId, pendingstatus and taxprofileid
 * as multipart form data. A reply with status "2" goes to uploadDocumentsResponce, which stores
 * taxprofileid and the quarter and wires the update button and checkbox. Confirming the update
 * reruns the same task, which now sends the checkbox status and the stored taxprofileid. The
 * fields for_complete_checkStatus, taxprofileid and progressDialog are shared between the UI
 * callbacks and the task.
 */
package com.lanrania.srqclient;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadDocuments extends AppCompatActivity {
    LinearLayout basicplan,premiumplan,uploads_tax_status;
    RelativeLayout basicSalesUploads,basicPurchaseUploads,ri_uploadinvoices,ri_uploadexpenses,ri_uploadfinancialexpenses,ri_uploadotherdocuments;
    /**
     * for_complete_checkStatus and taxprofileid start empty, so the request sent from onCreate
     * carries empty pendingstatus and taxprofileid values until a status-2 reply and a checkbox
     * tap fill them in.
     */
    String respRegData,premium_name = "",for_complete_checkStatus = "",taxprofileid = "",currentP_Status = "";
    Button updatestatus_uploads;
    ProgressDialog progressDialog;
    CheckBox for_complete_check;
    TextView status_txt_save;
    ImageView img_back;
    /* Runtime Permissions*/
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS={Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_MEDIA_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_documents);


        // If any one listed permission is missing, the whole array is requested again, including
        // ones already granted.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        /* basiOrPremiumPlan Layout*/
        basicplan = findViewById(R.id.basicplan_layout);
        premiumplan = findViewById(R.id.uploads_premium_layout);

        basicSalesUploads = findViewById(R.id.basic_uploadinvoices);
        basicPurchaseUploads = findViewById(R.id.basic_uploadexpenses);
        ri_uploadinvoices = findViewById(R.id.ri_uploadinvoices);
        ri_uploadexpenses = findViewById(R.id.ri_uploadexpenses);
        ri_uploadfinancialexpenses = findViewById(R.id.ri_uploadfinancialexpenses);
        ri_uploadotherdocuments = findViewById(R.id.ri_uploadotherdocuments);
        uploads_tax_status = findViewById(R.id.uploads_tax_status);
        updatestatus_uploads = findViewById(R.id.updatestatus_uploads);
        for_complete_check = findViewById(R.id.for_complete_check);
        status_txt_save = findViewById(R.id.status_txt_save);

        SharedPreferences prefs_clientId = getSharedPreferences("clientdata", MODE_PRIVATE);
        premium_name = prefs_clientId.getString("premium_name", "");
        Log.d("====name==",""+premium_name);
        // The comparison ignores case, so "basic" and "BASIC" also disable the two tiles. An empty
        // name, which is the default when nothing is stored, falls to the else branch and leaves
        // every tile enabled.
        if (premium_name.equalsIgnoreCase("Basic")) {
            Log.d("====name1==",""+premium_name);
            ri_uploadfinancialexpenses.setClickable(false);
            ri_uploadotherdocuments.setClickable(false);
            ri_uploadfinancialexpenses.setEnabled(false);
            ri_uploadotherdocuments.setEnabled(false);
        }
        else {
            Log.d("====name2==",""+premium_name);
            ri_uploadfinancialexpenses.setClickable(true);
            ri_uploadotherdocuments.setClickable(true);
            ri_uploadfinancialexpenses.setEnabled(true);
            ri_uploadotherdocuments.setEnabled(true);
        }
        /* img_back Function Here*/
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the current back stack, so
                // MainActivity becomes the only activity and Back from it does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


        /* Basic payment Upload Layout Change*/

        basicSalesUploads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SalesUploads.class);
                startActivity(intent);
            }
        });


        basicPurchaseUploads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PurchasesUploads.class);
                startActivity(intent);
            }
        });


        /* Premium or Business Layout Change*/

        ri_uploadinvoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches store the same "type" value and differ only in the screen they
                // open: SalesUploads for Basic, Invoices for other plans.
                if (premium_name.equalsIgnoreCase("Basic")) {
                    SharedPreferences.Editor editor = getSharedPreferences("documenttype", MODE_PRIVATE).edit();
                    editor.putString("type", "invoice");
                    // commit() writes synchronously, so the type is saved before the next screen
                    // starts, unlike apply().
                    editor.commit();
                    Intent intent = new Intent(getApplicationContext(), SalesUploads.class);
                    startActivity(intent);
                }
                else {
                    SharedPreferences.Editor editor = getSharedPreferences("documenttype", MODE_PRIVATE).edit();
                    editor.putString("type", "invoice");
                    editor.commit();
                    Intent intent = new Intent(getApplicationContext(), Invoices.class);
                    startActivity(intent);
                }

            }
        });


        ri_uploadexpenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This mirrors the invoices tile: the "expences" type is stored either way, and
                // the plan picks PurchasesUploads or Expenses.
                if (premium_name.equalsIgnoreCase("Basic")) {
                    SharedPreferences.Editor editor = getSharedPreferences("documenttype", MODE_PRIVATE).edit();
                    editor.putString("type", "expences");
                    editor.commit();
                    Intent intent = new Intent(getApplicationContext(), PurchasesUploads.class);
                    startActivity(intent);
                }
                else {
                    SharedPreferences.Editor editor = getSharedPreferences("documenttype", MODE_PRIVATE).edit();
                    editor.putString("type", "expences");
                    editor.commit();
                    Intent intent = new Intent(getApplicationContext(), Expenses.class);
                    startActivity(intent);
                }

            }
        });


       // This tile is reachable only on non-Basic plans, because onCreate disables it for Basic,
       // so it has no plan check of its own.
       ri_uploadfinancialexpenses.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               SharedPreferences.Editor editor = getSharedPreferences("documenttype", MODE_PRIVATE).edit();
               editor.putString("type", "financialExpenses");
               editor.commit();
               Intent intent = new Intent(getApplicationContext(), FinancialExpenses.class);
               startActivity(intent);

           }
       });


        ri_uploadotherdocuments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = getSharedPreferences("documenttype", MODE_PRIVATE).edit();
                editor.putString("type", "otherDocuments");
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), otherDocumets.class);
                startActivity(intent);
            }
        });


        /* Upload Process */
            final ConnectivityManager connMgr = (ConnectivityManager)
                    this.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            // A null active network means there is no connection. The alert is shown and no
            // request runs, so the status section is never filled and the update button gets no
            // listener on this visit.
            if (null == activeNetwork) {
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage(getResources().getString(R.string.checkinternetconnection))
                        .setPositiveButton(getResources().getString(R.string.ok),null)
                        .show();
            } else {
                // The dialog is stored in a field because onPostExecute and onCancelled dismiss
                // it. Each new task run overwrites the reference.
                progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.pleasewait), true);
                UploadProcessTask uploadProcessTask = new UploadProcessTask();
                uploadProcessTask.execute();

            }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity first, then MainActivity is started with
        // the back stack cleared, as the back arrow does.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /* UploadProcess AsyncTask */

    public class UploadProcessTask extends AsyncTask<Void,Void,String>
    {
        @Override
        protected String doInBackground(Void... voids)
        {
            HttpClient httpclient = new HttpClient();
            try {
                // clientId defaults to an empty string when it was never stored, and the request
                // is still sent with that empty value.
                SharedPreferences prefs_clientId = getSharedPreferences("clientdata", MODE_PRIVATE);
                String clientid = prefs_clientId.getString("clientId", "");

                PostMethod post = new PostMethod("https://dev.taxportal.example/api/updatetaxpending");

                Part[] parts = {
                        new StringPart("clientId",clientid),
                        new StringPart("pendingstatus",for_complete_checkStatus),
                        new StringPart("taxprofileid",taxprofileid),
                };
                // The three values travel as separate string parts of one multipart body, not as
                // URL parameters.
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                // If executeMethod throws an IOException, status stays 0 and the code still goes
                // on to read the response body.
                int status = 0;
                try {
                    status = httpclient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : "+ status);
                // The body is kept in respRegData and also returned, so onPostExecute gets it on
                // the UI thread.
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp "+post.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This is reached only when reading the response throws an exception. onPostExecute
            // then just dismisses the dialog and shows nothing to the user.
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // The dialog is dismissed before any checks so it cannot stay on screen when the
            // result is null or is not valid JSON.
            progressDialog.dismiss();
            if (result == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String statusMessage = jsonObject.optString("statusmessage");
                // optString returns "" for a missing key, so a reply without "status", or with any
                // value other than 0 to 4, matches no case and is ignored.
                switch(status)
                {
                    case "2":
                        // For status "2", statusmessage must itself hold a JSON object string,
                        // because uploadDocumentsResponce parses it again.
                        uploadDocumentsResponce(statusMessage);
                        break;
                    case "0":
                    case "1":
                    case "3":
                    case "4":
                        toastDialog(statusMessage);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        protected void onCancelled()
        {
            // The progress dialog is also dismissed on cancellation, so a cancelled task does not
            // leave the screen blocked.
            progressDialog.dismiss();
        }
    }

    /**
     * It expects a JSON object in text form. If parsing fails, the catch at the end leaves the
     * visibility, stored fields and listeners as they were.
     */
    private void uploadDocumentsResponce(String result)
    {
        try {
            JSONObject jsonObject = new JSONObject(result);
          // Only a "Pending" value, in any case, shows the tax-status section. Any other value, or
          // a missing key, which optString turns into "", hides it.
          if (jsonObject.optString("pendingstatus").equalsIgnoreCase("Pending"))
          {
              uploads_tax_status.setVisibility(View.VISIBLE);
          }
          else
          {
              uploads_tax_status.setVisibility(View.GONE);
          }
            taxprofileid = jsonObject.optString("taxprofileid");
            currentP_Status = jsonObject.optString("currentQuaeter");
            // The label is built from three parts: the confirm prefix, the quarter from
            // "currentQuaeter", and the completed suffix. For example, a quarter of "Q2" sits
            // between the two resource strings.
            status_txt_save.setText(getResources().getString(R.string.confirmuploaddocuments)+ currentP_Status + getResources().getString(R.string.iscompleted));
            jsonObject.optString("pendingstatus");
            // Each status-2 reply replaces the previous listener. The listener reads
            // for_complete_checkStatus when clicked, not when it is created, so it always sees the
            // latest checkbox state.
            updatestatus_uploads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Until the checkbox is first tapped the status is still empty, so the button
                    // shows the "Please Check Completed" prompt even if the box looks checked.
                    if (for_complete_checkStatus.equalsIgnoreCase("Completed")) {
                        new AlertDialog.Builder(UploadDocuments.this)
                                .setTitle(getResources().getString(R.string.app_name))
                                .setMessage(getResources().getString(R.string.alert_confirmuploaddocuments) + currentP_Status + getResources().getString(R.string.wouldyouliketoproceed))
                                .setCancelable(false)
                                .setIcon(R.drawable.loggg)
                                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Choosing yes reruns the same task. This time the request
                                        // carries "Completed" and the taxprofileid saved from the
                                        // last reply, and its response again goes through
                                        // onPostExecute.
                                        progressDialog = ProgressDialog.show(UploadDocuments.this, "", getResources().getString(R.string.pleasewait), true);
                                        UploadProcessTask uploadProcessTask = new UploadProcessTask();
                                        uploadProcessTask.execute();
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.no), null)
                                .show();
                    }
                    else {
                        toastDialog("Please Check Completed");
                    }

                }
            });

            // The status string changes only when the checkbox is clicked, so it follows user taps
            // rather than any state set from code.
            for_complete_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (for_complete_check.isChecked()) {
                        // The strings "Completed" and "Pending" are the values posted as
                        // pendingstatus, and "Completed" is also what the update button checks
                        // for.
                        for_complete_checkStatus = "Completed";
                    }
                    else {
                        for_complete_checkStatus = "Pending";
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, it shows a non-cancelable AlertDialog with a single yes button, not a
     * Toast. The user must tap that button to close it.
     */
    private void toastDialog(String message)
    {
        new AlertDialog.Builder(UploadDocuments.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes),null)
                .show();
    }
    /* Check Runtime Permissions Method */
    public static boolean hasPermissions(Context context, String... permissions) {
        // With a null context or a null array, nothing is checked and true is returned.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                // The loop stops at the first permission that is not granted. For example, if
                // CAMERA is denied, the location checks never run.
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
