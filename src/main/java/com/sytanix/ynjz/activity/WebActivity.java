package com.sytanix.ynjz.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.R;

/**
 * Shows a web page (such as the psychological assessment site): the address in the "URL" extra under the "Title" extra.
 */
public class WebActivity extends BaseActivity {
    private RelativeLayout ralBack;
    private TextView titleTV;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String url = url();
        String title = title();
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        titleTV = (TextView) findViewById(R.id.titleTV);
        webView = (WebView) findViewById(R.id.webView);
        titleTV.setText(title);
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    /** The page's address: the "URL" extra. */
    protected String url() {
        return getIntent().getStringExtra("URL");
    }

    /** The title: the "Title" extra. */
    protected String title() {
        return getIntent().getStringExtra("Title");
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
