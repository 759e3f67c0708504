/*
 * Shows the page whose address arrives in the "attach_url" intent extra inside a WebView with
 * JavaScript and built-in zoom turned on. onCreate reads the extra, installs a WebViewClient
 * subclass so followed links load in the same view, then loads the page. The back image opens the
 * ContactUs screen.
 */
package com.lanrania.srqclient.global;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.ContactUs;
import com.lanrania.srqclient.R;

public class WebviewActivity extends AppCompatActivity {
    private String TAG = "WebviewActivity";
    private WebView webView;
    private String url = "";
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);


        back=(ImageView)findViewById(R.id.img_back);
        Intent i = getIntent();
        url = i.getStringExtra("attach_url");

        webView = (WebView) this.findViewById(R.id.webView);
        // Enable Javascript
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);

        // Force links and redirects to open in the WebView instead of in a browser
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(url);


        //back click
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new ContactUs instance is started on top; this activity is not finished, so it
                // stays beneath it in the back stack.
                Intent intent = new Intent(getApplicationContext(), ContactUs.class);
                startActivity(intent);
            }
        });

    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true tells WebView the app handled the
            // navigation, so the new page replaces the current one in this same view.
            view.loadUrl(url);
            return true;
        }
    }


}
