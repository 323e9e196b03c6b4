package com.sytanix.ynjz.activity;

/**
 * Plays an h5 course: the page at the "url" extra.
 */
public class PlayH5Activity extends WebActivity {

    @Override
    protected String url() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected String title() {
        return "课程学习";
    }
}
