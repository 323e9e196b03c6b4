/*
 * Hosts three record lists (recharges, deductions and refunds) as pages of a ViewPager linked to a
 * TabLayout. initViews builds the titles and fragments in matching order and hands them to a
 * FragmentPagerAdapter. setupWithViewPager then keeps tab selection and page swipes in step. The
 * back button closes the screen.
 */
package com.sytanix.ynjz.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.fragment.DeductFragment;
import com.sytanix.ynjz.fragment.OrderListFragment;
import com.sytanix.ynjz.fragment.RefundFragment;

import java.util.ArrayList;
import java.util.List;

/*充值记录界面*/
public class RechargeListActivity extends BaseActivity {

    RelativeLayout backRat;
    TabLayout tabLat;
    ViewPager viewPager;
    /**
     * Holds one instance per page, so index 0 is recharges, 1 is deductions and 2 is refunds,
     * matching titles.
     */
    private ArrayList<Fragment> mFragmentArrayList;
    private List<String> titles = new ArrayList<>();//标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_list);
        // Added here and removed in onDestroy; the two calls must stay paired.
        MyApplication.activityList.add(this);
        initViews();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    public void initViews() {
        tabLat = (TabLayout) findViewById(R.id.tabs_recharge);
        backRat = (RelativeLayout) findViewById(R.id.backRat);
        viewPager = (ViewPager) findViewById(R.id.rechargeVp);

        // The order of the titles must match the order of the fragments, because getPageTitle and
        // getItem use the same index.
        titles.add("充值记录");
        titles.add("扣款记录");
        titles.add("退款记录");
        // 添加tab
        tabLat.addTab(tabLat.newTab().setText("充值记录"));
        tabLat.addTab(tabLat.newTab().setText("扣款记录"));
        tabLat.addTab(tabLat.newTab().setText("退款记录"));
        // 设置tab选中监听器
        tabLat.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 初始化ViewPager并且添加适配器
        mFragmentArrayList = new ArrayList<>();
        mFragmentArrayList.add(new OrderListFragment());
        mFragmentArrayList.add(new DeductFragment());
        mFragmentArrayList.add(new RefundFragment());
        // getItem returns the prebuilt instances instead of creating new ones, and getCount
        // follows the list size, so a new page needs both a fragment and a title.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentArrayList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentArrayList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Linking the tabs to the pager makes tab taps switch pages and swipes select tabs, with
        // the labels taken from getPageTitle.
        tabLat.setupWithViewPager(viewPager);
    }

    public void initListener() {
        // 退出按钮点击
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
