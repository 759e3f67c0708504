/*
 * Shows a payment page whose URL arrives in the "attach_url" intent extra, inside a WebView with
 * JavaScript and DOM storage turned on. The page calls back through a bridge object named
 * "Android", and the value passed to its showToast picks a success or a failure message. That
 * message appears in a non-cancelable dialog whose button opens SelfEnrollPaymentInfo. Leaving by
 * the back arrow or the system back button first asks for confirmation, and a Yes opens the same
 * screen.
 */
package com.lanrania.srqclient.global;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.SelfEnrollPaymentInfo;

/**
 * The self-enrolment payment page (attach_url from api/selfenrolls) in a WebView, as
 * ClientPaymentGateWay does for client payments. The page reports its result through the bridge
 * object "Android" (showToast("1") = paid); either way the enrolment goes on to its payment info.
 */
public class PaymentGateWay extends AppCompatActivity {
    ImageView back;
    String url = "";
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway);
        back = (ImageView) findViewById(R.id.img_back);
        url = getIntent().getStringExtra("attach_url");
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to a
        // browser, and the chrome client handles page features such as JavaScript alerts.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The bridge is registered before loadUrl so the page's scripts can reach window.Android
        // on the first load.
        webView.addJavascriptInterface(new CalculateObject(), "Android");
        webView.loadUrl(url);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through the same confirmation as the system back button.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // System back never leaves directly: Yes opens the payment info screen, and No just closes
        // the dialog.
        new AlertDialog.Builder(PaymentGateWay.this).setTitle("Exit").setMessage("Do you want to Close Payment GateWay?").setIcon(R.drawable.srqlogo)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        backScreen();
                    }
                }).setNegativeButton("No", null).show();
    }

    private void getAlertMessage(String text) {
        final Dialog dialog = new Dialog(PaymentGateWay.this);
        dialog.setContentView(R.layout.alertdialog);
        // Not cancelable, so the only way out is its button, which always leads to the payment
        // info screen.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.alert_msg)).setText(text);
        Button dialogButton = (Button) dialog.findViewById(R.id.yes_country);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backScreen();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void backScreen() {
        // This activity is not finished, so it stays beneath the new screen.
        startActivity(new Intent(PaymentGateWay.this, SelfEnrollPaymentInfo.class));
    }

    class CalculateObject {
        @JavascriptInterface
        public void showToast(final String toast) {
            // JavaScript bridge calls arrive off the UI thread; the dialog must be built on it
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exact string "1" counts as paid; any other value shows the failure
                    // message.
                    if (toast.equals("1")) {
                        getAlertMessage("Your payment has been successfully completed");
                    } else {
                        getAlertMessage("Your payment failed Please try again");
                    }
                }
            });
        }
    }
}
