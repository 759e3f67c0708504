/*
 * Collects one sales invoice (date, number, description, amount without VAT, VAT percentage) and
 * posts it as a multipart form, together with the client id kept in the "clientdata" preferences.
 * One TextWatcher on the amount and percentage fields recomputes the VAT and net fields, and their
 * text is sent exactly as shown. Submit checks the required fields in order, checks for an active
 * network, shows a progress dialog and runs salesUploadTask. That task's onPostExecute closes the
 * dialog and reacts to the JSON "status" value. The back arrow and the back key both restart
 * SalesUploads as the root of a new task.
 */
package com.lanrania.srqclient.activitys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.SalesUploads;
import com.lanrania.srqclient.global.GlobalDeclaration;
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.pojo.ClientsPojo;
import com.lanrania.srqclient.pojo.NotificationListAdapter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI state is kept in fields so that the listeners, the background task and the result handler can
 * all reach the same views and dialogs.
 */
public class SalesUploadActivity extends AppCompatActivity {
    ArrayList<ClientsPojo> salesviewList = new ArrayList<>();
    RecyclerView salesview_recyclerView;
    EditText date_invoice, description, invoice_no, amount_excludevat, vatpercent, vat_amount, net_amount;
    double amount_excludevatDouble, vat_amountDouble, net_amountDouble;
    /**
     * Holds the last VAT percentage the watcher parsed, and keeps it between edits.
     */
    double dis;
    /**
     * Holds the last raw response body, written by salesUploadTask.doInBackground.
     */
    String respRegData;
    /**
     * Created when a submit passes its checks, and closed by salesUploadTask in onPostExecute or
     * onCancelled.
     */
    ProgressDialog progressDialog;
    ImageView back;
    Button submit;
    DatePickerDialog datePickerDialog;
    /**
     * Filled from the current date each time the date picker opens.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salesinvoicesupload);
        back = findViewById(R.id.img_back);
        date_invoice = findViewById(R.id.date_invoice);
        description = findViewById(R.id.description);
        invoice_no = findViewById(R.id.invoice_no);
        amount_excludevat = findViewById(R.id.amount_excludevat);
        vatpercent = findViewById(R.id.vatpercent);
        vat_amount = findViewById(R.id.vat_amount);
        net_amount = findViewById(R.id.net_amount);
        submit = findViewById(R.id.submit);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK together with CLEAR_TASK clears the existing task, so SalesUploads
                // becomes its only activity and this screen goes with the old task.
                Intent intent = new Intent(getApplicationContext(), SalesUploads.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // One watcher instance is registered on both the percentage and amount fields, so editing
        // either one triggers the recalculation.
        TextWatcher vatWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.equals("")){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs when the VAT percentage or the amount changes, and always reads the
                // percentage from its own field. Until both fields hold a number (the amount still
                // empty, or only "." typed), the VAT and net fields are left as they were.
                if(!s.equals("")){
                    String vatPercentText = vatpercent.getText().toString();
                    if(!vatPercentText.isEmpty()){
                        try {
                            // Double.parseDouble throws NumberFormatException on empty or partial
                            // input such as ".". The catch below then skips the update without an
                            // error.
                            dis = Double.parseDouble(vatPercentText);
                            MyLog.log("dif------", String.valueOf(dis));
                            amount_excludevatDouble = Double.parseDouble(amount_excludevat.getText().toString());
                            double amount = GlobalDeclaration.ParseDouble(amount_excludevat.getText().toString());
                            // The VAT is amount / 100 * percentage. For example, amount 200 with
                            // 15 percent gives 200 / 100 * 15 = 30.0.
                            double vat = amount /100 * dis;
                            vat_amount.setText(String.valueOf(vat));
                            // The net adds the VAT to the amount parsed with Double.parseDouble.
                            // In the example that gives 30.0 + 200.0 = 230.0, shown as "230.0".
                            net_amount.setText(String.valueOf(vat + amount_excludevatDouble));
                        } catch (NumberFormatException e) {
                        }

                    }
                }
            }
        };
        // Registering the watcher on both fields means the order of entry doesn't matter. The
        // result appears once both fields hold numbers.
        vatpercent.addTextChangedListener(vatWatcher);
        amount_excludevat.addTextChangedListener(vatWatcher);

        date_invoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The picker opens on today's date each time, not on the date already in the
                // field.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                datePickerDialog = new DatePickerDialog(SalesUploadActivity.this, android.R.style.Theme_Holo_Light_Dialog,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months count from zero, so one is added. Month and
                                // day are then padded to two digits.
                                String SEL_MNTH = String.valueOf(monthOfYear + 1);
                                String SEL_DAY = String.valueOf(dayOfMonth);
                                if (SEL_MNTH.length() < 2) {
                                    SEL_MNTH = "0" + SEL_MNTH;
                                }
                                if (SEL_DAY.length() < 2) {
                                    SEL_DAY = "0" + SEL_DAY;
                                }
                                // The text is written as dd-MM-yyyy. For example, monthOfYear 2
                                // and dayOfMonth 5 become "05-03-" followed by the year, and that
                                // text is sent to the server unchanged.
                                date_invoice.setText(SEL_DAY + "-"
                                        + (SEL_MNTH) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty required field is reported. Description is never checked,
                // so it can be sent empty.
                if (date_invoice.getText().toString().isEmpty()) {
                    toastDialog("Please Enter Date Of Invoice");
                }else if (invoice_no.getText().toString().isEmpty()) {
                    toastDialog("Please Enter Invoice Number");
                }else if (amount_excludevat.getText().toString().isEmpty()) {
                    toastDialog("Please Enter Amount Exclude Vat");
                }else if (vatpercent.getText().toString().isEmpty()) {
                    toastDialog("Please Enter Vat Persantage");
                }
                else {
                    ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = connManager.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no default network is active. In that
                    // case no request is started.
                    if (netInfo == null) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(SalesUploadActivity.this);
                        builder1.setTitle(getResources().getString(R.string.app_name))
                                .setMessage("Please Check Internet Connection")
                                .setPositiveButton("OK", null)
                                .show();
                    } else {
                        // The progress dialog must exist before the task runs, because both of the
                        // task's finishing callbacks call dismiss on it.
                        progressDialog = ProgressDialog.show(SalesUploadActivity.this, "",
                                getResources().getString(R.string.pleasewait), true);
                        new salesUploadTask().execute();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and then SalesUploads is started in a
        // cleared task, the same as with the back arrow.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), SalesUploads.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Shows a modal dialog that can't be cancelled, so only OK closes it. It is used both for
     * validation messages and for server messages.
     */
    private void toastDialog(String s) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(s)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Parses a JSON array of notification objects into ClientsPojo items and shows them through a
     * NotificationListAdapter. An empty string does nothing. An empty array shows a "no
     * notifications" dialog. Any parse failure is only printed, and the list stays partly filled.
     */
    private void salesviewListResult(String result) {
        if (!result.isEmpty()) {
            try {
                salesviewList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Every item gets the same stored client id, or "" if none was saved.
                    SharedPreferences preferences = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                    String clientId = preferences.getString("clientId", "");
                    ClientsPojo clientsPojo = new ClientsPojo();
                    clientsPojo.setNotificationcontent(jsonObject.getString("notification"));
                    clientsPojo.setNotificationId(jsonObject.getString("notificationId"));
                    // dateFormat returns null when the text doesn't match its input pattern, so an
                    // item's time can be null.
                    clientsPojo.setNotificationTime(dateFormat(jsonObject.getString("notificationDate")));
                    clientsPojo.setClientId(clientId);


                    salesviewList.add(clientsPojo);
                }
                if (salesviewList.size() != 0) {
                    NotificationListAdapter notificationListAdapter = new NotificationListAdapter(this, salesviewList);
                    salesview_recyclerView.setAdapter(notificationListAdapter);
                } else {
                    toastDialog("You don't have any notifications");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" text as "dd-MM-yyyy  hh:mm a" (two spaces), so 24-hour
     * "14:30:00" becomes a 12-hour "02:30" with an AM/PM marker. It returns null on a
     * ParseException.
     */
    private String dateFormat(String datestr) {
        String reformattedStr = null;
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy  hh:mm a");
        try {
            reformattedStr = fmt.format(parser.parse(datestr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reformattedStr;
    }

    /**
     * Runs the upload off the UI thread and hands the response body, or null, to onPostExecute on
     * the UI thread.
     */
    public class salesUploadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            HttpClient client = new HttpClient();
            try {

                PostMethod postMethod = new PostMethod("https://api.sales-portal.example/api/salesinvoice_uploads");
                SharedPreferences preferences = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                // If no client id was stored, the request still goes out with an empty clientId.
                String clientId = preferences.getString("clientId", "");
                // Each form field is sent as a text part. The part names are the keys the endpoint
                // receives.
                Part[] parts = {
                        new StringPart("clientId", clientId),
                        new StringPart("date_invoice", date_invoice.getText().toString()),
                        new StringPart("description", description.getText().toString()),
                        new StringPart("invoice_no", invoice_no.getText().toString()),
                        new StringPart("amount_excludevat", amount_excludevat.getText().toString()),
                        new StringPart("vatpercent", vatpercent.getText().toString()),
                        new StringPart("vat_amount", vat_amount.getText().toString()),
                        new StringPart("net_amount", net_amount.getText().toString())
                };

                postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));
                // If executeMethod throws IOException, the code keeps the status at 0 and only
                // logs it. The body is still read and returned, and the status code never decides
                // the outcome.
                int statusCodeRegister = 0;
                try {
                    statusCodeRegister = client.executeMethod(postMethod);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + statusCodeRegister);
                respRegData = postMethod.getResponseBodyAsString();
                System.out.println("response data after otp " + postMethod.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only when building the request or reading the body throws. onPostExecute
            // then gets null.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed first, so it closes on every path, including a null or
            // unparsable response.
            progressDialog.dismiss();
            // No response body, e.g. when the server could not be reached
            if (s == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                // optString gives "" for a missing key, which falls to the default branch, so
                // nothing is shown.
                String status = jsonObject.optString("status");
                String statusmessage = jsonObject.optString("statusmessage");
                // Statuses "0", "1", "2", "4", "5" and "6" only show the server's message in a
                // dialog. "1" also logs it.
                switch (status) {
                    case "1":
                        MyLog.log("----------", statusmessage);
                        toastDialog(statusmessage);
                        break;
                    case "0":
                        toastDialog(statusmessage);
                        break;
                    case "4":
                        toastDialog(statusmessage);
                        break;
                    case "5":
                        toastDialog(statusmessage);
                        break;
                    case "6":
                        toastDialog(statusmessage);
                        break;
                    case "2":
                        toastDialog(statusmessage);
                        break;
                    // Only status "3" leaves the screen. It shows the message as a long Toast and
                    // restarts SalesUploads in a cleared task.
                    case "3":
                        Toast.makeText(SalesUploadActivity.this, statusmessage, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getApplicationContext(), SalesUploads.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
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
            // Keeps the progress dialog from staying on screen when the task is cancelled, since
            // onPostExecute isn't called then.
            progressDialog.dismiss();
        }
    }
}
