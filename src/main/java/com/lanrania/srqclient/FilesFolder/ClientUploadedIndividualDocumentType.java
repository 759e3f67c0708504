/*
 * Fetches the client's daily documents of one type from the server and lists those whose upload
 * day matches a stored folder date. The client id and type are read from shared preferences when
 * the request is made, and the folder date is read when the reply is parsed. Each server timestamp
 * is reformatted to day-month-year, both for the comparison and for display. The entries that pass
 * become ClientsPojo rows in ClientUplodedDocumentsListAdapter.
 */
package com.lanrania.srqclient.FilesFolder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.global.ClientUplodedDocumentsListAdapter;
import com.lanrania.srqclient.pojo.ClientsPojo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The client's daily documents of the stored "documenttype"/"type", limited to the folder date
 * stored under "folderdate"/"clickfolderdate" (dd-MM-yyyy) when there is one; a thumbnail opens
 * the file.
 */
public class ClientUploadedIndividualDocumentType extends AppCompatActivity {
    RecyclerView documentListview;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clientuploads);
        documentListview = (RecyclerView) findViewById(R.id.upload_documents_recyclerView);
        // A grid with one column, so the rows lay out as a vertical list.
        documentListview.setLayoutManager(new GridLayoutManager(this, 1));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request starts as soon as the screen is created, and the dialog stays until
        // onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.pleasewait), true);
        new DocumentTypeTask().execute();
    }

    public class DocumentTypeTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String clientId = getSharedPreferences("clientdata", MODE_PRIVATE).getString("clientId", "");
            String type = getSharedPreferences("documenttype", MODE_PRIVATE).getString("type", "");
            // The client id and type go into the path as stored, without encoding; empty
            // preferences give empty path segments.
            GetMethod get = new GetMethod("https://dev.clientportal.example/clientapi/dailydocuments/" + clientId + "/" + type);
            try {
                new HttpClient().executeMethod(get);
                return get.getResponseBodyAsString();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                JSONObject jObj = new JSONObject(result);
                // Any status other than "1" shows the server's message and leaves the screen
                // without a list.
                if (!jObj.optString("status").equals("1")) {
                    new AlertDialog.Builder(ClientUploadedIndividualDocumentType.this).setTitle(getResources().getString(R.string.app_name))
                            .setMessage(jObj.optString("statusmessage")).setPositiveButton(getResources().getString(R.string.ok), null).show();
                    return;
                }
                String clientId = getSharedPreferences("clientdata", MODE_PRIVATE).getString("clientId", "");
                String folderDate = getSharedPreferences("folderdate", MODE_PRIVATE).getString("clickfolderdate", "");
                SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), out = new SimpleDateFormat("dd-MM-yyyy");
                List<ClientsPojo> documents = new ArrayList<>();
                // On success, statusmessage holds the documents as a JSON array inside a string,
                // so it is parsed a second time.
                JSONArray array = new JSONArray(jObj.optString("statusmessage"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject clientobject = array.getJSONObject(i);
                    // The "yyyy-MM-dd HH:mm:ss" timestamp becomes "dd-MM-yyyy", dropping the time
                    // so it can be compared with the stored folder date. A timestamp in any other
                    // shape throws and stops the whole list.
                    String date = out.format(in.parse(clientobject.getString("uploadedDate")));
                    // An empty stored folder date keeps every document; otherwise only an exact
                    // day match passes.
                    if (!folderDate.isEmpty() && !folderDate.equals(date)) continue;
                    ClientsPojo pojo = new ClientsPojo();
                    pojo.setDailyDocId(clientobject.getString("dailyDocId"));
                    pojo.setDocumentType(clientobject.getString("documentType"));
                    pojo.setDocumentName(clientobject.getString("documentName"));
                    // The row shows the reformatted day, not the server's full timestamp.
                    pojo.setUploadedDate(date);
                    pojo.setClientId(clientId);
                    pojo.setStatus(clientobject.getString("status"));
                    documents.add(pojo);
                }
                // The adapter is set only after the loop, so a missing key or a bad date anywhere
                // leaves the screen without a list.
                documentListview.setAdapter(new ClientUplodedDocumentsListAdapter(ClientUploadedIndividualDocumentType.this, documents));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
