/*
 * Binds a list of uploaded purchase invoices into RecyclerView rows and lets the user edit a row
 * or mark it for deletion. Tapping a row opens an edit dialog and at the same time starts
 * GetVatTask, which fetches VAT rates and, through getResultvat, fills the dialog's rate spinner.
 * The amount watcher and the spinner listener keep the VAT and net amounts in step. Submitting
 * copies the dialog fields into adapter fields, which salesUploadUpdateTask reads when it posts
 * the update, and a successful reply is handed to PurchaseViewActivity. Ticking a row's checkbox
 * adds or removes its id in the shared PurchaseViewActivity.forDeletelist, and the delete control
 * is shown only while that list is non-empty.
 */
package com.lanrania.srqclient.pojo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.lanrania.srqclient.activitys.PurchaseViewActivity;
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
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseUploadsAdapter extends RecyclerView.Adapter<PurchaseUploadsAdapter.MyviewHolder> {
    public static String ProcedureLocation;
    private static final String TAG = "PurchaseUploadsAdapter";

    /**
     * Held by reference and read by position; getItemCount reports its size, so the row count
     * follows this same list.
     */
    private List<SalePurchaseUpload> earningList;
    private Context context;
    //double for calculation
    double vat_amountDouble, amount_excludevatDouble, net_amountDouble;
    /**
     * Last VAT percentage parsed by either the spinner listener or the amount watcher; the two
     * share it.
     */
    double dis;

    String finalamount;
    public String addString = "";
    public int row_index=0;

    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    DatePickerDialog datePickerDialog;
    ProgressDialog progressDialog;
    String respRegData = "";

    /**
     * Values of the open edit dialog, kept in fields so salesUploadUpdateTask can read them on its
     * background thread after the dialog is dismissed.
     */
    String edate_invoice="", edescription="", einvoice_no="", eamount_excludevat="", evatpercent="", evat_amount="", enet_amount="", uploadpurchasesid="";
    /**
     * One adapter serves every row, so this points at the spinner of whichever edit dialog was
     * opened last, and getResultvat fills that one.
     */
    DefaultSpinner vatpercent;
    /**
     * Rates from the last successful fetch; a dialog opened later can use them at once, before its
     * own fetch returns.
     */
    private ArrayList<ClientsPojo> vatlist = new ArrayList<>();
    private ArrayList<String> item_disabilities;


    public PurchaseUploadsAdapter(Context context, List<SalePurchaseUpload> earningList) {
        this.context = context;
        this.earningList = earningList;
        // Each new adapter starts with no rows selected for deletion, because the selection list
        // is static on the activity.
        PurchaseViewActivity.forDeletelist=new ArrayList<>();
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.salespurchaseadapter, null);

        return new MyviewHolder(listItem);

    }

    @Override
    public void onBindViewHolder(final MyviewHolder holder, int position) {
        final SalePurchaseUpload details = earningList.get(position);
        // Cleared on each bind; only the update click sets it to a row's id.
        uploadpurchasesid="";
        // A recycled row shows whether this row's id is selected, not the last row's tick.
        holder.for_delete.setChecked(PurchaseViewActivity.forDeletelist.contains(details.getUploadsalesid()));

        // Serial numbers start at 1, so position 0 shows "1".
        holder.sno.setText(String.valueOf(position+1));
        holder.dateofinvoice.setText(details.getDate_invoice());
        holder.invoiceNumber.setText(details.getInvoice_no());
        holder.description.setText(details.getDescription());

        // Forcing left-to-right keeps digits, signs and decimal points in their usual order even
        // when the layout runs right-to-left.
        holder.excludeamountvat.setTextDirection(View.TEXT_DIRECTION_LTR);
        holder.vat.setTextDirection(View.TEXT_DIRECTION_LTR);
        holder.vatamount.setTextDirection(View.TEXT_DIRECTION_LTR);
        holder.netamount_.setTextDirection(View.TEXT_DIRECTION_LTR);

        holder.excludeamountvat.setText(details.getAmount_excludevat());
        holder.vat.setText(details.getVatpercent());
        holder.vatamount.setText(details.getVat_amount());
        holder.netamount_.setText(details.getNet_amount());

        holder.row_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress dialog must be assigned before the task below is constructed, since
                // GetVatTask captures this field when it is created.
                progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.pleasewait), true);
                // onPostExecute runs on the main thread only after this click handler returns, so
                // the spinner assigned further down is already in the field when getResultvat
                // fills it.
                new GetVatTask().execute();

                // Clears values left from a previously opened dialog so they cannot be posted for
                // this row.
                edate_invoice="";  edescription="";  einvoice_no="";  eamount_excludevat="";  evatpercent="";  evat_amount="";  enet_amount="";
                uploadpurchasesid=details.getUploadsalesid();

                final Dialog myDialog = new Dialog(context);
                myDialog.setContentView(R.layout.updatesalespurchase);
                myDialog.setTitle("Invoice ID : "+details.getInvoice_no());

                final EditText date_invoice = (EditText) myDialog.findViewById(R.id.date_invoice);
                final EditText description=  (EditText) myDialog.findViewById(R.id.description);
                final EditText invoice_no=  (EditText) myDialog.findViewById(R.id.invoice_no);
                final EditText amount_excludevat=  (EditText) myDialog.findViewById(R.id.amount_excludevat);
                vatpercent=(DefaultSpinner) myDialog.findViewById(R.id.vatpercent);
                final EditText vat_amount=  (EditText) myDialog.findViewById(R.id.vat_amount);
                final EditText net_amount=  (EditText) myDialog.findViewById(R.id.net_amount);
                final Button submit_update = (Button) myDialog.findViewById(R.id.submit_update);

                date_invoice.setText(details.getDate_invoice());
                invoice_no.setText(details.getInvoice_no());
                description.setText(details.getDescription());
                amount_excludevat.setText(details.getAmount_excludevat());
                vatpercent.setPrompt(details.getVatpercent());
                vat_amount.setText(details.getVat_amount());
                net_amount.setText(details.getNet_amount());
                // Starts from the row's saved rate, so a submit without touching the spinner posts
                // the existing rate.
                evatpercent=details.getVatpercent();

                // Reuses rates cached by an earlier fetch; if none are cached, the spinner gets
                // its adapter only when this dialog's fetch succeeds.
                if (vatlist.size() != 0) {
                    evatpercent=details.getVatpercent();
                    vatpercent.setPrompt(details.getVatpercent());

                    vatpercent.setAdapter(new VatAdapter(context, vatlist));
                }

                //select value of vat
                vatpercent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // The entry comes from the spinner's own adapter, which may still hold an
                        // earlier vatlist after a fetch that found no rates.
                        ClientsPojo tax = (ClientsPojo) adapterView.getItemAtPosition(i);
                        evatpercent = tax.getVatValue();

                        MyLog.log("taxclicked=====================",tax.getVatValue());

                        // Worked example: amount 200 with rate "5" gives VAT (200 / 100) * 5 =
                        // 10.0 and net 210.0, shown as "10.0" and "210.0".
                        if (!evatpercent.isEmpty()) {
                            dis = Double.parseDouble(evatpercent);
                            MyLog.log("dif------", String.valueOf(dis));
                            amount_excludevatDouble = GlobalDeclaration.ParseDouble(amount_excludevat.getText().toString());

                            double vatAmount = ((GlobalDeclaration.ParseDouble(amount_excludevat.getText().toString()) / 100) * dis);
                            vat_amount.setText(String.valueOf(vatAmount));


                            double netAmount = vatAmount + amount_excludevatDouble;
                            net_amount.setText(String.valueOf(netAmount));

                        } else if (evatpercent.isEmpty()) {
                            // With no rate, the VAT field is left empty with a "0" hint and the
                            // net amount equals the amount excluding VAT.
                            vat_amount.setHint("0");
                            double netAmount = GlobalDeclaration.ParseDouble(amount_excludevat.getText().toString());
                            net_amount.setText(String.valueOf(netAmount));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                // recalculate vat and net amount when the amount changes
                amount_excludevat.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        if (charSequence.equals("")) {
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        if (!editable.equals("")) {
                            // Spaces are removed before parsing, so "1 000" is read as 1000.
                            final String amt = editable.toString().replaceAll(" ", "");
                            if (!amt.isEmpty()) {
                                try {
                                    amount_excludevatDouble=Double.parseDouble(amt);
                                    // An empty rate is replaced with "0", which then also becomes
                                    // the rate posted on submit; for example, amount 200 with no
                                    // rate gives VAT 0.0 and net 200.0.
                                    if (evatpercent.isEmpty()){evatpercent ="0";}
                                    dis=GlobalDeclaration.ParseDouble(evatpercent);
                                    double vatAmount=((amount_excludevatDouble/100)*dis);
                                    vat_amount.setText(String.valueOf(vatAmount));

                                    double netAmount=vatAmount+amount_excludevatDouble;
                                    net_amount.setText(String.valueOf(netAmount));

                                } catch (NumberFormatException e) {
                                }
                            }

                        }
                    }
                });

                date_invoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Get Current Date
                        final Calendar c = Calendar.getInstance();
                        // The picker opens on today's date, not on the date already in the field.
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        // Launch Date Picker Dialog
                        datePickerDialog = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        // monthOfYear is zero-based, hence the +1; for example,
                                        // day 7 and month index 0 become "07-01-" followed by the
                                        // year.
                                        String monthInString = String.valueOf(monthOfYear + 1);
                                        if (monthInString.length() < 2) monthInString = "0" + monthInString;


                                        String dateInString = String.valueOf(dayOfMonth);
                                        if (dateInString.length() < 2) dateInString = "0" + dateInString;

                                        date_invoice.setText(dateInString  + "-" + monthInString + "-" + year);
                                    }
                                }, mYear, mMonth, mDay);

                        // A transparent window background keeps the default dialog frame from
                        // showing behind the picker.
                        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        datePickerDialog.show();

                    }
                });

                submit_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fields are copied before validation; evatpercent is not copied here
                        // because the spinner listener and the amount watcher already keep it
                        // current.
                        edate_invoice=date_invoice.getText().toString();
                        edescription= description.getText().toString();
                        einvoice_no= invoice_no.getText().toString();
                        eamount_excludevat= amount_excludevat.getText().toString();
                        evat_amount= vat_amount.getText().toString();
                        enet_amount= net_amount.getText().toString();

                        // Checks run in form order; only the first empty field's message is shown,
                        // and the dialog stays open so the user can fix it.
                        if (date_invoice.getText().toString().isEmpty()){
                            toastDialog(context.getResources().getString(R.string.pleaseenterinvoicedate));
                        }else if (invoice_no.getText().toString().isEmpty()){
                            toastDialog(context.getResources().getString(R.string.pleaseenterinvoicenumber));
                        }else if (amount_excludevat.getText().toString().isEmpty()){
                            toastDialog(context.getResources().getString(R.string.pleaseenteramountexcludingvat));
                        }else if (vat_amount.getText().toString().isEmpty()){
                            toastDialog(context.getResources().getString(R.string.pleaseentervatamount));
                        }else if (net_amount.getText().toString().isEmpty()){
                            toastDialog(context.getResources().getString(R.string.pleaseenternetamount));
                        }else{
                            // The task is started before the dialog is dismissed; it reads the
                            // fields copied above, not the dialog's views.
                            progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.pleasewait), true);
                            new salesUploadUpdateTask().execute();

                            myDialog.dismiss();
                        }
                    }
                });
                myDialog.show();


            }
        });

        // A click listener is used instead of a checked-change listener, so the setChecked call
        // during binding does not add to or remove from the selection list.
        holder.for_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (holder.for_delete.isChecked()){
                    PurchaseViewActivity.forDeletelist.add(details.getUploadsalesid());
                }else{
                    // Unticking removes the first matching id from the shared list.
                    PurchaseViewActivity.forDeletelist.remove(details.getUploadsalesid());
                }

                // The delete control is visible only while at least one row is selected.
                if (PurchaseViewActivity.forDeletelist.size()!=0){
                    PurchaseViewActivity.delete_records.setVisibility(View.VISIBLE);
                }else{
                    PurchaseViewActivity.delete_records.setVisibility(View.GONE);
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    /**
     * Shows a modal alert that back presses and outside taps cannot close; OK just closes it.
     */
    private void toastDialog(String s) {
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(s)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }


    //call_vatTask
    public class GetVatTask extends AsyncTask<String, Void, String> {
        // The dialog shown for this fetch; a submit before it ends replaces the adapter's field.
        final ProgressDialog progressDialog = PurchaseUploadsAdapter.this.progressDialog;

        @Override
        protected String doInBackground(String... params) {

            final HttpClient client = new HttpClient();
            try {
                PostMethod post = new PostMethod("https://dev.api-host.example/api/sales_vat_country_wise");

                // A missing client id is sent as an empty string.
                SharedPreferences sharedPreferences = context.getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String clientid = sharedPreferences.getString("clientId", "");

                Part[] parts = {
                        new StringPart("client_id", clientid),
                };

                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));

                // statusCode stays 0 when executeMethod throws, and 0 reaches the final else
                // branch, so a failed connection is reported as "No Internet".
                int statusCode = 0;
                try {
                    statusCode = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response : " + statusCode);

                // Only a 200 reply carries a body to the main thread; 400, 403, 404 and 500 become
                // "server error", and any other code becomes "No Internet".
                if (statusCode == HttpStatus.SC_OK) {
                    respRegData = post.getResponseBodyAsString();
                    System.out.println("response data after otp " + post.getResponseBodyAsString());

                } else if (statusCode == HttpStatus.SC_BAD_REQUEST || statusCode == HttpStatus.SC_FORBIDDEN || statusCode == HttpStatus.SC_NOT_FOUND) {
                    respRegData = "server error";
                } else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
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
                respRegData = "server error";
                e.printStackTrace();
            } catch (IOException e) {
                respRegData = "server error";
                e.printStackTrace();
            } catch (Exception e) {
                respRegData = "server error";
            }
            return respRegData;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            Log.e("Response==========", "" + result);

            try {
                // These exact sentinel strings must match the ones set in doInBackground; any
                // other result is parsed as JSON.
                if (result.equals("No Internet")) {
                    progressDialog.dismiss();

                    Toast.makeText(context, "No internet", Toast.LENGTH_SHORT).show();

                } else if (result.equals("server error")) {
                    progressDialog.dismiss();

                    Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();

                } else if (result.equals("time out")) {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Time out", Toast.LENGTH_SHORT).show();

                } else {
                    JSONObject jobj = new JSONObject(result);

                    String status = jobj.optString("status");
                    String statusMsg = jobj.optString("statusmessage");

                    System.out.println("status : " + status);
                    System.out.println("statusMsg : " + statusMsg);

                    // Every branch dismisses the dialog; only status "1" loads rates, status "3"
                    // and unlisted statuses dismiss silently, and the rest toast the server
                    // message.
                    switch (status) {
                        case "0":
                            progressDialog.dismiss();
                            Toast.makeText(context, statusMsg, Toast.LENGTH_SHORT).show();

                            break;
                        case "1":
                            progressDialog.dismiss();
                            // For this status the statusmessage value is itself a JSON string
                            // holding a "vat" array.
                            getResultvat(statusMsg);
                            break;
                        case "2":
                            progressDialog.dismiss();
                            Toast.makeText(context, statusMsg, Toast.LENGTH_SHORT).show();

                            break;
                        case "3":
                            progressDialog.dismiss();
                            break;
                        case "4":
                            progressDialog.dismiss();
                            Toast.makeText(context, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "5":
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
            // Dismisses the dialog so a cancelled fetch does not leave it on screen.
            progressDialog.dismiss();
        }
    }

    private void getResultvat(String result) {
        try {
            // The cache is replaced before parsing, so if "vat" is missing the call on the null
            // array throws, the exception is caught below, and an empty cache is left; later
            // dialogs then do not set an adapter from it.
            vatlist = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(result);

            JSONArray list = jsonObject.optJSONArray("vat");
            for (int count = 0; count < list.length(); count++) {

                JSONObject object = list.getJSONObject(count);

                ClientsPojo vat = new ClientsPojo();
                // optString returns "" when an entry has no "vat" key, and selecting that entry is
                // then treated as having no rate.
                vat.setVatValue(object.optString("vat"));

                vatlist.add(vat);
            }

            // Fills the spinner of the most recently opened dialog, keeping the selected rate as
            // its prompt.
            if (vatlist.size() != 0) {
                vatpercent.setPrompt(evatpercent);
                vatpercent.setAdapter(new VatAdapter(context, vatlist));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //purchase upload update
    public class salesUploadUpdateTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            final HttpClient client = new HttpClient();

            try {
                // Posts every edited field with the row id; evatpercent holds the saved, selected
                // or defaulted rate.
                PostMethod post = new PostMethod("https://dev.api-host.example/api/updatepurchaseinvoice_uploads");

                SharedPreferences sharedPreferences = context.getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String clientid = sharedPreferences.getString("clientId", "");

                // Field values were copied on the main thread before execute was called, so this
                // thread sees them.
                Part[] parts = {
                        new StringPart("clientId", clientid),
                        new StringPart("date_invoice", edate_invoice),
                        new StringPart("description", edescription),
                        new StringPart("invoice_no", einvoice_no),
                        new StringPart("amount_excludevat", eamount_excludevat),
                        new StringPart("vatpercent", evatpercent),
                        new StringPart("vat_amount", evat_amount),
                        new StringPart("net_amount", enet_amount),
                        new StringPart("uploadpurchasesid", uploadpurchasesid),
                };

                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));

                int statusCode = 0;
                try {
                    statusCode = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A transport failure returns null, which onPostExecute treats as a silent
                    // failure.
                    return null;
                }

                System.out.println("Response : " + statusCode);

                // The body is read whatever the status code is, and the status inside the JSON
                // decides the outcome.
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());

                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed before the null check, so the spinner does not remain after a failed post.
            progressDialog.dismiss();
            if (s == null) {
                return;
            }
            try {
                JSONObject jobj = new JSONObject(s);

                String status = jobj.optString("status");
                String statusMsg = jobj.optString("statusmessage");
                // Status "3" shows a fixed success message and refreshes the list; the other
                // listed statuses show the server's message, and unlisted statuses show nothing.
                switch (status) {
                    case "0":
                        toastDialog(statusMsg);
                        break;
                    case "1":
                        MyLog.log("----------", statusMsg);
                        toastDialog(statusMsg);
                        break;
                    case "2":
                        toastDialog(statusMsg);
                        break;
                    case "3":
                        toastDialog("Updated Successfully");
                        // The reply's statusmessage is handed to the activity, which rebuilds the
                        // list from it.
                        PurchaseViewActivity.salesviewListResult(statusMsg);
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
     * Caches each row's views once at creation so that binding does not look them up again.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView sno;
        TextView dateofinvoice;
        TextView invoiceNumber;
        TextView description;
        TextView excludeamountvat;
        TextView vat;
        TextView vatamount;
        TextView netamount_;
        LinearLayout row_update;
        CheckBox for_delete;
        public MyviewHolder(View view) {
            super(view);
            sno = view.findViewById(R.id.sno);
            dateofinvoice = view.findViewById(R.id.dateofinvoice);
            // These ids are looked up in the row layout only; the edit dialog looks up its fields
            // in its own layout.
            invoiceNumber = view.findViewById(R.id.invoice_no);
            description = view.findViewById(R.id.description);
            excludeamountvat = view.findViewById(R.id.amount_excludevat);
            vat = view.findViewById(R.id.vat  );
            vatamount = view.findViewById(R.id.vatamount);
            netamount_ = view.findViewById(R.id.net_amount);
            row_update = view.findViewById(R.id.row_update);
            for_delete = view.findViewById(R.id.for_delete);

        }
    }

}
