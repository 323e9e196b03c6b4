/*
 * Searches location records by name within the user's group through LocationListPresenter, paged
 * like the other lists. Refresh sets page 1 and load-more advances it, and each calls
 * getLocationList with the shared page, rows, user_name and group_id. Nothing loads on opening:
 * the search button stores the typed name and starts the first load. The callbacks fill or extend
 * the adapter or roll the page back, and tapping a row hands its user id to LocationListActivity.
 */
package com.sytanix.ynjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jylib.base.BaseActivity;
import com.jylib.base.BaseRecyclerViewAdapter;
import com.jylib.refresh.OnLoadMoreListener;
import com.jylib.refresh.OnRefreshListener;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.LocationListAdapter;
import com.sytanix.ynjz.bean.LocationInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.LocationListContract;
import com.sytanix.ynjz.presenter.LocationListPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.List;

/**
 * 按姓名查询学员的最新定位（本组内），结果分页列出；点一行打开该学员的定位记录。
 */
public class UserLocationSearchActivity extends BaseActivity implements LocationListContract.View {
    private RelativeLayout ralBack;
    private EditText etSearchContent;
    private Button btnSearch;
    private RefreshLoadLayout refreshLoadLayout;
    private RecyclerView locationList;
    private LocationListAdapter mAdapter;
    private LocationListPresenter presenter;
    /**
     * Read once in onCreate from User, so every request of this screen uses the group the user had
     * when it opened.
     */
    private String group_id = "";
    /**
     * Holds the name from the last search press, not the live text. Typing a new name without
     * pressing search leaves pull-down and load-more querying the old one. Empty until the first
     * search.
     */
    private String user_name = "";
    private int page = 1;
    private int rows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_location_search);
        group_id = User.getInstance().getGroupId();
        presenter = new LocationListPresenter(this);
        initViews();
        initListener();
    }

    private void initViews() {
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        etSearchContent = (EditText) findViewById(R.id.et_search_content);
        btnSearch = (Button) findViewById(R.id.btn_search);
        refreshLoadLayout = (RefreshLoadLayout) findViewById(R.id.refreshLoadLayout);
        locationList = (RecyclerView) findViewById(R.id.locationList);
        locationList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LocationListAdapter(this, false);
        locationList.setAdapter(mAdapter);
    }

    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are removed, so " ab " searches as "ab".
                user_name = etSearchContent.getText().toString().trim();
                // The page number is not reset here; only the refresh listener sets it back to 1.
                refreshLoadLayout.initialLoad();
            }
        });
        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
                page = 1;
                presenter.getLocationList(page, rows, user_name, group_id);
            }
        });
        refreshLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
                page++;
                presenter.getLocationList(page, rows, user_name, group_id);
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<LocationInfo>() {
            @Override
            public void onItemClick(int position, LocationInfo locationInfo) {
                Intent intent = new Intent(UserLocationSearchActivity.this, LocationListActivity.class);
                // Only the user id of the tapped row is passed, under the key USER_ID.
                intent.putExtra("USER_ID", locationInfo.getUserId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getLocationListSuccess(List<LocationInfo> data) {
        if (page == 1) {
            // A page-1 answer clears the earlier rows, so results for a previous name are not kept
            // beside the new ones.
            mAdapter.addAllAfterClear(data);
            refreshLoadLayout.finishRefresh(true, data.isEmpty());
        } else {
            mAdapter.addAll(data);
            refreshLoadLayout.finishLoadMore(true, !data.isEmpty());
        }
    }

    @Override
    public void getLocationListFailure(int code, String msg) {
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            // Undoes the page++ of onLoadMore so the next pull repeats the same page: a failed
            // page 4 sets it back to 3, and the retry asks for 4.
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        // Code 401 also shows the DialogShowUtils.showLoginOutDialog dialog; the server message is
        // toasted in every case.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getLocationListError(String msg) {
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        ToastUtil.showToast(msg);
    }
}
