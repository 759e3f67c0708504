/*
 * Shows a client's tax profile: period dates, invoicing, expense and VAT figures for the current
 * quarter, for earlier quarters and for their sums, plus the client's document list and two status
 * flags. onCreate binds the views and then starts up to four background tasks. One fetches the
 * profile, again each time a profile year is picked. One fetches the documents. Two POST to status
 * endpoints whose replies set the return-filing checkbox and the pending/completed radio buttons.
 * Each task's onPostExecute reads a JSON envelope whose status code chooses between an alert and a
 * parser method, and the parsers share state through fields such as taxprofileid, currentP_Status
 * and the static taxperiodsList.
 */
package com.lanrania.srqclient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.global.GlobalDeclaration;
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.global.MyTaxProfileUploadedDocuments;
import com.lanrania.srqclient.global.NoDefaultSpinner;
import com.lanrania.srqclient.graphs.DefaultSpinner;
import com.lanrania.srqclient.pojo.ClientDocumentsListAdapter;
import com.lanrania.srqclient.pojo.ClientServicesListPojo;
import com.lanrania.srqclient.pojo.ClientsPojo;
import com.lanrania.srqclient.pojo.CommentsPojo;
import com.lanrania.srqclient.pojo.MyTaxProfileDetails;
import com.lanrania.srqclient.pojo.PaymentPojo;
import com.lanrania.srqclient.pojo.ProfileYearadapter;
import com.lanrania.srqclient.pojo.Profileyears;
import com.lanrania.srqclient.pojo.TaxPeriodAdapter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTaxProfile extends AppCompatActivity {
    /**
     * One dialog shared by every task: whichever task finishes first dismisses it, and a year pick
     * or a confirmed update shows a new one. It stays null when onCreate finds no active network,
     * which is why the two status handlers check it for null.
     */
    ProgressDialog progressDialog;
    /**
     * Raw body of the latest response, written on whichever background thread ran last; each task
     * also returns it as its result.
     */
    String respRegData;
    HorizontalScrollView horizontal_scrollview;
    NoDefaultSpinner taxperiod_spiner;
    DefaultSpinner profileyear_spiner;
    ImageView img_back,profilePic;
    /**
     * Message view shown in place of the tax-period spinner when the profile has no earlier
     * periods.
     */
    public static TextView nodataspinner;
    TextView txt_mytaxprofilelegalname,txt_taxperiodfromdate,
            txt_taxperiodtodate,txt_quaterfromdate,txt_currentquatertodate,txt_currentdue,
            txt_nextduedate,vatsummary,observations,txt_invoiceing_CurrentValue,txt_expenses_Current_value,txt_taxlability_Current_Value,
            txt_invoicing_Current_Vat,txt_expenses_Current_Vat,txt_taxlability_Current_Vat,txt_invoiceing_Privious_Value,
            txt_expenses_Privious_Value,txt_taxlability_Privious_Value,txt_invoicing_Previous_Vat,txt_expenses_Previous_Vat,
            txt_taxlabillity_Previous_Vat,txt_invoiceing_Total_Value,txt_expenses_Total_Value,txt_taxlability_Total_Value,
            txt_invoicing_Total_Vat,txt_expenses_Total_Vat,txt_taxlability_Total_Vat, paidBy,
            paidBy1,paidBy2,txt_Paidby;

    RecyclerView commentsRecyclerview,paymentlist_recyclerView;
    private GestureDetector mGestureDetector;

    List<CommentsPojo> commentsList;
    List<PaymentPojo> clientpaymentList;
    CheckBox for_returnfill_check;
    Button update_returnfilling;
    RadioGroup radioGroup;
    RadioButton pending,completed;

    TextView txt_vatregistrationnumberlink,txt_documentslink,txt_othersrqdocumentslink,
            txt_financialstatlink,txt_taxprofileyear,status_txt_save;

    /**
     * ProfileyearID is appended to the profile URL. currentP_Status and taxprofileid come from the
     * status replies and go into later POSTs and dialog texts. The two check-status strings start
     * empty and are sent as the status fields of the two POSTs.
     */
    String ProfileyearID = "",currentP_Status="",taxprofileid = "", for_returnfill_checkStatus = "",for_complete_checkStatus="";
    /**
     * Rebuilt by taxprofileResult: one entry per earlier period, then a final Previous Total
     * entry. The spinner's positions equal this list's indices, so the spinner listener reads it
     * by position.
     */
    public static List<MyTaxProfileDetails> taxperiodsList;

    RecyclerView documentListview,servicesListview;
    List<ClientsPojo> clientdocumentList;
    List<ClientServicesListPojo> clientServicesList;
    /**
     * Number format for every figure on screen; its locale and pattern are set in onCreate.
     */
    DecimalFormat formatter;

    /**
     * Order matters here: the formatter and the first views are bound before the loads start, and
     * the loads are started before the remaining views and listeners are bound, so their replies
     * reach the main thread only after onCreate has finished binding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tax_profile);

        // Get locale code from shared preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored locale code, or the default from resources when none is stored, selects the
        // locale whose decimal separator the figures use.
        String localeCode = preferences.getString(getResources().getString(R.string.locale),
                getResources().getString(R.string.default_locale));

        Locale locale = new Locale(localeCode);
        // The pattern " 0.000" gives a leading space, at least one integer digit, exactly three
        // decimals and no grouping. For example, 1234.5 shows as " 1234.500", or as " 1234,500" in
        // a locale whose decimal separator is a comma.
        formatter = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        formatter.applyPattern(" 0.000");

        nodataspinner = (TextView)findViewById(R.id.nodataspinner);
        profileyear_spiner = (DefaultSpinner)findViewById(R.id.profileyear_spiner);
        txt_taxprofileyear = (TextView)findViewById(R.id.txt_taxprofileyear);
        update_returnfilling = (Button)findViewById(R.id.update_returnfilling);
        for_returnfill_check = (CheckBox)findViewById(R.id.for_returnfill_check);
         radioGroup = findViewById(R.id.radioGroup);
         pending = findViewById(R.id.pending);
         completed = findViewById(R.id.completed);
        status_txt_save = (TextView)findViewById(R.id.status_txt_save);


        // The "clientdata" preferences supply the clientId used in every request, the trade name
        // shown as the legal name, and the taxProfileView flag.
        SharedPreferences sharedPreferences = getSharedPreferences("clientdata", MODE_PRIVATE);
        String ProfileRole = sharedPreferences.getString("taxProfileView", "");
        String tradeName = sharedPreferences.getString("tradeName", "");

        // A taxProfileView value of "Yes" in any case shows the year picker. In both branches
        // ProfileyearID starts empty, so the first load asks for no specific year.
        if(ProfileRole.equalsIgnoreCase("Yes")){
            ProfileyearID = "";
            profileyear_spiner.setVisibility(View.VISIBLE);
            profileyear_spiner.setPrompt(getResources().getString(R.string.selecttaxprofileyear));

            // Without year data no adapter is set and the picker stays empty, so the screen keeps
            // the load with no year.
            if(GlobalDeclaration.profileyearsList.size()!= 0){
                ProfileYearadapter adapter = new ProfileYearadapter(MyTaxProfile.this, GlobalDeclaration.profileyearsList);
                profileyear_spiner.setAdapter(adapter);
            }

        }else{
            ProfileyearID = "";
            profileyear_spiner.setVisibility(View.GONE);

        }

        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. Then only the alert is
        // shown and neither load starts, though the two status POSTs at the end of onCreate are
        // still started.
        if(cm.getActiveNetworkInfo() == null) {
            //there is no connection
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.checkinternetconnection))
                    .setPositiveButton(getResources().getString(R.string.ok), null).show();

        }else{

            // The first task to finish dismisses this dialog, and that includes the two status
            // POSTs started at the end of onCreate, not only the two loads started here.
            progressDialog = ProgressDialog.show(MyTaxProfile.this, "",	getResources().getString(R.string.pleasewait), true);
            mmAuthTask = new MyTaxProfileTask();
            mmAuthTask.execute((Void) null);
            mAuthTask = new MyTaxProfileDocumentsTask();
            mAuthTask.execute((Void) null);

        }


        horizontal_scrollview = findViewById(R.id.horizontal_scrollview);

        taxperiod_spiner = findViewById(R.id.taxperiod_spiner);
        // The prompt shows the previous-total label while the spinner has no adapter.
        taxperiod_spiner.setPrompt(getResources().getString(R.string.previoustotal));

        // Keep the HorizontalScrollView scrollbar visible
        horizontal_scrollview.setScrollbarFadingEnabled(false);


        txt_mytaxprofilelegalname = (TextView)findViewById(R.id.txt_mytaxprofilelegalname);
        txt_mytaxprofilelegalname.setText(tradeName);

        txt_taxperiodfromdate = (TextView)findViewById(R.id.txt_taxperiodfromdate);
        txt_taxperiodtodate = (TextView)findViewById(R.id.txt_taxperiodtodate);
        txt_quaterfromdate = (TextView)findViewById(R.id.txt_quaterfromdate);
        txt_currentquatertodate = (TextView)findViewById(R.id.txt_currentquatertodate);
        txt_currentdue = (TextView)findViewById(R.id.txt_currentduedate);
        txt_nextduedate = (TextView)findViewById(R.id.txt_nextduedate);
        vatsummary = (TextView)findViewById(R.id.vatsummary);
        observations = (TextView)findViewById(R.id.observations);

        txt_invoiceing_CurrentValue = (TextView)findViewById(R.id.txt_invoiceing_CurrentValue);
        txt_expenses_Current_value = (TextView)findViewById(R.id.txt_expenses_Current_value);
        txt_taxlability_Current_Value = (TextView)findViewById(R.id.txt_taxlability_Current_Value);
        txt_invoicing_Current_Vat = (TextView)findViewById(R.id.txt_invoicing_Current_Vat);
        txt_expenses_Current_Vat = (TextView)findViewById(R.id.txt_expenses_Current_Vat);
        txt_taxlability_Current_Vat = (TextView)findViewById(R.id.txt_taxlability_Current_Vat);

        txt_invoiceing_Privious_Value = (TextView)findViewById(R.id.txt_invoiceing_Privious_Value);
        txt_expenses_Privious_Value = (TextView)findViewById(R.id.txt_expenses_Privious_Value);
        txt_taxlability_Privious_Value = (TextView)findViewById(R.id.txt_taxlability_Privious_Value);
        txt_invoicing_Previous_Vat = (TextView)findViewById(R.id.txt_invoicing_Previous_Vat);
        txt_expenses_Previous_Vat = (TextView)findViewById(R.id.txt_expenses_Previous_Vat);
        txt_taxlabillity_Previous_Vat = (TextView)findViewById(R.id.txt_taxlabillity_Previous_Vat);

        txt_invoiceing_Total_Value = (TextView)findViewById(R.id.txt_invoiceing_Total_Value);
        txt_expenses_Total_Value = (TextView)findViewById(R.id.txt_expenses_Total_Value);
        txt_taxlability_Total_Value = (TextView)findViewById(R.id.txt_taxlability_Total_Value);
        txt_invoicing_Total_Vat = (TextView)findViewById(R.id.txt_invoicing_Total_Vat);
        txt_expenses_Total_Vat = (TextView)findViewById(R.id.txt_expenses_Total_Vat);
        txt_taxlability_Total_Vat = (TextView)findViewById(R.id.txt_taxlability_Total_Vat);
        paidBy = (TextView)findViewById(R.id.paid1);
        paidBy1 = (TextView)findViewById(R.id.paid2);
        paidBy2 = (TextView)findViewById(R.id.paid3);


        mGestureDetector = new GestureDetector(MyTaxProfile.this, simpleOnGestureListener);

        //Add Documents List
        documentListview = (RecyclerView)findViewById(R.id.documents_recyclerView);
        // A one-column grid lays the documents out as a plain vertical list with a divider between
        // rows.
        GridLayoutManager manager1 = new GridLayoutManager(MyTaxProfile.this, 1);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(MyTaxProfile.this,
                DividerItemDecoration.VERTICAL);
        documentListview.addItemDecoration(dividerItemDecoration);
        documentListview.setLayoutManager(manager1);
        documentListview.setNestedScrollingEnabled(false);


        //Menu back button
        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK clears this task's back
                // stack, so MainActivity starts as its only activity. The back key does the same
                // in onBackPressed.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        txt_documentslink = (TextView)findViewById(R.id.txt_documentslink);
        txt_documentslink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UploadDocuments.class);
                startActivity(intent);
            }
        });

        txt_financialstatlink = (TextView)findViewById(R.id.txt_financialstatlink);
        txt_financialstatlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen documentType is stored in "mytaxprofiledocuments" before the list
                // screen starts, and commit writes synchronously, so the value is saved by the
                // time startActivity runs. The other two document links do the same with their own
                // type strings.
                SharedPreferences sharedPreferences = getSharedPreferences("mytaxprofiledocuments", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("documentType", "Financial Statements");
                editor.commit();

                Intent intent = new Intent(getApplicationContext(), MyTaxProfileUploadedDocuments.class);
                startActivity(intent);
            }
        });

        txt_othersrqdocumentslink = (TextView)findViewById(R.id.txt_othersrqdocumentslink);
        txt_othersrqdocumentslink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("mytaxprofiledocuments", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("documentType", "Other SRQ Uploades");
                editor.commit();

                Intent intent = new Intent(getApplicationContext(), MyTaxProfileUploadedDocuments.class);
                startActivity(intent);
            }
        });

        txt_vatregistrationnumberlink = (TextView)findViewById(R.id.txt_vatregistrationnumberlink);
        txt_vatregistrationnumberlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("mytaxprofiledocuments", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("documentType", "Vat Registration");
                editor.commit();

                Intent intent = new Intent(getApplicationContext(), MyTaxProfileUploadedDocuments.class);
                startActivity(intent);
            }
        });

        taxperiod_spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // The last entry is the synthetic Previous Total row, which keeps its sums in the
                // Previoustotal getters. Every earlier entry keeps one period's raw strings, which
                // ParseDouble turns into numbers, so an empty string shows as " 0.000".
                MyTaxProfileDetails period = taxperiodsList.get(pos);
                MyLog.log("taxclicked=====================", period.getCurrentQuaeter());
                // The Previous Total row has no paid-by value of its own, so that branch shows
                // "---" in its place. Every other row shows its period's paidBy text.
                if (period.getCurrentQuaeter().equals("Previous Total")) {
                    txt_invoiceing_Privious_Value.setText(Html.fromHtml(formatter.format(ParseDouble(period.getPrevioustotalinvoice()))));
                    txt_expenses_Privious_Value.setText(Html.fromHtml(formatter.format(ParseDouble(period.getPrevioustotalexpences()))));
                    txt_taxlability_Privious_Value.setText(" ");

                    txt_invoicing_Previous_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(period.getPrevioustotalinvoicevat()))));
                    txt_expenses_Previous_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(period.getPrevioustotalexpencesvat()))));
                    txt_taxlabillity_Previous_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(period.getPrevioustotaltaxLiabilityVat()))));
                    observations.setText(period.getPreviousObservation());
                    paidBy1.setText("---");
                } else {
                    txt_invoiceing_Privious_Value.setText(Html.fromHtml(formatter.format(ParseDouble(period.getInvoiceValue()))));
                    txt_expenses_Privious_Value.setText(Html.fromHtml(formatter.format(ParseDouble(period.getExpensesValue()))));
                    txt_taxlability_Privious_Value.setText(" ");

                    txt_invoicing_Previous_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(period.getInvoiceVat()))));
                    txt_expenses_Previous_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(period.getExpensesVat()))));
                    txt_taxlabillity_Previous_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(period.getTaxLiabilityVat()))));
                    observations.setText(period.getObservations());
                    paidBy1.setText(period.getPaidBy());
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        profileyear_spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Each selection sets the year and starts a new profile load. The new task
                // replaces mmAuthTask and shows a fresh dialog in place of any still showing.
                Profileyears profileYear = GlobalDeclaration.profileyearsList.get(pos);
                ProfileyearID = "";
                ProfileyearID = profileYear.getYear();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = ProgressDialog.show(MyTaxProfile.this, "",	getResources().getString(R.string.pleasewait), true);
                mmAuthTask = new MyTaxProfileTask();
                mmAuthTask.execute((Void) null);

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        // Both status POSTs are started whether or not a network was found. AsyncTask.execute uses
        // a serial executor by default, so they run after the two loads started above.
        new updatetaxreturnstatus().execute();

        new UploadProcessTask().execute();
    }
    /**
     * Shows a message in an alert that cannot be cancelled, so only its OK button closes it. Every
     * task sends its non-success replies through this method.
     */
    private void toastDialog(String statusMessage){
        new AlertDialog.Builder(MyTaxProfile.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(statusMessage)
                .setCancelable(false)
                .setPositiveButton("OK", null).show();
    }

    /**
     * Parses the documents array from a status-"1" reply into ClientsPojo rows, each stamped with
     * the stored clientId, and shows them in the list. Every element must have all five keys: a
     * missing one throws, the catch prints it, and no adapter is set. An empty string or an empty
     * array also leaves any earlier adapter in place.
     */
    private void taxprofileDocumentsResult(String statusMessage){
        if (!statusMessage.isEmpty()) {
            try {
                clientdocumentList = new ArrayList<>();

                JSONArray jsonArray = new JSONArray(statusMessage);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    SharedPreferences sharedPreferences = getSharedPreferences("clientdata", MODE_PRIVATE);
                    String clientId = sharedPreferences.getString("clientId", "");


                    ClientsPojo document = new ClientsPojo();

                    document.setDocumentType(jsonObject.getString("documentType"));
                    document.setDocumentName(jsonObject.getString("documentName"));
                    document.setUploadedDate(jsonObject.getString("uploadedDate"));
                    document.setExpiryDate(jsonObject.getString("expiryDate"));
                    document.setType(jsonObject.getString("type"));
                    document.setClientId(clientId);
                    clientdocumentList.add(document);
                }

                if(clientdocumentList.size()!= 0){
                    ClientDocumentsListAdapter drAdp = new ClientDocumentsListAdapter(MyTaxProfile.this, clientdocumentList);
                    documentListview.setAdapter(drAdp);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the tax profile on a background thread and hands a status-"1" array to
     * taxprofileResult on the main thread.
     */
    public class MyTaxProfileTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {

            HttpClient client = new HttpClient();
            int responseCode = 0;
            try {
                SharedPreferences sharedPreferences = getSharedPreferences("clientdata", MODE_PRIVATE);
                String clientId = sharedPreferences.getString("clientId", "");


                System.out.println("req----- : https://portal.example/clientapi/clienttaxprofile/"+clientId+"/"+ProfileyearID);

                // The URL is built when doInBackground runs, from the stored clientId and
                // ProfileyearID, so with no year picked it ends in a trailing slash.
                GetMethod post = new GetMethod("https://portal.example/clientapi/clienttaxprofile/"+clientId+"/"+ProfileyearID);

                try {
                    // A network failure returns null, and onPostExecute then only dismisses the
                    // dialog. Any HTTP status is accepted, and its body is returned as it is.
                    responseCode = client.executeMethod(post);

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : "+responseCode);

                respRegData = post.getResponseBodyAsString();

                System.out.println("response data after otp "+ post.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            mmAuthTask = null;

            progressDialog.dismiss();
            if (success == null) {
                return;
            }
            try {
                // The reply is an envelope: "status" chooses the branch, and "statusmessage" holds
                // either text for an alert or, for status "1", a JSON array as a string. optString
                // yields an empty string for a missing key, so an absent or unlisted status
                // matches no case and nothing is shown.
                JSONObject jObj = new JSONObject(success);
                String statusCode = jObj.optString("status");
                String respData = jObj.optString("statusmessage");

                switch(statusCode){
                    case "0":
                        toastDialog(respData);
                        break;
                    case "1":
                        MyLog.log("----------", respData);
                        taxprofileResult(respData);
                        break;
                    case "2":
                        toastDialog(respData);
                        break;

                    case "3":
                        toastDialog(respData);
                        break;
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            mmAuthTask = null;
            progressDialog.dismiss();
        }
    }
    /**
     * Element 0 is taken as the current period: its dates, observations and figures fill the
     * header and the Current cells. The grand totals sum every element. Each element whose
     * currentQuaeter differs from element 0 is added to the previous totals and becomes a spinner
     * entry, and a final Previous Total entry holds those sums. For example, quarters 3, 2, 1 with
     * invoiceValue 100, 40, 60 give a total of 200, a previous total of 100, and spinner entries
     * P2, P1, Previous Total.
     */
    private void taxprofileResult(String statusMessage){
        try {

            JSONArray jsonArray = new JSONArray(statusMessage);

            if(jsonArray.length() > 0) {

                // Both lists are replaced on each load, so a new year's reply is not mixed with
                // the one before.
                taxperiodsList = new ArrayList<>();
                clientdocumentList = new ArrayList<>();

                // ProfileyearID is still empty for the first load, so no year label is shown until
                // a year is picked. After a pick, the label reads "Tax Profile Year : " followed
                // by that year's value.
                if (ProfileyearID.isEmpty()){
                    txt_taxprofileyear.setText("");
                }else{
                    if (jsonArray.length() > 0) {
                        txt_taxprofileyear.setText("Tax Profile Year : "+ProfileyearID);
                    }
                }

                // prevTotalTaxLiabilityValue is summed and stored in the Previous Total entry,
                // while every tax-liability Value cell on screen is set to a single space.
                double prevTotalInvoiceValue = 0,prevTotalInvoiceVatValue = 0, prevTotalExpensesValue = 0, prevTotalExpensesVatValue = 0, prevTotalTaxLiabilityValue = 0, prevTotalTaxLiabilityVatValue = 0;
                double totalInvoiceValue = 0,totalInvoiceVatValue = 0, totalExpensesValue = 0, totalExpensesVatValue = 0, totalTaxLiabilityVatValue = 0;
                String observations1="";


                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject=null ;

                        totalInvoiceValue += ParseDouble(jsonArray.getJSONObject(j).getString("invoiceValue"));
                        totalInvoiceVatValue += ParseDouble(jsonArray.getJSONObject(j).getString("invoiceVat"));
                        totalExpensesValue += ParseDouble(jsonArray.getJSONObject(j).getString("expensesValue"));
                        totalExpensesVatValue += ParseDouble(jsonArray.getJSONObject(j).getString("expensesVat"));
                        // the tax liability value is parsed but not added to the totals
                        ParseDouble(jsonArray.getJSONObject(j).getString("taxLiabilityValue"));
                        totalTaxLiabilityVatValue += ParseDouble(jsonArray.getJSONObject(j).getString("taxLiabilityVat"));

                        // Every pass reads element 0, so the header, the Current cells and the
                        // "currentperiod" preference always hold the first period's data however
                        // many rows follow. This also sets jsonObject for the quarter comparison
                        // below.
                        jsonObject = jsonArray.getJSONObject(0);
                        // The currentQuaeter of element 0 is saved under "currentperiod" with
                        // commit, which writes synchronously.
                        SharedPreferences sharedPreferences = getSharedPreferences("currentperiod", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("currentQuaeter", jsonObject.getString("currentQuaeter"));
                        editor.commit();

                        txt_taxperiodfromdate.setText(jsonObject.getString("taxPeriodFromDate"));
                        txt_taxperiodtodate.setText(jsonObject.getString("taxPeriodToDate"));
                        txt_quaterfromdate.setText
                                (jsonObject.getString("currentQuarterFromDate"));
                        txt_currentquatertodate.setText(jsonObject.getString("currentQuarterToDate"));
                        txt_currentdue.setText(jsonObject.getString("currentDueDate"));
                        txt_nextduedate.setText
                                (jsonObject.getString("nextDueDate"));
                        observations.setText(jsonObject.getString("observations"));

                        observations1= jsonObject.getString("observations");
                        txt_invoiceing_CurrentValue.setText(Html.fromHtml(formatter.format(ParseDouble(jsonObject.getString("invoiceValue")))));
                        txt_expenses_Current_value.setText(Html.fromHtml(formatter.format(ParseDouble(jsonObject.getString("expensesValue")))));
                        txt_taxlability_Current_Value.setText(" ");
                        txt_invoicing_Current_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(jsonObject.getString("invoiceVat")))));
                        txt_expenses_Current_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(jsonObject.getString("expensesVat")))));
                        txt_taxlability_Current_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(jsonObject.getString("taxLiabilityVat")))));


                    JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                    // The comparison is an exact string match, so "3" and "03" count as different
                    // quarters. Element 0 always matches itself, so it never appears among the
                    // earlier periods.
                    if (!jsonObject.getString("currentQuaeter").equals(jsonObject2.getString("currentQuaeter"))) {

                        prevTotalInvoiceValue += ParseDouble(jsonObject2.getString("invoiceValue"));
                        prevTotalInvoiceVatValue += ParseDouble(jsonObject2.getString("invoiceVat"));
                        prevTotalExpensesValue += ParseDouble(jsonObject2.getString("expensesValue"));
                        prevTotalExpensesVatValue += ParseDouble(jsonObject2.getString("expensesVat"));
                        prevTotalTaxLiabilityValue += ParseDouble(jsonObject2.getString("taxLiabilityValue"));
                        prevTotalTaxLiabilityVatValue += ParseDouble(jsonObject2.getString("taxLiabilityVat"));

                        MyTaxProfileDetails period = new MyTaxProfileDetails();

                        // Labels become "P" followed by the quarter, so quarter 2 shows as "P2".
                        // The spinner listener tests only for the exact text "Previous Total", so
                        // these rows take its per-period branch.
                        period.setCurrentQuaeter("P" + jsonObject2.getString("currentQuaeter"));
                        period.setInvoiceValue(jsonObject2.getString("invoiceValue"));
                        period.setInvoiceVat(jsonObject2.getString("invoiceVat"));
                        period.setExpensesValue(jsonObject2.getString("expensesValue"));
                        period.setExpensesVat(jsonObject2.getString("expensesVat"));
                        period.setTaxLiabilityValue(jsonObject2.getString("taxLiabilityValue"));
                        period.setTaxLiabilityVat(jsonObject2.getString("taxLiabilityVat"));
                        period.setObservations(jsonObject2.getString("observations"));
                        period.setPaidBy((jsonObject2.getString("paidBy")));
                        taxperiodsList.add(period);
                    }
                }

                // String.valueOf followed by ParseDouble gives back the same double, so each total
                // is formatted exactly as summed; for example, 200.0 shows as " 200.000".
                txt_invoiceing_Total_Value.setText(Html.fromHtml(formatter.format(ParseDouble(String.valueOf(totalInvoiceValue)))));
                txt_invoicing_Total_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(String.valueOf(totalInvoiceVatValue)))));
                txt_expenses_Total_Value.setText(Html.fromHtml(formatter.format(ParseDouble(String.valueOf(totalExpensesValue)))));
                txt_expenses_Total_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(String.valueOf(totalExpensesVatValue)))));
                txt_taxlability_Total_Value.setText(" ");
                txt_taxlability_Total_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(String.valueOf(totalTaxLiabilityVatValue)))));

                // The spinner appears only when there is at least one earlier period. The Previous
                // Total entry is then appended last, and its sums fill the Previous cells, which
                // matches what choosing that entry later shows.
                if(taxperiodsList.size()!= 0){
                    taxperiod_spiner.setVisibility(View.VISIBLE);
                    nodataspinner.setVisibility(View.GONE);

                    MyTaxProfileDetails previousTotal = new MyTaxProfileDetails();
                    previousTotal.setCurrentQuaeter("Previous Total");
                    previousTotal.setPrevioustotalinvoice(String.valueOf(prevTotalInvoiceValue));
                    previousTotal.setPrevioustotalinvoicevat(String.valueOf(prevTotalInvoiceVatValue));
                    previousTotal.setPrevioustotalexpences(String.valueOf(prevTotalExpensesValue));
                    previousTotal.setPrevioustotalexpencesvat(String.valueOf(prevTotalExpensesVatValue));
                    previousTotal.setPrevioustotaltaxLiability(String.valueOf(prevTotalTaxLiabilityValue));
                    previousTotal.setPrevioustotaltaxLiabilityVat(String.valueOf(prevTotalTaxLiabilityVatValue));
                    previousTotal.setPreviousObservation(observations1);
                    taxperiodsList.add(previousTotal);

                    TaxPeriodAdapter adapter = new TaxPeriodAdapter(MyTaxProfile.this, taxperiodsList);
                    taxperiod_spiner.setAdapter(adapter);

                    txt_invoiceing_Privious_Value.setText(Html.fromHtml(formatter.format(ParseDouble(String.valueOf(prevTotalInvoiceValue)))));
                    txt_expenses_Privious_Value.setText(Html.fromHtml(formatter.format(ParseDouble(String.valueOf(prevTotalExpensesValue)))));
                    txt_taxlability_Privious_Value.setText(" ");
                    txt_invoicing_Previous_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(String.valueOf(prevTotalInvoiceVatValue)))));
                    txt_expenses_Previous_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(String.valueOf(prevTotalExpensesVatValue)))));
                    txt_taxlabillity_Previous_Vat.setText(Html.fromHtml(formatter.format(ParseDouble(String.valueOf(prevTotalTaxLiabilityVatValue)))));
                }else{
                    // With no earlier periods the message view takes the spinner's place, and the
                    // Previous cells are not written in this branch.
                    taxperiod_spiner.setVisibility(View.GONE);
                    nodataspinner.setVisibility(View.VISIBLE);
                }




            }else{
                // An empty array shows an alert and leaves every view as it was.
                toastDialog("No Tax Profile for this year");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   // Method to parse a string value to a double; -1 marks an unparsable value
    double ParseDouble(String strNumber) {
        // Examples: "12.5" gives 12.5, null or "" gives 0, and "abc" gives -1, which is added into
        // sums and formatted like any other value.
        if (strNumber != null && strNumber.length() > 0) {
            try {
                return Double.parseDouble(strNumber);
            } catch (Exception e) {
                return -1;
            }
        } else return 0;
    }

    /**
     * Only onSingleTapUp is overridden, and it returns true to report the tap as handled.
     */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return true;
        }

    };

    /**
     * Reference to the latest profile load; each year pick replaces it, a finished or cancelled
     * load sets it to null, and onDestroy passes it to GlobalDeclaration.release.
     */
    private MyTaxProfileTask mmAuthTask = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running would otherwise dismiss this screen's dialog after its window is gone.
        GlobalDeclaration.release(progressDialog, mmAuthTask, mAuthTask);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and MainActivity is then started as the root
        // of a fresh task, as the back image does.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Reference to the documents load; it is started only by onCreate, and only when a network is
     * active.
     */
    private MyTaxProfileDocumentsTask mAuthTask = null;

    /**
     * Uses the same request, envelope and failure handling as MyTaxProfileTask, but calls the
     * documents endpoint, which takes the clientId alone. A status-"1" reply passes the array
     * string to taxprofileDocumentsResult.
     */
    public class MyTaxProfileDocumentsTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            HttpClient client = new HttpClient();
            int responseCode = 0;
            try {
                getSharedPreferences("salespersondata", MODE_PRIVATE).getString("empId", "");

                SharedPreferences sharedPreferences = getSharedPreferences("clientdata", MODE_PRIVATE);
                String clientId = sharedPreferences.getString("clientId", "");


                System.out.println("req----- : https://portal.example/clientapi/clienttaxprofiledocuments/" + clientId);

                GetMethod post = new GetMethod("https://portal.example/clientapi/clienttaxprofiledocuments/" + clientId);

                try {
                    responseCode = client.executeMethod(post);

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + responseCode);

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
        protected void onPostExecute(final String success) {
            mAuthTask = null;

            // Dismissing a dialog that the other load has already closed has no effect.
            progressDialog.dismiss();
            if (success == null) {
                return;
            }
            try {
                JSONObject jObj = new JSONObject(success);
                String statusCode = jObj.optString("status");
                String respData = jObj.optString("statusmessage");

                switch (statusCode) {
                    case "0":
                        toastDialog(respData);
                        break;
                    case "1":
                        MyLog.log("----------", respData);
                        taxprofileDocumentsResult(respData);
                        break;
                    case "2":
                        toastDialog(respData);
                        break;

                    case "3":
                        toastDialog(respData);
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
     * Shares its name with the task class below: a call that passes a string resolves to this
     * method, while new updatetaxreturnstatus() creates the task. It applies a status-"2" reply:
     * "Pending" unchecks the return-filing box, and any other value checks it. In both cases the
     * update button is hidden until the user ticks the box. It also stores the quarter and the
     * taxprofileid for the next POST and sets up the click handlers.
     */
    private void updatetaxreturnstatus(String statusmessage) {
        try {
            JSONObject jsonObject = new JSONObject(statusmessage);
            if (jsonObject.optString("clienttaxreturn").equalsIgnoreCase("Pending")) {
                update_returnfilling.setVisibility(View.GONE);
                if (for_returnfill_check.isChecked()) {
                    for_returnfill_check.setChecked(false);
                }
            } else {
                // setChecked leaves for_returnfill_checkStatus unchanged; only a user click on the
                // box sets that string.
                for_returnfill_check.setChecked(true);
                update_returnfilling.setVisibility(View.GONE);
            }
            currentP_Status = jsonObject.optString("currentQuaeter");
            taxprofileid = jsonObject.optString("taxprofileid");
            for_returnfill_check.setText(getResources().getString(R.string.returnfilling)
                    +currentP_Status);

            // The listeners are set again on every reply; each new one replaces the earlier one
            // rather than adding to it.
            update_returnfilling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a "1", set by ticking the box, leads to the confirm dialog. An empty
                    // string or "0" shows the returnfilling_check message with the quarter
                    // appended.
                    if (for_returnfill_checkStatus.equalsIgnoreCase("1")) {
                        new AlertDialog.Builder(MyTaxProfile.this)
                                .setTitle(MyTaxProfile.this.getResources().getString(R.string.app_name))
                                .setMessage(MyTaxProfile.this.getResources().getString(R.string.update_returnfilling)
                                        +currentP_Status
                                        +MyTaxProfile.this.getResources().getString(R.string.wouldyouliketoproceed))
                                .setCancelable(false).setIcon(R.drawable.loggg)
                                .setPositiveButton(MyTaxProfile.this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The new POST sends clienttaxreturn "1" and the stored
                                        // taxprofileid. Its reply goes through the same status
                                        // switch, and a status-"2" reply runs this method again
                                        // with the server's new state.
                                        progressDialog = ProgressDialog.show(MyTaxProfile.this, "", getResources().getString(R.string.pleasewait), true);
                                        new updatetaxreturnstatus().execute();
                                    }
                                }).setNegativeButton(MyTaxProfile.this.getResources().getString(R.string.no), null).show();
                    } else {
                        toastDialog(MyTaxProfile.this.getResources().getString(R.string.returnfilling_check)
                                        +currentP_Status);

                    }
                }
            });

            for_returnfill_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking a CheckBox toggles it before this listener is called, so isChecked
                    // already reports the new state.
                    if (for_returnfill_check.isChecked()) {
                        for_returnfill_checkStatus = "1";
                        update_returnfilling.setVisibility(View.VISIBLE);
                    } else {
                        update_returnfilling.setVisibility(View.GONE);
                        for_returnfill_checkStatus = "0";
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the return-filing flag as multipart form fields: clientId, the current
     * for_returnfill_checkStatus and taxprofileid. The call from onCreate runs before any reply
     * has set these fields, so it sends for_returnfill_checkStatus empty, and its reply supplies
     * the state the screen shows.
     */
    public class updatetaxreturnstatus extends AsyncTask<Void,Void,String> {

        @Override
        protected String doInBackground(Void... voids) {
            HttpClient client = new HttpClient();
            int responseCode = 0;
            try {

                SharedPreferences sharedPreferences = getSharedPreferences("clientdata", MODE_PRIVATE);
                String clientId = sharedPreferences.getString("clientId", "");

                PostMethod post = new PostMethod("https://portal.example/api/updatetaxreturnstatus");

                final Part[] parts = {

                        new StringPart("clientId", clientId),
                        new StringPart("clienttaxreturn",for_returnfill_checkStatus),
                        new StringPart("taxprofileid",taxprofileid),

                };

                // MultipartRequestEntity sends the three string parts as multipart/form-data,
                // using the method's own parameters.
                post.setRequestEntity(
                        new MultipartRequestEntity(parts,
                                post.getParams()));

                try {
                    responseCode = client.executeMethod(post);

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : "+responseCode);

                respRegData = post.getResponseBodyAsString();

                System.out.println("response data after otp "+ post.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {

            // There is no dialog when the screen opened without a connection.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (success == null) {
                return;
            }

            try {
                JSONObject jObj = new JSONObject(success);
                String statusCode = jObj.optString("status");
                String respData = jObj.optString("statusmessage");

                // This endpoint's codes mean something else than in the profile loads: "2" carries
                // the state to apply, while "0", "1", "3" and "4" each show the message in an
                // alert. Any other code does nothing.
                switch(statusCode){
                    case "0":
                        toastDialog(respData);
                        break;
                    case "1":
                        toastDialog(respData);

                        break;
                    case "2":
                        updatetaxreturnstatus(respData);
                        break;

                    case "3":
                        toastDialog(respData);
                        break;
                    case "4":
                        toastDialog(respData);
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
     * Applies a status-"2" reply from the pending endpoint: "Pending" in any case checks the
     * pending button, and any other value, a missing one included, checks completed. It also
     * overwrites taxprofileid and currentP_Status, the same fields the return-filing reply sets,
     * so whichever reply arrives last decides what later POSTs and the confirm dialog use.
     */
    private void uploadDocumentsResponce(String statusmessage) {
        try {
            JSONObject jsonobj= new JSONObject(statusmessage);
            if (jsonobj.optString("pendingstatus").equalsIgnoreCase("Pending")){
                pending.setChecked(true);
            }else{
                completed.setChecked(true);
            }
            taxprofileid = jsonobj.optString("taxprofileid");
            currentP_Status = jsonobj.optString("currentQuaeter");
            // The label is the uploaddocumentsforp string followed by the quarter text from this
            // reply.
            status_txt_save.setText(getResources().getString(R.string.uploaddocumentsforp)
                    +currentP_Status);
            jsonobj.optString("pendingstatus");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs clientId, for_complete_checkStatus and taxprofileid to the pending-status endpoint;
     * only onCreate starts it. Replies are handled as in the return-filing task, with status "2"
     * passed to uploadDocumentsResponce.
     */
    public class UploadProcessTask extends AsyncTask<Void,Void,String> {

        @Override
        protected String doInBackground(Void... voids) {
            HttpClient client = new HttpClient();
            int responseCode = 0;
            try {

                SharedPreferences sharedPreferences = getSharedPreferences("clientdata", MODE_PRIVATE);
                String clientId = sharedPreferences.getString("clientId", "");

                PostMethod post = new PostMethod("https://portal.example/api/updatetaxpending");

                        final Part[] parts = {

                        new StringPart("clientId", clientId),
                        new StringPart("pendingstatus",for_complete_checkStatus),
                        new StringPart("taxprofileid",taxprofileid),

                };

                post.setRequestEntity(
                        new MultipartRequestEntity(parts,
                                post.getParams()));

                try {
                    responseCode = client.executeMethod(post);

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : "+responseCode);

                respRegData = post.getResponseBodyAsString();

                System.out.println("response data after otp "+ post.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {

            // There is no dialog when the screen opened without a connection.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (success == null) {
                return;
            }

            try {
                JSONObject jObj = new JSONObject(success);
                String statusCode = jObj.optString("status");
                String respData = jObj.optString("statusmessage");

                switch(statusCode){
                    case "0":
                        toastDialog(respData);
                        break;
                    case "1":
                        toastDialog(respData);

                        break;
                    case "2":
                        uploadDocumentsResponce(respData);
                        break;

                    case "3":
                        toastDialog(respData);
                        break;
                    case "4":
                        toastDialog(respData);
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
