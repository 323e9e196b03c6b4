/*
 * Shows a paged list of study reports filtered by name, group, year and month, with a query form
 * above a RefreshLoadLayout. The form values are copied into userName, groupName, year and month,
 * and every request sends them to ReportListPresenter along with page and rows. The refresh
 * listener resets page to 1 and the load-more listener advances it. The three presenter callbacks
 * treat page 1 as a fresh list and step page back after a failed load-more.
 */
package com.sytanix.ynjz.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jylib.base.BaseActivity;
import com.jylib.refresh.OnLoadMoreListener;
import com.jylib.refresh.OnRefreshListener;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.StudyReportListAdapter;
import com.sytanix.ynjz.bean.ReportInfo;
import com.sytanix.ynjz.contract.ReportListContract;
import com.sytanix.ynjz.presenter.ReportListPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.PickerUtil;
import com.sytanix.ynjz.utils.TimeUtil;
import com.sytanix.ynjz.utils.ToastUtil;
import com.lvfq.pickerview.TimePickerView;

import java.util.List;

/**
 * 功能描述:学习心得 <br>
 */
public class StudyReportActivity extends BaseActivity implements ReportListContract.View {

    private RelativeLayout ralBack;
    private EditText studyNameEt;
    private EditText studyGroupEt;
    private TextView studyYearTv;
    private TextView studyMonTv;
    private Button submitBtn;
    private RefreshLoadLayout refreshLoadLayout;
    private RecyclerView reportList;
    private InputMethodManager mInputMethodManager;

    private ReportListPresenter presenter;
    private StudyReportListAdapter mAdapter;

    /**
     * All four filter values start empty. Name and group are read from the inputs only on submit,
     * while year and month are stored as soon as they are picked.
     */
    private String userName = "";//提交用户名称
    private String groupName = "";//提交班组名称
    private String year = "";//提交年
    private String month = "";//提交月
    //页码
    private int page = 0;
    //每页条数
    private int rows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studyreport);
        initData();
        initViews();
        initListener();
        loadDatas();
    }


    private void initData() {
        mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        presenter = new ReportListPresenter(this);
    }


    private void initViews() {
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        studyNameEt = (EditText) findViewById(R.id.studyNameEt);
        studyGroupEt = (EditText) findViewById(R.id.studyGroupEt);
        studyYearTv = (TextView) findViewById(R.id.studyYearTv);
        studyMonTv = (TextView) findViewById(R.id.studyMonTv);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        refreshLoadLayout = (RefreshLoadLayout) findViewById(R.id.refreshLoadLayout);
        reportList = (RecyclerView) findViewById(R.id.reportList);
        //实例化线性布局
        reportList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StudyReportListAdapter(this);
        reportList.setAdapter(mAdapter);

        // Sets the layout the loading area uses for its empty state.
        refreshLoadLayout.getLoadingLayout().setEmpty(R.layout.report_layout_refresh_empty);
    }

    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //选择年份
        studyYearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertYearTimerPicker(view);
            }
        });

        //选择月份
        studyMonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertMonthTimerPicker(view);
            }
        });

        //提交查询
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(studyGroupEt.getWindowToken(), 0); //强制隐藏键盘
                }
                // Name and group are captured only here, so text typed afterwards is not used by
                // refresh or load-more until submit is pressed again.
                userName = studyNameEt.getText().toString().trim();
                groupName = studyGroupEt.getText().toString().trim();
                // Restarts loading with the filters just captured plus whatever year and month
                // were last picked.
                refreshLoadLayout.initialLoad();
            }
        });

        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
                // Page 1 makes the success callback clear the adapter before adding rows.
                page = 1;
                presenter.getReportList(page, rows, userName, groupName, year, month);
            }
        });

        refreshLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
                // Advanced before the request is sent. Both failure callbacks step it back.
                page++;
                presenter.getReportList(page, rows, userName, groupName, year, month);
            }
        });
    }


    /**
     * 加载学习心得数据
     */
    private void loadDatas() {
        refreshLoadLayout.initialLoad();
    }


    /**
     * 功能描述：弹出年的选择器
     */
    private void alertYearTimerPicker(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
        // Opens the picker at the current time with the yyyy pattern. The picked value goes into
        // year unchanged, while the label shows it followed by 年.
        PickerUtil.alertAllTimerPicker(StudyReportActivity.this, TimePickerView.Type.YEAR, "yyyy", TimeUtil.getNowTime(),
                new PickerUtil.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        year = date;
                        ((TextView) v).setText(date + "年");
                    }
                });
    }

    /**
     * 功能描述：弹出月的选择器
     */
    private void alertMonthTimerPicker(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
        // Same flow as the year picker with the MM pattern. A month picked here takes effect on
        // the next refresh or load-more even without pressing submit.
        PickerUtil.alertAllTimerPicker(StudyReportActivity.this, TimePickerView.Type.MONTH, "MM", TimeUtil.getNowTime(),
                new PickerUtil.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        month = date;
                        ((TextView) v).setText(date + "月");
                    }
                });
    }


    @Override
    public void getReportListSuccess(List<ReportInfo> data) {
        if (page == 1) {
            // The first page replaces the adapter contents, and finishRefresh receives whether
            // that page was empty.
            mAdapter.addAllAfterClear(data);
            refreshLoadLayout.finishRefresh(true, data.isEmpty());
        } else {
            // Later pages are appended. finishLoadMore receives true only when rows came back, so
            // an empty page passes false.
            mAdapter.addAll(data);
            refreshLoadLayout.finishLoadMore(true, !data.isEmpty());
        }
    }

    @Override
    public void getReportListFailure(int code, String msg) {
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            // Undoes the increment from onLoadMore. For example, a failed page 3 sets page back to
            // 2, so the next load-more asks for 3 again.
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        // A 401 also shows the logout dialog, and the toast still follows.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getReportListError(String msg) {
        // Same page handling as the failure path, without the 401 check since only a message is
        // given.
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        ToastUtil.showToast(msg);
    }
}
