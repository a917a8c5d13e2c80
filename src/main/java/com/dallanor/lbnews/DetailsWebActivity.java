/*
 * Loads the link of the message the application holds as current into a web view, with the
 * message's title on the toolbar.
 */
package com.dallanor.lbnews;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the current message's link in a web view.
 */
public class DetailsWebActivity extends SectionActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Uses SectionActivity's overload so the web page layout and its toolbar replace the
        // section defaults.
        super.onCreate(savedInstanceState, R.layout.webpage, R.id.toolbarWeb);
        Message message = ((MainApplication) getApplication()).getCurrentMessage();
        getSupportActionBar().setTitle(message.getTitle());
        WebView webView = findViewById(R.id.webView);
        // Without a WebViewClient, a link tapped in the page would be handed to an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(message.getLink().toString());
    }
}
