/*
 * WebViewClient for DocInstructionActivity's help page: when a page finishes loading it hides the
 * activity's progress bar and shows the web view, reaching both through package-visible fields.
 */
package com.bravitor.autosimulate;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DocWebViewClient extends WebViewClient{
    final DocInstructionActivity activity;

    DocWebViewClient(DocInstructionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        activity.progressBar.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
    }
}
