/*
 * Shows a paged list of location records fetched through LocationListPresenter, in one of two
 * modes fixed at creation by the USER_ID extra. Without that extra the rows come from
 * getLocationList, and tapping a row opens this same activity again with that row's user id. With
 * it the rows come from getchildLocationList, and tapping a row opens LocationManagerActivity on
 * the row's coordinates and address. Pull-to-refresh and load-more share the page counter, which
 * the presenter callbacks read to decide whether to replace or append rows and which they roll
 * back on failure.
 */
package com.sytanix.ynjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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

public class LocationListActivity extends BaseActivity implements LocationListContract.View {
    private ImageView iv_search;
    private RelativeLayout ralBack;
    private RefreshLoadLayout refreshLoadLayout;
    private RecyclerView locationList;
    private LocationListAdapter mAdapter;

    private LocationListPresenter presenter;
    /**
     * Filled only in child mode; an empty value keeps the activity in the top-level mode.
     */
    private String user_id = "";
    private String group_id = "";
    /**
     * Sent unchanged as the name argument of every top-level query.
     */
    private String user_name = "";
    private boolean isChild = false;
    private boolean isInit = true;
    /**
     * Page number of the latest request. The callbacks compare it with 1 to choose between
     * replacing and appending, so it must be updated before each request is sent.
     */
    private int page = 1;
    private int rows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationlist);
        initDatas();
        initViews();
        initListener();
        loadData();
    }

    private void initDatas() {
        group_id = User.getInstance().getGroupId();
        user_id = getIntent().getStringExtra("USER_ID");
        // A missing or empty USER_ID extra selects the top-level list; any other value selects the
        // child list for that user.
        if (TextUtils.isEmpty(user_id)) {
            isChild = false;
        } else {
            isChild = true;
        }
        presenter = new LocationListPresenter(this);
    }

    private void initViews() {
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        refreshLoadLayout = (RefreshLoadLayout) findViewById(R.id.refreshLoadLayout);
        locationList = (RecyclerView) findViewById(R.id.locationList);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        locationList.setLayoutManager(new LinearLayoutManager(this));
        // The mode is handed to the adapter when it is built, which is why initDatas must run
        // before initViews.
        mAdapter = new LocationListAdapter(this, isChild);
        locationList.setAdapter(mAdapter);
    }

    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
                // Refresh always restarts from page 1, so the success callback clears the old
                // rows.
                page = 1;
                if (isChild) {
                    presenter.getchildLocationList(page, rows, user_id, group_id);
                } else {
                    presenter.getLocationList(page, rows, user_name, group_id);
                }
            }
        });
        refreshLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
                // Incremented before the request is sent; a failed load decrements it again, so
                // the next attempt asks for the same page.
                page++;
                if (isChild) {
                    presenter.getchildLocationList(page, rows, user_id, group_id);
                } else {
                    presenter.getLocationList(page, rows, user_name, group_id);
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<LocationInfo>() {
            @Override
            public void onItemClick(int position, LocationInfo locationInfo) {
                Intent intent;
                if (isChild) {
                    intent = new Intent(LocationListActivity.this, LocationManagerActivity.class);
                    intent.putExtra("Longitude", locationInfo.getLongitude());
                    intent.putExtra("Latitude", locationInfo.getLatitude());
                    intent.putExtra("address", locationInfo.getPosition());
                } else {
                    // Drilling down opens a new instance of this activity with the row's user id,
                    // which puts that instance in child mode.
                    intent = new Intent(LocationListActivity.this, LocationListActivity.class);
                    intent.putExtra("USER_ID", locationInfo.getUserId());
                }
                startActivity(intent);
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LocationListActivity.this, UserLocationSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        if (isChild) {
            iv_search.setVisibility(View.GONE);
        } else {
            iv_search.setVisibility(View.VISIBLE);
        }
        // isInit makes only the first call use initialLoad; later calls would ask the layout for
        // an automatic refresh instead.
        if (isInit) {
            refreshLoadLayout.initialLoad();
            isInit = false;
        } else {
            refreshLoadLayout.getSmartRefreshLayout().autoRefresh();
        }
    }

    @Override
    public void getLocationListSuccess(List<LocationInfo> data) {
        // Page 1 results replace the adapter contents and later pages are appended. The refresh
        // end is told whether the page was empty, and the load-more end whether it had items.
        if (page == 1) {
            mAdapter.addAllAfterClear(data);
            refreshLoadLayout.finishRefresh(true, data.isEmpty());
        } else {
            mAdapter.addAll(data);
            refreshLoadLayout.finishLoadMore(true, !data.isEmpty());
        }
    }

    @Override
    public void getLocationListFailure(int code, String msg) {
        // Failure undoes the increment made by a load-more so paging stays aligned; a failed
        // refresh leaves page at 1.
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        // A 401 code also shows the logged-out dialog before the message toast.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getLocationListError(String msg) {
        // Same rollback as the failure path, but with no code to check.
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        ToastUtil.showToast(msg);
    }
}
