/*
 * Shows one client's full record. onCreate checks for a network, binds the views and starts a
 * background GET for the client id kept in the clientdata preferences. The task hands the body
 * back on the main thread to onPostExecute, which reads a status code. A status of "1" carries a
 * nested JSON string that getClientsCountresult spreads over the text fields, three circle-cropped
 * images and four lists (documents, services, payments, comments), each shown through its own
 * adapter. The cr and cpr fields keep paths that the image click handlers read later, and back,
 * from the toolbar or the device, restarts MainActivity in a cleared task.
 */
package com.lanrania.srqclient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.pojo.AttachmentActivity;
import com.lanrania.srqclient.pojo.ClientIndividualDocumentsListAdapter;
import com.lanrania.srqclient.pojo.ClientPaymentListAdapter;
import com.lanrania.srqclient.pojo.ClientServicesListAdapter;
import com.lanrania.srqclient.pojo.ClientServicesListPojo;
import com.lanrania.srqclient.pojo.ClientsPojo;
import com.lanrania.srqclient.pojo.CommentsListAdapter;
import com.lanrania.srqclient.pojo.CommentsPojo;
import com.lanrania.srqclient.pojo.PaymentPojo;
import com.lanrania.srqclient.global.GlobalDeclaration;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientIndividualInfo extends AppCompatActivity {
    ImageView back, profile, profilePic,commercialRegistrationMain,cprnumber,trnimage;
    /**
     * Relative paths of the form clientId/fileName for the main registration and CPR files. They
     * are set in getClientsCountresult and read when their images are tapped, and stay empty until
     * a response arrives.
     */
    String cr ="", cpr = "";
    RecyclerView paymentlist_recyclerView, commentsRecyclerview,servicesListview, documentListview;
    TextView txt_Nickname, txt_lname,  txt_Mno,  txt_Eid, txt_Loc, txt_countr, txt_genralinf, txt_trade_name, txt_Mno2 ;
    TextView bankAccountDetails, last12MonthsTurnover, last12MonthsExpense, lawOrDecreeOfTheEstabilishment;
    TextView expectedTurnoverForNext12Months, expOfCPRNumber, expectedExpensesForNext12Months, importsFromLast12Months,exportsFormLast12Months;
    TextView registrationExpiryDateOfMainCR, vatRegistrationNumber, trnNumber, dateOfBirth;
    TextView contractStartDate, contractEndDate, trade_licence, tradeexp, partnershipagreement, passportofowner;
    TextView service_package, txt_crnumber, txt_subcrnumbers, landline;
    CardView card1;
    TextView txt_bnk, txt_busscardimg, txt_busscardimg1, txt_custome, txt_custome1, txt_service1;
    /**
     * The running load, or null once it has finished or been cancelled; onDestroy passes it on for
     * release.
     */
    private CompletedClientIndividualTask mmAuthTask = null;
    /**
     * Filled from documentsList. The touch listener indexes it by adapter position, so it must
     * match the list the document adapter shows.
     */
    List<ClientsPojo> clientdocumentList;
    List<ClientServicesListPojo> clientServicesList;
    List<CommentsPojo> commentsList;
    List<PaymentPojo> clientpaymentList;
    /**
     * The clientId from clientDetails, stamped onto every parsed document.
     */
    String fordocumentclientId = "";
    /**
     * Raw response body, written on the background thread and also returned to onPostExecute.
     */
    String respRegData;
    ProgressDialog progressDialog;
    private GestureDetector mGestureDetector;
    /**
     * Default-locale number format used for amounts. In an English locale 2500.0 prints as "2,500"
     * and 1234.5678 as "1,234.568".
     */
    DecimalFormat formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clientsindividual);
        formatter = new DecimalFormat();
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network only an alert appears. No task or progress dialog is started,
        // so the views bound below stay empty.
        if (connectivityManager.getActiveNetworkInfo() == null) {
            new AlertDialog.Builder(ClientIndividualInfo.this).setTitle(getResources()
                    .getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.checkinternetconnection))
                    .setPositiveButton(getResources().getString(R.string.ok), null)
                    .show();
        } else {
            // The task starts before the views are bound. This works because onPostExecute is
            // posted to the main thread and cannot run until onCreate has returned.
            progressDialog=ProgressDialog.show(ClientIndividualInfo.this, "",
                    getResources().getString(R.string.pleasewait), true);
            mmAuthTask = new CompletedClientIndividualTask();
            mmAuthTask.execute((Void) null);
        }
        profilePic = (ImageView) findViewById(R.id.profilePic);
         txt_lname = (TextView) findViewById(R.id.txt_lname);
         txt_Nickname = (TextView) findViewById(R.id.txt_Nickname);
         txt_trade_name = (TextView) findViewById(R.id.txt_trade_name);
         txt_Mno = (TextView) findViewById(R.id.txt_Mno);
         txt_Eid = (TextView) findViewById(R.id.txt_Eid);
         txt_Loc = (TextView) findViewById(R.id.txt_Loc);
         txt_countr = (TextView) findViewById(R.id.txt_countr);
         txt_genralinf = (TextView) findViewById(R.id.txt_genralinf);
         txt_Mno2 = (TextView) findViewById(R.id.txt_Mno2);
         landline = (TextView) findViewById(R.id.landline);

         bankAccountDetails = (TextView) findViewById(R.id.txt_bank_id);
         last12MonthsTurnover = (TextView) findViewById(R.id.Turnover);
         last12MonthsExpense = (TextView) findViewById(R.id.last12MonthsExpense);
         expectedTurnoverForNext12Months = (TextView) findViewById(R.id.expectedTurnoverForNext12Months);
         lawOrDecreeOfTheEstabilishment = (TextView) findViewById(R.id.lawOrDecreeOfTheEstabilishment);
         trnimage = (ImageView) findViewById(R.id.trnimage);
         trnNumber = (TextView) findViewById(R.id.trnNumber);
         // The country name comes from local preferences, not from the server response.
         SharedPreferences sharedPrefcountry = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
        String countryNume = sharedPrefcountry.getString("countryName","");
        txt_countr.setText(countryNume);

        expOfCPRNumber = (TextView) findViewById(R.id.expOfCPRNumber);
        expectedExpensesForNext12Months = (TextView) findViewById(R.id.expectedExpensesForNext12Months);
        importsFromLast12Months = (TextView) findViewById(R.id.importsFromLast12Months);
        exportsFormLast12Months = (TextView) findViewById(R.id.exportsFormLast12Months);
        commercialRegistrationMain = (ImageView) findViewById(R.id.commercialRegistrationMain);
        registrationExpiryDateOfMainCR = (TextView) findViewById(R.id.registrationExpiryDateOfMainCR);
        cprnumber = (ImageView) findViewById(R.id.cprnumber);
        dateOfBirth = (TextView) findViewById(R.id.dateOfBirth);
        contractStartDate = (TextView) findViewById(R.id.contractStartDate);
        contractEndDate = (TextView) findViewById(R.id.contractEndDate);
        vatRegistrationNumber = (TextView) findViewById(R.id.vatRegistrationNumber);

        service_package = (TextView) findViewById(R.id.service_package);

        txt_crnumber = (TextView) findViewById(R.id.txt_crnumber);
        txt_subcrnumbers = (TextView) findViewById(R.id.txt_subcrnumbers);

        // The detector reports only single taps (see simpleOnGestureListener);
        // documentTouchListener uses it to tell a tap from a scroll.
        mGestureDetector = new GestureDetector(ClientIndividualInfo.this, simpleOnGestureListener);
        servicesListview = (RecyclerView) findViewById(R.id.services_recyclerView);
        // Each list is a one-column grid, which is a plain vertical list. Nested scrolling is
        // turned off so the RecyclerView does not take part in nested scrolling with its parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1);
        servicesListview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        servicesListview.setLayoutManager(gridLayoutManager);
        servicesListview.setNestedScrollingEnabled(false);

        documentListview = (RecyclerView) findViewById(R.id.documents_recyclerView);
        GridLayoutManager gridLayoutManage2 = new GridLayoutManager(this,1);
        documentListview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        documentListview.setLayoutManager(gridLayoutManage2);
        documentListview.setNestedScrollingEnabled(false);

        paymentlist_recyclerView = (RecyclerView) findViewById(R.id.paymentlist_recyclerView);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this,1);
        paymentlist_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        paymentlist_recyclerView.setLayoutManager(gridLayoutManager3);
        paymentlist_recyclerView.setNestedScrollingEnabled(false);

        commentsRecyclerview = (RecyclerView) findViewById(R.id.comments_recyclerView);
        GridLayoutManager gridLayoutManager4 = new GridLayoutManager(this,1);
        commentsRecyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        commentsRecyclerview.setLayoutManager(gridLayoutManager4);
        commentsRecyclerview.setNestedScrollingEnabled(false);

        back = (ImageView) findViewById(R.id.back);
        // The toolbar back icon does what onBackPressed does, minus the finish. MainActivity
        // starts in a fresh task, and CLEAR_TASK removes this activity along with the rest of the
        // old task.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });

    }

    /**
     * Returning true from onSingleTapUp makes GestureDetector.onTouchEvent report true on the up
     * event of a tap. Down, move and fling events report false.
     */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    };

    /**
     * Opens the document under a tapped row. Names ending in .pdf or .PDF go to an external viewer
     * through ACTION_VIEW, with the stored name as the URI; anything else goes to
     * AttachmentActivity under attach_url.
     */
    private RecyclerView.OnItemTouchListener documentTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // child is null when the touch falls outside any row. Because of the short-circuit,
            // the detector only sees events that land on a row.
            if (child != null && mGestureDetector.onTouchEvent(e)) {
                // The adapter position indexes clientdocumentList directly.
                int position = rv.getChildAdapterPosition(child);
                String docUrl = clientdocumentList.get(position).getDocumentName();
                if (docUrl.endsWith(".pdf") || docUrl.endsWith(".PDF")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse(docUrl), "application/pdf");
                    startActivity(i);
                } else {
                    // Non-PDF rows pass the full stored name to AttachmentActivity. The cr and cpr
                    // taps pass a clientId-relative path instead.
                    Intent intent = new Intent(ClientIndividualInfo.this, AttachmentActivity.class);
                    intent.putExtra("attach_url", docUrl);
                    startActivity(intent);
                }
                // Returning false leaves the touch with the RecyclerView, so the onTouchEvent
                // below is not called for it.
                return false;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };
    /**
     * Fetches the client record off the main thread and hands the body to onPostExecute.
     * progressDialog must already be showing, since both completion paths dismiss it.
     */
    public class CompletedClientIndividualTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            GetMethod method = null;
            int statusCode = 0;
            try {
                // Only clientId enters the requested URL; empId appears just in the printed line.
                SharedPreferences sharedPref_EValEID = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String empId = sharedPref_EValEID.getString("empId","");
                String countryId = sharedPref_EValEID.getString("countryId","");
                String countryIso = sharedPref_EValEID.getString("countryIso","");

                SharedPreferences sharedPref_EIGT = getSharedPreferences("global", Context.MODE_PRIVATE);
                SharedPreferences sharedPref_Email = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String clientId =  sharedPref_Email.getString("clientId","");
                System.out.println("req----- : https://dev.company.example/clientapi/clientdetailsbyclientid/"+clientId+"/"+empId);
                method = new GetMethod("https://dev.company.example/api/clientdetails/"+clientId);
                try {
                    // If executing throws, statusCode stays 0 and control still falls through to
                    // reading the body.
                    statusCode = httpClient.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + statusCode);
                // The body is returned whatever the HTTP status. An IOException while reading it
                // is caught below, and the task then yields null.
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp " + method.getResponseBodyAsString());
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
            // Clearing the reference first marks the load as finished for onDestroy.
            mmAuthTask = null;
            // Dismissed before any parsing, so an early return or a JSON failure does not leave
            // the spinner up.
            progressDialog.dismiss();
            // no response when the request failed
            if (result == null) {
                return;
            }
            try {
                // The outer object carries status and statusmessage. optString yields "" for a
                // missing key, and "" matches no case.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String statusmessage = jsonObject.optString("statusmessage");
                // Status "1" means statusmessage holds the client JSON as a string. "0", "2" and
                // "3" carry text shown in a dialog, and any other value is silently ignored.
                switch (status) {
                    case "0":
                        toastDialog(statusmessage);
                        break;
                    case "1":
                        MyLog.log("----------",statusmessage);
                        getClientsCountresult(statusmessage);
                        break;
                    case "2":
                        toastDialog(statusmessage);
                        break;
                    case "3":
                        toastDialog(statusmessage);
                        break;
                }
            } catch (JSONException e) {
                // A body that is not JSON leaves the screen empty with no message.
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
     * Parses the nested JSON: clientDetails fills the fields and images, then four arrays become
     * the lists. Each getString throws on a missing key, and the single catch at the end stops the
     * fill there. Anything set before the missing key stays on screen, and everything after it
     * stays blank.
     */
    private void getClientsCountresult(String statusmessage)
    {
        // An empty statusmessage leaves the screen as onCreate built it.
        if(!statusmessage.isEmpty()) {
            try {
                JSONObject jobj = new JSONObject(statusmessage);
                    JSONObject jObject = jobj.getJSONObject("clientDetails");
                    // These three use optString, which gives an empty string for a missing key,
                    // unlike the getString calls that follow.
                    service_package.setText(jObject.optString("premium_name"));
                    txt_crnumber.setText(jObject.optString("main_crno"));
                    txt_subcrnumbers.setText(jObject.optString("main_subcrs"));
                    txt_lname.setText(jObject.getString("ownerName"));
                    txt_Nickname.setText(jObject.getString("ownerName"));
                    txt_trade_name.setText(jObject.getString("tradeName"));
                    txt_Mno.setText(jObject.getString("mobileNumber1"));
                    txt_Eid.setText(jObject.getString("emailId"));
                    txt_Loc.setText(jObject.getString("city"));
                    // Kept in a field because the loops below reuse jObject and can no longer read
                    // clientDetails through it.
                    fordocumentclientId = jObject.getString("clientId");
                    // The profile picture is loaded from the resources path
                    // clientId/profilePicture and cropped to a circle; a failed load shows the
                    // nouser drawable.
                    Picasso.with(ClientIndividualInfo.this)
                            .load("https://dev.company.example/resources/"+jObject.getString("clientId")+"/"+jObject.getString("profilePicture"))
                            .error(R.drawable.nouser)
                            .transform(new ImageTrans_CircleTransform())
                            .into(profilePic);
                    txt_genralinf.setText(jObject.getString("contactInformation"));
                    contractStartDate.setText(jObject.getString("contractstartdate"));
                    contractEndDate.setText(jObject.getString("contractenddate"));
                    landline.setText(jObject.getString("landLine"));
                    txt_Mno2.setText(jObject.getString("mobileNumber2"));
                    bankAccountDetails.setText(jObject.getString("bankAccountDetails"));
                    last12MonthsTurnover.setText(jObject.getString("last12MonthsTurnover"));
                    last12MonthsExpense.setText(jObject.getString("last12MonthsExpense"));
                    expectedTurnoverForNext12Months.setText(jObject.getString("expectedTurnoverForNext12Months"));
                    lawOrDecreeOfTheEstabilishment.setText(jObject.getString("lawOrDecreeOfTheEstabilishment"));
                // The TRN image is loaded only when a file name is present; otherwise the view
                // keeps its layout image.
                if (!jObject.getString("trnimage").isEmpty()) {
                    Picasso.with(ClientIndividualInfo.this)
                            .load("https://dev.company.example/resources/" + jObject.getString("clientId") + "/" + jObject.getString("trnimage"))
                            .error(R.drawable.globalicon)
                            .transform(new ImageTrans_CircleTransform())
                            .into(trnimage);
                }
                // cr is stored even when the name is empty, giving "clientId/". No click handler
                // is set in that case, so that value is not opened.
                String crmain = jObject.getString("commercialRegistrationMain");
                cr = jObject.getString("clientId")+"/"+ crmain;
                if (!crmain.isEmpty())
                {
                    // The extension check knows two spellings only: "a.pdf" and "a.PDF" take the
                    // document branch, while "a.Pdf" is treated as an image.
                    if ((!crmain.endsWith(".pdf") && !crmain.endsWith(".PDF"))) {
                        Picasso.with(ClientIndividualInfo.this)
                                .load("https://dev.company.example/resources/" + jObject.getString("clientId") + "/" + jObject.getString("commercialRegistrationMain"))
                                .error(R.drawable.globalicon)
                                .transform(new ImageTrans_CircleTransform())
                                .into(commercialRegistrationMain);
                        // The image viewer gets the relative path in cr. The PDF branch below
                        // prefixes the resources base and goes through
                        // GlobalDeclaration.openViewer instead.
                        commercialRegistrationMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ClientIndividualInfo.this, AttachmentActivity.class);
                                intent.putExtra("attach_url", cr);
                                startActivity(intent);
                            }
                        });
                    }else {
                        // PDFs get a generic document icon instead of a preview.
                        commercialRegistrationMain.setImageResource(R.drawable.dociconindividual);
                        commercialRegistrationMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setDataAndType(Uri.parse("https://dev.company.example/resources/" + cr), "application/pdf");
                                GlobalDeclaration.openViewer(ClientIndividualInfo.this, i);
                            }
                        });
                    }
                }
                // Same image-or-PDF handling as the registration file, using cpr.
                String cprImage = jObject.getString("cprnumber");
                cpr = jObject.getString("clientId")+"/"+cprImage;
                if (!cprImage.isEmpty())
                {
                    if ((!cprImage.endsWith(".pdf") && !cprImage.endsWith(".PDF"))) {
                        Picasso.with(ClientIndividualInfo.this)
                                .load("https://dev.company.example/resources/"+jObject.getString("clientId")+"/"+jObject.getString("cprnumber"))
                                .error(R.drawable.globalicon)
                                .transform(new ImageTrans_CircleTransform())
                                .into(cprnumber);
                        cprnumber.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ClientIndividualInfo.this, AttachmentActivity.class);
                                intent.putExtra("attach_url", cpr);
                                startActivity(intent);
                            }
                        });
                    }else {
                        cprnumber.setImageResource(R.drawable.dociconindividual);
                        cprnumber.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setDataAndType(Uri.parse("https://dev.company.example/resources/" + cpr), "application/pdf");
                                GlobalDeclaration.openViewer(ClientIndividualInfo.this, i);
                            }
                        });
                    }
                }
                    // These reads still use clientDetails. From the loops below on, jObject is
                    // reused for array items, so any further clientDetails read must stay above
                    // them.
                    trnNumber.setText(jObject.getString("trnNumber"));
                    expOfCPRNumber.setText(jObject.getString("expOfCPRNumber"));
                    expectedExpensesForNext12Months.setText(jObject.getString("expectedExpensesForNext12Months"));
                    importsFromLast12Months.setText(jObject.getString("importsFromLast12Months"));
                    exportsFormLast12Months.setText(jObject.getString("exportsFormLast12Months"));
                    dateOfBirth.setText(jObject.getString("dateOfBirth"));

                    // A fresh list on each call; the document touch listener reads this field.
                    clientdocumentList = new ArrayList<ClientsPojo>();
                    // The four arrays are read from the outer object, not from clientDetails. A
                    // missing array ends the fill at that point.
                    JSONArray jArray = jobj.getJSONArray("documentsList");
                    for (int i = 0; i < jArray.length(); i++) {
                        jObject = jArray.getJSONObject(i);

                        ClientsPojo clientsPojo = new ClientsPojo();
                        clientsPojo.setDocumentType(jObject.getString("documentType"));
                        clientsPojo.setDocumentName(jObject.getString("documentName"));
                        clientsPojo.setUploadedDate(jObject.getString("uploadedDate"));
                        clientsPojo.setExpiryDate(jObject.getString("expiryDate"));
                        clientsPojo.setType(jObject.getString("type"));
                        // Every document gets the clientId taken from clientDetails above, not
                        // from the array item.
                        clientsPojo.setClientId(fordocumentclientId);
                        clientdocumentList.add(clientsPojo);

                    }
                    // An empty array sets no adapter, so the list keeps whatever adapter it had
                    // (none on the first load).
                    if(clientdocumentList.size()!=0){
                        ClientIndividualDocumentsListAdapter adapter1 = new ClientIndividualDocumentsListAdapter(ClientIndividualInfo.this, clientdocumentList);
                        documentListview.setAdapter(adapter1);
                    }

                clientServicesList = new ArrayList<ClientServicesListPojo>();
                JSONArray jArray2 = jobj.getJSONArray("clientServicesList");
                for (int i = 0; i < jArray2.length(); i++) {
                    jObject = jArray2.getJSONObject(i);
                    MyLog.log("----------result----",jObject.getString("services"));
                    ClientServicesListPojo service = new ClientServicesListPojo();
                    service.setServices(jObject.getString("services"));
                    // Amounts go through ParseDouble and the formatter. In an English locale
                    // "2500" becomes "2,500", an empty string becomes "0" and unparseable text
                    // becomes "-1".
                    service.setActualAmount(formatter.format(ParseDouble(jObject.getString("actualAmount"))));
                    service.setDiscountPercentage(jObject.getString("discountPercentage"));
                    service.setDiscountType(jObject.getString("discountType"));
                    service.setTotalAmount(formatter.format(ParseDouble(jObject.getString("totalAmount"))));
                    service.setNoOfInstallments(jObject.getString("noOfInstallments"));
                    service.setServiceEndDate(jObject.getString("serviceEndDate"));
                    service.setComments(jObject.getString("comments"));
                    clientServicesList.add(service);
                }
                // As with documents, no adapter is set for an empty array.
                if(clientServicesList.size()!=0){
                    ClientServicesListAdapter adapter = new ClientServicesListAdapter(ClientIndividualInfo.this, clientServicesList);
                    servicesListview.setAdapter(adapter);
                }

                clientpaymentList = new ArrayList<PaymentPojo>();
                JSONArray jArray3 = jobj.getJSONArray("paymentDetailsList");
                for (int i = 0; i < jArray3.length(); i++) {
                    jObject = jArray3.getJSONObject(i);
                    PaymentPojo pojo = new PaymentPojo();
                    pojo.setStatus(jObject.getString("status"));
                    // paymentId is optional; every other payment key is required.
                    pojo.setPaymentId(jObject.optString("paymentId"));
                    pojo.setAmount(formatter.format(ParseDouble(jObject.getString("amount"))));
                    pojo.setModeOfPayment(jObject.getString("modeOfPayment"));
                    pojo.setChequeNo(jObject.getString("chequeNo"));
                    // The JSON key transactionId fills the transaction number.
                    pojo.setTransactionNo(jObject.getString("transactionId"));
                    pojo.setBankName(jObject.getString("bankName"));
                    pojo.setDueDate(jObject.getString("dueDate"));
                    clientpaymentList.add(pojo);
                }
                if(clientpaymentList.size()!=0){
                    ClientPaymentListAdapter adapter = new ClientPaymentListAdapter(ClientIndividualInfo.this, clientpaymentList);
                    paymentlist_recyclerView.setAdapter(adapter);
                }
                commentsList = new ArrayList<>();
                JSONArray jArray4 = jobj.getJSONArray("commentsList");
                for (int i = 0; i < jArray4.length(); i++) {
                    jObject = jArray4.getJSONObject(i);
                    CommentsPojo pojo = new CommentsPojo();
                    pojo.setStatus(jObject.getString("status"));
                    pojo.setCommentId(jObject.getString("commentId"));
                    pojo.setComment(jObject.getString("comment"));

                    commentsList.add(pojo);
                }
                if (commentsList.size() != 0) {
                    // The parsed comments are logged as JSON before display.
                    MyLog.log("comments----------------------", new Gson().toJson(commentsList));
                    CommentsListAdapter adapter = new CommentsListAdapter(ClientIndividualInfo.this, commentsList);
                    commentsRecyclerview.setAdapter(adapter);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }}
    }

    /**
     * Modal message box. Back and outside taps cannot cancel it, so it closes only through its OK
     * button, which does nothing beyond dismissing.
     */
    private void toastDialog(String message){
        new AlertDialog.Builder(ClientIndividualInfo.this).setTitle(getResources()
                .getString(R.string.app_name))
                .setMessage(message).setCancelable(false).setPositiveButton(getResources()
                .getString(R.string.ok), null)
                .show();
    }

    /**
     * Picasso transformation that crops a bitmap to a circle with a thin white outline. Example: a
     * 100×80 source gives a 101×81 result, size 81, radius 40.5 and centre (50, 40) after integer
     * division.
     */
    public class ImageTrans_CircleTransform implements Transformation {
        int borderwidth = 1;
        @Override
        public Bitmap transform(Bitmap source) {
            if (source == null || source.isRecycled()) {
                return null;
            }
            // The canvas is one border width larger than the source. The shader clamps, so the
            // extra column and row repeat the edge pixels.
            final int width = source.getWidth()+borderwidth;
            final int height = source.getHeight()+borderwidth;

            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            Canvas canvas = new Canvas(result);

            // The smaller side sets the diameter, so the circle fits the canvas; the longer side's
            // extra area stays transparent.
            int size = Math.min(width, height);
            float r = size / 2f;

            canvas.drawCircle(width / 2, height / 2, r, paint);

            // The second pass reuses the paint without the shader to stroke the outline.
            // borderwidth / 2 is integer division, so with a width of 1 the outline uses the same
            // radius as the fill.
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            // Reads the colour from the enclosing activity's resources, since this is an inner
            // class.
            paint.setColor(getResources().getColor(R.color.white));
            paint.setStrokeWidth(borderwidth);
            canvas.drawCircle(width / 2, height / 2, r-(borderwidth/2), paint);

            // Picasso expects a transformation that returns a new bitmap to recycle its input.
            // result is always newly created here, so the source is always recycled.
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            return "circle";
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running would otherwise dismiss this screen's dialog after its window is gone.
        GlobalDeclaration.release(progressDialog, mmAuthTask);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity. MainActivity then starts in a new task with the old one
        // cleared, so pressing back in MainActivity does not return here.
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Turns an amount string into a double for the formatter. null or "" give 0, "12.5" gives
     * 12.5, and text that Double.parseDouble rejects, such as "abc", falls to the catch.
     */
    double ParseDouble(String strNumber) {
        if (strNumber != null && strNumber.length() > 0) {
            try {
                return Double.parseDouble(strNumber);
            } catch(Exception e) {
                return -1;   // marks a value that could not be parsed
            }
        }
        else return 0;
    }
}
