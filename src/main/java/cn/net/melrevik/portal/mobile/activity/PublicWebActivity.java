/*
 * Shows one page in a WebView that fills the screen. The page address comes from the starting
 * intent's "html" extra.
 */
package cn.net.melrevik.portal.mobile.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PublicWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("html"));
    }
}
