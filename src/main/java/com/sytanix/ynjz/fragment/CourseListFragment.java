/*
 * Shows a two-column, pull-to-refresh grid of courses, in one of two modes set by the channelId
 * argument. With an empty channelId it loads the home course set through MonthCourseListPresenter,
 * with no paging. Otherwise it pages through one channel's courses with CourseInfoListPresenter,
 * ten rows per page. Presenters are created lazily in loadData and report back through the
 * contract View callbacks, which fill the adapter and finish the refresh or load-more. Tapping a
 * course checks the user's role and balance before opening the video or H5 player, and a sticky
 * NoFaceLoginEvent or showing the fragment again reloads the data.
 */
package com.sytanix.ynjz.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.jylib.base.BaseRecyclerViewAdapter;
import com.jylib.refresh.OnLoadMoreListener;
import com.jylib.refresh.OnRefreshListener;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.MyAccountActivity;
import com.sytanix.ynjz.activity.PlayH5Activity;
import com.sytanix.ynjz.activity.PlayVideoActivity;
import com.sytanix.ynjz.adapter.CourseListAdapter;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.bean.NoFaceLoginEvent;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.CourseInfoListContract;
import com.sytanix.ynjz.contract.MonthCourseListContract;
import com.sytanix.ynjz.presenter.CourseInfoListPresenter;
import com.sytanix.ynjz.presenter.MonthCourseListPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;
import com.sytanix.ynjz.widget.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseListFragment extends Fragment implements MonthCourseListContract.View, CourseInfoListContract.View {
    /**
     * Null or empty selects home mode, and any other value selects channel mode with paging.
     */
    private String channelId;

    private RefreshLoadLayout refreshLoadLayout;
    private RecyclerView requireCourseList;
    private CourseListAdapter courseListAdapter;

    private MonthCourseListContract.Presenter monthCoursePresenter;
    private CourseInfoListContract.Presenter courseInfoListPresenter;
    /**
     * The 1-based page in channel mode: loadData resets it to 1, load-more increments it before
     * requesting, and a failed load-more decrements it so the same page is asked for again.
     */
    private int page;
    private String rows = "10";

    /**
     * Puts channelId into the fragment arguments, so the value survives when the system recreates
     * the fragment.
     */
    public static CourseListFragment newInstance(String channelId) {
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every start, and EventBus throws if a subscriber registers twice, so
        // registration happens only once until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_list, container, false);
        if (getArguments() != null) {
            // Without arguments channelId stays null, and a missing key gives "", which
            // TextUtils.isEmpty treats the same way.
            channelId = getArguments().getString("channelId", "");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because it creates the adapter that initListener attaches the
        // click listener to.
        initViews();
        initListener();
        refreshLoadLayout.initialLoad();
    }

    private void initViews() {
        refreshLoadLayout = getView().findViewById(R.id.refreshLoadLayout);
        requireCourseList = getView().findViewById(R.id.require_course_list);

        requireCourseList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Converts 15 dp to pixels, so grid spacing looks the same at every screen density.
        requireCourseList.addItemDecoration(new GridSpaceItemDecoration(DensityUtils.dip2px(getActivity(), 15)));
        courseListAdapter = new CourseListAdapter(getActivity(), false);
        requireCourseList.setAdapter(courseListAdapter);

        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
                loadData();
            }
        });

        // Load-more is turned on only in channel mode, because the home course set has no paging.
        if (!TextUtils.isEmpty(channelId)) {
            refreshLoadLayout.getSmartRefreshLayout().setEnableLoadMore(true);
            refreshLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
                    // courseInfoListPresenter is created only in loadData, so a refresh must have
                    // run before load-more can call it.
                    page = page + 1;
                    courseInfoListPresenter.getCourseList(null, channelId, null, null, "" + page, rows, null, null);
                }
            });
        } else {
            refreshLoadLayout.getSmartRefreshLayout().setEnableLoadMore(false);
        }
    }

    private void loadData() {
        if (TextUtils.isEmpty(channelId)) {
            if (monthCoursePresenter == null) {
                monthCoursePresenter = new MonthCourseListPresenter(this);
            }
            monthCoursePresenter.getHomeCourse();
        } else {
            if (courseInfoListPresenter == null) {
                courseInfoListPresenter = new CourseInfoListPresenter(this);
            }
            // Resetting to 1 makes getCourseListSuccess replace the list instead of appending to
            // it.
            page = 1;
            courseInfoListPresenter.getCourseList(null, channelId, null, null, "" + page, rows, null, null);
        }
    }

    /**
     * Sticky delivery means an event posted before this fragment registered is still received on
     * register; the handler runs on the main thread, ordered by priority 2 among other
     * subscribers.
     */
    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoFaceLoginOK(NoFaceLoginEvent noFaceLoginEvent) {
        loadData();

    }

    private void initListener() {
        courseListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<CourseInfo>() {
            @Override
            public void onItemClick(int position, CourseInfo courseInfo) {

                // The role check ignores case, and accounts with this role never reach playback.
                if ("classadmin".equalsIgnoreCase(User.getInstance().getRoles())) {
                    ToastUtil.showToast("当前账号没有课程播放权限");
                } else {
                    // The recharge prompt appears only when payment is enabled and the balance is
                    // below zero: -5 prompts, but 0 still plays.
                    if (User.getInstance().isPaymentFlag() && User.getInstance().getAccountAmount() < 0) {
                        showRechargeDialog("账户余额不足，是否去充值？");
                    } else {
                        toPlayVideo(courseInfo);
                    }
                }
            }
        });
    }


    private void toPlayVideo(CourseInfo courseInfo) {

        String courseType = courseInfo.getCourseType();
        // Type matching ignores case, and a course type matching neither branch opens nothing.
        if ("Mp4".equalsIgnoreCase(courseType) || "JYAicc".equalsIgnoreCase(courseType) || "JYScorm".equalsIgnoreCase(courseType)) {
            Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
            intent.putExtra("CourseId", courseInfo.getCourseId());
            intent.putExtra("info", courseInfo);
            intent.putExtra("examListInfo", courseInfo.getExam());
            startActivity(intent);
        }
        if ("h5".equalsIgnoreCase(courseType)) {
            Intent intent = new Intent(getActivity(), PlayH5Activity.class);
            // Any URL containing "http" is used as it is, while a relative path such as
            // "course/a.html" is prefixed with the fixed base URL.
            if (courseInfo.getOnlineUrl().contains("http")) {
                intent.putExtra("url", courseInfo.getOnlineUrl());
            } else {
                intent.putExtra("url", "http://learning.example/" + courseInfo.getOnlineUrl());
            }
            intent.putExtra("CourseId", courseInfo.getCourseId());
            startActivity(intent);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible again, for example when a tab switch
        // shows it after hiding it.
        if (!hidden) {
            loadData();
        }
    }

    protected void showRechargeDialog(String msg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_exitapp);
        TextView dialog_content = (TextView) window.findViewById(R.id.dialog_content);
        dialog_content.setText(msg);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getHomeCourseSuccess(List<CourseInfo> workCourseList, List<CourseInfo> curMonthList, List<CourseInfo> nextMonthList) {
        List<CourseInfo> courseList = new ArrayList<>();
        if (workCourseList != null && !workCourseList.isEmpty()) {
            courseList.addAll(workCourseList);
        }

        if (curMonthList != null && !curMonthList.isEmpty()) {
            courseList.addAll(curMonthList);
        }

        courseListAdapter.addAllAfterClear(courseList);
        refreshLoadLayout.finishRefresh(true, courseList.isEmpty());
    }

    @Override
    public void getHomeCourseFailure(int code, String msg) {
        refreshLoadLayout.finishRefresh(false);
        // Status 401 opens the logged-out dialog in place of the toast.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(getActivity());
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void getHomeCourseError(String msg) {
        refreshLoadLayout.finishRefresh(false);
        ToastUtil.showToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getCourseListSuccess(List<CourseInfo> data) {
        // Page 1 replaces the list, and later pages are appended to it.
        if (page == 1) {
            courseListAdapter.addAllAfterClear(data);
            refreshLoadLayout.finishRefresh(true, data.isEmpty());
        } else {
            courseListAdapter.addAll(data);
            refreshLoadLayout.finishLoadMore(true, !data.isEmpty());
        }
    }

    @Override
    public void getCourseListFailure(int code, String msg) {
        // After the 401 dialog the method still finishes the refresh or load-more and shows the
        // message.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(getActivity());
        }
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            refreshLoadLayout.finishLoadMore(false);
            // For example, if page 3 fails, page goes back to 2, so the next load-more asks for
            // page 3 again.
            page--;
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getCourseListError(String msg) {
        // Same rollback as in getCourseListFailure, without the 401 check, since no status code is
        // available here.
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            refreshLoadLayout.finishLoadMore(false);
            page--;
        }
        ToastUtil.showToast(msg);
    }
}
