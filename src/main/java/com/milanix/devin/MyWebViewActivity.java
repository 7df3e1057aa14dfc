/*
 * Loads the address held in the shared ActivityRules.webUrl field into a WebView with JavaScript
 * on. If that field is null or empty, the activity closes at once.
 */
package com.milanix.devin;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.ActivityRules;

/**
 * Shows the page whose address is in ActivityRules.webUrl.
 */
public class MyWebViewActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywebview);

        webView = findViewById(R.id.webview);

        webView.getSettings().setJavaScriptEnabled(true);

        String hyper_link = ActivityRules.webUrl;
        if (!TextUtils.isEmpty(hyper_link)) {
            webView.loadUrl(hyper_link);

            // Each link the page follows is loaded in this same WebView; returning true keeps the
            // system from handing it to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        } else {
            // With no address there is nothing to show, so the activity ends before an empty page
            // appears.
            finish();
        }
    }

}
