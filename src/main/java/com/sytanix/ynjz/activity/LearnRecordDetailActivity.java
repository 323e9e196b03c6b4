/*
 * Shows one month's learning records as a refreshable, paged list: online courses in a two-column
 * grid when recordType is 0, or offline public-service classes in a single column when it is 1.
 * Callers start the screen through the two static launchers, which put recordType and month into
 * the Intent. onCreate reads these before initView, which sets the title from the month in Chinese
 * numerals and wires the refresh and load-more listeners. Both listeners share the page field and
 * send page and rows to the presenter that matches recordType. That presenter's callbacks fill the
 * matching adapter, close the RefreshLoadLayout state and step page back when a later page fails.
 */
package com.sytanix.ynjz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.jylib.base.BaseActivity;
import com.jylib.refresh.OnLoadMoreListener;
import com.jylib.refresh.OnRefreshListener;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.CourseListAdapter;
import com.sytanix.ynjz.adapter.PublicServiceListAdapter;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.bean.PublicServiceInfo;
import com.sytanix.ynjz.contract.PublicServiceContract;
import com.sytanix.ynjz.contract.UserCourseInfoContract;
import com.sytanix.ynjz.presenter.PublicServicePresenter;
import com.sytanix.ynjz.presenter.UserCourseInfoPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;
import com.sytanix.ynjz.widget.GridSpaceItemDecoration;

import java.util.List;

/**
 * 学习详情页 课程列表，公益服务列表
 */
public class LearnRecordDetailActivity extends BaseActivity implements UserCourseInfoContract.View,
        PublicServiceContract.View {

    private RelativeLayout ralBack;
    private TextView tvTitle;
    private RefreshLoadLayout refreshLoadLayout;
    private RecyclerView courseList;
    private UserCourseInfoContract.Presenter courseInfoPresenter;
    private String month;//月份
    private int recordType;//记录类型 0线上课程，1线下课程列表
    //线上课程适配器
    private CourseListAdapter courseListAdapter;
    //线下课程适配器
    private PublicServiceListAdapter publicWelfareListAdapter;
    //线下课程接口
    private PublicServiceContract.Presenter trainClassPresenter;
    /**
     * The 1-based page shared by both list types. Refresh resets it, load-more advances it, and it
     * steps back when a later page fails.
     */
    private int page = 1;
    /**
     * Page size sent with every request, converted to a string.
     */
    private int rows = 10;

    /**
     * 启动线上课程列表
     *
     * @param month   月份
     */
    public static void startActivityWithOnlineStudy(Context context, String month) {
        // recordType 0 selects the online-course grid and the user-course request.
        Intent intent = new Intent(context, LearnRecordDetailActivity.class);
        intent.putExtra("recordType", 0);
        intent.putExtra("month", month);
        context.startActivity(intent);
    }

    /**
     * 启动线下课程列表
     *
     * @param month   月份
     */
    public static void startActivityWithPublicService(Context context, String month) {
        // recordType 1 selects the single-column public-service list and the train-class request.
        Intent intent = new Intent(context, LearnRecordDetailActivity.class);
        intent.putExtra("recordType", 1);
        intent.putExtra("month", month);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_record_detail);
        month = getIntent().getStringExtra("month");
        // Defaults to 0, the online list, when the extra is missing.
        recordType = getIntent().getIntExtra("recordType", 0);
        // month and recordType must be set before initView reads them for the title and layout,
        // and initView must install the listeners before loadData starts the first load.
        initView();
        loadData();
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        // Both presenters are created whatever recordType is, but the listeners only call the one
        // matching it. initialLoad then hands the first load to the RefreshLoadLayout.
        courseInfoPresenter = new UserCourseInfoPresenter(this);
        trainClassPresenter = new PublicServicePresenter(this);
        refreshLoadLayout.initialLoad();
    }

    private void initView() {
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        refreshLoadLayout = (RefreshLoadLayout) findViewById(R.id.refreshLoadLayout);
        courseList = (RecyclerView) findViewById(R.id.courseList);
        //设置标题
        if (recordType == 0) {
            // convertMonthCN returns an empty string for anything other than "1" to "12", so a
            // month such as "03" gives a title with no numeral. A null month throws in the switch.
            tvTitle.setText(convertMonthCN(month) + "月课程");
        } else {
            tvTitle.setText(convertMonthCN(month) + "月报表");
        }
        //设置公共属性
        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
                page = 1;
                if (recordType == 0) {
                    courseInfoPresenter.getUserCourse(page + "", rows + "", null, "2", month);
                } else if (recordType == 1) {
                    trainClassPresenter.getTrainClass("", "", "", month, page + "", rows + "");
                }
            }
        });
        refreshLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
                // page is incremented before the request is sent; the failure and error callbacks
                // undo this so that the same page is asked for next time.
                page++;
                if (recordType == 0) {
                    courseInfoPresenter.getUserCourse(page + "", rows + "", null, "2", month);
                } else if (recordType == 1) {
                    trainClassPresenter.getTrainClass("", "", "", month, page + "", rows + "");
                }
            }
        });

        //设置各自的页面
        if (recordType == 0) {
            // Online records use a two-column grid with 15 dp gaps and 15/10/15/0 dp padding, each
            // converted to pixels for the device density.
            courseListAdapter = new CourseListAdapter(this, true);
            courseList.setLayoutManager(new GridLayoutManager(this, 2));
            courseList.addItemDecoration(new GridSpaceItemDecoration
                    (DensityUtils.dip2px(this, 15)));
            courseList.setAdapter(courseListAdapter);
            courseList.setPadding(DensityUtils.dip2px(this, 15),
                    DensityUtils.dip2px(this, 10), DensityUtils.dip2px(this, 15), 0);
        } else if (recordType == 1) {
            publicWelfareListAdapter = new PublicServiceListAdapter(this);
            courseList.setLayoutManager(new LinearLayoutManager(this));
            courseList.setAdapter(publicWelfareListAdapter);
        }
    }

    /**
     * 阿拉伯数字转中文
     *
     * @param month 月份
     */
    private String convertMonthCN(String month) {
        String temp = "";
        // A switch on a String matches with equals, so only the exact strings "1" to "12" are
        // converted and any other value falls through to the empty result.
        switch (month) {
            case "1":
                temp = "一";
                break;
            case "2":
                temp = "二";
                break;
            case "3":
                temp = "三";
                break;
            case "4":
                temp = "四";
                break;
            case "5":
                temp = "五";
                break;
            case "6":
                temp = "六";
                break;
            case "7":
                temp = "七";
                break;
            case "8":
                temp = "八";
                break;
            case "9":
                temp = "九";
                break;
            case "10":
                temp = "十";
                break;
            case "11":
                temp = "十一";
                break;
            case "12":
                temp = "十二";
                break;
        }
        return temp;
    }

    @Override
    public void getUserCourseSuccess(List<CourseInfo> data) {
        // Page 1 clears the adapter before adding rows. finishRefresh receives data.isEmpty(),
        // while finishLoadMore receives the inverse, which is whether any rows came back.
        if (page == 1) {
            courseListAdapter.addAllAfterClear(data);
            refreshLoadLayout.finishRefresh(true, data.isEmpty());
        } else {
            courseListAdapter.addAll(data);
            refreshLoadLayout.finishLoadMore(true, !data.isEmpty());
        }
    }

    @Override
    public void getUserCourseFailure(int code, String msg) {
        // A 401 code also opens the logged-out dialog before the usual failure handling.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            // Example: a load-more for page 3 fails, page drops back to 2, and the next load-more
            // asks for 3 again. A failed page 1 leaves page unchanged.
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getUserCourseError(String msg) {
        // Same rollback as the failure path, without the 401 check.
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getTrainClassSuccess(List<PublicServiceInfo> datas) {
        // Mirrors getUserCourseSuccess for the offline adapter, which initView only creates when
        // recordType is 1.
        if (page == 1) {
            publicWelfareListAdapter.addAllAfterClear(datas);
            refreshLoadLayout.finishRefresh(true, datas.isEmpty());
        } else {
            publicWelfareListAdapter.addAll(datas);
            refreshLoadLayout.finishLoadMore(true, !datas.isEmpty());
        }
    }

    @Override
    public void getTrainClassFailure(int code, String msg) {
        // Only the matching presenter calls back here, so the 401 check and rollback mirror the
        // online-course failure path.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getTrainClassError(String msg) {
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        ToastUtil.showToast(msg);
    }

}
