/*
 * Loads every tax-profile document of the client from the server and lists, through
 * ClientDocumentsListAdapter, only those whose documentType equals the type stored in preferences.
 * The client id is read both for the request path and for each row, and the filter type is read
 * only when the reply arrives. A progress dialog covers the request from screen creation until the
 * reply is handled.
 */
package com.lanrania.srqclient.global;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.pojo.ClientDocumentsListAdapter;
import com.lanrania.srqclient.pojo.ClientsPojo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The client's tax-profile documents of the type the tax profile's link stored under
 * "mytaxprofiledocuments"/"documentType"; a thumbnail opens the file.
 */
public class MyTaxProfileUploadedDocuments extends AppCompatActivity {
    RecyclerView documentListview;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clientuploads);
        documentListview = (RecyclerView) findViewById(R.id.upload_documents_recyclerView);
        // One column, so the rows stack vertically.
        documentListview.setLayoutManager(new GridLayoutManager(this, 1));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The dialog is dismissed in onPostExecute, which runs once the request below finishes.
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.pleasewait), true);
        new MyTaxProfileDocumentsTask().execute();
    }

    public class MyTaxProfileDocumentsTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String clientId = getSharedPreferences("clientdata", MODE_PRIVATE).getString("clientId", "");
            // The whole set for the client is fetched, and the filtering by type happens on the
            // device.
            GetMethod get = new GetMethod("https://portal.example/clientapi/clienttaxprofiledocuments/" + clientId);
            try {
                new HttpClient().executeMethod(get);
                return get.getResponseBodyAsString();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null here makes the JSON parse in onPostExecute throw, and its catch leaves the
            // list empty with no message.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                JSONObject jObj = new JSONObject(result);
                // A status other than "1" shows the server's statusmessage and stops there.
                if (!jObj.optString("status").equals("1")) {
                    new AlertDialog.Builder(MyTaxProfileUploadedDocuments.this).setTitle(getResources().getString(R.string.app_name))
                            .setMessage(jObj.optString("statusmessage")).setPositiveButton(getResources().getString(R.string.ok), null).show();
                    return;
                }
                String clientId = getSharedPreferences("clientdata", MODE_PRIVATE).getString("clientId", "");
                // With no stored type, the empty default matches only documents whose documentType
                // is an empty string.
                String documentType = getSharedPreferences("mytaxprofiledocuments", MODE_PRIVATE).getString("documentType", "");
                List<ClientsPojo> documents = new ArrayList<>();
                // statusmessage carries the array as a string, so it is parsed again.
                JSONArray jsonArray = new JSONArray(jObj.optString("statusmessage"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (!jsonObject.getString("documentType").equals(documentType)) continue;
                    ClientsPojo document = new ClientsPojo();
                    document.setDocumentType(jsonObject.getString("documentType"));
                    document.setDocumentName(jsonObject.getString("documentName"));
                    // The upload date is kept as the server sent it, unlike the daily-documents
                    // screen, which reformats it.
                    document.setUploadedDate(jsonObject.getString("uploadedDate"));
                    // Every entry must carry expiryDate and type; a missing key throws and aborts
                    // the whole list.
                    document.setExpiryDate(jsonObject.getString("expiryDate"));
                    document.setType(jsonObject.getString("type"));
                    document.setClientId(clientId);
                    documents.add(document);
                }
                documentListview.setAdapter(new ClientDocumentsListAdapter(MyTaxProfileUploadedDocuments.this, documents));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
