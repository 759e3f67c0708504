/*
 * Shows sales invoice uploads in a RecyclerView, one row per record, with a checkbox and a tap
 * area that opens an edit dialog. Opening the dialog starts GetVatTask to fetch VAT rates for the
 * spinner, while the dialog recalculates the VAT and net amounts from the amount excluding VAT and
 * the chosen rate. On submit the fields are copied into adapter-level strings, which
 * salesUploadUpdateTask then posts to the server, so the copying must come before the task runs.
 * Checkbox taps keep a static id list on SalesViewActivity and show or hide its delete control.
 * Both tasks share the adapter's progressDialog and respRegData fields.
 */
package com.lanrania.srqclient.pojo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.activitys.SalesViewActivity;
import com.lanrania.srqclient.global.GlobalDeclaration;
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.graphs.DefaultSpinner;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit state lives in adapter fields rather than per row, so only one edit dialog's values are
 * tracked at a time, and opening a dialog for another row resets them.
 */
public class SalesUploadsAdapter extends RecyclerView.Adapter<SalesUploadsAdapter.MyviewHolder> {

    private static final String TAG = "SalesUploadsAdapter";
    public static String ProcedureLocation;
    public String addString = "";
    public int row_index = 0;
    /**
     * Scratch values from the latest VAT calculation; dis holds the rate parsed from evatpercent,
     * for example 15.0 when the rate string is "15".
     */
    double net_amountDouble, vat_amountDouble, amount_excludevatDouble, dis;
    /**
     * Holds either a raw response body or one of the markers "No Internet", "server error" and
     * "time out". Both background tasks write it from their worker threads.
     */
    String respRegData = "";
    private Context context;
    /**
     * Rows are shown in list order, and a bind position indexes straight into this list.
     */
    private List<SalePurchaseUpload> earningList;
    ProgressDialog progressDialog;
    private ArrayList<String> item_disabilities;
    /**
     * Points to the spinner of the most recently opened dialog, because getResultvat fills
     * whatever spinner this field holds when the fetch returns.
     */
    DefaultSpinner vatpercent;
    /**
     * Seeds the date picker with today's date each time the date field is tapped.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    DatePickerDialog datePickerDialog;
    /**
     * Values that salesUploadUpdateTask posts. The spinner and the amount watcher keep evatpercent
     * current as the user edits, while the other fields are copied from the dialog on submit.
     * uploadsalesid names the record being edited.
     */
    String edate_invoice = "", edescription = "", einvoice_no = "", eamount_excludevat = "", evatpercent = "", evat_amount = "", enet_amount = "", uploadsalesid = "", finalamount;
    /**
     * Rates from the last fetch that returned a usable list. The list is kept across dialogs, so a
     * later dialog can fill its spinner at once, before its own fetch finishes.
     */
    private ArrayList<ClientsPojo> vatlist = new ArrayList<>();

    public SalesUploadsAdapter(Context context, List<SalePurchaseUpload> earningList) {

        // The context is used to build dialogs, alerts and toasts, and to read the clientdata
        // preferences.
        this.context = context;
        this.earningList = earningList;
        // The shared delete list starts empty with each new adapter, that is with each list the
        // server sends. The checkbox listener below adds ids to it and removes them.
        SalesViewActivity.forDeletelist = new ArrayList<>();
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the inflater does not apply the layout_
        // attributes on the row root.
        View Itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.salespurchaseadapter, null);
        return new MyviewHolder(Itemview);

    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int position) {
        // Final so that every listener below acts on this row's record, not on whatever record the
        // holder shows later.
        final SalePurchaseUpload details = earningList.get(position);

        uploadsalesid = "";

        // A recycled row shows whether this row's id is selected, not the last row's tick.
        holder.for_delete.setChecked(SalesViewActivity.forDeletelist.contains(details.getUploadsalesid()));

        // Serial numbers are 1-based: position 0 shows "1".
        holder.sno.setText(String.valueOf(position + 1));
        holder.dateofinvoice.setText(details.getDate_invoice());
        holder.invoiceNumber.setText(details.getInvoice_no());
        holder.description.setText(details.getDescription());
        // Amounts are forced to read left to right, so digits and signs stay in order even when
        // the layout is right to left.
        holder.excludeamountvat.setTextDirection(View.TEXT_DIRECTION_LTR);
        holder.vat.setTextDirection(View.TEXT_DIRECTION_LTR);
        holder.vatamount.setTextDirection(View.TEXT_DIRECTION_LTR);
        holder.netamount_.setTextDirection(View.TEXT_DIRECTION_LTR);
        holder.excludeamountvat.setText(details.getAmount_excludevat());
        holder.vat.setText(details.getVatpercent());
        holder.vatamount.setText(details.getVat_amount());
        holder.netamount_.setText(details.getNet_amount());

        holder.row_update.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // GetVatTask stores this dialog in its own field when it is constructed,
                        // so the fetch later dismisses this dialog even if the adapter field has
                        // been replaced by then.
                        progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.pleasewait), true);
                        // The fetch runs while the dialog is being built. Its rates arrive later
                        // through getResultvat, which fills the spinner held in vatpercent.
                        new GetVatTask().execute();

                        // Clears the previous edit's values, so nothing from an earlier row can be
                        // posted with this one.
                        edate_invoice = "";
                        edescription = "";
                        einvoice_no = "";
                        eamount_excludevat = "";
                        evatpercent = "";
                        evat_amount = "";
                        enet_amount = "";
                        // This id is sent as uploadsalesid and tells the server which record to
                        // update.
                        uploadsalesid = details.getUploadsalesid();

                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.updatesalespurchase);
                        dialog.setTitle("Invoice ID : " + details.getInvoice_no());
                        final EditText date_invoice = ((EditText) dialog.findViewById(R.id.date_invoice));
                        final EditText description = ((EditText) dialog.findViewById(R.id.description));
                        final EditText invoice_no = ((EditText) dialog.findViewById(R.id.invoice_no));
                        final EditText amount_excludevat = ((EditText) dialog.findViewById(R.id.amount_excludevat));
                        vatpercent = ((DefaultSpinner) dialog.findViewById(R.id.vatpercent));
                        final EditText vat_amount = ((EditText) dialog.findViewById(R.id.vat_amount));
                        final EditText net_amount = ((EditText) dialog.findViewById(R.id.net_amount));
                        Button submit_update = (Button) dialog.findViewById(R.id.submit_update);

                        date_invoice.setText(details.getDate_invoice());
                        invoice_no.setText(details.getInvoice_no());
                        description.setText(details.getDescription());
                        amount_excludevat.setText(details.getAmount_excludevat());
                        vatpercent.setPrompt(details.getVatpercent());
                        vat_amount.setText(details.getVat_amount());
                        net_amount.setText(details.getNet_amount());
                        // Starts from the row's current rate, so an amount typed before any
                        // spinner choice uses it. For example, with rate "15" and amount 200 the
                        // VAT comes to 30.0.
                        evatpercent = details.getVatpercent();

                        // If an earlier fetch filled vatlist, the spinner gets its rates at once.
                        // Otherwise it stays empty until getResultvat sets an adapter after this
                        // dialog's own fetch succeeds.
                        if (vatlist.size() != 0) {
                            evatpercent = details.getVatpercent();
                            vatpercent.setPrompt(details.getVatpercent());
                            vatpercent.setAdapter(new VatAdapter(context, vatlist));
                        }

                        vatpercent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The entry comes from the spinner's own adapter, which may still
                                // hold an earlier vatlist after a fetch that found no rates.
                                ClientsPojo tax = (ClientsPojo) parent.getItemAtPosition(position);
                                evatpercent = tax.getVatValue();
                                MyLog.log("taxclicked=====================", tax.getVatValue());
                                // VAT is amount / 100 * rate. For example, amount 200 at rate 5
                                // gives 200 / 100 * 5 = 10.0, and the net is 210.0. Both values
                                // are written with String.valueOf, so they show a decimal part.
                                if (!evatpercent.isEmpty()) {
                                    dis = Double.parseDouble(evatpercent);
                                    MyLog.log("dif------", String.valueOf(dis));
                                    amount_excludevatDouble = GlobalDeclaration.ParseDouble(amount_excludevat.getText().toString());
                                    double vatamount = GlobalDeclaration.ParseDouble(amount_excludevat.getText().toString()) / 100 * dis;
                                    vat_amount.setText(String.valueOf(vatamount));
                                    Double Netamount = vatamount + amount_excludevatDouble;
                                    net_amount.setText(String.valueOf(Netamount));
                                } else if (evatpercent.isEmpty()) {
                                    vat_amount.setHint("0");
                                    Double Netamount = GlobalDeclaration.ParseDouble(amount_excludevat.getText().toString());
                                    net_amount.setText(String.valueOf(Netamount));
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        amount_excludevat.addTextChangedListener(new TextWatcher() {

                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (s.equals("")) {
                                }

                            }

                            public void afterTextChanged(Editable s) {
                                // Recalculate the VAT and net amounts from the entered amount
                                if (!s.equals("")) {
                                    // Spaces are removed before parsing, so "1 000" is read as
                                    // 1000.
                                    String amt = s.toString().replaceAll(" ", "");
                                    if (!amt.isEmpty()) {
                                        // Text that is not a number, such as "-", throws
                                        // NumberFormatException, which is ignored. The VAT and net
                                        // fields then keep their previous values until the text
                                        // parses again.
                                        try {
                                            amount_excludevatDouble = Double.parseDouble(amt);

                                            // An empty rate is stored back as "0", so the net
                                            // equals the amount, and "0" is what gets posted when
                                            // no rate was chosen.
                                            if (evatpercent.isEmpty()) {
                                                evatpercent = "0";
                                            }

                                            dis = GlobalDeclaration.ParseDouble(evatpercent);
                                            // For example, amount 1000 at rate 15 gives 150.0 VAT
                                            // and a net of 1150.0.
                                            double vatamount = amount_excludevatDouble / 100 * dis;
                                            vat_amount.setText(String.valueOf(vatamount));
                                            Double Netamount = vatamount + amount_excludevatDouble;
                                            net_amount.setText(String.valueOf(Netamount));
                                        } catch (NumberFormatException n) {
                                        }
                                    }
                                }
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }
                        });

                        date_invoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Get Current Date
                                final Calendar c = Calendar.getInstance();
                                // The picker opens on today's date, not on the date already in the
                                // field.
                                mYear = c.get(Calendar.YEAR);
                                mMonth = c.get(Calendar.MONTH);
                                mDay = c.get(Calendar.DAY_OF_MONTH);
                                datePickerDialog = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog,
                                        new DatePickerDialog.OnDateSetListener() {

                                            @Override
                                            public void onDateSet(DatePicker view, int year,
                                                                  int monthOfYear, int dayOfMonth) {
                                                // monthOfYear is 0-based, so 1 is added before
                                                // zero-padding. Month index 2 becomes "03" and day 5
                                                // becomes "05", which gives the dd-MM-yyyy text
                                                // written below.
                                                String month = String.valueOf(monthOfYear + 1);
                                                if (month.length() < 2) {
                                                    month = "0" + month;

                                                }

                                                String day = String.valueOf(dayOfMonth);
                                                if (day.length() < 2) {
                                                    day = "0" + day;
                                                }

                                                date_invoice.setText(day + "-" + month + "-" + year);
                                            }
                                        }, mYear, mMonth, mDay);
                                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                datePickerDialog.show();
                            }
                        });

                        submit_update.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // All fields are copied before validation. evatpercent is not
                                // copied here because the spinner and the watcher already keep it
                                // current.
                                edate_invoice = date_invoice.getText().toString();
                                edescription = description.getText().toString();
                                einvoice_no = invoice_no.getText().toString();
                                eamount_excludevat = amount_excludevat.getText().toString();
                                evat_amount = vat_amount.getText().toString();
                                enet_amount = net_amount.getText().toString();

                                    // Checks run in order and only the first empty field raises an
                                    // alert. Description may be left empty.
                                    if (date_invoice.getText().toString().isEmpty()) {
                                         toastDialog(context.getResources().getString(R.string.pleaseenterinvoicedate));
                                    } else if (invoice_no.getText().toString().isEmpty()) {
                                        toastDialog(context.getResources().getString(R.string.pleaseenterinvoicenumber));
                                    } else if (amount_excludevat.getText().toString().isEmpty()) {
                                        toastDialog(context.getResources().getString(R.string.pleaseenteramountexcludingvat));
                                    }  else if (vat_amount.getText().toString().isEmpty()) {
                                        toastDialog(context.getResources().getString(R.string.pleaseentervatamount));
                                    } else if (net_amount.getText().toString().isEmpty()) {
                                        toastDialog(context.getResources().getString(R.string.pleaseenternetamount));
                                    } else {
                                        // This replaces the adapter's progressDialog field.
                                        // salesUploadUpdateTask dismisses whatever that field
                                        // holds when the task finishes.
                                        progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.pleasewait), true);
                                        new salesUploadUpdateTask().execute();
                                        // The edit dialog closes straight away. The task reads the
                                        // adapter's e* fields and uploadsalesid rather than the
                                        // views, so those fields must still hold this edit's
                                        // values when it runs.
                                        dialog.dismiss();
                                    }
                            }
                        });
                        // The dialog appears before the rate fetch has finished, so its spinner
                        // may start empty.
                        dialog.show();
                    }
                }
        );

        //Adding data to the delete list
        holder.for_delete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checked state read here is the state after the tap has toggled it.
                        if (holder.for_delete.isChecked()) {
                            SalesViewActivity.forDeletelist.add(details.getUploadsalesid());

                        } else {
                            SalesViewActivity.forDeletelist.remove(details.getUploadsalesid());

                        }
                        // The delete control is visible only while at least one id is selected,
                        // and it hides again once the last one is unticked.
                        if (SalesViewActivity.forDeletelist.size() != 0) {
                            SalesViewActivity.delete_records.setVisibility(View.VISIBLE);
                        } else {
                            SalesViewActivity.delete_records.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    /*Shows an alert with the app name as title*/
    private void toastDialog(String str) {
        // The alert cannot be dismissed by tapping outside it. The OK button has no listener and
        // only closes the alert.
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(str)
                .setCancelable(false)
                .setPositiveButton("OK", null).show();
    }


    /**
     * Looks up each row view once, so binding only has to set text and listeners.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {

        TextView sno, dateofinvoice, invoiceNumber, description, excludeamountvat, vat, vatamount, netamount_;
        LinearLayout row_update;
        CheckBox for_delete;

        public MyviewHolder(View itemView) {
            super(itemView);
            sno = (TextView) itemView.findViewById(R.id.sno);
            dateofinvoice = (TextView) itemView.findViewById(R.id.dateofinvoice);
            invoiceNumber = (TextView) itemView.findViewById(R.id.invoice_no);
            description = (TextView) itemView.findViewById(R.id.description);
            excludeamountvat = itemView.findViewById(R.id.amount_excludevat);
            vat = itemView.findViewById(R.id.vat);
            vatamount = itemView.findViewById(R.id.vatamount);
            netamount_ = itemView.findViewById(R.id.net_amount);
            row_update = itemView.findViewById(R.id.row_update);
            for_delete = itemView.findViewById(R.id.for_delete);
        }
    }

    //Get vat from the domain.
    public class GetVatTask extends AsyncTask<String, Void, String> {
        // The dialog shown for this fetch; a submit before it ends replaces the adapter's field.
        final ProgressDialog progressDialog = SalesUploadsAdapter.this.progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            /*
            Sending url to getting vat.
             */
            HttpClient httpclient = new HttpClient();
            try {
                // The response is mapped to a body or a marker string that onPostExecute branches
                // on.
                String baseUrl = "https://dev.portal.example/api/sales_vat_country_wise";
                PostMethod httppost = new PostMethod(baseUrl);
                // The client id comes from the clientdata preferences, or "" if none is stored,
                // and is sent as the multipart field client_id.
                String clientid = context.getSharedPreferences("clientdata", Context.MODE_PRIVATE).getString("clientId", "");

                org.apache.commons.httpclient.methods.multipart.Part[] parts = {new org.apache.commons.httpclient.methods.multipart.StringPart("client_id", clientid)};
                httppost.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(parts, httppost.getParams()));

                // If executeMethod throws an IOException, the inner handler catches it and
                // responseCode stays 0, which falls to the final branch and yields "No Internet".
                int responseCode = 0;
                try {
                    responseCode = httpclient.executeMethod(httppost);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response : " + responseCode);

                // 200 keeps the body; 400, 403, 404 and 500 give "server error"; any other code,
                // including 0, gives "No Internet".
                if (responseCode == 200) {
                    respRegData = httppost.getResponseBodyAsString();
                    System.out.println("response data after otp " + httppost.getResponseBodyAsString());

                } else if (responseCode == 400 || responseCode == 403 || responseCode == 404) {
                    respRegData = "server error";
                } else if (responseCode == 500) {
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
            return respRegData;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e("Response==========", response + "");

            // -1 falls to the default below, which only closes the progress dialog. Only status
            // values "0" to "5" are mapped.
            int responseVal = -1;
            try {
                if (response.equals("No Internet")) {
                    progressDialog.dismiss();
                    Toast.makeText(context, "No internet", Toast.LENGTH_SHORT).show();
                } else if (response.equals("server error")) {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (response.equals("time out")) {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Time out", Toast.LENGTH_SHORT).show();
                } else {
                    // A body that is not JSON throws here. The catch at the end dismisses the
                    // progress dialog and shows no message.
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.optString("status");
                    String statusMsg = jObj.optString("statusmessage");
                    System.out.println("status : " + status);
                    System.out.println("statusMsg : " + statusMsg);

                    switch (status) {
                        case "0":
                            responseVal = 0;
                            break;
                        case "1":
                            responseVal = 1;
                            break;
                        case "2":
                            responseVal = 2;
                            break;
                        case "3":
                            responseVal = 3;
                            break;
                        case "4":
                            responseVal = 4;
                            break;
                        case "5":
                            responseVal = 5;
                            break;
                    }

                    // Only status 1 loads the rates. Status 3 closes the dialog without a message,
                    // every other known status shows the server message as a toast, and an unknown
                    // status only closes the dialog.
                    switch (responseVal) {

                        case 0:
                            progressDialog.dismiss();
                            Toast.makeText(context, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            progressDialog.dismiss();
                            getResultvat(statusMsg);
                            break;
                        case 2:
                            progressDialog.dismiss();
                            Toast.makeText(context, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            progressDialog.dismiss();

                            break;

                        case 4:
                            progressDialog.dismiss();
                            Toast.makeText(context, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            progressDialog.dismiss();
                            Toast.makeText(context, statusMsg, Toast.LENGTH_SHORT).show();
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
            // Cancellation closes the same dialog this task captured.
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds vatlist from the "vat" array of the response. For example,
     * {"vat":[{"vat":"5"},{"vat":"15"}]} gives two entries, "5" and "15". If the array is missing,
     * the loop throws, the exception is caught, and vatlist is left as a new empty list.
     */
    private void getResultvat(String respRegData) {
        try {
            // The previous list is dropped before parsing, so even a failed parse leaves vatlist
            // empty rather than stale.
            vatlist = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(respRegData);
            JSONArray jsonArray = jsonObject.optJSONArray("vat");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject vatObject = jsonArray.getJSONObject(i);
                ClientsPojo vat = new ClientsPojo();
                vat.setVatValue(vatObject.optString("vat"));        //vat =response value
                vatlist.add(vat);
            }

            // An empty result leaves the spinner with whatever adapter it had before. Otherwise
            // the spinner of the most recently opened dialog gets the new rates, with the current
            // rate as its prompt.
            if (vatlist.size() != 0) {
                vatpercent.setPrompt(evatpercent);
                vatpercent.setAdapter(new VatAdapter(context, vatlist));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Sales uploads update
    public class salesUploadUpdateTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... arg0) {
            HttpClient httpclient = new HttpClient();
            try {
                String baseUrl = "https://dev.portal.example/api/updatesalesinvoice_uploads";
                PostMethod httppost = new PostMethod(baseUrl);
                // In this request the client id goes under the key clientId, unlike client_id in
                // the rate fetch.
                String clientid = context.getSharedPreferences("clientdata", Context.MODE_PRIVATE).getString("clientId", "");

                // The record is sent in full, with every edited field plus uploadsalesid, each as
                // a multipart string part.
                org.apache.commons.httpclient.methods.multipart.Part[] parts = {
                        new org.apache.commons.httpclient.methods.multipart.StringPart("clientId", clientid),
                        new org.apache.commons.httpclient.methods.multipart.StringPart("date_invoice", edate_invoice),
                        new org.apache.commons.httpclient.methods.multipart.StringPart("description", edescription),
                        new org.apache.commons.httpclient.methods.multipart.StringPart("invoice_no", einvoice_no),
                        new org.apache.commons.httpclient.methods.multipart.StringPart("amount_excludevat", eamount_excludevat),
                        new org.apache.commons.httpclient.methods.multipart.StringPart("vatpercent", evatpercent),
                        new org.apache.commons.httpclient.methods.multipart.StringPart("vat_amount", evat_amount),
                        new org.apache.commons.httpclient.methods.multipart.StringPart("net_amount", enet_amount),
                        new org.apache.commons.httpclient.methods.multipart.StringPart("uploadsalesid", uploadsalesid)

                };
                httppost.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(parts, httppost.getParams()));
                int responseCode = 0;
                try {
                    responseCode = httpclient.executeMethod(httppost);

                } catch (IOException e) {
                    e.printStackTrace();
                    // A null result makes onPostExecute close the progress dialog and return
                    // without any message.
                    return null;
                }

                System.out.println("Response : " + responseCode);
                // The body is read whatever the status code, so error replies are also parsed as
                // JSON in onPostExecute.
                respRegData = httppost.getResponseBodyAsString();
                System.out.println("response data after otp " + httppost.getResponseBodyAsString());
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // Dismissed first, so the progress dialog closes on every path, including null and
            // unparsable replies.
            progressDialog.dismiss();
            if (response == null) {
                return;
            }
            int responseVal = -1;
            try {
                JSONObject jObj = new JSONObject(response);
                String status = jObj.optString("status");
                String statusMsg = jObj.optString("statusmessage");

                // Statuses "0" to "6" are mapped. Any other value stays -1, and the second switch
                // then shows nothing.
                switch (status) {
                    case "0":
                        responseVal = 0;
                        break;
                    case "1":
                        responseVal = 1;
                        break;
                    case "2":
                        responseVal = 2;
                        break;
                    case "3":
                        responseVal = 3;
                        break;
                    case "4":
                        responseVal = 4;
                        break;
                    case "5":
                        responseVal = 5;
                        break;
                    case "6":
                        responseVal = 6;
                        break;
                }

                switch (responseVal) {
                    case 0:
                        toastDialog(statusMsg);
                        break;
                    case 1:
                        MyLog.log("----------", statusMsg);
                        toastDialog(statusMsg);
                        break;
                    case 2:
                        toastDialog(statusMsg);
                        break;
                    // Status 3 is the success case. The statusmessage value, not a fixed text, is
                    // passed to SalesViewActivity.salesviewListResult.
                    case 3:
                        toastDialog("Updated Successfully");
                        SalesViewActivity.salesviewListResult(statusMsg);
                        break;

                    case 4:
                        toastDialog(statusMsg);
                        break;

                    case 5:
                        toastDialog(statusMsg);
                        break;

                    case 6:
                        toastDialog(statusMsg);
                        break;


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // Dismisses whatever dialog the adapter field holds at the moment of cancellation.
            progressDialog.dismiss();
        }
    }
}
