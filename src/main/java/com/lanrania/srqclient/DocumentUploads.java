/*
 * Collects images and PDFs the user picks with the system's content picker into two lists, shows
 * them in two grids, and uploads them all in one multipart POST together with the stored client id
 * and document type. The pickers, the grids' adapters and the upload task all share the same two
 * lists, and refresh must follow any change to them so the grids redraw. A reply with status "1"
 * empties both lists. A separate button opens the dated listing of past uploads.
 */
package com.lanrania.srqclient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.FilesFolder.ClientUploadedIndividualDocumentDates;
import com.lanrania.srqclient.pojo.DocumentsAdapter;
import com.lanrania.srqclient.pojo.GalleryAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

/**
 * The upload screen shared by Invoices, Expenses, FinancialExpenses and otherDocumets: the client
 * picks images and PDFs, uploads them as documents of the type UploadDocuments stored under
 * "documenttype"/"type", and opens the dated folders of what was uploaded.
 */
public class DocumentUploads extends AppCompatActivity {
    /**
     * Request codes that onActivityResult uses to choose the list a result goes into; any code
     * other than PICK_IMAGES lands in pdfs.
     */
    static final int PICK_IMAGES = 1, PICK_PDFS = 2;
    /**
     * The adapters hold these same list objects, so adding or clearing here is what the grids show
     * once notified. Picks accumulate across picker runs, and a Uri picked twice is kept twice.
     */
    ArrayList<Uri> images = new ArrayList<>(), pdfs = new ArrayList<>();
    GridView images_grid, pdfs_grid;
    /**
     * A field rather than a local because UploadTask.onPostExecute dismisses it after the upload
     * that the click started.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_uploads);
        ((TextView) findViewById(R.id.title)).setText(getTitle());
        images_grid = (GridView) findViewById(R.id.images_grid);
        images_grid.setAdapter(new GalleryAdapter(this, images));
        pdfs_grid = (GridView) findViewById(R.id.pdfs_grid);
        pdfs_grid.setAdapter(new DocumentsAdapter(this, pdfs));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pick_images).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("image/*", PICK_IMAGES);
            }
        });
        findViewById(R.id.pick_pdfs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("application/pdf", PICK_PDFS);
            }
        });
        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog must be up before the task runs, since onPostExecute dismisses it
                // without checking.
                progressDialog = ProgressDialog.show(DocumentUploads.this, "", getResources().getString(R.string.pleasewait), true);
                new UploadTask().execute();
            }
        });
        findViewById(R.id.view_uploads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every entry in the "date" preferences before the dated listing opens.
                getSharedPreferences("date", MODE_PRIVATE).edit().clear().commit();
                startActivity(new Intent(getApplicationContext(), ClientUploadedIndividualDocumentDates.class));
            }
        });
    }

    /**
     * Asks for openable content of the given MIME type and allows several files at once; the
     * choice comes back to onActivityResult under requestCode.
     */
    void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, adds nothing.
        if (resultCode != RESULT_OK || data == null) return;
        List<Uri> picked = requestCode == PICK_IMAGES ? images : pdfs;
        // Several chosen files arrive as ClipData, while a single choice may come only through
        // getData, so ClipData is checked first and getData second.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) picked.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        refresh();
    }

    void refresh() {
        ((BaseAdapter) images_grid.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) pdfs_grid.getAdapter()).notifyDataSetChanged();
    }

    /** The picked file's name as its provider tells it, else the Uri's last segment. */
    String name(Uri uri) {
        Cursor c = getContentResolver().query(uri, null, null, null, null);
        try {
            if (c != null && c.moveToFirst()) return c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        } finally {
            // The cursor is closed in finally even when the name is returned from inside the try.
            if (c != null) c.close();
        }
        return uri.getLastPathSegment();
    }

    /**
     * Reads every picked file into memory and posts it with the client id and document type. It
     * hands the response body, or null after an I/O error, to onPostExecute on the UI thread.
     */
    public class UploadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            try {
                List<Part> parts = new ArrayList<>();
                // A missing preference sends an empty string instead of leaving the part out.
                parts.add(new StringPart("clientId", getSharedPreferences("clientdata", MODE_PRIVATE).getString("clientId", "")));
                parts.add(new StringPart("type", getSharedPreferences("documenttype", MODE_PRIVATE).getString("type", "")));
                // Images go first, then PDFs, all under the one part name "documents". With
                // nothing picked, the request still carries the two string parts.
                List<Uri> all = new ArrayList<>(images);
                all.addAll(pdfs);
                for (Uri uri : all) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the stream, which ends the copy; each file
                        // is held whole in memory before its part is built.
                        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                    }
                    // The part's file name comes from name(uri), so the server gets the provider's
                    // display name when the provider gives one.
                    parts.add(new FilePart("documents", new ByteArrayPartSource(name(uri), bytes.toByteArray())));
                }
                PostMethod post = new PostMethod("https://dev.clientportal.example/clientapi/uploaddailydocuments");
                post.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[0]), post.getParams()));
                // The body is read whatever the HTTP status; only an IOException leads to the null
                // return.
                new HttpClient().executeMethod(post);
                return post.getResponseBodyAsString();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                // A null result or a body that is not JSON throws here, and the catch only prints
                // it, so no dialog appears.
                JSONObject jsonObject = new JSONObject(result);
                // Only status "1" clears both selections and redraws the grids; any other status
                // keeps them, so the same files can be sent again.
                if (jsonObject.optString("status").equals("1")) {
                    images.clear();
                    pdfs.clear();
                    refresh();
                }
                // The server's statusmessage is shown on success and on failure alike.
                new AlertDialog.Builder(DocumentUploads.this).setTitle(getResources().getString(R.string.app_name))
                        .setMessage(jsonObject.optString("statusmessage")).setPositiveButton(getResources().getString(R.string.ok), null).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
