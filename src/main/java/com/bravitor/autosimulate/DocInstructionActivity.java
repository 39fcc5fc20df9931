/*
 * One screen that shows either the help page in a WebView or a static about panel, chosen by the
 * starting Intent's action. For "doc" the WebView stays hidden behind a progress bar until
 * DocWebViewClient reports the page finished and reveals it through the package-visible webView
 * and progressBar fields. Any other action shows the about panel, and the back button finishes the
 * activity.
 */
package com.bravitor.autosimulate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Show help document and about dialog.
 */
public class DocInstructionActivity extends Activity implements
    View.OnClickListener {

    private static String TAG = DocInstructionActivity.class.getSimpleName();

    private Button backButton;

    private TextView titleView;

    /**
     * Package-visible so DocWebViewClient can switch visibility once loading ends.
     */
    WebView webView;
    ProgressBar progressBar;
    private LinearLayout aboutContent;

    private void initViews() {
        backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.doc_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        webView = (WebView) findViewById(R.id.webview);
        aboutContent = (LinearLayout) findViewById(R.id.about_content);

        // The action must be non-null; DocClickListener sets "doc", AboutClickListener sets
        // "about", and any value other than "doc" takes the about branch.
        if (getIntent().getAction().equals("doc")) {
            webView.setVisibility(View.GONE);
            aboutContent.setVisibility(View.GONE);
            titleView.setText(R.string.doc_title);
            progressBar.setVisibility(View.VISIBLE);
            webView.setWebViewClient(new DocWebViewClient(this));

            // Loads from the APK's packaged assets, so it does not depend on the copy
            // CopyAssetsTask writes.
            webView.loadUrl("file:///android_asset/document.html");
        } else {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            aboutContent.setVisibility(View.VISIBLE);
            titleView.setText(R.string.about_title);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button: {
                this.finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.doc_about_instruction);
        initViews();
    }
}
