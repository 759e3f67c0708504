/*
 * Shows the signed-in client's uploaded sales invoices with their totals, and lets the user add a
 * row, delete selected rows and close the month, each through a multipart POST run on an
 * AsyncTask. onCreate loads the list with salesviewViewTask, whose success branch passes the JSON
 * to salesviewListResult to fill the static list, the totals and the submit button's visibility.
 * Adding a row first loads VAT rates with GetVatTask; getResultvat then opens a form whose values
 * are copied into the e* fields before salesUploadTask posts them. Every request reads clientId
 * from the "clientdata" SharedPreferences and shares the single progressDialog field. The add and
 * delete tasks call recreate() on success so that onCreate reloads the list.
 */
package com.lanrania.srqclient.activitys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.Window;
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

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.SalesUploads;
import com.lanrania.srqclient.global.GlobalDeclaration;
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.graphs.DefaultSpinner;
import com.lanrania.srqclient.pojo.ClientsPojo;
import com.lanrania.srqclient.pojo.SalePurchaseUpload;
import com.lanrania.srqclient.pojo.SalesUploadsAdapter;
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
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesViewActivity extends AppCompatActivity {
    /**
     * Static so that the static salesviewListResult can attach the adapter once the rows are
     * parsed.
     */
    public static RecyclerView salesview_recyclerView;
    TextView add_salesuploads;
    /**
     * Static so that salesviewListResult can write the server's totals from the "amount" object
     * into them.
     */
    public static TextView totalAmount, vatAmount, exludingvatAmount;
    /**
     * Set to this activity in onCreate and used by the static helpers, by the date picker and by
     * the progress dialog shown when a new row is submitted.
     */
    public static Context context;
    /**
     * Shared by every task's doInBackground; it holds the last response body, or one of
     * GetVatTask's marker strings, and each task returns it.
     */
    String respRegData;
    /**
     * Reassigned before each task starts; each task's onPostExecute and onCancelled dismiss
     * whichever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced with a fresh list on every successful load in salesviewListResult, then handed to
     * SalesUploadsAdapter.
     */
    public static ArrayList<SalePurchaseUpload> salesviewList = new ArrayList<SalePurchaseUpload>();
    ImageView back;
    public static Button submit_monthlyreport, delete_records;
    /**
     * Ids of the rows to remove; its size appears in the delete confirmation, and it is sent as a
     * Gson JSON array by ForDeleteRecordTask.
     */
    public static ArrayList<String> forDeletelist = new ArrayList<String>();
    /**
     * Only the year, month and day are set, from the current date, to seed the date picker.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    DatePickerDialog datePickerDialog;
    /**
     * Snapshot of the add-row form that is read by salesUploadTask on its background thread;
     * getResultvat clears them each time the form opens, and evatpercent is set by the spinner,
     * not by the submit click.
     */
    String edate_invoice = "", edescription = "", einvoice_no = "", eamount_excludevat = "",
            evatpercent = "", evat_amount = "", enet_amount = "";
    private ArrayList<ClientsPojo> vatlist = new ArrayList<ClientsPojo>();
    /**
     * "1" once the user has typed the amount excluding VAT, "2" once they have typed the net
     * amount, and "" before either; the spinner listener uses it to pick which direction to
     * recompute.
     */
    String exAmountorNetAmount = "";
    /**
     * Working values shared by the text watcher and the spinner listener; dis holds the selected
     * VAT percent as a number.
     */
    double amount_excludevatDouble, vat_amountDouble, net_amountDouble, dis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset here because the static list outlives an activity instance, so each recreate after
        // a delete or add starts with no rows selected.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_viewuploadsnext);
        context = this;
        forDeletelist = new ArrayList<>();
        back = (ImageView) findViewById(R.id.img_back);
        totalAmount = (TextView) findViewById(R.id.totalamount);
        vatAmount = (TextView) findViewById(R.id.totalvatamount);
        exludingvatAmount = (TextView) findViewById(R.id.totalamountexcludingvat);

        add_salesuploads = (TextView) findViewById(R.id.add_uploads);
        delete_records = (Button) findViewById(R.id.delete_records);

        // Returns to SalesUploads as the root of a new task, which leaves this screen out of the
        // back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SalesUploads.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });

        submit_monthlyreport = (Button) findViewById(R.id.submit_monthlyreport);
        submit_monthlyreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the month is only started from the Yes button of this confirmation.
                submitdialog(getResources().getString(R.string.submit_monthlyreport));
            }
        });


        salesview_recyclerView = (RecyclerView) findViewById(R.id.salesview_recyclerView);
        // A grid with one column lays the rows out as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        salesview_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        salesview_recyclerView.setLayoutManager(manager);
        salesview_recyclerView.setNestedScrollingEnabled(false);
        // Connectivity is checked only before the first load; with no active network an alert is
        // shown, no task runs, and the list stays empty.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) {
            AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(SalesViewActivity.this);
            alertDialogBuilder2.setTitle(getResources().getString(R.string.app_name)).setMessage
                    (getResources().getString(R.string.checkinternetconnection))
                    .setPositiveButton(getResources().getString(R.string.ok), null).show();
        } else {
            // The dialog is shown before the task starts, and the task's onPostExecute or
            // onCancelled dismisses it.
            progressDialog = ProgressDialog.show(SalesViewActivity.this, "",
                    getResources().getString(R.string.pleasewait), true);
            new salesviewViewTask().execute();
        }

        add_salesuploads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add form is not opened here; it opens only from getResultvat after the VAT
                // rates arrive with status "1" and at least one rate.
                progressDialog = ProgressDialog.show(SalesViewActivity.this, "",
                        getResources().getString(R.string.pleasewait), true);
                new GetVatTask().execute();
            }
        });
        delete_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is placed between two string resources, so three selected rows give
                // the first text, then "3", then the rows text; the confirmation is shown even
                // when the list is empty.
                String length = String.valueOf(forDeletelist.size());
                alertForDelete(getResources().getString(R.string.areyousureofdeleting) + length +
                        getResources().getString(R.string.rows));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Does the same as the back icon once the default back handling has run.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), SalesUploads.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Static so that salesviewListResult can call it; it shows a non-cancelable AlertDialog with
     * one OK button on the static context rather than a Toast.
     */
    public static void toastDialog(String text) {
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(context);
        alertDialogBuilder2.setTitle(context.getResources().getString(R.string.app_name)).
                setMessage(text).
                setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.ok), null).show();
    }

    /**
     * Yes shows the progress dialog and starts submitSalesTask; No only closes the dialog.
     */
    private void submitdialog(String str) {
        AlertDialog.Builder submitdialog = new AlertDialog.Builder(SalesViewActivity.this);
        submitdialog.setTitle(getResources().getString(R.string.app_name)).setMessage(str).
                setCancelable(false)
                .setIcon(R.drawable.loggg)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog = ProgressDialog.show(SalesViewActivity.this, "",
                                getResources().getString(R.string.pleasewait), true);
                        new submitSalesTask().execute();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), null).show();
    }

    /**
     * Posts the clientId to the list endpoint and hands the raw response body, or null on a failed
     * request, to onPostExecute.
     */
    public class salesviewViewTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            PostMethod post = null;
            HttpClient client = new HttpClient();
            try {
                post = new PostMethod("https://dev.salesportal.example/api/viewsalesinvoice_uploads/");
                // A missing clientId falls back to "", and the request is still sent with that
                // value.
                SharedPreferences data = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String clientId = data.getString("clientId", "");
                Part[] parts = {
                        new StringPart("clientId", clientId)
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                // If the request throws, null is returned and no body is read. The outcome is
                // chosen by the JSON "status" field, not by the HTTP status.
                int status = 0;
                try {
                    status = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + status);
                // The body is read whatever the HTTP status code is, so an error page reaches
                // onPostExecute and fails JSON parsing there.
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());
                return respRegData;
            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the null check so the spinner also closes when the request failed
            // or the body is not JSON.
            progressDialog.dismiss();
            if (result == null) {
                return;
            }
            String status_s, statusMsg;

            try {
                JSONObject jsonObject1 = new JSONObject(result);
                status_s = jsonObject1.optString("status");
                statusMsg = jsonObject1.optString("statusmessage");
                // Status "3" carries the data; every other listed status only shows statusmessage,
                // and an unlisted status is ignored. The default label's position in the middle
                // has no effect, because Java matches cases by value.
                switch (status_s) {
                    case "0":
                        toastDialog(statusMsg);
                        break;
                    case "3":
                        MyLog.log("----------", statusMsg);
                        // The statusmessage value, whether a nested object or JSON text, reaches
                        // salesviewListResult as a string and is parsed again there.
                        salesviewListResult(statusMsg);
                        break;
                    case "1":
                        toastDialog(statusMsg);
                        break;
                    case "2":
                        toastDialog(statusMsg);
                        break;

                    default:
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

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }

    }

    /**
     * Any exception is caught and only printed, so a partial payload can leave the screen half
     * updated. For example, if every row parses but "amount" is missing, the list is rebuilt but
     * no adapter is set and the totals keep their old text.
     */
    public static void salesviewListResult(String resualt) {
        if (!resualt.isEmpty()) {
            try {
                // The list is replaced before parsing, so rows from an earlier load never mix with
                // the new ones.
                salesviewList = new ArrayList<SalePurchaseUpload>();
                JSONObject jsonObject = new JSONObject(resualt);
                // getJSONArray throws when "uploads" is missing, which skips everything below.
                JSONArray jsonArray = jsonObject.getJSONArray("uploads");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonRow = jsonArray.getJSONObject(i);
                    SharedPreferences preferences = context.getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                    String clientId = preferences.getString("clientId", "");
                    SalePurchaseUpload salesClientsPojo = new SalePurchaseUpload();
                    // getString throws on any missing key, and that aborts the whole parse, not
                    // just this row.
                    salesClientsPojo.setDate_invoice(jsonRow.getString("date_invoice"));
                    salesClientsPojo.setInvoice_no(jsonRow.getString("invoice_no"));
                    salesClientsPojo.setDescription(jsonRow.getString("description"));
                    salesClientsPojo.setVat_amount(jsonRow.getString("vat_amount"));
                    salesClientsPojo.setVatpercent(jsonRow.getString("vatpercent"));
                    salesClientsPojo.setNet_amount(jsonRow.getString("net_amount"));
                    salesClientsPojo.setAmount_excludevat(jsonRow.getString("amount_excludevat"));
                    salesClientsPojo.setUpload_status(jsonRow.getString("upload_status"));
                    salesClientsPojo.setUploadsalesid(jsonRow.getString("uploadsalesid"));
                    salesviewList.add(salesClientsPojo);

                }
                // The totals are shown exactly as the server formats them; they are not computed
                // from the rows.
                JSONObject jsonObject1 = jsonObject.getJSONObject("amount");
                // Forces left-to-right so that the amounts read correctly in a right-to-left
                // locale.
                totalAmount.setTextDirection(TextView.TEXT_DIRECTION_LTR);
                vatAmount.setTextDirection(TextView.TEXT_DIRECTION_LTR);
                exludingvatAmount.setTextDirection(TextView.TEXT_DIRECTION_LTR);

                totalAmount.setText(jsonObject1.optString("net_amount"));
                exludingvatAmount.setText(jsonObject1.optString("amount_excludevat"));
                vatAmount.setText(jsonObject1.optString("vat_amount"));
                // Only "0" shows the submit button; any other value, including a missing key
                // (which optString turns into ""), hides it.
                if (jsonObject1.optString("upload_acde").equals("0")) {
                    submit_monthlyreport.setVisibility(View.VISIBLE);
                } else {
                    submit_monthlyreport.setVisibility(View.GONE);
                }
                // With no rows, the adapter set by an earlier load, if any, stays attached while
                // the message is shown.
                if (salesviewList.size() != 0) {
                    SalesUploadsAdapter adapter = new SalesUploadsAdapter(context, salesviewList);
                    salesview_recyclerView.setAdapter(adapter);
                } else {
                    toastDialog(context.getResources().getString(R.string.youdonthaveanysalesuploads));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Posts the clientId to the month-closing endpoint, with the same null-on-failure handling as
     * the list task.
     */
    public class submitSalesTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            PostMethod post = null;
            HttpClient client = new HttpClient();
            try {
                post = new PostMethod("https://dev.salesportal.example/api/closesales");
                SharedPreferences data = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String clientId = data.getString("clientId", "");
                Part[] parts = {
                        new StringPart("clientId", clientId)
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                int status = 0;
                try {
                    status = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + status);
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());
                return respRegData;
            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                return;
            }
            String status_s, statusMsg;

            try {
                JSONObject jsonObject1 = new JSONObject(result);
                status_s = jsonObject1.optString("status");
                statusMsg = jsonObject1.optString("statusmessage");
                switch (status_s) {
                    case "0":
                        toastDialog(statusMsg);
                        break;
                    case "3":
                        MyLog.log("----------", statusMsg);
                        // On success the user is sent back to SalesUploads as the root of a new
                        // task.
                        Intent intent = new Intent(getApplicationContext(), SalesUploads.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        break;
                    case "1":
                        toastDialog(statusMsg);
                        break;
                    case "2":
                        toastDialog(statusMsg);
                        break;

                    default:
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

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }

    }

    /**
     * Unlike the other tasks, this one never returns null on failure. It returns the marker
     * strings "No Internet", "server error" or "time out", which onPostExecute checks before
     * parsing, and it sends the id under "client_id".
     */
    public class GetVatTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            PostMethod post = null;
            HttpClient client = new HttpClient();
            try {
                post = new PostMethod("https://dev.salesportal.example/api/sales_vat_country_wise");
                SharedPreferences data = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String clientId = data.getString("clientId", "");
                Part[] parts = {
                        new StringPart("client_id", clientId)
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                int status = 0;
                // An IOException here is only printed, so status stays 0 and falls into the final
                // else, giving "No Internet"; a timeout during execution therefore ends as "No
                // Internet", not "time out".
                try {
                    status = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + status);
                // Only 200 reads the body. 400, 403, 404 and 500 give "server error", and every
                // other code, including 0, gives "No Internet".
                if (status == HttpStatus.SC_OK) {
                    respRegData = post.getResponseBodyAsString();
                    System.out.println("response data after otp " + post.getResponseBodyAsString());
                } else if (status == HttpStatus.SC_BAD_REQUEST || status == HttpStatus.SC_FORBIDDEN
                        || status == HttpStatus.SC_NOT_FOUND) {
                    respRegData = "server error";
                } else if (status == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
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
            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
                respRegData = "server error";
            } catch (IOException e) {
                e.printStackTrace();
                respRegData = "server error";
            } catch (Exception e) {
                respRegData = "server error";
            }
            return respRegData;
        }


        @Override
        protected void onPostExecute(String result) {
            // A null body would make equals throw, and the catch below would then dismiss the
            // dialog.
            super.onPostExecute(result);
            Log.e("Response==========", "" + result);
            String status_s, statusMsg;
            try {
                if (result.equals("No Internet")) {
                    progressDialog.dismiss();
                    Toast.makeText(SalesViewActivity.this, "No internet", Toast.LENGTH_SHORT).show();
                } else if (result.equals("server error")) {
                    progressDialog.dismiss();
                    Toast.makeText(SalesViewActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (result.equals("time out")) {
                    progressDialog.dismiss();
                    Toast.makeText(SalesViewActivity.this, "Time out", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jsonObject1 = new JSONObject(result);
                    status_s = jsonObject1.optString("status");
                    statusMsg = jsonObject1.optString("statusmessage");

                    System.out.println("status : " + status_s);
                    System.out.println("statusMsg : " + statusMsg);
                    // Here "1" is the success code, unlike "3" in the other tasks; "3" and
                    // unlisted codes only close the dialog. Each branch dismisses on its own
                    // because nothing dismisses the dialog up front.
                    switch (status_s) {
                        case "0":
                            progressDialog.dismiss();
                            Toast.makeText(SalesViewActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "1":
                            progressDialog.dismiss();
                            // The VAT list also arrives inside statusmessage and is parsed again
                            // by getResultvat.
                            getResultvat(statusMsg);

                            break;
                        case "2":
                            progressDialog.dismiss();
                            Toast.makeText(SalesViewActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "3":
                            progressDialog.dismiss();
                            break;
                        case "4":
                            progressDialog.dismiss();
                            Toast.makeText(SalesViewActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "5":
                            progressDialog.dismiss();
                            Toast.makeText(SalesViewActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            progressDialog.dismiss();
                            break;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Dismissed in the catch so a malformed response does not leave the spinner on
                // screen.
                progressDialog.dismiss();
            }

        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * optJSONArray returns null when "vat" is missing, so length() then throws, the outer catch
     * swallows the exception, and no form opens. The form also stays closed when the array is
     * empty.
     */
    private void getResultvat(String resualt) {
        try {
            vatlist = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(resualt);
            JSONArray jsonArray = jsonObject.optJSONArray("vat");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonRow = jsonArray.getJSONObject(i);
                ClientsPojo clientspojo = new ClientsPojo();
                clientspojo.setVatValue(jsonRow.optString("vat"));
                vatlist.add(clientspojo);
            }
            if (vatlist.size() != 0) {
                // Cleared so that a new row never reuses an earlier submission's values;
                // evatpercent stays "" until a spinner selection sets it.
                edate_invoice = "";
                edescription = "";
                einvoice_no = "";
                eamount_excludevat = "";
                evatpercent = "";
                evat_amount = "";
                enet_amount = "";
                Dialog dialog = new Dialog(SalesViewActivity.this);
                dialog.setContentView(R.layout.updatesalespurchase);
                dialog.setTitle("Add Sales");
                final EditText date_invoice = (EditText) dialog.findViewById(R.id.date_invoice);
                final EditText description = (EditText) dialog.findViewById(R.id.description);
                final EditText invoice_no = (EditText) dialog.findViewById(R.id.invoice_no);
                final EditText amount_excludevat = (EditText) dialog.findViewById(R.id.amount_excludevat);
                final DefaultSpinner vatpercent = (DefaultSpinner) dialog.findViewById(R.id.vatpercent);
                final EditText vat_amount = (EditText) dialog.findViewById(R.id.vat_amount);
                final EditText net_amount = (EditText) dialog.findViewById(R.id.net_amount);
                vatpercent.setPrompt(getResources().getString(R.string.selectvat));
                // The adapter is built from vatlist, so spinner positions map directly to vatlist
                // indexes in onItemSelected.
                vatpercent.setAdapter(new VatAdapter(SalesViewActivity.this, vatlist));

                date_invoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Get Current Date
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);


                        // The picker opens on today's date, with a Holo light style and a
                        // transparent window background.
                        datePickerDialog = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        // DatePicker months start at zero, so 1 is added, and the
                                        // month and day are padded to two digits; dayOfMonth 5 and
                                        // monthOfYear 2 give "05-03-" followed by the year.
                                        String monthDOB = String.valueOf(monthOfYear + 1);
                                        if (monthDOB.length() < 2) {
                                            monthDOB = "0" + monthDOB;
                                        }
                                        String dayDOB = String.valueOf(dayOfMonth);
                                        if (dayDOB.length() < 2) {
                                            dayDOB = "0" + dayDOB;
                                        }
                                        date_invoice.setText(dayDOB + "-" + monthDOB + "-" + year);
                                    }
                                }, mYear, mMonth, mDay);
                        Window window = datePickerDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        datePickerDialog.show();

                    }
                });
                // The changed field is identified by comparing the hash of its Editable with the callback's text
                final TextWatcher generalTextWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    // Emptying either amount clears the VAT amount and the other amount. The
                    // watcher is detached around the other field's setText so that the change does
                    // not run the watcher again; vat_amount has no watcher.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (amount_excludevat.getText().hashCode() == s.hashCode()) {
                            if (s.toString().isEmpty()) {
                                vat_amount.setText("");
                                net_amount.removeTextChangedListener(this);
                                net_amount.setText("");
                                net_amount.addTextChangedListener(this);

                            }
                        } else if (net_amount.getText().hashCode() == s.hashCode()) {
                            if (s.toString().isEmpty()) {
                                vat_amount.setText("");
                                amount_excludevat.removeTextChangedListener(this);
                                amount_excludevat.setText("");
                                amount_excludevat.addTextChangedListener(this);
                            }
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        if (amount_excludevat.getText().hashCode() == s.hashCode()) {
                            if (!(s.equals(""))) {
                                // Spaces are stripped before parsing. Input that is not a number
                                // throws NumberFormatException, which is swallowed, so the VAT and
                                // net fields keep their previous values.
                                String amountText = s.toString().replaceAll(" ", "");
                                if (!amountText.isEmpty()) {

                                    try {
                                        exAmountorNetAmount = "1";
                                        amount_excludevatDouble = Double.parseDouble(amountText);
                                        // With no rate chosen yet, the rate is stored as "0", so
                                        // the VAT becomes 0 and the net equals the amount until a
                                        // rate is selected.
                                        if (evatpercent.isEmpty()) {
                                            evatpercent = "0";
                                        }
                                        dis = GlobalDeclaration.ParseDouble(evatpercent);
                                        // Forward calculation: 200 at a rate of 5 gives 200 / 100
                                        // * 5 = 10 VAT and a net of 210.
                                        Double vat = amount_excludevatDouble / 100 * dis;
                                        // "##.###" prints at most three decimals, drops trailing
                                        // zeros and uses the default locale's symbols, so 10.5
                                        // shows as "10.5" and 10 as "10".
                                        vat_amount.setText(new DecimalFormat("##.###").format(vat));
                                        Double netamount = vat + amount_excludevatDouble;
                                        // Detached so that writing the net amount does not start
                                        // the backward calculation, which would rewrite the amount
                                        // the user is typing.
                                        net_amount.removeTextChangedListener(this);
                                        net_amount.setText(new DecimalFormat("##.###").format(netamount));
                                        net_amount.addTextChangedListener(this);

                                    } catch (NumberFormatException e) {
                                    }

                                }

                            }
                        } else if (net_amount.getText().hashCode() == s.hashCode()) {
                            if (!(s.equals(""))) {
                                String amountText = s.toString().replaceAll(" ", "");
                                if (!amountText.isEmpty()) {

                                    try {
                                        // Backward calculation from the net amount: 210 at a rate
                                        // of 5 gives VAT = 210 * 5 / 105 = 10 and an amount
                                        // excluding VAT of 200.
                                        exAmountorNetAmount = "2";
                                        net_amountDouble = Double.parseDouble(amountText);
                                        if (evatpercent.isEmpty()) {
                                            evatpercent = "0";
                                        }
                                        dis = GlobalDeclaration.ParseDouble(evatpercent);
                                        double vat = 0.0;
                                        double netAmount = GlobalDeclaration.ParseDouble(net_amount.getText().toString());
                                        Double netPercent = 100 + dis;
                                        vat = (netAmount * dis) / netPercent;
                                        amount_excludevatDouble = netAmount - vat;
                                        vat_amount.setText(new DecimalFormat("##.###").format(vat));
                                        // Detached for the same reason as in the forward case:
                                        // writing the derived amount must not start the forward
                                        // calculation.
                                        amount_excludevat.removeTextChangedListener(this);
                                        amount_excludevat.setText(new DecimalFormat("##.###").format(amount_excludevatDouble));
                                        amount_excludevat.addTextChangedListener(this);

                                    } catch (NumberFormatException e) {
                                    }
                                }

                            }
                        }
                    }
                };

                // One watcher instance serves both fields, so it tells them apart by comparing
                // Editables, as described above.
                net_amount.addTextChangedListener(generalTextWatcher);
                amount_excludevat.addTextChangedListener(generalTextWatcher);
                // A selection stores the rate and recomputes in the direction last typed; if
                // nothing has been typed yet (""), it only stores the rate.
                vatpercent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ClientsPojo clientsPojo = vatlist.get(position);
                        evatpercent = clientsPojo.getVatValue();
                        if (!evatpercent.isEmpty()) {
                            if (exAmountorNetAmount.equals("1")) {
                                dis = Double.parseDouble(evatpercent);
                                MyLog.log("dif------", dis + "");
                                // Reads the field's current text instead of the stored double, so
                                // a later edit that failed to parse still counts here.
                                amount_excludevatDouble = GlobalDeclaration.ParseDouble(amount_excludevat.getText().toString());
                                Double vat = GlobalDeclaration.ParseDouble(amount_excludevat.getText().toString()) / 100 * dis;
                                vat_amount.setText(new DecimalFormat("##.###").format(vat));
                                Double netamount = vat + amount_excludevatDouble;
                                net_amount.removeTextChangedListener(generalTextWatcher);
                                net_amount.setText(new DecimalFormat("##.###").format(netamount));
                                net_amount.addTextChangedListener(generalTextWatcher);
                            } else if (exAmountorNetAmount.equals("2")) {
                                dis = Double.parseDouble(evatpercent);
                                double vat = 0.0;
                                double netAmount = GlobalDeclaration.ParseDouble(net_amount.getText().toString());
                                Double netPercent = 100 + dis;
                                vat = (netAmount * dis) / netPercent;
                                amount_excludevatDouble = netAmount - vat;
                                vat_amount.setText(new DecimalFormat("##.###").format(vat));
                                amount_excludevat.removeTextChangedListener(generalTextWatcher);
                                amount_excludevat.setText(new DecimalFormat("##.###").format(amount_excludevatDouble));
                                amount_excludevat.addTextChangedListener(generalTextWatcher);

                            }
                        } else {
                            if (evatpercent.isEmpty()) {
                                if (exAmountorNetAmount.equals("1")) {
                                    // With an empty rate the VAT is set to "0", and the other
                                    // field gets the last parsed double through String.valueOf, so
                                    // 200 shows as "200.0", not through DecimalFormat.
                                    vat_amount.setText("0");
                                    net_amount.removeTextChangedListener(generalTextWatcher);
                                    net_amount.setText(String.valueOf(amount_excludevatDouble));
                                    net_amount.addTextChangedListener(generalTextWatcher);
                                } else if (exAmountorNetAmount.equals("2")) {
                                    vat_amount.setText("0");
                                    amount_excludevat.removeTextChangedListener(generalTextWatcher);
                                    amount_excludevat.setText(String.valueOf(net_amountDouble));
                                    amount_excludevat.addTextChangedListener(generalTextWatcher);
                                }

                            }

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                Button submit_update = (Button) dialog.findViewById(R.id.submit_update);
                // The shared update layout's button is relabelled for adding a row.
                submit_update.setText(getResources().getString(R.string.addtotable));
                submit_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Values are copied before validation, so the e* fields change even when a
                        // check fails; the rate is not read here because the spinner already
                        // stored it.
                        edate_invoice = date_invoice.getText().toString();
                        edescription = description.getText().toString();
                        einvoice_no = invoice_no.getText().toString();
                        eamount_excludevat = amount_excludevat.getText().toString();
                        evat_amount = vat_amount.getText().toString();
                        enet_amount = net_amount.getText().toString();

                        // Checks run in the order date, invoice number, amount excluding VAT, VAT
                        // amount, net amount; the first empty field shows its message and the form
                        // stays open. The description and the rate are not checked.
                        if (date_invoice.getText().toString().isEmpty()) {
                            toastDialog(getResources().getString(R.string.pleaseenterinvoicedate));
                        } else if (invoice_no.getText().toString().isEmpty()) {
                            toastDialog(getResources().getString(R.string.pleaseenterinvoicenumber));
                        } else if (amount_excludevat.getText().toString().isEmpty()) {
                            toastDialog(getResources().getString(R.string.pleaseenteramountexcludingvat));
                        } else if (vat_amount.getText().toString().isEmpty()) {
                            toastDialog(getResources().getString(R.string.pleaseentervatamount));
                        } else if (net_amount.getText().toString().isEmpty()) {
                            toastDialog(getResources().getString(R.string.pleaseenternetamount));
                        } else {

                            // The form is dismissed only after the upload starts; a successful
                            // upload recreates the activity, which reloads the list.
                            progressDialog = ProgressDialog.show(SalesViewActivity.context, "",
                                    getResources().getString(R.string.pleasewait), true);
                            new salesUploadTask().execute();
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


    /**
     * Posts the form snapshot held in the e* fields, which were set on the UI thread before
     * execute() was called, together with the clientId.
     */
    public class salesUploadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            PostMethod post = null;
            HttpClient client = new HttpClient();
            try {
                post = new PostMethod("https://dev.salesportal.example/api/salesinvoice_uploads");
                SharedPreferences data = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String clientId = data.getString("clientId", "");
                Part[] parts = {
                        new StringPart("clientId", clientId),
                        new StringPart("date_invoice", edate_invoice),
                        new StringPart("description", edescription),
                        new StringPart("invoice_no", einvoice_no),
                        new StringPart("amount_excludevat", eamount_excludevat),
                        new StringPart("vatpercent", evatpercent),
                        new StringPart("vat_amount", evat_amount),
                        new StringPart("net_amount", enet_amount)
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                int status = 0;
                try {
                    status = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + status);
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());
                return respRegData;
            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                return;
            }
            String status_s, statusMsg;

            try {
                JSONObject jsonObject1 = new JSONObject(result);
                status_s = jsonObject1.optString("status");
                statusMsg = jsonObject1.optString("statusmessage");
                switch (status_s) {
                    case "0":
                        toastDialog(statusMsg);
                        break;
                    case "3":
                        Toast.makeText(SalesViewActivity.this, statusMsg, Toast.LENGTH_LONG).show();
                        // On success a Toast shows the message and recreate() runs onCreate again,
                        // which reloads the list and the totals.
                        recreate();
                        break;
                    case "1":
                        MyLog.log("----------", statusMsg);
                        toastDialog(statusMsg);
                        break;
                    case "2":
                        toastDialog(statusMsg);
                        break;

                    default:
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

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }

    }

    /**
     * Yes shows the progress dialog and starts ForDeleteRecordTask; No only closes the dialog.
     */
    private void alertForDelete(String str) {
        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(SalesViewActivity.this);
        alertdialogbuilder.setTitle(getResources().getString(R.string.app_name)).setMessage(str).
                setCancelable(false)
                .setIcon(R.drawable.loggg)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog = ProgressDialog.show(SalesViewActivity.this, "",
                                getResources().getString(R.string.pleasewait), true);
                        new ForDeleteRecordTask().execute();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), null).show();
    }

    /**
     * Sends the selected ids as one JSON array string, for example ["12","15"], in the
     * "uploadsalesid" part; an empty selection is sent as "[]".
     */
    public class ForDeleteRecordTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            PostMethod post = null;
            HttpClient client = new HttpClient();
            try {
                post = new PostMethod("https://dev.salesportal.example/api/removesalesuploads");
                Gson gson = new Gson();
                Log.d("===uploadsalesid==", "doInBackground: "+gson.toJson(forDeletelist));
                SharedPreferences data = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String clientId = data.getString("clientId", "");
                Part[] parts = {
                        new StringPart("clientId", clientId),
                        new StringPart("uploadsalesid", gson.toJson(forDeletelist))
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                int status = 0;
                try {
                    status = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + status);
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());
                return respRegData;
            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                return;
            }
            String status_s, statusMsg;

            try {
                JSONObject jsonObject1 = new JSONObject(result);
                status_s = jsonObject1.optString("status");
                statusMsg = jsonObject1.optString("statusmessage");
                switch (status_s) {
                    case "0":
                        toastDialog(statusMsg);
                        break;
                    case "3":
                        MyLog.log("----------", statusMsg);
                        Toast.makeText(SalesViewActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                        // recreate() runs onCreate again, which clears forDeletelist and reloads
                        // the remaining rows.
                        recreate();
                        break;
                    case "1":
                        toastDialog(statusMsg);
                        break;
                    case "2":
                        toastDialog(statusMsg);
                        break;

                    default:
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

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }

    }

}
