/*
 * Hosts a payment page in a WebView and gives that page a JavaScript bridge named "Android". The
 * page address comes from the launching intent's "attach_url" extra. The page reports its result
 * by calling showToast with a status string, which opens a non-cancelable success or failure
 * dialog. The back arrow, the system back key and the options menu first ask for confirmation.
 * Every confirmed exit and the result dialog's button end in backScreen, which chooses the next
 * screen from the saved country and finishes this activity.
 */
package com.lanrania.srqclient.ClientIndividual;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.global.MyLog;

public class ClientPaymentGateWay extends AppCompatActivity {
    ImageView back;
    String url = "";
    CalculateObject calculateObject;
    /**
     * Static fields are reassigned in each onCreate, so they refer to the most recently created
     * instance of this screen.
     */
    public static WebView webView;
    static Context mcontext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        mcontext = this;
        calculateObject = new CalculateObject();
        back = (ImageView) findViewById(R.id.img_back);
        Intent intent = getIntent();
        // The page to load comes only from this extra; nothing else in this class sets url.
        url = intent.getStringExtra("attach_url");
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        // File URLs may not read other files or reach other origins, even though file access
        // itself is allowed above.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setClickable(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Page scripts reach this object as window.Android. Only methods marked
        // @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(calculateObject, "Android");
        // This client replaces the plain WebChromeClient set two lines above, so page console
        // output goes to logcat.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("console............222", cm.message() + " #" + cm.lineNumber() + " --" + cm.sourceId());
                // Returning true marks the console message as handled here.
                return true;
            }
        });
        webView.loadUrl(url);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ClientPaymentGateWay.this).setIcon(android.R.drawable.alert_light_frame).setTitle("Exit").setMessage("Do you want to to Close Payment GateWay?").setIcon(R.drawable.srqlogo)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                backScreen();
                            }
                        }).setNegativeButton("No", null);
                builder.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The switch has no cases, so every menu item, including the home arrow, falls through to
        // the exit confirmation.
        switch (menuItem.getItemId()) {

        }

        onBackPressed();
        return true;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The "No" button has no listener, so it only dismisses the dialog and the page stays
        // open.
        AlertDialog.Builder builder = new AlertDialog.Builder(ClientPaymentGateWay.this).setIcon(android.R.drawable.alert_light_frame).setTitle("Exit").setMessage("Do you want to Close Payment GateWay?").setIcon(R.drawable.srqlogo)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                       backScreen();
                    }
                }).setNegativeButton("No", null);
        builder.show();
    }
    /**
     * The dialog cannot be dismissed by back or an outside touch. Its single button is the only
     * way out, and it always leaves this screen.
     */
    private void getAlertMessage(String text) {

        final Dialog dialog = new Dialog(ClientPaymentGateWay.this);
        dialog.setContentView(R.layout.alertdialog);
        dialog.setCancelable(false);

        TextView textView = dialog.findViewById(R.id.alert_msg);
        textView.setText(text);

        Button dialogButton = (Button) dialog.findViewById(R.id.yes_country);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // backScreen starts the next activity and finishes this one before the dialog is
                // cancelled.
                backScreen();
                dialog.cancel();

            }
        });

        dialog.show();

    }
    private void backScreen(){
        SharedPreferences sharedpreferences = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        String countryname=sharedpreferences.getString("countryName","");
        // The match ignores case, so a saved "uae" also goes to the UAE screen. A missing key
        // reads as "", which goes to the Bahrain screen.
        if(countryname.equalsIgnoreCase("UAE")) {
            startActivity(new Intent(getApplicationContext(), UaeCompletedClientIndividual.class));
        }else{
            startActivity(new Intent(getApplicationContext(), BaharinCompletedClientIndividual.class));
        }
        // Finishing removes the payment page from the back stack, so back from the next screen
        // does not return here.
        finish();
    }

    /**
     * An inner, non-static class, so bridge calls can use the activity's runOnUiThread and
     * getAlertMessage.
     */
    class CalculateObject {
        @JavascriptInterface
        public void moveToNextScreen() {

        }

        @JavascriptInterface
        public void saveButton(String print) {
            MyLog.log("click22....", "click222222222....");
        }

        @JavascriptInterface
        public void showToast(final String toast) {
            System.out.println("comming........."+toast);
            // JavaScript bridge calls arrive off the UI thread; the dialog must be built on it
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exact string "1" counts as success. For example, "0", "01" or ""
                    // all show the failure message.
                    if(toast.equals("1")){
                        getAlertMessage("Your payment has been successfully completed");
                    }else{
                        getAlertMessage("Your payment failed Please try again");
                    }
                }
            });

        }

        @JavascriptInterface
        public void moveToUserSign(String print,String formid) {
            MyLog.log("click22....", "click222222222....");
        }

        @JavascriptInterface
        public void print(String print) {
        }

        @JavascriptInterface
        public void submit(String submit) {

        }

        /**
         * JavaScript method names are case-sensitive, so a page calling showtoast reaches this
         * empty method and not showToast above.
         */
        @JavascriptInterface
        public void showtoast(String toast) {
        }


    }
}
