/*
 * Hosts the notice list as a NoticeFragment, created with newInstance(true) in the fragment
 * container. The activity stays in the application-wide list from onCreate to onDestroy.
 */
package com.sytanix.ynjz.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.fragment.NoticeFragment;

public class NoticeListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        MyApplication.activityList.add(this);
        // A recreated screen keeps its restored fragment.
        if (savedInstanceState == null) {
            NoticeFragment noticeFragment = NoticeFragment.newInstance(true);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.fragment, noticeFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }
}
