package com.sytanix.ynjz.activity;

/**
 * Shows a notice page: the address in the "URL" extra under the "Title" extra.
 */
public class InfoDetailActivity extends WebActivity {
}
