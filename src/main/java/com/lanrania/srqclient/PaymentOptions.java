/*
 * Fetches the payment details for the stored client and shows them as one entry in a list.
 * onCreate prepares the list, opens a progress dialog and starts PaymentOptionsTask, which POSTs
 * the clientId as a multipart form field. doInBackground returns either the response body or one
 * of three marker strings: "No Internet", "server error" or "time out". onPostExecute turns a
 * marker into a short toast. Otherwise it reads status and statusmessage from the JSON, and for
 * status "2" hands the message to paymentResponce, which merges the array into one PayOptions item
 * for the adapter. The back icon and system back both restart MainActivity in a new task.
 */
package com.lanrania.srqclient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.pojo.PayOptions;
import com.lanrania.srqclient.pojo.PayoptionsAdapter;
import com.lanrania.srqclient.global.GlobalDeclaration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentOptions extends AppCompatActivity {
    ImageView profilepic, back;
    TextView name,mobilenumber;
    Button btn_submit, submitFeedback;
    EditText edt_support, feedbackEdit;
    RadioButton excellent, satisfactory, poor;
    String salespersonProfilepic = "";
    String strFeedback = "";
    ProgressDialog progressDialog;
    /**
     * Holds either the response body or one of the three marker strings that onPostExecute
     * compares against.
     */
    String respRegData;
    RecyclerView pay_list;
    /**
     * Replaced with a new list on each paymentResponce call, so it never carries entries over from
     * an earlier reply.
     */
    ArrayList<PayOptions> payOptionsList = new ArrayList<>();
    PaymentOptionsTask task;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentoptions);
        back = findViewById(R.id.back);

        pay_list =findViewById(R.id.pay_list);

        // One column, so the single merged entry fills the width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        pay_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        pay_list.setLayoutManager(gridLayoutManager);
        pay_list.setNestedScrollingEnabled(false);

        SharedPreferences.Editor editor_name = getSharedPreferences("clientdata", Context.MODE_PRIVATE).edit();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intn = new Intent(getApplicationContext(),MainActivity.class);
                intn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intn);
            }
        });

        // The task dismisses this dialog in onCancelled or in onPostExecute.
        progressDialog = ProgressDialog.show(PaymentOptions.this, "", getResources().getString(R.string.pleasewait),true);

        // The task is kept in a field so onDestroy can hand it to GlobalDeclaration.release. No
        // connectivity check comes first; a missing network surfaces through the status and
        // exception mapping in doInBackground.
        task = new PaymentOptionsTask();
        task.execute();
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

    /**
     * Shows a non-cancelable alert whose OK label comes from the ok string resource, so only that
     * button closes it.
     */
    private void toastDialog(String toast_message) {
        new AlertDialog.Builder(PaymentOptions.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(toast_message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen, then restarts MainActivity as the only activity in a new task,
        // just like the back icon.
        super.onBackPressed();

        Intent intn = new Intent(getApplicationContext(),MainActivity.class);
        intn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intn);
    }

    public class PaymentOptionsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpClient = new HttpClient();
            try {
                String paymentoptionsUrl = "https://dev.client-portal.example/api/paymentoptions" ;
                PostMethod method = new PostMethod(paymentoptionsUrl);

                SharedPreferences prefs = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String getClientId = prefs.getString("clientId", "");

                // The request body is a multipart form with this single clientId part. If none is
                // stored, the value is "".
                StringPart clientId = new StringPart("clientId",getClientId);

                Part[] parts = {clientId};
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                int res = 0;
                try {
                    // Timeouts and unknown-host errors thrown here are IOException subclasses, so
                    // this inner catch takes them and res stays 0.
                    res = httpClient.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + res);
                // Mapping of status to result: 200 returns the body; 400, 403, 404 and 500 return
                // "server error"; anything else, including the 0 left by a failed executeMethod,
                // returns "No Internet". A timed-out connection therefore shows "No internet", not
                // "Time out".
                if (res == 200) {
                    respRegData = method.getResponseBodyAsString();
                    System.out.println("response data after otp " + method.getResponseBodyAsString());
                } else if (res == 400 || res == 403 || res == 404) {
                    respRegData = "server error";
                } else if (res == 500) {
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
            }
            catch (Exception e) {
                // The final catch maps any remaining exception to "server error", so
                // doInBackground always returns a string.
                respRegData = "server error";
            }
            return respRegData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Response==========", "" + result);

            String status, statusMessage;
            try {
                // result is null only if a 200 reply had no body. Then equals throws
                // NullPointerException, and the outer catch closes the dialog and shows "Server
                // Error".
                if (result.equals("No Internet")) {
                    progressDialog.dismiss();
                    Toast.makeText(PaymentOptions.this, "No internet", Toast.LENGTH_SHORT).show();
                } else
                if (result.equals("server error")) {
                    progressDialog.dismiss();
                    Toast.makeText(PaymentOptions.this, "Server Error", Toast.LENGTH_SHORT).show();
                } else
                    if (result.equals("time out")) {
                    progressDialog.dismiss();
                    Toast.makeText(PaymentOptions.this, "Time out", Toast.LENGTH_SHORT).show();
                } else {
                    // Any text that is not a marker must be a JSON object. Otherwise JSONException
                    // reaches the catch below, which closes the dialog and shows "Server Error".
                    JSONObject jobj = new JSONObject(result);
                    status = jobj.optString("status");
                    statusMessage = jobj.optString("statusmessage");
                    System.out.println("status : " + status);
                    System.out.println("statusMsg : " + statusMessage);
                    // Status "2" carries the payment data as JSON array text in statusmessage. "3"
                    // shows its message in a long toast, and "0", "1", "4" and "5" in a short one.
                    // Any other status only closes the dialog.
                    switch (status) {
                        case "0":

                            progressDialog.dismiss();
                            Toast.makeText(PaymentOptions.this, statusMessage, Toast.LENGTH_SHORT).show();
                            break;

                        case "1":
                            progressDialog.dismiss();
                            Toast.makeText(PaymentOptions.this, statusMessage, Toast.LENGTH_SHORT).show();
                            break;

                        case "2":
                            progressDialog.dismiss();
                            // The dialog closes before parsing. Parse failures inside
                            // paymentResponce are caught and logged there, so they produce no
                            // toast and the list stays empty.
                            paymentResponce(statusMessage);

                            break;

                        case "3":
                            progressDialog.dismiss();
                            Toast.makeText(PaymentOptions.this, statusMessage, Toast.LENGTH_LONG).show();
                            break;
                        case "4":
                            progressDialog.dismiss();
                            Toast.makeText(PaymentOptions.this, statusMessage, Toast.LENGTH_SHORT).show();
                            break;
                        case "5":
                            progressDialog.dismiss();
                            Toast.makeText(PaymentOptions.this,statusMessage,Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            progressDialog.dismiss();
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Every branch of this method closes the dialog, so it never stays on screen after
                // a result arrives.
                progressDialog.dismiss();
                Toast.makeText(PaymentOptions.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected void onCancelled() {
            // When the task is cancelled, only this callback runs, so the dialog must be closed
            // here as well.
            progressDialog.dismiss();
        }
    }

    /**
     * Each field starts as "" and is overwritten by every element that has its key. For example,
     * [{"countryName":"A"},{"countryName":"B","qrcode":"x"}] gives countryName B, qrcode x and ""
     * for the other five fields.
     */
    private  void paymentResponce(String response) {

        try {
            payOptionsList = new ArrayList<>();
            // statusmessage must be JSON array text; an object or plain text throws here and the
            // catch leaves the new empty list unbound.
            JSONArray jsonArra= new JSONArray(response);
            String getCountry_bank_wire = "", getCountryName = "", getQrcode = "", getQrnumber="",getMdname = "",getMddesign="", getCountry_companyname="";
            // Later entries overwrite earlier ones; a single combined entry is shown
            for(int index = 0 ; index<jsonArra.length(); index++) {
                JSONObject jsonObject = jsonArra.getJSONObject(index);
                if(jsonObject.has("country_bank_wire")) {
                    getCountry_bank_wire = jsonObject.optString("country_bank_wire");
                }
                if(jsonObject.has("countryName")) {
                    getCountryName = jsonObject.optString("countryName");
                }
                if(jsonObject.has("qrcode")) {
                    getQrcode = jsonObject.optString("qrcode");
                }
                if(jsonObject.has("qrnumber")) {
                    getQrnumber = jsonObject.optString("qrnumber");
                }
                if(jsonObject.has("mdname")) {
                    getMdname = jsonObject.optString("mdname");
                }
                if(jsonObject.has("mddesign")) {
                    getMddesign = jsonObject.optString("mddesign");
                }
                if(jsonObject.has("country_companyname")) {
                    getCountry_companyname = jsonObject.optString("country_companyname");
                }

            }
            PayOptions paymentOptionsListPojo = new PayOptions();
            paymentOptionsListPojo.setCountry_bank_wire(getCountry_bank_wire);
            paymentOptionsListPojo.setCountryName(getCountryName);
            paymentOptionsListPojo.setQrcode(getQrcode);
            paymentOptionsListPojo.setQrnumber(getQrnumber);
            paymentOptionsListPojo.setMdname(getMdname);
            paymentOptionsListPojo.setMddesign(getMddesign);
            paymentOptionsListPojo.setCountry_companyname(getCountry_companyname);

            // Whatever the array's length, exactly one PayOptions entry is added, including for an
            // empty array, where all seven fields are "".
            payOptionsList.add(paymentOptionsListPojo);

            if(payOptionsList.size() != 0) {
                PayoptionsAdapter paymentOptionsListAdapter = new PayoptionsAdapter(PaymentOptions.this, payOptionsList);
                // Setting a new adapter replaces whatever the list showed before with this one
                // entry.
                pay_list.setAdapter(paymentOptionsListAdapter);
            }

        } catch (Exception e) {
            // Parse errors are only logged. The dialog has already been closed by the caller.
            e.printStackTrace();
        }
    }


}
