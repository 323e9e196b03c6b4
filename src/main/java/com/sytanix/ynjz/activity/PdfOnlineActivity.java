/*
 * Shows a remote PDF whose address comes from the "Url" intent extra. RemotePDFViewPager downloads
 * the file and reports to this activity as its listener. On success a PDFPagerAdapter is built
 * from the downloaded file and the pager replaces the contents of the root layout; on failure a
 * toast is shown. The progress bar is hidden in both cases, and the adapter is closed in
 * onDestroy.
 */
package com.sytanix.ynjz.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.utils.ToastUtil;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;

public class PdfOnlineActivity extends BaseActivity implements DownloadFile.Listener {
    private RemotePDFViewPager remotePDFViewPager;
    private PDFPagerAdapter adapter;
    private RelativeLayout ralBack;
    private String mUrl;
    private RelativeLayout pdf_root;
    private ProgressBar pb_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_online);
        mUrl = getIntent().getStringExtra("Url");
        initView();
        // Runs after initView, since the download callbacks use pdf_root and pb_bar.
        setDownloadListener();
    }

    protected void initView() {
        pdf_root = (RelativeLayout) findViewById(R.id.remote_pdf_root);
        pb_bar = (ProgressBar) findViewById(R.id.pb_bar);
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setDownloadListener() {
        remotePDFViewPager = new RemotePDFViewPager(this, mUrl, this);
        // The pager gets its id here, before updateLayout adds it to the layout.
        remotePDFViewPager.setId(R.id.pdfViewPager);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        pb_bar.setVisibility(View.GONE);
        adapter = new PDFPagerAdapter(this, destinationPath);
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    private void updateLayout() {
        // Clears the root's children, then adds the pager at full width.
        pdf_root.removeAllViewsInLayout();
        pdf_root.addView(remotePDFViewPager,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onFailure(Exception e) {
        pb_bar.setVisibility(View.GONE);
        ToastUtil.showToast("数据加载错误");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter stays null when no download succeeded, so then there is nothing to close.
        if (adapter != null) {
            adapter.close();
        }
    }
}
