/*
 * Shows the documents a client has for one accounting year and lets the user open them. onCreate
 * reads the account type and accounting-year id from the "statistics" preferences and checks for
 * an active network. If there is one, it shows a progress dialog and starts AcountDocumentsTask.
 * The task posts the client id and year id as a multipart form on a background thread, and reduces
 * the outcome to either the response body or one of three sentinel strings. onPostExecute runs
 * back on the main thread, dismisses the dialog, and either shows a message or, for status "3",
 * parses the document list into clientdocumentList and attaches a ReportsViewAdapter to the
 * RecyclerView.
 */
package com.lanrania.srqclient.graphs;

import android.app.AlertDialog;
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
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.pojo.AttachmentActivity;
import com.lanrania.srqclient.pojo.ClientServicesListPojo;
import com.lanrania.srqclient.pojo.ClientsPojo;
import com.lanrania.srqclient.pojo.PaymentPojo;
import com.squareup.picasso.Transformation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportsViewActivity extends AppCompatActivity {

    ImageView back;
    ProgressDialog progressDialog;
    private AcountDocumentsTask mmAuthTask = null;
    /**
     * respRegData is written by doInBackground on the worker thread and is also its return value;
     * accountingyearid is loaded in onCreate and read by the task when it builds the request.
     */
    String respRegData, accountingyearid = "", accounttype = "";
    private GestureDetector mGestureDetector;
    List<ClientsPojo> clientdocumentList;
    RecyclerView documentListview;
    CardView card1;
    List<PaymentPojo> clientpaymentList;
    List<ClientServicesListPojo> clientServicesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clientuploads);
        // Both values fall back to an empty string when the key is absent, and an empty
        // accountingyearid is still sent to the server as it is.
        SharedPreferences statisPref = getSharedPreferences("statistics", MODE_PRIVATE);
        accounttype = statisPref.getString("accounttype", "");
        accountingyearid = statisPref.getString("accountingyearid", "");
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; then only the alert is
        // shown, the task is never started, the list stays empty and progressDialog stays null.
        if (networkInfo == null) {
            new AlertDialog.Builder(ReportsViewActivity.this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check Internet Connection")
                    .setPositiveButton("OK", null)
                    .show();
        } else {
            // This dialog is dismissed in every branch of onPostExecute, and in onCancelled.
            progressDialog = ProgressDialog.show(ReportsViewActivity.this, "", getResources().getString(R.string.pleasewait), true);
            // The task starts before the RecyclerView below is looked up, which is still in time
            // because onPostExecute runs on the main thread and cannot run until onCreate has
            // returned.
            new AcountDocumentsTask().execute();
        }
        // Used by documentTouchListener to tell a finished single tap from other touches.
        mGestureDetector = new GestureDetector(ReportsViewActivity.this, simpleOnGestureListener);
        documentListview = (RecyclerView) findViewById(R.id.upload_documents_recyclerView);
        // A grid with one column lays out the rows like a vertical list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(ReportsViewActivity.this, 1);
        documentListview.addItemDecoration(new DividerItemDecoration(ReportsViewActivity.this, DividerItemDecoration.VERTICAL));
        documentListview.setLayoutManager(layoutManager);
        documentListview.setNestedScrollingEnabled(false);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                        /* Return to the statistics screen in a fresh task. */
                Intent backPress = new Intent(getApplicationContext(), StatisticsActivity.class);
                // NEW_TASK together with CLEAR_TASK discards every activity in the current task,
                // this one included, so Back on the statistics screen does not come back here.
                backPress.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                backPress.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(backPress);
            }
        });
    }

    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        // Returning true makes GestureDetector.onTouchEvent report true for the up event of a
        // completed single tap, which is the signal documentTouchListener waits for.
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    };

    /**
     * On a tap, a document name ending in ".pdf" or ".PDF" is handed to any app that views PDFs,
     * and any other name goes to AttachmentActivity as "attach_url"; the name itself is used as
     * the URI in both cases.
     */
    private RecyclerView.OnItemTouchListener documentTouchListener = new RecyclerView.OnItemTouchListener() {

        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && mGestureDetector.onTouchEvent(e)) {
                // look up the tapped document by its adapter position
                int childPosition = rv.getChildAdapterPosition(childView);
                String docsURI = clientdocumentList.get(childPosition).getDocumentName();
                if (!docsURI.endsWith(".pdf") && !docsURI.endsWith(".PDF")) {
                    Intent attachmentIntent = new Intent(ReportsViewActivity.this, AttachmentActivity.class);
                    attachmentIntent.putExtra("attach_url", docsURI);
                    startActivity(attachmentIntent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(docsURI), "application/pdf");
                    startActivity(intent);
                }
            }

            // Returning false leaves every event with the RecyclerView, so scrolling keeps
            // working; for the same reason the two methods below are never needed and stay empty.
            return false;
        }

        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };

    public class AcountDocumentsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {

            HttpClient client = new HttpClient();
            try {
                PostMethod filePost = new PostMethod("https://dev.clientportal.example/api/accountdocuments");
                SharedPreferences clientDataPref = getSharedPreferences("clientdata", MODE_PRIVATE);
                String clientId = clientDataPref.getString("clientId","");
                Part[] parts = {
                        new StringPart("clientId", clientId),
                        new StringPart("accountingyearid", accountingyearid)
                };
                filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
                // statusCode starts at 0 and stays 0 when executeMethod throws an IOException,
                // because the inner catch swallows it. That 0 then falls into the final else and
                // yields "No Internet", so a refused connection or an unreachable host ends there
                // rather than in the outer catches.
                int statusCode = 0;
                try {
                    statusCode = client.executeMethod(filePost);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + statusCode);
                // Mapping of status codes: 200 returns the body; 400, 403, 404 and 500 return
                // "server error"; any other code, for example 302 or the 0 above, returns "No
                // Internet".
                if (statusCode == 200) {
                    respRegData = filePost.getResponseBodyAsString();
                    System.out.println("response data after otp " + filePost.getResponseBodyAsString());
                } else if (statusCode == 400 || statusCode == 403 || statusCode == 404) {
                    respRegData = "server error";
                } else if (statusCode == 500) {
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

            // Reached only after one of the catches above has set a sentinel.
            return respRegData;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            Log.e("Response==========", "" + response);
            try {
                // The three sentinels are tested first; none of them is a JSON object, so any
                // other string is treated as a reply from the server.
                if (response.equals("No Internet")) {
                    progressDialog.dismiss();
                    Toast.makeText(ReportsViewActivity.this, "No internet", Toast.LENGTH_SHORT).show();
                } else if (response.equals("server error")) {
                    progressDialog.dismiss();
                    Toast.makeText(ReportsViewActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (response.equals("time out")) {
                    progressDialog.dismiss();
                    Toast.makeText(ReportsViewActivity.this, "Time out", Toast.LENGTH_SHORT).show();
                } else {
                    // A body that is not a JSON object throws here; the catch below dismisses the
                    // dialog and shows "Server Error".
                    JSONObject parentObj = new JSONObject(response);
                    // optString returns an empty string for a missing key, so a reply with no
                    // "status" takes the default branch and only dismisses the dialog.
                    String status = parentObj.optString("status");
                    String statusMsg = parentObj.optString("statusmessage");
                    System.out.println("status : " + status);
                    System.out.println("statusMsg : " + statusMsg);
                    // status "3" carries the document list in statusmessage
                    switch (status) {
                        // Statuses 0, 1, 2, 4 and 5 all show the server's statusmessage in a
                        // dialog that only OK can close.
                        case "0": {
                            progressDialog.dismiss();
                            toastDialog(statusMsg);
                        }
                        break;
                        case "1": {
                            progressDialog.dismiss();
                            toastDialog(statusMsg);
                        }
                        break;
                        case "2": {
                            progressDialog.dismiss();
                            toastDialog(statusMsg);
                        }
                        break;
                        case "3": {
                            progressDialog.dismiss();
                            getClientsCountresult(statusMsg);
                        }
                        break;
                        case "4": {
                            progressDialog.dismiss();
                            toastDialog(statusMsg);
                        }
                        break;
                        case "5": {
                            progressDialog.dismiss();
                            toastDialog(statusMsg);
                        }
                        break;
                        default: {
                            progressDialog.dismiss();
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                Toast.makeText(ReportsViewActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds clientdocumentList from the JSON array text in result and shows it; an empty string
     * does nothing. A missing accDocId, documentType, documentName, uploadedDate or
     * accountdoc_status makes getString throw, the catch only logs it, and no adapter is set, so
     * one bad entry hides the whole list.
     */
    private void getClientsCountresult(String result) {
        if (!result.isEmpty()) {
            try {
                SharedPreferences clientDataPref = getSharedPreferences("clientdata", MODE_PRIVATE);
                String cleintid = clientDataPref.getString("clientId","");
                // The list is replaced rather than appended to; documentTouchListener reads this
                // same field by adapter position, so it must match what the adapter shows.
                clientdocumentList = new ArrayList<>();
                JSONArray accountingArray = new JSONArray(result);
                for (int i = 0; i < accountingArray.length(); i++) {
                    JSONObject accountingObject = accountingArray.getJSONObject(i);
                    ClientsPojo adDocument = new ClientsPojo();
                    adDocument.setDailyDocId(accountingObject.getString("accDocId"));
                    adDocument.setDocumentType(accountingObject.getString("documentType"));
                    adDocument.setDocumentName(accountingObject.getString("documentName"));
                    adDocument.setUploadedDate(accountingObject.getString("uploadedDate"));
                    adDocument.setType(accountingObject.optString("type"));
                    // optString gives "" for a missing key, so when both month and year are absent
                    // the expiry text is a single space.
                    String month = accountingObject.optString("month");
                    String year = accountingObject.optString("year");
                    adDocument.setExpiryDate(month+" "+year);
                    adDocument.setClientId(cleintid);
                    adDocument.setStatus(accountingObject.getString("accountdoc_status"));
                    clientdocumentList.add(adDocument);
                }
                // An empty JSON array parses without error and ends here with the "No Documents
                // Available" dialog.
                if(clientdocumentList.size() != 0) {
                    ReportsViewAdapter doc_adapter = new ReportsViewAdapter(ReportsViewActivity.this,clientdocumentList);
                    documentListview.setAdapter(doc_adapter);
                }else{
                    toastDialog("No Documents Available");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog cannot be closed by Back or by touching outside it; OK closes it and does nothing
     * else.
     */
    private void toastDialog(String message) {
        new AlertDialog.Builder(ReportsViewActivity.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; the intent then opens the statistics
        // screen in a cleared task, as the back icon does.
        super.onBackPressed();
        Intent backPress = new Intent(getApplicationContext(), StatisticsActivity.class);
        backPress.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        backPress.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(backPress);
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text to "dd-MM-yyyy". If the text does not parse, the
     * ParseException is logged and null is returned.
     */
    private String dateFormat (String seldate)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy");
        String finalString = null;
        try {
            finalString = newFormat.format(format.parse(seldate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalString;

    }

    /**
     * Picasso transformation that draws the source bitmap as a circle with a thin white ring;
     * key() returns a fixed "circle", which Picasso uses to tell transformed results apart in its
     * cache.
     */
    public class ImageTrans_CircleTransform implements Transformation {
        int borderwidth = 1;

        @Override
        public Bitmap transform(final Bitmap source) {
            if (source != null && !source.isRecycled()) {

                // The output is one pixel larger than the source in each direction. For example, a
                // 100x80 source gives a 101x81 canvas, centre (50, 40) by integer division, and
                // radius 81 / 2 = 40.5.
                final int width = source.getWidth() + borderwidth;
                final int height = source.getHeight() + borderwidth;

                final Bitmap output = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                BitmapShader shader = new BitmapShader(source,
                        Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

                final Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setShader(shader);

                final Canvas canvas = new Canvas(output);
                float radius = width > height ? height : width;
                radius = radius / 2;
                int x = width / 2;
                int y = height / 2;

                canvas.drawCircle(x, y, radius, paint);
                paint.setShader(null);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(getResources().getColor(R.color.white));
                paint.setStrokeWidth(borderwidth);
                // With borderwidth 1, borderwidth / 2 is integer division and equals 0, so the
                // ring is stroked on the same 40.5 radius as the fill.
                canvas.drawCircle(x, y, radius - borderwidth / 2, paint);

                // output is always a new bitmap here, so the source is recycled, as Picasso
                // expects when a transformation returns a different bitmap.
                if (output != source) {
                    source.recycle();
                }
                return output;
            } else {
                // A null or already recycled source gives null instead of a bitmap.
                return null;
            }
        }

        @Override
        public String key() {
            return "circle";
        }
    }
}
