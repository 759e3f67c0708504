/*
 * Loads the days on which the client uploaded documents of the chosen type and shows one grid tile
 * per day. onCreate checks for a network, then runs ClientUploadedDatesTask, which reads clientId
 * from "clientdata" and the type from "documenttype", fetches the daily documents over HTTP and
 * hands the body back on the main thread. A status of "1" means statusmessage holds the document
 * array, which getClientsCountresult reduces to the first document of each day before setting the
 * adapter. Tapping a tile stores that day under "folderdate" and opens
 * ClientUploadedIndividualDocumentType, and the back icon picks its target from the stored type
 * and plan name.
 */
package com.lanrania.srqclient.FilesFolder;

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
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.Expenses;
import com.lanrania.srqclient.FinancialExpenses;
import com.lanrania.srqclient.Invoices;
import com.lanrania.srqclient.MainActivity;
import com.lanrania.srqclient.PurchasesUploads;
import com.lanrania.srqclient.R;
import com.lanrania.srqclient.SalesUploads;
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.otherDocumets;
import com.lanrania.srqclient.pojo.ClientServicesListPojo;
import com.lanrania.srqclient.pojo.ClientsPojo;
import com.lanrania.srqclient.pojo.PaymentPojo;
import com.lanrania.srqclient.global.GlobalDeclaration;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientUploadedIndividualDocumentDates extends AppCompatActivity {
    CardView card1;
    RecyclerView documentListview;
    /**
     * Holds the load while it runs and is reset to null when it finishes or is cancelled.
     */
    private ClientUploadedDatesTask mmAuthTask = null;
    /**
     * Raw response body, written from the background thread in doInBackground and also returned as
     * the task result.
     */
    String respRegData;
    ProgressDialog progressDialog;
    private GestureDetector mGestureDetector;
    List<ClientsPojo> clientdocumentList;
    List<ClientServicesListPojo> clientServicesList;
    List<PaymentPojo> clientpaymentList;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clientuploads);
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, only an alert is shown and no load starts. The grid below is
        // still set up and stays empty, and progressDialog stays null.
        if(connec.getActiveNetworkInfo()==null)
        {
            new AlertDialog.Builder(ClientUploadedIndividualDocumentDates.this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check Internet Connection")
                    .setPositiveButton("OK", null)
                    .show();
        }
        else
        {
            // The dialog stays up until onPostExecute or onCancelled dismisses it.
            progressDialog = ProgressDialog.show(ClientUploadedIndividualDocumentDates.this, "", getResources().getString(R.string.pleasewait), true);
            mmAuthTask = new ClientUploadedDatesTask();
            mmAuthTask.execute((Void) null);
        }
        // The detector reports true only for the finger-up of a single tap (see
        // simpleOnGestureListener), which the item touch listener uses to tell taps from scrolls.
        mGestureDetector = new GestureDetector(this, simpleOnGestureListener);
        documentListview = (RecyclerView) findViewById(R.id.upload_documents_recyclerView);
        // Two columns of date tiles.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ClientUploadedIndividualDocumentDates.this, 2);
        documentListview.setLayoutManager(gridLayoutManager);
        documentListview.setNestedScrollingEnabled(false);
        documentListview.addOnItemTouchListener(documentTouchListener);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedpreferences = getSharedPreferences("documenttype", MODE_PRIVATE);
                SharedPreferences preferences = getSharedPreferences("clientdata", MODE_PRIVATE);
                String premiumType= preferences.getString("premium_name","");
                // Both values default to "" when unset, which falls through to the last branch.
                String docType = sharedpreferences.getString("type", "");
                // The type strings must match exactly what ClientDocumentsViewinFolders writes,
                // including "expences". The plan name is compared ignoring case, so "basic" also
                // selects the Basic screens.
                if (docType.equals("invoice")) {
                    if (premiumType.equalsIgnoreCase("Basic")){
                        Intent i=new Intent(getApplicationContext(),SalesUploads.class);
                        startActivity(i);
                    }
                    else {
                        Intent i=new Intent(getApplicationContext(),Invoices.class);
                        startActivity(i);
                    }

                } else if (docType.equals("expences")) {
                    if (premiumType.equalsIgnoreCase("Basic")){
                        Intent i=new Intent(getApplicationContext(),PurchasesUploads.class);
                        startActivity(i);
                    }
                    else {
                        Intent i = new Intent(getApplicationContext(), Expenses.class);
                        startActivity(i);
                    }
                } else if (docType.equals("financialExpenses")) {
                    // financialExpenses and otherDocuments each have one target, whatever the
                    // plan.
                    Intent i=new Intent(getApplicationContext(),FinancialExpenses.class);
                    startActivity(i);
                }else if (docType.equals("otherDocuments")) {
                    Intent i=new Intent(getApplicationContext(),otherDocumets.class);
                    startActivity(i);
                }
                else {
                    // An unknown or empty type restarts MainActivity as the only activity of a
                    // fresh task.
                    Intent i=new Intent(getApplicationContext(),MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }

            }
        });
    }
    /**
     * Runs the request on a background thread and parses the reply in onPostExecute on the main
     * thread.
     */
    public class ClientUploadedDatesTask extends AsyncTask<Void, Void,String>
    {

        @Override
        protected String doInBackground(Void... params) {
            HttpClient client = new HttpClient();
            try {
                SharedPreferences sharedpreferences = ClientUploadedIndividualDocumentDates.this.getSharedPreferences("salespersondata", MODE_PRIVATE);
                String empId = sharedpreferences.getString("empId","");
                String countryId=sharedpreferences.getString("countryId", "");
                String countryIso = sharedpreferences.getString("countryIso", "");
                SharedPreferences sharedpref= getSharedPreferences("global",MODE_PRIVATE);
                SharedPreferences preferences1 = getSharedPreferences("clientdata", MODE_PRIVATE);
                String clientId = preferences1.getString("clientId","");
                SharedPreferences sharedpreferences2 = getSharedPreferences("documenttype", MODE_PRIVATE);
                String type = sharedpreferences2.getString("type", "");
                System.out.println("req----- : " + "https://dev.clientportal.example/clientapi/dailydocuments/" + clientId + "/" + type);
                // The path ends with clientId and then type, so client 12 with type invoice
                // requests dailydocuments/12/invoice.
                GetMethod method = new GetMethod("https://dev.clientportal.example/clientapi/dailydocuments/" + clientId + "/"+type);
                int returnCode = 0;
                try {
                    // A network failure here is only logged; returnCode stays 0 and the code still
                    // goes on to read the body.
                    returnCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The HTTP status is only printed; the body is returned whatever the status, and
                // the JSON status field decides what happens.
                System.out.println("Response : " + returnCode);
                ClientUploadedIndividualDocumentDates.this.respRegData = method.getResponseBodyAsString();

                System.out.println("response data" + "after otp " + method.getResponseBodyAsString());
                return respRegData ;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only when reading the body throws, because the request's own IOException is
            // caught above; onPostExecute then stops at its null check.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Clearing the field first marks the load as finished before the dialog is dismissed.
            mmAuthTask = null;
            progressDialog.dismiss();
            // no response body, e.g. after a network error
            if (result == null) {
                return;
            }
            try {

                JSONObject myresponse = new JSONObject(result);
                String statusCode = myresponse.optString("status");
                String statusMessage = myresponse.optString("statusmessage");
                // Status "1" carries the document array as a string in statusmessage, and "0", "2"
                // and "3" show that message in an alert. Any other status shows nothing, and a
                // body that is not a JSON object is only logged.
                switch (statusCode) {
                    case "0":
                        toastDialog(statusMessage);
                        break;
                    case "1":
                        MyLog.log("----------",statusMessage);
                        getClientsCountresult(statusMessage);
                        break;
                    case "2":
                        toastDialog(statusMessage);
                        break;
                    case "3":
                        toastDialog(statusMessage);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // Same clean-up as onPostExecute, for a cancelled task.
            mmAuthTask = null;
            progressDialog.dismiss();
        }
    }
    /**
     * Builds clientdocumentList from the JSON array string and sets the adapter. An empty string
     * skips everything. Any exception, for example a document missing one of the keys read below,
     * abandons the whole list so no adapter is set.
     */
    private void getClientsCountresult(String data) {
        if (!data.isEmpty())
            try {
                SharedPreferences sharedpreferences = ClientUploadedIndividualDocumentDates.this.getSharedPreferences("clientdata", MODE_PRIVATE);
                String clientId = sharedpreferences.getString("clientId","");
                // Replaced on every load; the touch listener indexes this same list by adapter
                // position, so its order must match the adapter's.
                clientdocumentList = new ArrayList<>();
                List<String> listedDates = new ArrayList<>();
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject clientobject = array.getJSONObject(i);
                    ClientsPojo pojo = new ClientsPojo();
                    // After the loop, the "date" preferences hold the formatted day of the last
                    // new day kept; the value read below is only logged.
                    SharedPreferences sharedpreferencesdate =ClientUploadedIndividualDocumentDates.this.getSharedPreferences("date", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferencesdate.edit();
                    // dateFormat returns null for an unparseable date, and ArrayList.contains
                    // accepts null, so all such documents share one tile with a null date.
                    String getDate=dateFormat(clientobject.getString("uploadedDate"));
                    MyLog.log("getDate================",getDate);
                    String savedDate=sharedpreferencesdate.getString("uploadedDate","");
                    MyLog.log("sfdate=====================",savedDate);
                    // only one folder per date, compared with the dates this load has listed
                    if(!listedDates.contains(getDate)){
                        // For documents dated on days A, A, B in that order, the first A and the B
                        // are kept, giving two tiles. Each tile therefore carries the id, name and
                        // status of the first document of its day in server order.
                        listedDates.add(getDate);
                        MyLog.log("else===insavedate=============",dateFormat(clientobject.getString("uploadedDate")));
                        editor.putString("uploadedDate",dateFormat(clientobject.getString("uploadedDate")));
                        editor.commit();
                        pojo.setDailyDocId(clientobject.getString("dailyDocId"));
                        pojo.setDocumentType(clientobject.getString("documentType"));
                        pojo.setDocumentName(clientobject.getString("documentName"));
                        pojo.setUploadedDate(dateFormat(clientobject.getString("uploadedDate")));
                        pojo.setClientId(clientId);
                        pojo.setStatus(clientobject.getString("status"));

                        clientdocumentList.add(pojo);
                    }
                }
                // With no documents, no adapter is set and the grid is left as it was.
                if (clientdocumentList.size() != 0){
                    documentListview.setAdapter(new ClientUplodedDocumentsDatesAdapter(this, clientdocumentList));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    /**
     * setCancelable(false) means neither the back key nor a touch outside closes the alert; only
     * OK does.
     */
    private void toastDialog(String message) {
        new AlertDialog.Builder(ClientUploadedIndividualDocumentDates.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }
    /**
     * Never consumes the gesture: it always returns false, so the RecyclerView keeps scrolling
     * normally. It acts only when the detector reports a completed tap over a tile.
     */
    private RecyclerView.OnItemTouchListener documentTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if (childView != null && mGestureDetector.onTouchEvent(motionEvent)) {
                // The adapter was built from clientdocumentList, so the child's adapter position
                // indexes the same document.
                String clickedDate= clientdocumentList.get(recyclerView.getChildAdapterPosition(childView)).getUploadedDate();
                MyLog.log("clickedFolderDateis============",clickedDate);
                SharedPreferences sharedpreferencesdate =getSharedPreferences("folderdate", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferencesdate.edit();
                // ClientDocumentsViewinFolders clears this same preferences file when it is
                // created.
                editor.putString("clickfolderdate",clickedDate);
                editor.commit();
                Intent i=new Intent(ClientUploadedIndividualDocumentDates.this,ClientUploadedIndividualDocumentType.class);
                startActivity(i);
            }

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }
    };
    /**
     * Returning true from onSingleTapUp makes GestureDetector.onTouchEvent return true for the
     * finger-up of a tap. It returns false for downs, scrolls and flings, since those callbacks
     * keep their false defaults.
     */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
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
        super.onBackPressed();
    }
    /**
     * Turns the server's "yyyy-MM-dd HH:mm:ss" timestamp into a day string "dd-MM-yyyy" and drops
     * the time, so documents of one day compare equal. Returns null when parsing fails. Both
     * formats use the default locale and time zone, so parse and format agree on the day.
     */
    private String dateFormat(String uploadedDate)
    {
        String format ="yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat input = new SimpleDateFormat(format);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        String formattedDate;
        try {
            formattedDate = dateFormat.format(input.parse(uploadedDate));

        } catch (ParseException e) {
            e.printStackTrace();
            formattedDate = null;
        }
        return(formattedDate);
    }
    /**
     * Picasso transformation that crops a bitmap to a circle and draws a thin white ring around
     * it.
     */
    public class ImageTrans_CircleTransform implements Transformation {
        int borderwidth = 1;

        @Override
        public Bitmap transform(Bitmap source) {
            if (source==null || source.isRecycled()){
                return null;
            }

            // For a 100 by 80 source the output is 101 by 81, and the radius is the smaller side
            // over 2f, 40.5. The centre is (50, 40) because width / 2 and height / 2 divide as
            // ints before widening.
            int width = source.getWidth()+borderwidth;
            int height = source.getHeight()+borderwidth;
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            final BitmapShader shader =
                    new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

            Canvas canvas = new Canvas(output);

            float radius = (width > height ? (float) height : width) / 2f;

            float cx = width / 2;
            float cy = height / 2;

            canvas.drawCircle(cx, cy, radius, paint);

            // The shader is removed so the stroke paints in plain white instead of the image.
            paint.setShader(null);

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.white));
            paint.setStrokeWidth(borderwidth);

            // borderwidth/2 is integer division, so with a width of 1 the ring is drawn at the
            // full radius, 40.5 in the example above.
            canvas.drawCircle(cx, cy, radius-borderwidth/2, paint);

            // Picasso requires a transformation that returns a new bitmap to recycle its source,
            // and output is always a newly created bitmap here.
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
