/*
 * Shows the signed-in client's uploaded documents. onCreate starts ClientUploadedTask when a
 * network is present and sets up a one-column RecyclerView and a back image. The task fetches
 * documents for the client id stored in "clientdata". On status "1", onPostExecute passes
 * statusmessage to getClientsCountresult, which parses it into ClientsPojo entries and attaches
 * ClientUplodedDocumentsListAdapter; other statuses show the server message. A progress dialog
 * spans the request, and ImageTrans_CircleTransform is a Picasso transformation that crops a
 * bitmap to a circle with a thin white ring.
 */
package com.lanrania.srqclient.global;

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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.MainActivity;
import com.lanrania.srqclient.R;
import com.lanrania.srqclient.pojo.ClientServicesListPojo;
import com.lanrania.srqclient.pojo.ClientsPojo;
import com.lanrania.srqclient.pojo.PaymentPojo;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientUploadedDocuments extends AppCompatActivity {

    List<ClientServicesListPojo> clientServicesList;

    List<PaymentPojo> clientpaymentList;

    /**
     * Rebuilt on each successful load and null until one arrives.
     */
    List<ClientsPojo> clientdocumentList;
    ImageView back;
    String respRegData;

    CardView card1;


    private ClientUploadedTask mmAuthTask = null;
    ProgressDialog progressDialog;
    RecyclerView documentListview;
    private GestureDetector mGestureDetector;
    /**
     * Reports single taps as handled by returning true.
     */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clientuploads);


        //  Async Task

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a network no task or progress dialog is started, so the list stays empty.
        if (cm.getActiveNetworkInfo() == null) {
            new AlertDialog.Builder(ClientUploadedDocuments.this).setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check Internet Connection").setPositiveButton("OK", null).show();
        } else {
            progressDialog = ProgressDialog.show(ClientUploadedDocuments.this, "", getResources().getString(R.string.pleasewait), true);
            mmAuthTask = new ClientUploadedDocuments.ClientUploadedTask();
            // Starting the load before the list is set up below works because onPostExecute runs
            // on the main thread, which can only happen after onCreate returns and
            // documentListview is assigned.
            mmAuthTask.execute((Void) null);
        }


        mGestureDetector = new GestureDetector(this, simpleOnGestureListener);

        documentListview =(RecyclerView)findViewById(R.id.upload_documents_recyclerView);
        // A span count of 1 lays the items out as a single vertical column.
        GridLayoutManager mLayoutManager2 = new GridLayoutManager(this, 1);
        documentListview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        documentListview.setLayoutManager(mLayoutManager2);
        documentListview.setNestedScrollingEnabled(false);

        back=(ImageView)findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClientUploadedDocuments.this.getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


    }


// fetches the client's uploaded documents

    public class ClientUploadedTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(final Void... params) {
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            try {
                SharedPreferences pref = ClientUploadedDocuments.this.getSharedPreferences("salespersondata", MODE_PRIVATE);
                pref.getString("empId","");
                pref.getString("countryId","");
                pref.getString("countryIso","");

                ClientUploadedDocuments.this.getSharedPreferences("global", MODE_PRIVATE);
                SharedPreferences sp = ClientUploadedDocuments.this.getSharedPreferences("clientdata", MODE_PRIVATE);
                // The id is appended to the path, e.g. id 42 requests .../dailydocuments/42; an
                // empty id leaves the path ending in a slash.
                String clientId = sp.getString("clientId","");
                System.out.println("req----- : https://api.client-portal.example/clientapi/clientdetailsbyclientid/"+clientId);
                GetMethod get = new GetMethod("https://api.client-portal.example/clientapi/dailydocuments/" + clientId);
                int statusCode = 0;
                try {

                    statusCode = client.executeMethod(get);
                } catch (IOException e) {

                    e.printStackTrace();
                    // A failed request yields null, which onPostExecute treats as nothing to show.
                    return null;
                }
                //Printing the status code
                System.out.println("Response : " + statusCode);

                // The body is returned whatever the status code; onPostExecute decides from its
                // JSON.
                respRegData = get.getResponseBodyAsString();

                System.out.println("response data after otp " + get.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            mmAuthTask = null;
            // The dialog is closed before the null check, so it goes away even when nothing
            // loaded.
            progressDialog.dismiss();
            // no response when the request failed
            if (result == null) {
                // A failed load shows no message; the list simply stays without an adapter.
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String liStatus = jsonObject.optString("status");
                // On success statusmessage is read as the document list in JSON array text rather
                // than as a message.
                String response = jsonObject.optString("statusmessage");

                // Statuses "0", "2" and "3" show statusmessage in a dialog; a missing status
                // yields "" and falls to default.
                switch (liStatus) {
                    case "0":
                        toastDialog(response);
                        break;
                    case "1":

                        MyLog.log("----------", response);
                        getClientsCountresult(response);
                        break;
                    case "2":
                        toastDialog(response);
                        break;
                    case "3":
                        toastDialog(response);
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
            mmAuthTask = null;
            // A cancelled task skips onPostExecute, so the dialog is also closed here.
            progressDialog.dismiss();
        }
    }

    private void getClientsCountresult(String result) {


        // An empty string skips parsing entirely.
        if (!result.isEmpty()) {
            try {
                SharedPreferences sp = ClientUploadedDocuments.this.getSharedPreferences("clientdata", MODE_PRIVATE);
                // The stored client id is stamped onto every document instead of being read from
                // the entries.
                String clientId = sp.getString("clientId","");
                clientdocumentList = new ArrayList<>();
                // The text must be a JSON array; an object or malformed text throws and is caught
                // below.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ClientsPojo document = new ClientsPojo();
                    // Each key is read with getString, which throws when it is missing, so one
                    // incomplete entry abandons the whole list before any adapter is set.
                    document.setDailyDocId(jsonObject.getString("dailyDocId"));
                    document.setDocumentType(jsonObject.getString("documentType"));
                    document.setDocumentName(jsonObject.getString("documentName"));
                    document.setUploadedDate(jsonObject.getString("uploadedDate"));
                    document.setClientId(clientId);
                    document.setStatus(jsonObject.getString("status"));

                    clientdocumentList.add(document);
                }
                // An adapter is attached only when at least one document was parsed, so "[]"
                // leaves the view as it was.
                if (clientdocumentList.size() != 0) {
                    ClientUplodedDocumentsListAdapter cladapter = new ClientUplodedDocumentsListAdapter(this, clientdocumentList);
                    documentListview.setAdapter(cladapter);


                }}catch (Exception e) {
                e.printStackTrace();
            }
        }

    }




    public class ImageTrans_CircleTransform implements Transformation{
        /**
         * Width in pixels, added to the output size and used as the ring's stroke width.
         */
        int borderwidth=1;
        @Override
        public Bitmap transform(Bitmap source) {
            // A null or recycled source yields null instead of a drawn bitmap.
            if (source == null || source.isRecycled()) {
                return null;
            }

            // A 100x80 source gives a 101x81 output.
            int width = source.getWidth() + borderwidth;
            int height = source.getHeight() + borderwidth;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // CLAMP draws the source at its own position and repeats its edge pixels into the
            // extra border pixel.
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

            Canvas canvas = new Canvas(bitmap);

            // The radius is half the smaller side; for 101x81 that is 40.5.
            float radius = width > height ? height / 2f : width / 2f;

            // Integer division happens before widening to float, so 101x81 puts the centre at (50,
            // 40).
            float x = width / 2;
            float y = height / 2;
            canvas.drawCircle(x, y, radius, paint);
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            // The second pass draws only a white outline over the same circle.
            paint.setColor(getResources().getColor(R.color.white));
            paint.setStrokeWidth(borderwidth);
            // borderwidth/2 is integer division, so a width of 1 draws the ring at the same 40.5
            // radius as the fill.
            canvas.drawCircle(x, y, radius - borderwidth/2, paint);

            // Picasso expects the source to be recycled when a different bitmap is returned, and
            // the output here is always a new bitmap.
            if (bitmap != source) {
                source.recycle();
            }

            return bitmap;
        }

        @Override
        public String key() {
            // Picasso includes this key when caching transformed images, so it must change
            // whenever the drawing changes.
            return "circle";
        }
    }



    // toast method
    private void toastDialog(String message) {
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name))
                .setMessage(message).setCancelable(false).setPositiveButton("OK", null).show();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running would otherwise dismiss this screen's dialog after its window is gone.
        GlobalDeclaration.release(progressDialog, mmAuthTask);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // As with the back image, MainActivity restarts in a cleared task after super finishes
        // this screen.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
