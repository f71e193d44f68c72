package com.dorrizo.newsreader;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrizo.iscoop.Utils;

/**
 * Shows the web page whose address the caller put into Utils.setGotoNews before starting it.
 * Links open in the same view.
 */
public class WebViewsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(Utils.getGotoNews());
    }
}
