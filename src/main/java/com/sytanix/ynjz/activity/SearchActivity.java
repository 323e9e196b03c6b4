/*
 * Keyword search over the course list, shown as a two-column grid with pull-to-refresh and
 * load-more paging. The search button reads the trimmed keyword, creates a fresh presenter and, if
 * the keyword is non-empty, starts the layout's initial load. The refresh listener requests page
 * 1, and load-more requests the next page. Results come back through the
 * CourseInfoListContract.View callbacks, which read the shared page field to choose between
 * replacing and appending, and step page back when a later page fails. Tapping a course checks the
 * user's role and balance before opening the matching player screen.
 */
package com.sytanix.ynjz.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.jylib.base.BaseActivity;
import com.jylib.base.BaseRecyclerViewAdapter;
import com.jylib.refresh.OnLoadMoreListener;
import com.jylib.refresh.OnRefreshListener;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.CourseListAdapter;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.CourseInfoListContract;
import com.sytanix.ynjz.presenter.CourseInfoListPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;
import com.sytanix.ynjz.widget.GridSpaceItemDecoration;

import java.util.List;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity implements CourseInfoListContract.View {
    private RelativeLayout rlBack;
    private EditText etSearchContent;
    private ImageView ivClear;
    private Button btnSearch;
    private String keyword;
    private RecyclerView searchResultList;
    private CourseInfoListContract.Presenter courseInfoListPresenter;
    /**
     * One-based page number shared by the listeners and the result callbacks; rows is the page
     * size of 10.
     */
    private int page = 1;
    private int rows = 10;
    private CourseListAdapter courseListAdapter;
    private RefreshLoadLayout refreshLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Added to the application-wide activity list and removed again in onDestroy.
        MyApplication.activityList.add(this);
        // initView must run before initListener, because the adapter that receives the item click
        // listener is created in initView.
        initView();
        initListener();
        loadData();
    }


    private void loadData() {
        // Called at startup and again on every search, so the listeners always use the most
        // recently created presenter.
        courseInfoListPresenter = new CourseInfoListPresenter(this);
    }

    private void initListener() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed; an empty keyword starts no load, so the previous results
                // stay on screen.
                keyword = etSearchContent.getText().toString().trim();
                loadData();
                if (!TextUtils.isEmpty(keyword)) {
                    refreshLoadLayout.initialLoad();
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button.
                etSearchContent.setText("");
            }
        });
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
        //课程点击
        courseListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<CourseInfo>() {
            @Override
            public void onItemClick(int position, CourseInfo courseInfo) {
                //播放课程
                if ("classadmin".equalsIgnoreCase(User.getInstance().getRoles())) {
                    ToastUtil.showToast("当前账号没有课程播放权限");
                } else if (User.getInstance().isPaymentFlag() && User.getInstance().getAccountAmount() < 0) {
                    showRechargeDialog("账户余额不足，是否去充值？");
                } else {
                    //播放
                    toPlayVideo(courseInfo);
                }
            }
        });
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        etSearchContent = (EditText) findViewById(R.id.et_search_content);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        btnSearch = (Button) findViewById(R.id.btn_search);
        refreshLoadLayout = (RefreshLoadLayout) findViewById(R.id.refreshLoadLayout);
        searchResultList = (RecyclerView) findViewById(R.id.search_result_list);

        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLayout) {
                // Refresh resets to page 1; the first three arguments are passed empty and the
                // results are requested in descending CreateDate order.
                page = 1;
                courseInfoListPresenter.getCourseList("", "", "", keyword, page + "", rows + "", "desc", "CreateDate");
            }
        });
        refreshLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadLayout refreshLayout) {
                // page is incremented before the request so the callbacks see the page that was
                // requested; the failure callbacks undo the increment.
                page += 1;
                courseInfoListPresenter.getCourseList("", "", "", keyword, page + "", rows + "", "desc", "CreateDate");
            }
        });

        courseListAdapter = new CourseListAdapter(this, false);
        searchResultList.setLayoutManager(new GridLayoutManager(this, 2));
        // A 15dp gap converted to pixels for the grid item spacing.
        int space = DensityUtils.dip2px(this, 15);
        searchResultList.addItemDecoration(new GridSpaceItemDecoration(space));
        searchResultList.setAdapter(courseListAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    @Override
    public void getCourseListSuccess(List<CourseInfo> data) {
        // Page 1 replaces the list and passes whether the result was empty; later pages append and
        // pass whether they were non-empty.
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
        // A 401 shows the login-expired dialog but still falls through to end the refresh or
        // load-more state.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            // Undoes the increment from onLoadMore, so the next load-more retries the same page; a
            // failure on page 3 puts page back to 2.
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
    }

    @Override
    public void getCourseListError(String msg) {
        // Same rollback as the failure callback, without the 401 check.
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
    }

    /**
     * The dialog's window content is replaced after show(), so the text and buttons are looked up
     * in that replaced layout.
     */
    protected void showRechargeDialog(String msg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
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
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到我的账户
                alertDialog.dismiss();
                // Confirm opens the account screen for recharging, and the search screen stays
                // underneath it.
                Intent intent = new Intent(SearchActivity.this, MyAccountActivity.class);
                startActivity(intent);
            }
        });
    }

    private void toPlayVideo(CourseInfo courseInfo) {
        String courseType = courseInfo.getCourseType();
        // The course type, compared case-insensitively, chooses the player. Mp4, JYAicc and
        // JYScorm open the video player with the course and its exam data, h5 opens the web
        // player, and any other type does nothing.
        if ("Mp4".equalsIgnoreCase(courseType) || "JYAicc".equalsIgnoreCase(courseType) || "JYScorm".equalsIgnoreCase(courseType)) {
            Intent intent = new Intent(this, PlayVideoActivity.class);
            intent.putExtra("CourseId", courseInfo.getCourseId());
            intent.putExtra("info", courseInfo);
            intent.putExtra("examListInfo", courseInfo.getExam());
            startActivity(intent);
        }
        if ("h5".equalsIgnoreCase(courseType)) {
            Intent intent = new Intent(this, PlayH5Activity.class);
            // A URL containing "http" is used as it is; anything else is treated as a path and
            // appended to the portal address.
            if (courseInfo.getOnlineUrl().contains("http")) {
                intent.putExtra("url", courseInfo.getOnlineUrl());
            } else {
                intent.putExtra("url", "http://portal.example/" + courseInfo.getOnlineUrl());
            }
            intent.putExtra("CourseId", courseInfo.getCourseId());
            startActivity(intent);
        }
    }
}
