/*
 * Displays a client's purchase invoice uploads fetched from a server, with totals, and lets the
 * user add one purchase, delete selected rows or submit the month's purchases. Each server call is
 * an AsyncTask that posts a multipart form carrying the client id from the "clientdata"
 * preferences and answers with JSON holding "status" and "statusmessage". Callers must show
 * progressDialog before executing a task, because every task dismisses it when it finishes or is
 * cancelled. Views, the activity context and the row lists are static so that the static
 * salesviewListResult and toastDialog can reach them. Adding a purchase first fetches VAT rates;
 * their arrival opens an entry dialog whose fields recalculate one another.
 */
package com.lanrania.srqclient.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.PurchasesUploads;
import com.lanrania.srqclient.R;
import com.lanrania.srqclient.global.GlobalDeclaration;
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.graphs.DefaultSpinner;
import com.lanrania.srqclient.pojo.ClientsPojo;
import com.lanrania.srqclient.pojo.PurchaseUploadsAdapter;
import com.lanrania.srqclient.pojo.SalePurchaseUpload;
import com.lanrania.srqclient.pojo.VatAdapter;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields below hold the instance that was created most recently, so static helpers
 * always write to the views of the last activity whose onCreate ran.
 */
public class PurchaseViewActivity extends AppCompatActivity{
    /**
     * The date fields are refilled from the current calendar each time the invoice date picker
     * opens; they only seed the picker's initial selection.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Assigned in onCreate and used by the static methods for preferences, resources and dialogs;
     * until onCreate runs it is null.
     */
    public static Context context;
    /**
     * Shared by all tasks: each doInBackground writes the raw response, or a sentinel string, here
     * before returning it.
     */
    String respRegData;
    /**
     * Static so that salesviewListResult, which is static, can fill the three totals and the
     * header.
     */
    public static TextView totalAmount,vatAmount,exludingvatAmount,title,add_uploads;
    ImageView back;
    public static RecyclerView salesview_recyclerView;
    ProgressDialog progressDialog;
    public static Button submit_monthlyreport,delete_records;
    /**
     * Replaced with a new list on every successful load, so rows from an earlier load never pile
     * up.
     */
    public static ArrayList<SalePurchaseUpload> salesviewList=new ArrayList<>();

    /**
     * Ids sent for deletion as a JSON array. Nothing in this file adds to it; onCreate resets it,
     * and its size is shown in the delete prompt.
     */
    public static ArrayList<String >forDeletelist=new ArrayList<>();
    DatePickerDialog datePickerDialog;
    /**
     * Working values shared by the text watcher and the VAT spinner listener inside the entry
     * dialog; dis holds the VAT percent currently in use.
     */
    double amount_excludevatDouble, net_amountDouble, vat_amountDouble, dis;
    /**
     * Form values for one new purchase. The submit button fills them, the spinner sets
     * evatpercent, and purchaseUploadTask reads them all when it builds its request.
     */
    String edate_invoice = "", edescription = "", einvoice_no = "",
            eamount_excludevat = "",
            evatpercent = "", evat_amount = "",enet_amount="";
    private ArrayList<ClientsPojo> vatlist = new ArrayList<>();
    /**
     * "1" when the amount excluding VAT was typed last, "2" when the net amount was, "" before
     * either; the spinner listener uses it to decide which way to recalculate.
     */
    String exAmountorNetAmount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_viewuploadsnext);
        context = PurchaseViewActivity.this;
        // Reset per instance, so recreate() after a delete or an upload starts with no selected
        // rows.
        forDeletelist=new ArrayList<>();
        title=findViewById(R.id.title);
        // The layout is shared with the sales screen, so the header is set here to the purchase
        // title.
        title.setText(getResources().getString(R.string.purchaseuploads));
        back=findViewById(R.id.img_back);
        totalAmount=findViewById(R.id.totalamount);
        vatAmount=findViewById(R.id.totalvatamount);
        exludingvatAmount=findViewById(R.id.totalamountexcludingvat);
        add_uploads=findViewById(R.id.add_uploads);
        delete_records=findViewById(R.id.delete_records);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back arrow: the two flags start PurchasesUploads on a fresh task and clear the
                // existing one, so this screen does not stay behind it.
                Intent intent = new Intent(getApplicationContext(), PurchasesUploads.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        submit_monthlyreport=findViewById(R.id.submit_monthlyreport);
        submit_monthlyreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button only asks for confirmation; the request goes out from the
                // dialog's yes button.
                submitdialog(getResources().getString(R.string.submit_monthlyreport));
            }
        });
        salesview_recyclerView = findViewById(R.id.salesview_recyclerView);
        // A grid with one column behaves as a vertical list, with a divider drawn between rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        salesview_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        salesview_recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the list scrolls together with its surrounding layout
        // rather than on its own.
        salesview_recyclerView.setNestedScrollingEnabled(false);
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; in that case only an alert
        // is shown, no progress dialog is opened and the list is not loaded.
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (activeNetwork == null) {
            new AlertDialog.Builder(PurchaseViewActivity.this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.checkinternetconnection))
                    .setPositiveButton(getResources().getString(R.string.ok), null)
                    .show();
        } else {
            // The progress dialog is opened before the task starts because
            // salesviewViewTask.onPostExecute dismisses it without checking.
            progressDialog = ProgressDialog.show(PurchaseViewActivity.this, "", PurchaseViewActivity.this.getResources().getString(R.string.pleasewait), true);
            new salesviewViewTask().execute();
        }
        add_uploads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a purchase needs the VAT rates first; the entry dialog opens only once
                // GetVatTask has received them and getResultvat has parsed them.
                progressDialog = ProgressDialog.show(PurchaseViewActivity.this, "",PurchaseViewActivity.this.getResources().getString(R.string.pleasewait), true);
                new GetVatTask().execute();
            }
        });
        delete_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count of selected ids goes between two resource strings, for example a
                // prompt text, then 3, then a rows text.
                String selectedRows=String.valueOf(forDeletelist.size());
                alertForDelete(getResources().getString(R.string.areyousureofdeleting)+selectedRows+getResources().getString(R.string.rows));
            }
        });
    }
    //---------------------MethodName:salesviewViewTask----------
    @SuppressLint("StaticFieldLeak")
    public class salesviewViewTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Loads the client's purchase uploads; a fresh HttpClient is created for each run.
            HttpClient httpclient;
            PostMethod postmethod;
            httpclient = new HttpClient();
            try {
                postmethod = new PostMethod("https://api.vatportal.example/api/viewpurchaseinvoice_uploads/");
                // When no client id is stored, the empty string is sent.
                String clientId = getSharedPreferences("clientdata", Context.MODE_PRIVATE).getString("clientId", "");
                Part[] parts = {new StringPart("clientId", clientId)};
                postmethod.setRequestEntity(new MultipartRequestEntity(parts, postmethod.getParams()));
                // If executeMethod throws, null is returned and no body is read. Otherwise the body
                // is read and returned whatever the status; the code itself is only printed.
                int statusCode = 0;
                try {
                    statusCode = httpclient.executeMethod(postmethod);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                // The status code is only printed; a body is read whatever the code is.
                System.out.println("Response : " + statusCode);
                respRegData = postmethod.getResponseBodyAsString();
                System.out.println("response data after otp " + postmethod.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the null check, so the spinner closes even when the request failed
            // and nothing else is shown.
            progressDialog.dismiss();
            if (result == null) {
                return;
            }
            try {
                // A body that is not JSON throws JSONException, which is printed, and the screen
                // stays empty.
                JSONObject msgObj = new JSONObject(result);
                String status = msgObj.optString("status");
                String statusMsg = msgObj.optString("statusmessage");
                // Status "3" carries the data; every other listed status is shown as a message,
                // and an unlisted status does nothing.
                switch (status) {
                    case "1":
                        toastDialog(statusMsg);
                        break;
                    case "2":
                        toastDialog(statusMsg);
                        break;
                    case "3":
                        MyLog.log("----------", statusMsg);
                        // On success statusmessage is itself a JSON string holding "uploads" and
                        // "amount", which salesviewListResult parses again.
                        salesviewListResult(statusMsg);
                        break;
                    case "4":
                        toastDialog(statusMsg);
                        break;
                    case "5":
                        toastDialog(statusMsg);
                        break;
                    case "6":
                        toastDialog(statusMsg);
                        break;
                    case "0":
                        toastDialog(statusMsg);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // Cancelling the task still closes the progress dialog opened by its caller.
            progressDialog.dismiss();
        }
    }
    //---------------------MethodName:ForDeleteRecordTask----------
    @SuppressLint("StaticFieldLeak")
    public class ForDeleteRecordTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Asks the server to remove the uploads whose ids are in forDeletelist.
            HttpClient httpclient;
            PostMethod postmethod;
            httpclient = new HttpClient();
            try {
                postmethod = new PostMethod("https://api.vatportal.example/api/removepurchaseuploads");
                Gson gson=new Gson();
                String clientId = getSharedPreferences("clientdata", Context.MODE_PRIVATE).getString("clientId", "");
                // Gson writes the list as a JSON array of strings, for example ["12","15"], sent
                // in a single form field.
                Part[] parts = {new StringPart("clientId", clientId),new StringPart("uploadpurchasesid", gson.toJson(forDeletelist))};
                postmethod.setRequestEntity(new MultipartRequestEntity(parts, postmethod.getParams()));
                int statusCode = 0;
                try {
                    // If the request cannot be carried out, null is returned and onPostExecute
                    // only dismisses the progress dialog.
                    statusCode = httpclient.executeMethod(postmethod);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                System.out.println("Response : " + statusCode);
                respRegData = postmethod.getResponseBodyAsString();
                System.out.println("response data after otp " + postmethod.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Every path through this method starts by closing the progress dialog shown by
            // alertForDelete.
            progressDialog.dismiss();
            if (result == null) {
                return;
            }
            try {
                JSONObject msgObj = new JSONObject(result);
                String status = msgObj.optString("status");
                String statusMsg = msgObj.optString("statusmessage");
                switch (status) {
                    case "1":
                        toastDialog(statusMsg);
                        break;
                    case "2":
                        toastDialog(statusMsg);
                        break;
                    case "3":
                        MyLog.log("----------", statusMsg);
                        // On success both a toast and a dialog show the message, then recreate()
                        // reruns onCreate, which clears forDeletelist and reloads the list.
                        Toast.makeText(PurchaseViewActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                        toastDialog(statusMsg);
                        recreate();
                        break;
                    case "4":
                        toastDialog(statusMsg);
                        break;
                    case "5":
                        toastDialog(statusMsg);
                        break;
                    case "6":
                        toastDialog(statusMsg);
                        break;
                    case "0":
                        toastDialog(statusMsg);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // Cancelling the task closes the progress dialog that alertForDelete opened.
            progressDialog.dismiss();
        }
    }
    //---------------------MethodName:submitPurchaseTask----------
    @SuppressLint("StaticFieldLeak")
    public class submitPurchaseTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            HttpClient httpclient;
            PostMethod postmethod;
            httpclient = new HttpClient();
            try {
                // Closes the month's purchases for this client; only the client id is sent.
                postmethod = new PostMethod("https://api.vatportal.example/api/closepurchases");
                String clientId = getSharedPreferences("clientdata", Context.MODE_PRIVATE).getString("clientId", "");
                Part[] parts = {
                        new StringPart("clientId",clientId)};
                postmethod.setRequestEntity(new MultipartRequestEntity(parts, postmethod.getParams()));
                int statusCode = 0;
                try {
                    // A failed request returns null, and the confirmation then ends with no
                    // message.
                    statusCode = httpclient.executeMethod(postmethod);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                System.out.println("Response : " + statusCode);
                respRegData = postmethod.getResponseBodyAsString();
                System.out.println("response data after otp " + postmethod.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Every path starts by closing the progress dialog that submitdialog opened.
            progressDialog.dismiss();
            if (result == null) {
                return;
            }
            try {
                JSONObject msgObj = new JSONObject(result);
                String status = msgObj.optString("status");
                String statusMsg = msgObj.optString("statusmessage");
                switch (status) {
                    case "1":
                        toastDialog(statusMsg);
                        break;
                    case "2":
                        toastDialog(statusMsg);
                        break;
                    case "3":
                        MyLog.log("----------", statusMsg);
                        // Success sends the user back to PurchasesUploads on a cleared task
                        // instead of reloading this screen.
                        Intent intent = new Intent(getApplicationContext(), PurchasesUploads.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        break;
                    case "4":
                        toastDialog(statusMsg);
                        break;
                    case "5":
                        toastDialog(statusMsg);
                        break;
                    case "6":
                        toastDialog(statusMsg);
                        break;
                    case "0":
                        toastDialog(statusMsg);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        protected void onCancelled() {
            // Cancelling the task closes the progress dialog opened by submitdialog.
            progressDialog.dismiss();
        }
    }
    //---------------------MethodName:purchaseUploadTask----------
    @SuppressLint("StaticFieldLeak")
    public class purchaseUploadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            HttpClient httpclient;
            PostMethod postmethod;
            httpclient = new HttpClient();
            try {
                // Uploads one purchase entered in the entry dialog.
                postmethod = new PostMethod("https://api.vatportal.example/api/purchaseinvoice_uploads");
                String clientId = getSharedPreferences("clientdata", Context.MODE_PRIVATE).getString("clientId", "");
                // Every field is read from the e fields set by the dialog's submit button;
                // evatpercent comes from the spinner, or is "0" when the watcher calculated with
                // no rate chosen.
                Part[] parts = {new StringPart("clientId", clientId),
                        new StringPart("date_invoice", edate_invoice),
                        new StringPart("description", edescription),
                        new StringPart("invoice_no", einvoice_no),
                        new StringPart("amount_excludevat", eamount_excludevat),
                        new StringPart("vatpercent", evatpercent),
                        new StringPart("vat_amount", evat_amount),
                        new StringPart("net_amount", enet_amount)

                };
                postmethod.setRequestEntity(new MultipartRequestEntity(parts, postmethod.getParams()));
                int statusCode = 0;
                try {
                    // On failure null is returned, so the dialog entry is lost and only the
                    // progress dialog closes.
                    statusCode = httpclient.executeMethod(postmethod);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                System.out.println("Response : " + statusCode);
                respRegData = postmethod.getResponseBodyAsString();
                System.out.println("response data after otp " + postmethod.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Every path starts by closing the progress dialog opened by the dialog's submit
            // button.
            progressDialog.dismiss();
            if (result == null) {
                return;
            }
            try {
                JSONObject msgObj = new JSONObject(result);
                String status = msgObj.optString("status");
                String statusMsg = msgObj.optString("statusmessage");
                switch (status) {
                    case "1":
                        toastDialog(statusMsg);
                        break;
                    case "2":
                        toastDialog(statusMsg);
                        break;
                    case "3":
                        // A long toast rather than a dialog, because recreate() rebuilds the
                        // activity at once and the new list is loaded again from the server.
                        Toast.makeText(PurchaseViewActivity.this, statusMsg, Toast.LENGTH_LONG).show();
                        recreate();
                        break;
                    case "4":
                        toastDialog(statusMsg);
                        break;
                    case "5":
                        toastDialog(statusMsg);
                        break;
                    case "6":
                        toastDialog(statusMsg);
                        break;
                    case "0":
                        toastDialog(statusMsg);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        protected void onCancelled() {
            // Cancelling the task closes the progress dialog opened by the entry dialog's submit
            // button.
            progressDialog.dismiss();
        }
    }
    //-------------------------MethodName: result----------
    public static void salesviewListResult(String resultAtt) {
        // An empty string changes nothing. Any failure while parsing is caught and printed, and
        // fields already updated before it keep their new values.
        if (!resultAtt.isEmpty()) {
            try {
                // A new list is built on each call, so the adapter never sees rows from an earlier
                // load.
                salesviewList = new ArrayList<>();
                JSONObject jsnObj = new JSONObject(resultAtt);
                JSONArray uploadArr = jsnObj.getJSONArray("uploads");

                for (int i = 0; i < uploadArr.length(); i++) {
                    JSONObject objects = uploadArr.getJSONObject(i);
                    context.getSharedPreferences("clientdata", Context.MODE_PRIVATE).getString("clientId", "");
                    SalePurchaseUpload salesUpload = new SalePurchaseUpload();
                    // Each key has a "purchase" prefix, and getString throws when one is missing,
                    // which stops the whole parse at that row.
                    salesUpload.setDate_invoice(objects.getString("purchasedate_invoice"));
                    salesUpload.setInvoice_no(objects.getString("purchaseinvoice_no"));
                    salesUpload.setDescription(objects.getString("purchasedescription"));
                    salesUpload.setVat_amount(objects.getString("purchasevat_amount"));
                    salesUpload.setVatpercent(objects.getString("purchasevatpercent"));
                    salesUpload.setNet_amount(objects.getString("purchasenet_amount"));
                    salesUpload.setAmount_excludevat(objects.getString("purchaseamount_excludevat"));
                    salesUpload.setUpload_status(objects.getString("purchaseupload_status"));
                    // The purchase id is kept in the pojo's uploadsalesid field, since the same
                    // pojo class also holds sales rows.
                    salesUpload.setUploadsalesid(objects.getString("uploadpurchasesid"));
                    salesviewList.add(salesUpload);
                }
                // The totals come from a separate "amount" object; optString shows an empty string
                // for a missing key.
                JSONObject objectAmount = jsnObj.getJSONObject("amount");
                // Forced left-to-right so the figures keep their digit order in right-to-left
                // locales.
                totalAmount.setTextDirection(View.TEXT_DIRECTION_LTR);
                vatAmount.setTextDirection(View.TEXT_DIRECTION_LTR);
                exludingvatAmount.setTextDirection(View.TEXT_DIRECTION_LTR);
                totalAmount.setText(objectAmount.optString("net_amount"));
                exludingvatAmount.setText(objectAmount.optString("amount_excludevat"));
                vatAmount.setText(objectAmount.optString("vat_amount"));
                // The submit button shows only when "purchaseupload_acde" is exactly "0"; any
                // other value, or a missing key giving "", hides it.
                if(objectAmount.optString("purchaseupload_acde").equals("0")){
                    submit_monthlyreport.setVisibility(View.VISIBLE);
                }else{
                    submit_monthlyreport.setVisibility(View.GONE);
                }
                // With no rows no adapter is set, so the list keeps whatever adapter it had before
                // and a message explains that there are no uploads.
                if(salesviewList.size()!=0) {
                    PurchaseUploadsAdapter adapter = new PurchaseUploadsAdapter(context, salesviewList);
                    salesview_recyclerView.setAdapter(adapter);
                }
                else{
                    toastDialog(context.getResources().getString(R.string.youdonthaveanypurchaseuploads));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //-------------------------getResult vat datsa----------
    @SuppressLint("SetTextI18n")
    private void getResultvat(String resultAtt) {
        // Parses the VAT rates returned by GetVatTask and, when there is at least one, opens the
        // dialog for adding a purchase.
        try {
            vatlist = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(resultAtt);
            // optJSONArray returns null when "vat" is missing; the length call then throws, the
            // outer catch prints it and no dialog opens.
            JSONArray vatArr = jsonObj.optJSONArray("vat");

            for (int i = 0; i < vatArr.length(); i++) {
                JSONObject jsnobject = vatArr.getJSONObject(i);
                ClientsPojo clientsPojo = new ClientsPojo();
                // Each rate is kept as the string the server sent; the spinner and the
                // calculations below use it in that form.
                clientsPojo.setVatValue(jsnobject.optString("vat"));
                vatlist.add(clientsPojo);
            }
            // With an empty rate list nothing is shown at all, not even a message.
            if(vatlist.size()!=0) {
                //-------------------------open dialog----------
                edate_invoice = "";
                edescription = "";
                einvoice_no = "";
                eamount_excludevat = "";
                evatpercent = "";
                evat_amount = "";
                enet_amount = "";
                final Dialog dialog = new Dialog(this);
                // The layout is shared with the edit dialog, so the submit button's text is
                // changed further down.
                dialog.setContentView(R.layout.updatesalespurchase);
                dialog.setTitle("Add Sales");
                //-------------------------initialize elements----------
                final EditText date_invoice =  dialog.findViewById(R.id.date_invoice);
                final EditText description =  dialog.findViewById(R.id.description);
                final EditText invoice_no =  dialog.findViewById(R.id.invoice_no);
                final EditText amount_excludevat =  dialog.findViewById(R.id.amount_excludevat);
                final DefaultSpinner vatpercent =  dialog.findViewById(R.id.vatpercent);
                final EditText vat_amount =  dialog.findViewById(R.id.vat_amount);
                final EditText net_amount =  dialog.findViewById(R.id.net_amount);
                // The spinner lists the fetched rates in vatlist order, which lets a selected
                // position index vatlist directly.
                vatpercent.setPrompt(getResources().getString(R.string.selectvat));
                final VatAdapter vatAdapter;
                vatAdapter = new VatAdapter(PurchaseViewActivity.this, vatlist);
                vatpercent.setAdapter(vatAdapter);
                //-------------------------mothodname: date picker----------
                date_invoice.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View v) {
                        // The picker opens on today's date each time rather than on the date
                        // already in the field.
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        datePickerDialog = new DatePickerDialog(
                                context,
                                android.R.style.Theme_Holo_Light_Dialog,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                        // monthOfYear counts from zero, so 1 is added; month and
                                        // day are padded to two digits, so month index 2 and day 5
                                        // give "05-03-" followed by the year.
                                        String month = String.valueOf((monthOfYear + 1));
                                        if (month.length() < 2) {
                                            month = "0" + month;
                                        }
                                        String day = String.valueOf(dayOfMonth);
                                        if (day.length() < 2) {
                                            day = "0" + day;
                                        }
                                        date_invoice.setText(   day + "-" + month + "-" + year);
                                    }
                                }, mYear, mMonth, mDay);
                        // A transparent window background lets the Holo dialog theme draw its own
                        // frame.
                        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        datePickerDialog.show();
                    }
                });
                //--------------------Method Name:Addtextchane Listner----------
                TextWatcher textWatcher = new TextWatcher() {
                    @SuppressLint("SetTextI18n")
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Clearing one amount clears the VAT and the other amount; the listener is
                        // removed during setText so that the clear does not start this watcher
                        // again.
                        if (amount_excludevat.getText().hashCode() == s.hashCode()) {
                            if(s.toString().isEmpty()){
                                vat_amount.setText("");
                                net_amount.removeTextChangedListener(this);
                                net_amount.setText("");
                                net_amount.addTextChangedListener(this);
                            }
                        } else {
                            if (net_amount.getText().hashCode() == s.hashCode()) {
                                if (s.toString().isEmpty()) {
                                    vat_amount.setText("");
                                    amount_excludevat.removeTextChangedListener(this);
                                    amount_excludevat.setText("");
                                    amount_excludevat.addTextChangedListener(this);
                                }
                            }
                        }
                    }
                    @SuppressLint("SetTextI18n")
                    public void afterTextChanged(Editable s) {
                        // The forward path: a typed amount excluding VAT gives the VAT and the net
                        // amount.
                        if (amount_excludevat.getText().hashCode() == s.hashCode()) {
                            if (!s.equals("")) {
                                // Spaces are stripped first, so "1 200" parses as 1200.
                                String amountText = s.toString().replaceAll(" ", "");
                                if(!amountText.isEmpty()) {
                                    try {
                                        // Records that the user is typing the amount excluding
                                        // VAT, so a later rate change recalculates forward.
                                        exAmountorNetAmount = "1";
                                        amount_excludevatDouble = Double.parseDouble(amountText);// to get the text from edittext and convert it to double
                                        // With no rate chosen the percent counts as 0, so the net
                                        // amount equals the amount typed.
                                        if (evatpercent.isEmpty()) {
                                            evatpercent = "0";
                                        }
                                        dis = GlobalDeclaration.ParseDouble(evatpercent);// selected VAT percent
                                        // Forward calculation: VAT = amount / 100 * percent. With
                                        // 200 at 5 percent, vat = 2 * 5 = 10 and netAmount = 210.
                                        Double vat = (amount_excludevatDouble / 100) * dis; // VAT amount for the entered amount
                                        // The pattern "##.###" keeps at most three decimals and
                                        // drops trailing zeros, so 10.0 shows as "10" and 10.125
                                        // as "10.125".
                                        DecimalFormat decimalFormat = new DecimalFormat("##.###");
                                        vat_amount.setText(decimalFormat.format(vat));
                                        Double netAmount = vat + amount_excludevatDouble; // net amount = amount + VAT
                                        net_amount.removeTextChangedListener(this);
                                        // show the net amount without re-triggering this watcher
                                        net_amount.setText(decimalFormat.format(netAmount));
                                        net_amount.addTextChangedListener(this);
                                    } catch (NumberFormatException e) {
                                        // ignore input that is not a number
                                    }
                                }
                            }
                        } else {
                            // The reverse path: a typed net amount gives the VAT and the amount
                            // excluding VAT.
                            if (net_amount.getText().hashCode() == s.hashCode()) {
                                if (!s.equals("")) {
                                    String amountText = s.toString().replaceAll(" ", "");
                                    if(!amountText.isEmpty()) {
                                        try {
                                            // Records that the net amount was typed last, so a
                                            // later rate change recalculates backward.
                                            exAmountorNetAmount = "2";
                                            net_amountDouble = Double.parseDouble(amountText);// to get the text from edittext and convert it to double
                                            if (evatpercent.isEmpty()) {
                                                evatpercent = "0";
                                            }
                                            dis = GlobalDeclaration.ParseDouble(evatpercent);// selected VAT percent
                                            // The net amount is read again from the field, through
                                            // the app's own parser, rather than from amountText.
                                            double netAmount = GlobalDeclaration.ParseDouble(net_amount.getText().toString());// net amount
                                            // Reverse calculation from a gross figure: VAT =
                                            // percent * net / (100 + percent). With net 210 at 5
                                            // percent, vat = 1050 / 105 = 10 and
                                            // amount_excludevatDouble = 200, the inverse of the
                                            // forward case.
                                            Double netPercent = dis + 100;
                                            Double vat = (dis * netAmount) / netPercent;
                                            amount_excludevatDouble = netAmount - vat;
                                            // VAT part contained in the net amount
                                            vat_amount.setText(new DecimalFormat("##.###").format(vat));

                                            // The listener is removed so that writing the amount
                                            // excluding VAT does not run the forward calculation
                                            // and overwrite the net amount just typed.
                                            amount_excludevat.removeTextChangedListener(this);
                                            // show the amount excluding VAT without re-triggering this watcher
                                            amount_excludevat.setText(new DecimalFormat("##.###").format(amount_excludevatDouble));
                                            amount_excludevat.addTextChangedListener(this);
                                        } catch (NumberFormatException e) {
                                            // ignore input that is not a number
                                        }
                                    }
                                }
                            }
                        }
                    }
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                };
                // Both fields share the one watcher, which is what lets the remove and add calls
                // in each branch switch off the other field's updates.
                net_amount.addTextChangedListener(textWatcher);
                amount_excludevat.addTextChangedListener(textWatcher);
                // Picking a rate recalculates in the direction of the last typed field; before any
                // amount has been typed it only stores the rate.
                vatpercent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @SuppressLint("SetTextI18n")
                    public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
                        // The position indexes vatlist directly because the adapter shows the
                        // rates in the same order.
                        ClientsPojo clientsPojo = vatlist.get(position);
                        evatpercent = clientsPojo.getVatValue();
                        if (!evatpercent.isEmpty()) {
                            // Forward again with the new rate: an amount of 200 and a chosen rate
                            // of 15 give a VAT of 30 and a net amount of 230.
                            if (exAmountorNetAmount.equals("1")) {
                                dis = Double.parseDouble(evatpercent);// selected VAT percent
                                MyLog.log("dif------", String.valueOf(dis));
                                amount_excludevatDouble = GlobalDeclaration.ParseDouble(amount_excludevat.getText().toString());
                                Double amount = GlobalDeclaration.ParseDouble(amount_excludevat.getText().toString());// to get the text from edittext and convert it to double
                                Double vat = (amount / 100) * dis; // VAT amount for the entered amount
                                vat_amount.setText(new DecimalFormat("##.###").format(vat));
                                Double netAmount = vat + amount_excludevatDouble; // net amount = amount + VAT
                                // show the net amount without re-triggering the watcher
                                net_amount.removeTextChangedListener(textWatcher);
                                net_amount.setText(new DecimalFormat("##.###").format(netAmount));
                                net_amount.addTextChangedListener(textWatcher);
                            } else if (exAmountorNetAmount.equals("2")) {
                                dis = Double.parseDouble(evatpercent);// selected VAT percent
                                Double netAmount = GlobalDeclaration.ParseDouble(net_amount.getText().toString());// net amount
                                Double netPercent = dis + 100;
                                Double vat = (dis * netAmount) / netPercent;
                                amount_excludevatDouble = netAmount - vat;
                                // VAT part contained in the net amount
                                vat_amount.setText(new DecimalFormat("##.###").format(vat));
                                // show the amount excluding VAT without re-triggering the watcher
                                amount_excludevat.removeTextChangedListener(textWatcher);
                                amount_excludevat.setText(new DecimalFormat("##.###").format(amount_excludevatDouble));
                                amount_excludevat.addTextChangedListener(textWatcher);
                            }
                        } else if (evatpercent.isEmpty()) {
                            if (exAmountorNetAmount.equals("1")) {
                                vat_amount.setText("0");
                                net_amount.removeTextChangedListener(textWatcher);
                                net_amount.setText(String.valueOf(amount_excludevatDouble));
                                net_amount.addTextChangedListener(textWatcher);
                            } else if (exAmountorNetAmount.equals("2")) {
                                vat_amount.setText("0");
                                amount_excludevat.removeTextChangedListener(textWatcher);
                                amount_excludevat.setText(String.valueOf(net_amountDouble));
                                amount_excludevat.addTextChangedListener(textWatcher);
                            }
                        }
                    }
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                final Button submit_update = dialog.findViewById(R.id.submit_update);
                // The shared layout's button is relabelled for adding a row.
                submit_update.setText(getResources().getString(R.string.addtotable));
                submit_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The values are copied before validation, so a failed check still
                        // overwrites the e fields; the next attempt reads them again anyway.
                        edate_invoice = date_invoice.getText().toString();
                        edescription = description.getText().toString();
                        einvoice_no = invoice_no.getText().toString();
                        eamount_excludevat = amount_excludevat.getText().toString();
                        evat_amount = vat_amount.getText().toString();
                        enet_amount = net_amount.getText().toString();
                        // The checks run in order and only the first missing field is reported;
                        // the description is not required.
                        if (date_invoice.getText().toString().isEmpty()) {
                            toastDialog(getResources().getString(R.string.pleaseenterinvoicedate));
                        }

                        else if (invoice_no.getText().toString().isEmpty()) {
                            toastDialog(getResources().getString(R.string.pleaseenterinvoicenumber));
                        }
                        else if (amount_excludevat.getText().toString().isEmpty()) {
                            toastDialog(getResources().getString(R.string.pleaseenteramountexcludingvat));
                        }
                        else if (vat_amount.getText().toString().isEmpty()) {
                            toastDialog(getResources().getString(R.string.pleaseentervatamount));
                        }
                        else if (net_amount.getText().toString().isEmpty()) {
                            toastDialog(getResources().getString(R.string.pleaseenternetamount));
                        }
                        else {
                            // The progress dialog is opened before the task because
                            // purchaseUploadTask.onPostExecute dismisses it; the entry dialog
                            // closes at once and the result arrives later.
                            progressDialog = ProgressDialog.show(context, "", getResources().getString(R.string.pleasewait), true);
                            new purchaseUploadTask().execute();
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //-------------Method Name:submitdialog----------
    private void submitdialog(String message) {
        // The dialog cannot be dismissed by tapping outside it; yes starts submitPurchaseTask
        // behind a progress dialog, and no simply closes it.
        new AlertDialog.Builder(PurchaseViewActivity.this).setTitle(getResources().getString(R.string.app_name))
                .setMessage(message).setCancelable(false).setIcon(R.drawable.loggg)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        progressDialog = ProgressDialog.show(PurchaseViewActivity.this, "", PurchaseViewActivity.this.getResources().getString(R.string.pleasewait), true);
                        new submitPurchaseTask().execute();
                    }
                }).setNegativeButton(getResources().getString(R.string.no), null).show();
    }
    //-------------Method Name:alertForDelete----------
    private void alertForDelete(String message) {
        // The same confirmation pattern as submitdialog; yes sends the current forDeletelist
        // through ForDeleteRecordTask.
        new AlertDialog.Builder(PurchaseViewActivity.this).setTitle(getResources().getString(R.string.app_name))
                .setMessage(message).setCancelable(false).setIcon(R.drawable.loggg)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        progressDialog = ProgressDialog.show(PurchaseViewActivity.this, "", PurchaseViewActivity.this.getResources().getString(R.string.pleasewait), true);
                        new ForDeleteRecordTask().execute();
                    }
                }).setNegativeButton(getResources().getString(R.string.no), null).show();
    }

    //-------------Method Name:toast dialog----------
    public static void toastDialog(String Message) {
        // Builds on the static context, so the alert belongs to the instance that ran onCreate
        // most recently; the user must press OK to close it.
        new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(Message)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.ok), null)
                .show();
    }
    //---------------------MethodName:on back button enabled----------
    @Override
    public void onBackPressed () {
        // super.onBackPressed finishes this activity, then PurchasesUploads is started on a fresh
        // task, the same as the back arrow.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), PurchasesUploads.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    //---------------------MethodName:Get Vat Percent country wise----------
    @SuppressLint("StaticFieldLeak")
    public class GetVatTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Fetches the VAT rates offered to this client. Unlike the other tasks it turns every
            // failure into a sentinel string instead of null.
            HttpClient httpclient;
            PostMethod postmethod;
            httpclient = new HttpClient();

            try {
                // This request names the field "client_id", while the other requests use
                // "clientId".
                String clientId = getSharedPreferences("clientdata", Context.MODE_PRIVATE).getString("clientId", "");
                postmethod = new PostMethod("https://api.vatportal.example/api/sales_vat_country_wise");
                Part[] parts = {new StringPart("client_id", clientId)
                };

                postmethod.setRequestEntity(new MultipartRequestEntity(parts, postmethod.getParams()));
                int statusCode = 0;
                try {
                    // A failed request is only printed here; statusCode stays 0, which reaches the
                    // final else below and reports "No Internet".
                    statusCode = httpclient.executeMethod(postmethod);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response : " + statusCode);
                // A body is read only for 200; 400, 403, 404 and 500 map to "server error", and
                // every other code, including 0, maps to "No Internet".
                if (statusCode == HttpStatus.SC_OK) {
                    respRegData = postmethod.getResponseBodyAsString();
                    System.out.println("response data after otp " + postmethod.getResponseBodyAsString());

                } else if (statusCode == HttpStatus.SC_BAD_REQUEST || statusCode == HttpStatus.SC_FORBIDDEN || statusCode == HttpStatus.SC_NOT_FOUND) {
                    respRegData = "server error";
                } else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                    respRegData = "server error";
                } else {
                    respRegData = "No Internet";
                }
                return respRegData;
            } catch (ClientProtocolException e) {
                // The catch blocks turn exceptions from the whole block into the same sentinels;
                // the subclasses are listed before IOException, so each gets its own mapping.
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
            // Every path above assigns respRegData, so this method always returns a string and
            // never null.
            return respRegData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Response==========", result + "");

            try {
                // The sentinels are checked before any JSON parsing; a server body equal to one of
                // them would be treated as that sentinel.
                if (result.equals("No Internet")) {
                    progressDialog.dismiss();
                    Toast.makeText(PurchaseViewActivity.this, "No internet", Toast.LENGTH_SHORT).show();
                } else if (result.equals("server error")) {
                    progressDialog.dismiss();
                    Toast.makeText(PurchaseViewActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (result.equals("time out")) {
                    progressDialog.dismiss();
                    Toast.makeText(PurchaseViewActivity.this, "Time out", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject msgObj = new JSONObject(result);
                    String status = msgObj.optString("status");
                    String statusMsg = msgObj.optString("statusmessage");
                    System.out.println("status : " + status);
                    System.out.println("statusMsg : " + statusMsg);
                    // For this request "1" means success, unlike the other tasks, which treat "3"
                    // as success; each case closes the progress dialog first.
                    switch (status) {
                        case "0":
                            progressDialog.dismiss();
                            Toast.makeText(PurchaseViewActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "1":
                            progressDialog.dismiss();
                            // statusmessage holds a JSON string with the "vat" array, which
                            // getResultvat parses to open the entry dialog.
                            getResultvat(statusMsg);
                            break;
                        case "2":
                            progressDialog.dismiss();
                            Toast.makeText(PurchaseViewActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "3":
                            // Status "3" only closes the progress dialog, with no message.
                            progressDialog.dismiss();
                            break;
                        case "4":
                            progressDialog.dismiss();
                            Toast.makeText(PurchaseViewActivity.this, statusMsg, Toast.LENGTH_SHORT).show();

                            break;
                        case "5":
                            progressDialog.dismiss();
                            Toast.makeText(PurchaseViewActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            progressDialog.dismiss();
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onCancelled() {
            // Cancelling the task closes the progress dialog opened by the add button.
            progressDialog.dismiss();
        }
    }
}
