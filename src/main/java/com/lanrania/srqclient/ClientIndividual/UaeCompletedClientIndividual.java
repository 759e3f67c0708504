/*
 * Shows one completed client's full record. onCreate checks for an active network, shows a
 * blocking progress dialog and starts a background GET for the client id saved under "clientId" in
 * the "clientdata" preferences. onPostExecute closes the dialog and branches on the response's
 * "status". For "1", the "statusmessage" field holds a second JSON text, which
 * getClientsCountresult parses into the header views, the TRN attachment and four RecyclerViews
 * (documents, services, payments, comments). Along the way it copies the client id into two other
 * preference files. Both the on-screen back arrow and the system back key restart MainActivity as
 * the only activity in a fresh task.
 */
package com.lanrania.srqclient.ClientIndividual;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * Fields are assigned in onCreate and refilled by getClientsCountresult. Both run on the main
 * thread, so the views need no locking.
 */
public class UaeCompletedClientIndividual extends AppCompatActivity {
    TextView txt_lname,txt_Nickname,txt_Mno,txt_Eid,txt_Loc,txt_countr,txt_genralinf,txt_trade_name,txt_Mno2,landline,bankAccountDetails;
    TextView last12MonthsTurnover,last12MonthsExpense,expectedTurnoverForNext12Months,lawOrDecreeOfTheEstabilishment,trnNumber,expOfCPRNumber;
    TextView expectedExpensesForNext12Months,importsFromLast12Months,exportsFormLast12Months,registrationExpiryDateOfMainCR,dateOfBirth,service_package;
    TextView txt_crnumber,txt_subcrnumbers,contractStartDate,contractEndDate;
    ImageView profilePic,trnimage,commercialRegistrationMain,cprnumber,back;
    RecyclerView servicesListview,documentListview,paymentlist_recyclerView,commentsRecyclerview;
    private int mYear, mMonth, mDay, mHour, mMinute;
    private GestureDetector mGestureDetector;
    DatePickerDialog datePickerDialog;
    List<ClientsPojo> clientdocumentList;
    List<ClientServicesListPojo> clientServicesList;
    List<PaymentPojo> clientpaymentList;
    List<CommentsPojo> commentsList;
    /**
     * Set from clientDetails before the document rows are built, so each ClientsPojo carries the
     * owning client's id.
     */
    String fordocumentclientId="";
    /**
     * respRegData holds the raw body of the last request and is written on the worker thread in
     * doInBackground. tr holds the TRN attachment path that the click listeners read at tap time.
     */
    String respRegData,cr="",tr="";
    /**
     * Created in onCreate with the default locale's pattern and used to render every amount in the
     * services and payment lists.
     */
    DecimalFormat formatter;
    /**
     * Holds the running load and is reset to null in onPostExecute and onCancelled, so null means
     * no load is in flight.
     */
    private CompletedClientIndividualTask mmAuthTask = null;
    /**
     * Assigned only when a network is present, so it is still null if onCreate took the
     * no-connection branch.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_clients);
        formatter = new DecimalFormat();
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network. In that case no task
        // starts and no progress dialog appears, so every view stays at its layout default.
        if (cm.getActiveNetworkInfo() == null) {
            new AlertDialog.Builder(UaeCompletedClientIndividual.this).setTitle(getResources().getString(R.string.app_name)).setMessage("Please Check Internet Connection").setPositiveButton("OK", null).show();
        } else {
            // Indeterminate dialog. The only code that dismisses it is onPostExecute or
            // onCancelled.
            progressDialog = ProgressDialog.show(UaeCompletedClientIndividual.this, "",
                    getResources().getString(R.string.pleasewait), true);
            // The task starts before the views below are looked up. onPostExecute is posted to the
            // main thread, so it cannot run until onCreate has returned and every findViewById has
            // assigned its field.
            mmAuthTask = new CompletedClientIndividualTask();
            // The (Void) cast passes a single null element to execute's varargs instead of a null
            // array.
            mmAuthTask.execute((Void) null);
        }
        profilePic =(ImageView)findViewById(R.id.profilePic);
        txt_lname=(TextView)findViewById(R.id.txt_lname);
        txt_Nickname=(TextView)findViewById(R.id.txt_Nickname);
        txt_trade_name=(TextView)findViewById(R.id.txt_trade_name);
        txt_Mno=(TextView)findViewById(R.id.txt_Mno);
        txt_Eid=(TextView)findViewById(R.id.txt_Eid);
        txt_Loc=(TextView)findViewById(R.id.txt_Loc);
        txt_countr=(TextView)findViewById(R.id.txt_countr);
        txt_genralinf=(TextView)findViewById(R.id.txt_genralinf);
        txt_Mno2=(TextView)findViewById(R.id.txt_Mno2);
        landline=(TextView)findViewById(R.id.landline);
        bankAccountDetails=(TextView)findViewById(R.id.txt_bank_id);
        last12MonthsTurnover=(TextView)findViewById(R.id.Turnover);
        last12MonthsExpense=(TextView)findViewById(R.id.last12MonthsExpense);
        expectedTurnoverForNext12Months=(TextView)findViewById(R.id.expectedTurnoverForNext12Months);
        lawOrDecreeOfTheEstabilishment=(TextView)findViewById(R.id.lawOrDecreeOfTheEstabilishment);
        trnimage=(ImageView)findViewById(R.id.trnimage);
        trnNumber=(TextView)findViewById(R.id.trnNumber);
        expOfCPRNumber=(TextView)findViewById(R.id.expOfCPRNumber);
        expectedExpensesForNext12Months=(TextView)findViewById(R.id.expectedExpensesForNext12Months);
        importsFromLast12Months=(TextView)findViewById(R.id.importsFromLast12Months);
        exportsFormLast12Months=(TextView)findViewById(R.id.exportsFormLast12Months);
        commercialRegistrationMain=(ImageView)findViewById(R.id.commercialRegistrationMain);
        registrationExpiryDateOfMainCR=(TextView)findViewById(R.id.registrationExpiryDateOfMainCR);
        cprnumber=(ImageView)findViewById(R.id.cprnumber);
        dateOfBirth=(TextView)findViewById(R.id.dateOfBirth);
        contractStartDate=(TextView)findViewById(R.id.contractStartDate);
        contractEndDate=(TextView)findViewById(R.id.contractEndDate);
        service_package=(TextView)findViewById(R.id.service_package);
        txt_crnumber=(TextView)findViewById(R.id.txt_crnumber);
        txt_subcrnumbers=(TextView)findViewById(R.id.txt_subcrnumbers);
        // Built with simpleOnGestureListener, which reports single taps as consumed.
        mGestureDetector = new GestureDetector(UaeCompletedClientIndividual.this, simpleOnGestureListener);
        //services types
        servicesListview =(RecyclerView)findViewById(R.id.services_recyclerView);
        // With a span count of 1, the grid behaves as a plain vertical list. The same setup is
        // repeated for each of the four lists.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        servicesListview.addItemDecoration(new DividerItemDecoration(servicesListview.getContext(), DividerItemDecoration.VERTICAL));
        servicesListview.setLayoutManager(layoutManager);
        // With nested scrolling turned off, the list does not run its own nested scroll, and
        // scrolling is left to the enclosing view.
        servicesListview.setNestedScrollingEnabled(false);
        //documents types
        documentListview =(RecyclerView)findViewById(R.id.documents_recyclerView);
        GridLayoutManager dlayoutManager = new GridLayoutManager(this, 1);
        documentListview.addItemDecoration(new DividerItemDecoration(documentListview.getContext(), DividerItemDecoration.VERTICAL));
        documentListview.setLayoutManager(dlayoutManager);
        documentListview.setNestedScrollingEnabled(false);
        //payment types
        paymentlist_recyclerView =(RecyclerView)findViewById(R.id.paymentlist_recyclerView);
        GridLayoutManager paylayoutManager = new GridLayoutManager(this, 1);
        paymentlist_recyclerView.addItemDecoration(new DividerItemDecoration(paymentlist_recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        paymentlist_recyclerView.setLayoutManager(paylayoutManager);
        paymentlist_recyclerView.setNestedScrollingEnabled(false);
        //comments types
        commentsRecyclerview =(RecyclerView)findViewById(R.id.comments_recyclerView);
        GridLayoutManager comlayoutManager = new GridLayoutManager(this, 1);
        commentsRecyclerview.addItemDecoration(new DividerItemDecoration(commentsRecyclerview.getContext(), DividerItemDecoration.VERTICAL));
        commentsRecyclerview.setLayoutManager(comlayoutManager);
        commentsRecyclerview.setNestedScrollingEnabled(false);

        back =(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent backintent =new Intent(getApplicationContext(),MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this screen and everything below it,
                // so MainActivity becomes the task's only activity.
                backintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(backintent);
            }
        });
    }


    /**
     * Fills the screen from the inner payload in a fixed order: header fields, TRN attachment,
     * documents, services, payments, comments. Any exception stops the rest silently, so a missing
     * key in an early section leaves every later section empty.
     */
    private void getClientsCountresult(String responseStr) {

        // An empty payload changes nothing. The progress dialog is already closed by then.
        if (!responseStr.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(responseStr);
                JSONObject clientDetails = jsonObj.getJSONObject("clientDetails");
                String fname = clientDetails.getString("ownerName");
                // The owner name is shown in two views.
                txt_lname.setText(fname);
                txt_Nickname.setText(fname);
                txt_trade_name.setText(clientDetails.getString("tradeName"));
                String mobileno = clientDetails.getString("mobileNumber1");
                txt_Mno.setText(mobileno);
                String email = clientDetails.getString("emailId");
                txt_Eid.setText(email);
                String city=clientDetails.getString("city");
                txt_Loc.setText(city);

                fordocumentclientId=clientDetails.getString("clientId");

                // commit writes synchronously, so the repayment id is on disk before the method
                // continues.
                SharedPreferences preferences1 = getSharedPreferences("forRepayment", MODE_PRIVATE);
                SharedPreferences.Editor edit1 = preferences1.edit();
                edit1.putString("repayClientId", clientDetails.getString("clientId"));
                edit1.commit();

                SharedPreferences sharedpreferences1 = getSharedPreferences("completedclients", Context.MODE_PRIVATE);
                String completedClientId = sharedpreferences1.getString("completedClientId", "");
                JSONObject country = clientDetails.getJSONObject("country");
                String countryname = country.getString("countryName");
                txt_countr.setText(countryname);
                // thumbnail(.5f) shows a half-size preview first. On a failed load the nouser
                // drawable is shown, and DiskCacheStrategy.ALL caches both the source and the
                // resized image.
                Glide.with(UaeCompletedClientIndividual.this).load("https://dev.clientportal.example/resources/"+clientDetails.getString("clientId")+"/"+clientDetails.getString("profilePicture")).thumbnail(.5f)
                        .error(R.drawable.nouser).diskCacheStrategy(DiskCacheStrategy.ALL).into(profilePic);
                txt_genralinf.setText(clientDetails.getString("contactInformation"));


                // A second copy of the same id is kept under "global"/"clientID", also committed
                // synchronously.
                SharedPreferences preferences = getSharedPreferences("global", MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("clientID", clientDetails.getString("clientId"));
                edit.commit();

                String startdate=clientDetails.getString("contractstartdate");
                String enddate=clientDetails.getString("contractenddate");
                contractStartDate.setText(clientDetails.getString("contractstartdate"));
                contractEndDate.setText(clientDetails.getString("contractenddate"));

                landline.setText(clientDetails.getString("landLine"));
                txt_Mno2.setText(clientDetails.getString("mobileNumber2"));
                bankAccountDetails.setText(clientDetails.getString("bankAccountDetails"));
                last12MonthsTurnover.setText(clientDetails.getString("last12MonthsTurnover"));
                last12MonthsExpense.setText(clientDetails.getString("last12MonthsExpense"));
                expectedTurnoverForNext12Months.setText(clientDetails.getString("expectedTurnoverForNext12Months"));
                lawOrDecreeOfTheEstabilishment.setText(clientDetails.getString("lawOrDecreeOfTheEstabilishment"));
                String trnFile = clientDetails.getString("trnimage");
                // tr is a field, so the click listeners read it when tapped. It is built even when
                // trnFile is empty, giving "clientId/", but no listener is attached in that
                // case.
                tr =clientDetails.getString("clientId")+"/"+trnFile;
                if (!trnFile.isEmpty()) {

                    // documents open in an external viewer, images in the attachment screen
                    if (trnFile.endsWith(".pdf") || trnFile.endsWith(".PDF") ||trnFile.endsWith(".xlsx")||trnFile.endsWith(".xls")) {
                        trnimage.setImageResource(R.drawable.dociconindividual);
                        trnimage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // tr is read when tapped rather than captured here. It is a
                                // relative path such as "C12/trn.pdf", which is appended to the
                                // resources base.
                                Uri path = Uri.parse("https://dev.clientportal.example/resources/" + tr);
                                Intent objIntent = new Intent(Intent.ACTION_VIEW);
                                // The MIME type comes from GlobalDeclaration.viewerType for the
                                // same path, and the intent is launched through
                                // GlobalDeclaration.openViewer.
                                objIntent.setDataAndType(path, GlobalDeclaration.viewerType(tr));
                                GlobalDeclaration.openViewer(UaeCompletedClientIndividual.this, objIntent);

                            }
                        });

                    } else {
                        // This loads the same clientId/trnimage path that tr holds, shaped by
                        // GlobalDeclaration.GlideCircleTransformation. On failure the globalicon
                        // drawable is shown.
                        Glide.with(UaeCompletedClientIndividual.this).load("https://dev.clientportal.example/resources/"+clientDetails.getString("clientId")+"/"+clientDetails.getString("trnimage"))
                                .thumbnail(.5f)
                                .bitmapTransform(new GlobalDeclaration.GlideCircleTransformation(getApplicationContext()))
                                .error(R.drawable.globalicon).diskCacheStrategy(DiskCacheStrategy.ALL).into(trnimage);

                        trnimage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // AttachmentActivity gets the relative path, not a full address.
                                // For clientId "C12" and trnimage "trn.jpg" it receives
                                // "C12/trn.jpg" under "attach_url".
                                Intent intent=new Intent(UaeCompletedClientIndividual.this, AttachmentActivity.class);
                                intent.putExtra("attach_url",tr);
                                startActivity(intent);
                            }
                        });
                    }
                }


                trnNumber.setText(clientDetails.getString("trnNumber"));
                expOfCPRNumber.setText(clientDetails.getString("expOfCPRNumber"));
                expectedExpensesForNext12Months.setText(clientDetails.getString("expectedExpensesForNext12Months"));
                importsFromLast12Months.setText(clientDetails.getString("importsFromLast12Months"));
                exportsFormLast12Months.setText(clientDetails.getString("exportsFormLast12Months"));

                dateOfBirth.setText(clientDetails.getString("dateOfBirth"));

                // optString gives "" when a key is absent, so these three views may end up blank.
                // A missing key read with getString throws instead and ends the whole method.
                service_package.setText(clientDetails.optString("premium_name"));
                txt_crnumber.setText(clientDetails.optString("main_crno"));
                txt_subcrnumbers.setText(clientDetails.optString("main_subcrs"));

                //documents list
                clientdocumentList = new ArrayList<>();
                ClientsPojo pojo = null;
                JSONArray documentsList = jsonObj.getJSONArray("documentsList");
                for (int i = 0; i < documentsList.length(); i++) {
                    JSONObject documents = documentsList.getJSONObject(i);
                    pojo = new ClientsPojo();
                    pojo.setDocumentType(documents.getString("documentType"));
                    pojo.setDocumentName(documents.getString("documentName"));
                    pojo.setUploadedDate(documents.getString("uploadedDate"));
                    pojo.setExpiryDate(documents.getString("expiryDate"));
                    pojo.setType(documents.getString("type"));
                    pojo.setClientId(fordocumentclientId);
                    clientdocumentList.add(pojo);

                }
                // An adapter is attached only when there is at least one row. An empty array
                // leaves the view with no adapter, so it shows nothing.
                if (clientdocumentList.size() != 0) {
                    ClientIndividualDocumentsListAdapter enquiryListAdapter = new ClientIndividualDocumentsListAdapter(UaeCompletedClientIndividual.this, clientdocumentList);
                    documentListview.setAdapter(enquiryListAdapter);
                }
                //endof documents
                ///services list
                clientServicesList = new ArrayList<>();
                ClientServicesListPojo Spojo = null;
                JSONArray clientServicesListArray = jsonObj.getJSONArray("clientServicesList");
                for (int i = 0; i < clientServicesListArray.length(); i++) {
                    JSONObject documents = clientServicesListArray.getJSONObject(i);
                    MyLog.log("----------result----",documents.getString("services"));
                    Spojo = new ClientServicesListPojo();
                    Spojo.setServices(documents.getString("services"));
                    // Amounts go through ParseDouble and then formatter. In an English locale,
                    // "12500.5" becomes "12,500.5", "" becomes "0" and "abc" becomes "-1".
                    Spojo.setActualAmount(formatter.format(ParseDouble(documents.getString("actualAmount"))));
                    Spojo.setDiscountPercentage(documents.getString("discountPercentage"));
                    Spojo.setDiscountType(documents.getString("discountType"));
                    Spojo.setTotalAmount(formatter.format(ParseDouble(documents.getString("totalAmount"))));
                    Spojo.setNoOfInstallments(documents.getString("noOfInstallments"));
                    Spojo.setServiceEndDate(documents.getString("serviceEndDate"));
                    Spojo.setComments(documents.getString("comments"));

                    clientServicesList.add(Spojo);

                }
                // As with documents, an empty services array attaches no adapter.
                if (clientServicesList.size() != 0) {
                    ClientServicesListAdapter enquiryListAdapter = new ClientServicesListAdapter(UaeCompletedClientIndividual.this, clientServicesList);
                    servicesListview.setAdapter(enquiryListAdapter);
                }
                //endof services list

                ///payment lists
                clientpaymentList = new ArrayList<>();
                PaymentPojo payPojo = null;
                JSONArray clientPaymentListArray = jsonObj.getJSONArray("paymentDetailsList");
                for (int i = 0; i < clientPaymentListArray.length(); i++) {
                    JSONObject paymentlist = clientPaymentListArray.getJSONObject(i);

                    payPojo = new PaymentPojo();
                    payPojo.setStatus(paymentlist.getString("status"));
                    // paymentId is the one payment key read with optString, so a missing id
                    // becomes "". Every other missing payment key throws and stops the remaining
                    // sections.
                    payPojo.setPaymentId(paymentlist.optString("paymentId"));
                    payPojo.setAmount(formatter.format(ParseDouble(paymentlist.getString("amount"))));
                    payPojo.setModeOfPayment(paymentlist.getString("modeOfPayment"));
                    payPojo.setChequeNo(paymentlist.getString("chequeNo"));
                    // The server's "transactionId" is stored through setTransactionNo.
                    payPojo.setTransactionNo(paymentlist.getString("transactionId"));
                    payPojo.setBankName(paymentlist.getString("bankName"));
                    payPojo.setDueDate(paymentlist.getString("dueDate"));

                    clientpaymentList.add(payPojo);

                }
                if (clientpaymentList.size() != 0) {
                    ClientPaymentListAdapter enquiryListAdapter = new ClientPaymentListAdapter(UaeCompletedClientIndividual.this, clientpaymentList);
                    paymentlist_recyclerView.setAdapter(enquiryListAdapter);
                }
                //endof payment list

                //comments
                commentsList = new ArrayList<>();
                CommentsPojo cPojo = null;
                // Comments are parsed last, so any failure in an earlier section leaves them
                // unset.
                JSONArray clientCommentsListArray = jsonObj.getJSONArray("commentsList");
                for (int i = 0; i < clientCommentsListArray.length(); i++) {
                    JSONObject commentslist = clientCommentsListArray.getJSONObject(i);

                    cPojo = new CommentsPojo();
                    cPojo.setStatus(commentslist.getString("status"));
                    cPojo.setCommentId(commentslist.getString("commentId"));
                    cPojo.setComment(commentslist.getString("comment"));

                    commentsList.add(cPojo);

                }
                if (commentsList.size() != 0) {
                    // The full comment list is logged as JSON before the adapter is attached.
                    MyLog.log("comments----------------------",new Gson().toJson(commentsList));
                    CommentsListAdapter commentslistListAdapter = new CommentsListAdapter(UaeCompletedClientIndividual.this, commentsList);
                    commentsRecyclerview.setAdapter(commentslistListAdapter);
                }

            } catch (Exception e) {
                // Only the stack trace is printed. The user sees no dialog, and views after the
                // failing key stay at their previous contents.
                e.printStackTrace();
            }
        }

    }

    /**
     * Not cancelable, so only the OK button closes it.
     */
    private void toastDialog(String s) {
        new AlertDialog.Builder(UaeCompletedClientIndividual.this).setTitle(getResources().getString(R.string.app_name)).setMessage(s).setCancelable(false).setPositiveButton("OK", null).show();
    }

    /**
     * doInBackground fetches the raw response on a worker thread. onPostExecute and onCancelled
     * run on the main thread and are the only places that dismiss progressDialog.
     */
    public class CompletedClientIndividualTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {

            // A new HttpClient is created for every run. It is not shared between loads.
            HttpClient client = new HttpClient();

            try {

                SharedPreferences preference = getSharedPreferences("clientdata", MODE_PRIVATE);
                // The id saved by an earlier screen under "clientdata" selects which client is
                // requested.
                String uniqueId = preference.getString("clientId", "");

                String url = "https://dev.clientportal.example/api/clientdetails/" + uniqueId;

                System.out.println("req----- : " + "https://dev.clientportal.example/clientapi/clientdetailsbyclientid/" + uniqueId);
                GetMethod get = new GetMethod(url);
                int responsestatus = 0;
                try {
                    // An IOException here is caught locally, so responsestatus stays 0 and the
                    // code still goes on to read the body.
                    responsestatus = client.executeMethod(get);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response : " + responsestatus);
                // The body is stored in the field and also returned, so onPostExecute receives the
                // same text.
                respRegData = get.getResponseBodyAsString();
                System.out.println("response data after otp " + get.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only when the outer catches run. onPostExecute then just closes the dialog.
            return null;
        }

        @Override
        protected void onPostExecute(final String response) {
            // The task reference is cleared and the dialog dismissed before any checks, so the
            // dialog closes even on a null response or malformed JSON.
            mmAuthTask = null;
            progressDialog.dismiss();
            if (response == null) {
                return;
            }
            try {
                // The outer object carries "status" and "statusmessage". For status "1",
                // statusmessage is itself JSON text that getClientsCountresult parses a second
                // time.
                JSONObject responseObject = new JSONObject(response);
                String status = responseObject.optString("status");
                String statusmessage = responseObject.optString("statusmessage");
                // optString returns "" for a missing status. That value, and any code outside 0 to
                // 3, matches no case, so nothing is shown.
                switch (status) {
                    case "0":
                        toastDialog(statusmessage);
                        break;
                    case "1":
                        MyLog.log("----------", statusmessage);

                        // The nested payload is handed over as a string. getClientsCountresult
                        // skips it if it is empty.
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
                // A body that is not JSON is only logged, and the screen stays empty.
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // The same cleanup as onPostExecute, for a task that is cancelled before it delivers a
            // result.
            mmAuthTask = null;
            progressDialog.dismiss();
        }

    }
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // Returning true reports the single tap as handled.
            return true;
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
        // super.onBackPressed finishes this screen. Then MainActivity is started with the same
        // flags as the back arrow, clearing the task.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Turns an amount string into a double for formatting. Null or empty gives 0, text that does
     * not parse gives -1, and "250" gives 250.0.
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
}
