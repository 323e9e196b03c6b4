package com.sytanix.ynjz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.ApplyHelpActivity;
import com.sytanix.ynjz.adapter.HomeViewPagerAdapter;

/**
 * 在线互助：按状态分页签列出求助（审核中 / 已通过），标题栏按钮进入申请互助。
 * 列表在各自的 onResume 里刷新，所以申请完成返回后新的求助会出现在列表中。
 */
public class OnlineHelpFragment extends Fragment {
    private String[] tabTitle = new String[]{"审核中", "已通过"};
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView tvApplyHelp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_help, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        mTabLayout = (TabLayout) getView().findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        tvApplyHelp = (TextView) getView().findViewById(R.id.tv_apply_help);

        Fragment[] fragments = new Fragment[]{
                OnlineHelpListFragment.newInstance(OnlineHelpListFragment.STATUS_EXAMINE),
                OnlineHelpListFragment.newInstance(OnlineHelpListFragment.STATUS_PASSED)};
        mViewPager.setAdapter(new HomeViewPagerAdapter(getChildFragmentManager(), fragments));
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(tabTitle[i]);
            }
        }
    }

    private void initListener() {
        tvApplyHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ApplyHelpActivity.class));
            }
        });
    }
}
