/*
 * Shows one client's full record on a read-only screen. onCreate checks for a network, starts
 * CompletedClientIndividualTask and wires up the views. The task fetches the record for the id
 * stored under "clientId" in the "clientdata" preferences, and onPostExecute routes the reply by
 * its "status" field. On status "1" the nested JSON in "statusmessage" goes to
 * getClientsCountresult, which fills the text fields, loads images through Glide and Picasso,
 * stores the client id in two preference files and builds the document, service, payment and
 * comment lists. Attachments open either in an outside viewer or in AttachmentActivity, and back
 * navigation restarts MainActivity in a cleared task.
 */
package com.lanrania.srqclient.ClientIndividual;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.MainActivity;
import com.lanrania.srqclient.R;
import com.lanrania.srqclient.global.GlobalDeclaration;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

public class BaharinCompletedClientIndividual extends AppCompatActivity {

    /**
     * Created only when a network was found, so it stays null when onCreate showed the
     * no-connection alert and started no task.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the running task; onPostExecute and onCancelled set it back to null, so a non-null
     * value means a load is still in flight when onDestroy hands it to GlobalDeclaration.release.
     */
    private CompletedClientIndividualTask mmAuthTask = null;
    /**
     * Written from the background thread with the raw reply body; the UI works from the task's
     * result, not from this field.
     */
    String respRegData;
    ImageView profilePic;
    TextView txt_subcrnumbers;
    TextView txt_lname, txt_genralinf;
    TextView txt_Nickname,dateOfBirth;
    TextView txt_trade_name;
    TextView txt_Mno, txt_Mno2;
    TextView txt_Eid, landline, bankAccountDetails;
    TextView txt_Loc, last12MonthsTurnover, last12MonthsExpense, expectedTurnoverForNext12Months, lawOrDecreeOfTheEstabilishment, trnNumber, expOfCPRNumber, expectedExpensesForNext12Months, importsFromLast12Months, exportsFormLast12Months, registrationExpiryDateOfMainCR;
    TextView vatRegistrationNumber,  service_package, txt_crnumber,contractStartDate,contractEndDate;
    TextView txt_countr,txt_busscardimg1;
    TextView tradeexp,txt_custome1;
    TextView upgradeservice;
    TextView txt_busscardimg, txt_service1, txt_custome, txt_bnk;
    TextView trade_licence, partnershipagreement,renwalcontract,passportofowner;

    ImageView back, update;
    RecyclerView documentListview,commentsRecyclerview,paymentlist_recyclerView;
    CardView card1;
    RecyclerView servicesListview;
    List<ClientServicesListPojo> clientServicesList;
    private GestureDetector mGestureDetector;
    List<ClientsPojo> clientdocumentList;
    List<PaymentPojo> clientpaymentList;
    List<CommentsPojo> commentsList;
    ImageView cprnumber,trnimage,commercialRegistrationMain;
    /**
     * A default DecimalFormat uses the default locale's pattern: in an English locale 1234.5678
     * becomes "1,234.568", with grouping and at most three fraction digits. Every amount in the
     * service and payment lists goes through it.
     */
    DecimalFormat formatter;
    /**
     * Each holds "clientId/fileName" for one of the two attachment images; the click listeners
     * read these fields at tap time, so they open the path from the latest load.
     */
    String cr="",cpr="";
    /**
     * Copied into every document row so the document adapter gets the owning client's id.
     */
    String fordocumentclientId="";
    private int mDay;
    private int mMonth;
    private int mHour;
    private int mMinute;
    private int mYear;
    DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baharin_clientsindividual);
        formatter = new DecimalFormat();

        // Only checks that some network is active, not that the server can be reached; with no
        // network the task never runs and the views keep their layout defaults.
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        if (activeNetwork == null) {
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check Internet Connection")
                    .setPositiveButton("OK", null)
                    .show();
        } else {
            // The dialog is indeterminate and not cancelable by the user. It is dismissed only in
            // onPostExecute, onCancelled or onDestroy.
            progressDialog = ProgressDialog.show(BaharinCompletedClientIndividual.this, "", getResources().getString(R.string.pleasewait), true);
            // Starting the task before the views are looked up works because onPostExecute is
            // posted to the main thread, so it cannot run until onCreate has returned and every
            // view field below is assigned.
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

        // The listener returns true only from onSingleTapUp, so the detector signals a completed
        // single tap rather than a scroll or fling; documentTouchListener relies on this to tell
        // taps from scrolls.
        mGestureDetector = new GestureDetector(BaharinCompletedClientIndividual.this, simpleOnGestureListener);

        servicesListview = (RecyclerView) findViewById(R.id.services_recyclerView);
        // Each of the four lists uses a one-column grid with dividers; nested scrolling is off so
        // the lists move with the outer screen instead of scrolling on their own.
        GridLayoutManager servicesManager = new GridLayoutManager(BaharinCompletedClientIndividual.this, 1);
        servicesListview.addItemDecoration(new DividerItemDecoration(BaharinCompletedClientIndividual.this, DividerItemDecoration.VERTICAL));
        servicesListview.setLayoutManager(servicesManager);
        servicesListview.setNestedScrollingEnabled(false);

        documentListview = (RecyclerView) findViewById(R.id.documents_recyclerView);
        GridLayoutManager documentManager = new GridLayoutManager(BaharinCompletedClientIndividual.this, 1);
        documentListview.addItemDecoration(new DividerItemDecoration(BaharinCompletedClientIndividual.this, DividerItemDecoration.VERTICAL));
        documentListview.setLayoutManager(documentManager);
        documentListview.setNestedScrollingEnabled(false);

        paymentlist_recyclerView = (RecyclerView) findViewById(R.id.paymentlist_recyclerView);
        GridLayoutManager paymentManager = new GridLayoutManager(BaharinCompletedClientIndividual.this, 1);
        paymentlist_recyclerView.addItemDecoration(new DividerItemDecoration(BaharinCompletedClientIndividual.this, DividerItemDecoration.VERTICAL));
        paymentlist_recyclerView.setLayoutManager(paymentManager);
        paymentlist_recyclerView.setNestedScrollingEnabled(false);

        commentsRecyclerview = (RecyclerView) findViewById(R.id.comments_recyclerView);
        GridLayoutManager commentsManager = new GridLayoutManager(BaharinCompletedClientIndividual.this, 1);
        commentsRecyclerview.addItemDecoration(new DividerItemDecoration(BaharinCompletedClientIndividual.this, DividerItemDecoration.VERTICAL));
        commentsRecyclerview.setLayoutManager(commentsManager);
        commentsRecyclerview.setNestedScrollingEnabled(false);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation as onBackPressed: CLEAR_TASK together with NEW_TASK removes
                // every activity in the task, this one included, and leaves MainActivity as the
                // only screen.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the client record for the id saved in "clientdata" and hands the raw body to
     * onPostExecute, or null if the request or reading the body fails.
     */
    public class CompletedClientIndividualTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            // A new client is built for each run, so no connection state is shared with other
            // requests.
            HttpClient httpclient = new HttpClient();
            try {
                SharedPreferences pref = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                // With no stored id the default "" is appended, so the request goes to the bare
                // path and the server's reply alone decides what is shown.
                String id = pref.getString("clientId", "");

                String req = "https://dev.portal.example/api/clientdetails/" + id;
                System.out.println("req----- : " + req);
                GetMethod method = new GetMethod(req);
                int respCode = 0;
                try {
                    // An IOException here leaves no body to read, so null is handed on.
                    respCode = httpclient.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // The status code is only printed, not checked: an error response's body is handed
                // on like any other and is then judged only by its JSON content.
                System.out.println("Response : " + respCode);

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
        protected void onPostExecute(String response) {
            // Clearing the reference first marks the load as finished before any later step can
            // throw.
            mmAuthTask = null;
            progressDialog.dismiss();
            // null arrives here from any network or read failure in doInBackground and produces a
            // short connection message instead of an alert.
            if (response == null) {
                Toast.makeText(BaharinCompletedClientIndividual.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                return;
            }

            try {

                // Expected shape is {"status":"1","statusmessage":"{...}"}, where on success
                // statusmessage is itself a JSON string. "0", "2", "3" and "4" show statusmessage
                // in a blocking alert; any other status, or a missing one (optString gives ""),
                // shows nothing. A body that is not JSON only prints a stack trace.
                JSONObject object = new JSONObject(response);
                String status = object.optString("status");
                String statusmessage = object.optString("statusmessage");

                switch (status) {
                    case "0":
                        toastDialog(statusmessage);
                        break;
                    case "1":
                        MyLog.log("----------", statusmessage);
                        // Passes the nested JSON text on; getClientsCountresult parses it a second
                        // time as its own object.
                        getClientsCountresult(statusmessage);
                        break;
                    case "2":
                        toastDialog(statusmessage);
                        break;
                    case "3":
                        toastDialog(statusmessage);
                        break;
                    case "4":
                        toastDialog(statusmessage);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute when the task is cancelled, so the dialog is still
            // closed and the reference cleared.
            mmAuthTask = null;
            progressDialog.dismiss();
        }
    }

    /**
     * Parses the success payload: an object with "clientDetails" plus the arrays "documentsList",
     * "clientServicesList", "paymentDetailsList" and "commentsList". An empty string does nothing.
     * Most reads use getString, getJSONObject or getJSONArray, which throw on a missing key, and
     * the single catch at the end stops at the first such key. Fields set before it keep their
     * values, while later fields and lists stay empty, so the order of the steps below decides how
     * much of the screen a partial reply fills.
     */
    private void getClientsCountresult(String res) {
        if (!res.isEmpty()) {
            try {
                JSONObject object = new JSONObject(res);
                JSONObject details = object.getJSONObject("clientDetails");
                txt_lname.setText(details.getString("ownerName"));
                txt_Nickname.setText(details.getString("ownerName"));
                txt_trade_name.setText(details.getString("tradeName"));
                txt_Mno.setText(details.getString("mobileNumber1"));
                txt_Eid.setText((details.getString("emailId")));
                txt_Loc.setText(details.getString("city"));
                // Kept for the document rows built further down.
                fordocumentclientId = details.getString("clientId");
                // The same client id is written to "forRepayment" under "repayClientId" and to
                // "global" under "clientID"; commit writes synchronously on the main thread and
                // its result is ignored.
                SharedPreferences pref = getSharedPreferences("forRepayment", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("repayClientId", details.getString("clientId"));
                editor.commit();
                SharedPreferences pr = getSharedPreferences("global", Context.MODE_PRIVATE);
                SharedPreferences.Editor et = pr.edit();
                et.putString("clientID", details.getString("clientId"));
                et.commit();
                // These two values are not used here, but each read still throws if its key is
                // absent, ending the fill at this point.
                details.getString("contractstartdate");

                details.getString("contractenddate");
                JSONObject jsonObject = details.getJSONObject("country");
                txt_countr.setText(jsonObject.getString("countryName"));

                // The image path is "clientId/profilePicture" under the resources root; a
                // half-size thumbnail shows first, and a failed load shows the nouser drawable.
                Glide.with(BaharinCompletedClientIndividual.this).load("https://dev.portal.example/resources/" + details.getString("clientId") + "/" + details.getString("profilePicture")).thumbnail(0.5f)
                        .error(R.drawable.nouser).diskCacheStrategy(DiskCacheStrategy.ALL).into(profilePic);


                txt_genralinf.setText(details.getString("contactInformation"));

                contractStartDate.setText(details.getString("contractstartdate"));
                contractEndDate.setText(details.getString("contractenddate"));
                landline.setText(details.getString("landLine"));
                txt_Mno2.setText(details.getString("mobileNumber2"));
                bankAccountDetails.setText(details.getString("bankAccountDetails"));
                last12MonthsTurnover.setText(details.getString("last12MonthsTurnover"));
                last12MonthsExpense.setText(details.getString("last12MonthsExpense"));
                expectedTurnoverForNext12Months.setText(details.getString("expectedTurnoverForNext12Months"));
                lawOrDecreeOfTheEstabilishment.setText(details.getString("lawOrDecreeOfTheEstabilishment"));
                // The TRN image loads only when a file name is given; an empty name leaves
                // trnimage with its layout image and no click handler.
                if (!details.getString("trnimage").isEmpty()) {
                    Picasso.with(BaharinCompletedClientIndividual.this).load("https://dev.portal.example/resources/" + details.getString("clientId") + "/" + details.getString("trnimage")).error(R.drawable.globalicon).transform(new BaharinCompletedClientIndividual.ImageTrans_CircleTransform()).into(trnimage);
                }

                String commercial_file=details.getString("commercialRegistrationMain");
                // Example: clientId "17" and file "cr.pdf" give cr = "17/cr.pdf" and the document
                // branch; "scan.jpg" gives "17/scan.jpg" and the circular-thumbnail branch. An
                // empty name still sets cr to "17/", but no listener is attached to use it.
                cr=details.getString("clientId") + "/" + commercial_file;

                if (!commercial_file.isEmpty()) {

                    // The match is case sensitive: ".pdf" and ".PDF" count as documents, but
                    // ".Pdf" goes to the image branch. Documents get a fixed icon and open in an
                    // outside viewer with the type of their extension. Everything else is drawn as
                    // a circular thumbnail and opens in AttachmentActivity with the relative path.
                    if (commercial_file.endsWith(".pdf") || commercial_file.endsWith(".PDF") || commercial_file.endsWith(".xlsx") || commercial_file.endsWith(".xls")) {
                        commercialRegistrationMain.setImageResource(R.drawable.dociconindividual);
                        commercialRegistrationMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The URL is the resources root plus cr, and
                                // GlobalDeclaration.viewerType derives the MIME type from that
                                // same path.
                                intent.setDataAndType(Uri.parse("https://dev.portal.example/resources/" + cr), GlobalDeclaration.viewerType(cr));
                                GlobalDeclaration.openViewer(BaharinCompletedClientIndividual.this, intent);
                            }
                        });
                    } else {
                        // Here the circle crop comes from GlobalDeclaration's Glide
                        // transformation, while the TRN and CPR images use Picasso with
                        // ImageTrans_CircleTransform.
                        Glide.with(BaharinCompletedClientIndividual.this).load("https://dev.portal.example/resources/" + details.getString("clientId") + "/" + details.getString("commercialRegistrationMain")).thumbnail(0.5f)
                                .bitmapTransform(new GlobalDeclaration.GlideCircleTransformation(getApplicationContext())).error(R.drawable.globalicon).diskCacheStrategy(DiskCacheStrategy.ALL).into(commercialRegistrationMain);
                        commercialRegistrationMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(BaharinCompletedClientIndividual.this, AttachmentActivity.class);
                                intent.putExtra("attach_url", cr);
                                startActivity(intent);
                            }
                        });
                    }

                }

                // Same choice as for the commercial registration file, with the same
                // case-sensitive extension test, but the thumbnail is drawn through Picasso.
                String cPRNumber=details.getString("cprnumber");
                cpr=details.getString("clientId") + "/" + cPRNumber;

                if (!cPRNumber.isEmpty()) {
                    if (cPRNumber.endsWith(".pdf") || cPRNumber.endsWith(".PDF") || cPRNumber.endsWith(".xlsx") || cPRNumber.endsWith(".xls")) {
                        cprnumber.setImageResource(R.drawable.dociconindividual);
                        cprnumber.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse("https://dev.portal.example/resources/" + cpr), GlobalDeclaration.viewerType(cpr));
                                GlobalDeclaration.openViewer(BaharinCompletedClientIndividual.this, intent);
                            }
                        });
                    } else {
                        Picasso.with(BaharinCompletedClientIndividual.this).load("https://dev.portal.example/resources/" + details.getString("clientId") + "/" + details.getString("cprnumber")).error(R.drawable.globalicon).transform(new BaharinCompletedClientIndividual.ImageTrans_CircleTransform()).into(cprnumber);
                        cprnumber.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(BaharinCompletedClientIndividual.this, AttachmentActivity.class);
                                intent.putExtra("attach_url", cpr);
                                startActivity(intent);
                            }
                        });
                    }
                }
                trnNumber.setText(details.getString("trnNumber"));
                expOfCPRNumber.setText(details.getString("expOfCPRNumber"));
                expectedExpensesForNext12Months.setText(details.getString("expectedExpensesForNext12Months"));
                importsFromLast12Months.setText(details.getString("importsFromLast12Months"));
                exportsFormLast12Months.setText(details.getString("exportsFormLast12Months"));
                registrationExpiryDateOfMainCR.setText(details.getString("commercialRegistrationExpiryDateMain"));
                dateOfBirth.setText(details.getString("dateOfBirth"));
                vatRegistrationNumber.setText(details.getString("vatregistrationNumber"));
                // These three use optString, so a missing key shows empty text instead of stopping
                // the fill.
                service_package.setText(details.optString("premium_name"));
                txt_crnumber.setText(details.optString("main_crno"));
                txt_subcrnumbers.setText(details.optString("main_subcrs"));

                // Each list is rebuilt from scratch and gets an adapter only when it has at least
                // one entry; an empty array leaves its RecyclerView without an adapter, so it
                // shows nothing.
                clientdocumentList = new ArrayList<>();
                JSONArray array = object.getJSONArray("documentsList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = array.getJSONObject(i);
                    ClientsPojo docpojo = new ClientsPojo();

                    docpojo.setDocumentType((jsonObj.getString("documentType")));
                    docpojo.setDocumentName(jsonObj.getString("documentName"));
                    docpojo.setUploadedDate(jsonObj.getString("uploadedDate"));
                    docpojo.setExpiryDate(jsonObj.getString("expiryDate"));
                    docpojo.setType(jsonObj.getString("type"));
                    docpojo.setClientId(fordocumentclientId);
                    clientdocumentList.add(docpojo);
                }
                if (clientdocumentList.size() != 0) {
                    documentListview.setAdapter(new ClientIndividualDocumentsListAdapter(BaharinCompletedClientIndividual.this, clientdocumentList));
                }
                clientServicesList = new ArrayList<>();
                JSONArray clientservicesArray = object.getJSONArray("clientServicesList");
                for (int i = 0; i < clientservicesArray.length(); i++) {
                    JSONObject jsonObj = clientservicesArray.getJSONObject(i);
                    MyLog.log("----------result----", jsonObj.getString("services"));

                    ClientServicesListPojo csPOJO = new ClientServicesListPojo();
                    csPOJO.setServices(jsonObj.getString("services"));
                    csPOJO.setActualAmount(formatter.format(ParseDouble(jsonObj.getString("actualAmount"))));
                    csPOJO.setDiscountPercentage(jsonObj.getString("discountPercentage"));
                    csPOJO.setDiscountType(jsonObj.getString("discountType"));
                    csPOJO.setTotalAmount(formatter.format(ParseDouble(jsonObj.getString("totalAmount"))));
                    csPOJO.setNoOfInstallments(jsonObj.getString("noOfInstallments"));
                    csPOJO.setServiceEndDate(jsonObj.getString("serviceEndDate"));
                    csPOJO.setComments(jsonObj.getString("comments"));
                    clientServicesList.add(csPOJO);
                }
                if (clientServicesList.size() != 0) {
                    servicesListview.setAdapter(new ClientServicesListAdapter(BaharinCompletedClientIndividual.this, clientServicesList));
                }

                clientpaymentList = new ArrayList<>();

                JSONArray paymentArray = object.getJSONArray("paymentDetailsList");
                MyLog.log("====","===="+paymentArray.toString());
                for (int i = 0; i < paymentArray.length(); i++) {
                    JSONObject jsonObj = paymentArray.getJSONObject(i);
                    PaymentPojo payPojo = new PaymentPojo();
                    payPojo.setStatus(jsonObj.getString("status"));
                    // paymentId uses optString, so a payment without an id gets "" instead of
                    // ending the fill; every other payment key is required.
                    payPojo.setPaymentId(jsonObj.optString("paymentId"));
                    payPojo.setAmount(formatter.format(ParseDouble(jsonObj.getString("amount"))));
                    payPojo.setModeOfPayment(jsonObj.getString("modeOfPayment"));
                    payPojo.setChequeNo(jsonObj.getString("chequeNo"));
                    // The JSON key "transactionId" is stored as the transaction number.
                    payPojo.setTransactionNo(jsonObj.getString("transactionId"));
                    payPojo.setBankName(jsonObj.getString("bankName"));
                    payPojo.setDueDate(jsonObj.getString("dueDate"));

                    clientpaymentList.add(payPojo);
                }
                if (clientpaymentList.size() != 0) {
                    paymentlist_recyclerView.setAdapter(new ClientPaymentListAdapter(BaharinCompletedClientIndividual.this, clientpaymentList));
                }

                commentsList = new ArrayList<>();

                JSONArray cmtsArray = object.getJSONArray("commentsList");
                for (int i = 0; i < cmtsArray.length(); i++) {
                    JSONObject jsonObj = cmtsArray.getJSONObject(i);
                    CommentsPojo cmPojo = new CommentsPojo();
                    cmPojo.setStatus(jsonObj.getString("status"));
                    cmPojo.setCommentId(jsonObj.getString("commentId"));
                    cmPojo.setComment(jsonObj.getString("comment"));
                    commentsList.add(cmPojo);
                }

                if (commentsList.size() != 0) {
                    MyLog.log("comments----------------------",new Gson().toJson(commentsList));
                    commentsRecyclerview.setAdapter(new CommentsListAdapter(BaharinCompletedClientIndividual.this, commentsList));
                }


            } catch (Exception e) {
                // The catch takes any exception, including runtime errors from the adapters, so a
                // bad reply only prints a stack trace and leaves the screen partly filled.
                e.printStackTrace();
            }
        }

    }

    /**
     * On a single tap over a row, maps the row by adapter position to its entry in
     * clientdocumentList and opens that document name as given, without joining it to the client
     * id. Names ending in ".pdf" or ".PDF" go to an outside viewer as application/pdf, and
     * anything else goes to AttachmentActivity. The method always returns false, so the
     * RecyclerView still receives the touch and scrolls normally.
     */
    private RecyclerView.OnItemTouchListener documentTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every event reaches the detector, which needs the whole gesture to spot a tap; a
            // null child means the touch landed between rows.
            if (child != null && mGestureDetector.onTouchEvent(e)) {
                int position = rv.getChildAdapterPosition(child);
                ClientsPojo clientsPojo = clientdocumentList.get(position);
                String path = clientsPojo.getDocumentName();

                if (path.endsWith(".pdf") || path.endsWith(".PDF")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setDataAndType(Uri.parse(path), "application/pdf");
                    startActivity(browserIntent);
                } else {
                    Intent i = new Intent(BaharinCompletedClientIndividual.this, AttachmentActivity.class);
                    i.putExtra("attach_url", path);
                    startActivity(i);
                }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running would otherwise dismiss this screen's dialog after its window is gone.
        GlobalDeclaration.release(progressDialog, mmAuthTask);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; MainActivity then starts in a cleared task, so back
        // never returns to whatever screen opened this one.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    };

    /**
     * Turns an amount string into a double: null or "" gives 0, text that Double.parseDouble
     * rejects, such as "12a", gives -1, and "1500.50" gives 1500.5. The result is only passed to
     * formatter.
     */
    double ParseDouble(String strNumber) {
        if (strNumber != null && strNumber.length() > 0) {
            try {
                return Double.parseDouble(strNumber);
            } catch (Exception e) {
                return -1;   // marks a value that could not be parsed
            }
        } else return 0;
    }

    /**
     * Shows a server message in a modal alert; setCancelable(false) means back or an outside tap
     * won't close it, only OK.
     */
    private void toastDialog(String error) {
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name))
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    // Crops the image to a circle with a thin white border.
    public class ImageTrans_CircleTransform implements Transformation {
        /**
         * Stroke width in pixels; it is also added to the output width and height, and borderwidth
         * / 2 below is 0 in integer arithmetic.
         */
        int borderwidth = 1;

        @Override
        public Bitmap transform(Bitmap source) {

            if (source == null || source.isRecycled()) {
                return null;
            }

            final int width = source.getWidth() + borderwidth;
            final int height = source.getHeight() + borderwidth;
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            BitmapShader shader;
            shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

            Canvas canvas = new Canvas(output);
            float radius = width > height ? ((float) height) / 2f : ((float) width) / 2f;
            canvas.drawCircle(width / 2, height / 2, radius, paint);

            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.white));
            paint.setStrokeWidth(borderwidth);
            canvas.drawCircle(width / 2, height / 2, radius - borderwidth / 2, paint);

            // Picasso requires a transformation that returns a new bitmap to recycle the source;
            // output is a freshly created bitmap here, so the source is recycled on every
            // successful call.
            if (output != source) {
                source.recycle();
            }
            return output;
        }

        @Override
        public String key() {
            return "circle";
        }

    }

}
