/*
 * Shows elective-course channels as tabs over a ViewPager, with one CourseListFragment per
 * channel. onViewCreated first attaches an empty pager adapter to the tabs, then asks the
 * presenter for the channel list. The presenter answers through the contract callbacks. On success
 * the callback fills the channel, icon and fragment lists, notifies the adapter so the tabs are
 * rebuilt, and then gives each tab a custom icon-and-name view. The tab listener keeps each custom
 * view's selected state in step with the tab.
 */
package com.sytanix.ynjz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.CourseChannelBean;
import com.sytanix.ynjz.contract.CourseChannelListContract;
import com.sytanix.ynjz.presenter.CourseChannelListPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选修课界面
 */

public class ElectiveCourseFragment extends Fragment implements CourseChannelListContract.View {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Reads the fragments list each time it is asked, so its count is 0 until channels arrive.
     */
    private FragmentPagerAdapter channelAdapter;
    private List<Fragment> fragments;
    private List<CourseChannelBean> courseChannelBean;
    /**
     * Indexed in parallel with courseChannelBean; getTabView reads both lists at the same
     * position.
     */
    private List<Integer> icons;

    /**
     * Created on the first loadData and reused by later calls.
     */
    private CourseChannelListContract.Presenter channelListPresenter;


    // 获取fragment的另一种方式
    public static ElectiveCourseFragment newInstance() {
        // Arguments are an empty Bundle; nothing is read back from them.
        Bundle args = new Bundle();
        ElectiveCourseFragment fragment = new ElectiveCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_elective_course, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

        loadData();
    }


    private void loadData() {
        if (channelListPresenter == null) {
            channelListPresenter = new CourseChannelListPresenter(this);
        }
        channelListPresenter.getChannelCourseList();
    }


    private void initView() {
        // getView() is non-null here only because this runs from onViewCreated, after onCreateView
        // has returned the view.
        mTabLayout = (TabLayout) getView().findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) getView().findViewById(R.id.electiveViewPager);
        initTabLayoutWithViewPager();
    }

    private void initTabLayoutWithViewPager() {
        fragments = new ArrayList<>();
        courseChannelBean = new ArrayList<>();

        icons = new ArrayList<>();
        channelAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        mViewPager.setAdapter(channelAdapter);
        // Ties the tabs to the adapter's pages, so the tabs are recreated whenever the adapter
        // changes. This is why custom views are set only after notifyDataSetChanged.
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null) {
                    view.setSelected(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * Index i must exist in both icons and courseChannelBean. Only tab 0 starts selected, matching
     * the pager's first page.
     */
    private View getTabView(int i) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_channel, null);
        ImageView ivElectiveIcon = (ImageView) view.findViewById(R.id.iv_elective_icon);
        TextView tvElectiveText = (TextView) view.findViewById(R.id.tv_elective_text);
        ivElectiveIcon.setImageResource(icons.get(i));
        tvElectiveText.setText(courseChannelBean.get(i).getChannelName());
        view.setSelected(i == 0);
        return view;
    }

    @Override
    public void getChannelSuccess(List<CourseChannelBean> datas) {
        // A null or empty result adds no pages, so no tabs appear.
        if (datas != null && !datas.isEmpty()) {
            courseChannelBean.addAll(datas);
            // Six fixed icons come first. The loop below adds one more copy of the last icon for
            // each index above 5, giving max(6, n) icons for n channels. For example, 8 channels
            // add icons at indices 6 and 7.
            icons.add(R.drawable.bg_elective_channel_flfg_selector);
            icons.add(R.drawable.bg_elective_channel_jsjy_selector);
            icons.add(R.drawable.bg_elective_channel_shgd_selector);
            icons.add(R.drawable.bg_elective_channel_dzgq_selector);
            icons.add(R.drawable.bg_elective_channel_xljk_selector);
            icons.add(R.drawable.bg_elective_channel_jycy_selector);
            for (int i = 0; i < datas.size(); i++) {
                fragments.add(CourseListFragment.newInstance(datas.get(i).getId()));
                if (i > 5) {
                    icons.add(R.drawable.bg_elective_channel_jycy_selector);
                }
            }
            channelAdapter.notifyDataSetChanged();
            // Runs after the notify so that it styles the tabs the adapter change has just
            // recreated.
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(getTabView(i));
                }
            }

        }
    }

    @Override
    public void getChannelFailure(int code, String message) {
        // A 401 also shows the login-out dialog, and the message is shown by toast for every code.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(getActivity());
        }
        ToastUtil.showToast(message);
    }

    @Override
    public void getChannelError(String msg) {
        // Errors are only shown as a toast; nothing is retried and the tabs stay as they were.
        ToastUtil.showToast(msg);
    }
}
