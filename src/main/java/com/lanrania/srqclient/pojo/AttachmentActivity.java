/*
 * Shows an attachment whose relative path arrives in the "attach_url" intent extra, choosing how
 * to display it from the path's ending, and lets the user save a copy. In onCreate, a path ending
 * in .pdf or .PDF goes to another app through an ACTION_VIEW intent. Office and text files load in
 * the WebView through an embedded online viewer page built by viewerUrl, and image and video files
 * load the raw resource address. The download button starts DownloadFile, an AsyncTask that
 * streams the file into a timestamped file under a SrqClient folder on external storage. It shows
 * a horizontal progress dialog while it runs, then an alert and a toast with the result.
 */
package com.lanrania.srqclient.pojo;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.global.MyLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AttachmentActivity extends AppCompatActivity {

    /**
     * Tag for the Log calls in DownloadFile.
     */
    private String TAG = AttachmentActivity.class.getSimpleName();
    private WebView view;
    ImageView download;
    /**
     * Path relative to the fixed resources base address; every address built below prepends that
     * base.
     */
    private String url="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment);
download=findViewById(R.id.download);
        // getStringExtra returns null when the extra is missing, and url.split below would then
        // throw, so callers must always supply attach_url.
        url=getIntent().getStringExtra("attach_url");

        view = (WebView) findViewById(R.id.webView);
        // These settings apply to every page this WebView loads, including the viewer page.
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setBuiltInZoomControls(true);
        view.setWebViewClient(new WebViewClient());

        final android.app.Activity activity = this;
        // This client replaces the plain one set just above; both error callbacks end in a short
        // toast of the error description.
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }
        });
        MyLog.log("==========logURL============",url);
        // split takes a regex, so the dot is escaped; the last piece is the text after the final
        // dot, e.g. "docs/a.b.docx" gives "docx", and a path with no dot comes back whole.
        String[] parts = url.split("\\.");
        String extension=parts[parts.length-1];

        System.out.println("===========exetension="+extension);

        Uri.fromFile(new File(url));
        // Checked first, so PDFs leave this activity for whichever app handles application/pdf and
        // nothing loads in the WebView; the match is case-sensitive, so only these two spellings
        // count.
        if (url.endsWith(".pdf")||url.endsWith(".PDF")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The path is appended to the base address without encoding.
            intent.setDataAndType(Uri.parse("https://dev.portal.example/resources/"+url), "application/pdf");
            startActivity(intent);
        } else if (url.endsWith(".doc")||url.endsWith(".docx")) {
            // WebView cannot render office formats itself, so they go through the viewer page.
            view.loadUrl(viewerUrl(url));
        } else if (url.endsWith(".xlsx")||url.endsWith(".xls")) {
            view.loadUrl(viewerUrl(url));
            MyLog.log("==========xlsx===web=======","http://drive.google.com/viewerng/viewer?embedded=true&url=https://dev.portal.example/resources/"+url);
        }  else if (url.endsWith(".ppt")||url.endsWith(".pptx")) {
            view.loadUrl(viewerUrl(url));
        }else if (url.endsWith(".ppt")||url.endsWith(".pptx")) {
            view.loadUrl(viewerUrl(url));
        } else if (url.endsWith(".pdf")||url.endsWith(".PDF")) {
             MyLog.log("=============PDFfilewebview=======",url);
            view.loadUrl(viewerUrl(url));
        } else if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png") || url.endsWith(".gif”") || url.endsWith(".bmp") || url.endsWith(".png")) {
            MyLog.log("===========imagefiles==webview=======",url);
            // Images load directly because WebView displays common image formats itself.
            view.loadUrl("https://dev.portal.example/resources/"+url);
        }else if (url.endsWith(".txt")){
            view.loadUrl(viewerUrl(url));
        }
        else if (url.endsWith(".3gp") || url.endsWith(".mpg") || url.endsWith(".mpeg") || url.endsWith(".mpe") || url.endsWith(".mp4") || url.endsWith(".avi"))
        {
            MyLog.log("=======audiovideo======webview=======",url);
            // Video files load the raw address directly, like images.
            view.loadUrl("https://dev.portal.example/resources/"+url);
        }
       else if(url.endsWith(".PDF")||url.endsWith(".pdf"))
        {
            MyLog.log("=============url--extension=PDF======",url);
            view.loadUrl("https://dev.portal.example/resources/"+url);
        }
        else if(url.endsWith(extension))
        {
            MyLog.log("=============urlnotequaldotanotherextension=======",url);
            view.loadUrl(viewerUrl(url));
        }
        else
        {
            MyLog.log("=======allinone======webview=======",url);
            view.loadUrl("https://dev.portal.example/resources/"+url);
        }


        // Each click builds a new DownloadFile because an AsyncTask instance can be executed only
        // once.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLog.log("=======download======webview=======","https://dev.portal.example/resources/"+url);
                new DownloadFile().execute("https://dev.portal.example/resources/"+url);
            }
        });
    }

    /**
     * Uri.encode percent-escapes the whole resource address, including ':' and '/', so it travels
     * as a single query value; e.g. a space in the path becomes %20 and each '/' becomes %2F.
     */
    private String viewerUrl(String path) {
        return "https://docs.google.com/gview?embedded=true&url="
                + Uri.encode("https://dev.portal.example/resources/" + path);
    }

    /**
     * Modal alert titled with the app name; it cannot be dismissed by back or an outside tap, only
     * by OK.
     */
    private void toastDialog(String message){
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread and doInBackground on
     * a worker thread; the string doInBackground returns is the message shown at the end.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private String fileName;
        private String folder;
        private boolean isDownloaded;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(AttachmentActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // f_url[0] is the full address built by the click listener.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // The timestamp, accurate to the second, keeps repeated downloads of the same file
                // from overwriting each other; two downloads within one second would share a name.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
                String currentDateandTime = sdf.format(new Date());
                // Takes the text after the last '/', e.g. ".../resources/docs/report.pdf" gives
                // "report.pdf".
                fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1, f_url[0].length());
                fileName = currentDateandTime + "_" + fileName;
                // The trailing '/' lets folder + fileName form the full path directly.
                folder = Environment.getExternalStorageDirectory() + File.separator + "SrqClient/";

                //Create folder if it does not exist
                File directory = new File(folder);

                // mkdirs also creates missing parents; if it fails, opening the output stream
                // throws and the catch below handles it.
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                // Output stream to write file
                OutputStream output = new FileOutputStream(folder + fileName);

                // Copies at most 1024 bytes per pass, although the buffered input holds 8192.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    Log.d(TAG, "Progress: " + (int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                // Becomes the message shown by onPostExecute.
                return "Downloaded at: " + folder + fileName;

            } catch (Exception e) {
                // Any exception along the way ends here and falls through to the generic message.
                Log.e("Error: ", e.getMessage());
            }

            return "Something went wrong";
        }

        /**
         * Receives the percentage string from publishProgress and turns it back into an int for
         * the bar.
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String message) {
            // The dialog is closed first, then the same message is shown both as an alert and as a
            // toast.
            progressDialog.dismiss();
            toastDialog(message);

            // Display File path after downloading
            Toast.makeText(getApplicationContext(),
                    message, Toast.LENGTH_LONG).show();
        }
    }
}
