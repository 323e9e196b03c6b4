/*
 * Shows a paged list of sign-in records for the public-service item passed in the intent extra
 * "PxbInfo", in a pull-to-refresh list, 20 records per page with the sort argument "desc".
 * onCreate reads the item, wires the views and the refresh and load-more listeners, then creates
 * the presenters and starts the first load. The refresh listener resets currentPage to 1 and the
 * load-more listener increments it; both ask the list presenter for that page. The presenter's
 * callbacks read currentPage to decide whether to replace or append the adapter's data, and they
 * roll the page back when a load-more fails.
 */
package com.sytanix.ynjz.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jylib.base.BaseActivity;
import com.jylib.refresh.OnLoadMoreListener;
import com.jylib.refresh.OnRefreshListener;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.PubServiceSignDetailAdapter;
import com.sytanix.ynjz.bean.PubServiceSignDetailInfo;
import com.sytanix.ynjz.bean.PublicServiceInfo;
import com.sytanix.ynjz.contract.PubServiceSignInListContract;
import com.sytanix.ynjz.contract.PublicServiceSignInContract;
import com.sytanix.ynjz.presenter.PubServiceSignInListPresenter;
import com.sytanix.ynjz.presenter.PublicServiceSignInPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.List;

public class PublicServiceSignDetailActivity extends BaseActivity implements PublicServiceSignInContract.View, PubServiceSignInListContract.View {
    private RelativeLayout ralBack;
    private TextView tv_title;
    private RefreshLoadLayout refreshLoadLayout;
    private RecyclerView detailList;
    /**
     * Last page number requested, starting at 1. The listeners and the result callbacks share it,
     * and the callbacks read it to tell a refresh (1) from a load-more (above 1).
     */
    private int currentPage = 1;
    private PublicServiceSignInPresenter trainSignInPresenter;
    private PubServiceSignInListPresenter signInListPresenter;
    PublicServiceInfo pxbInfo;
    PubServiceSignDetailAdapter signDetailItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub_signdetail);
        // Must be set before loadData starts loading, because both list listeners call
        // pxbInfo.getId() when they fire.
        pxbInfo = (PublicServiceInfo) getIntent().getSerializableExtra("PxbInfo");
        initView();
        initListener();
        // Runs last because the presenters are created here, and the listeners set in initView
        // call signInListPresenter.
        loadData();
    }

    private void initView() {
        ralBack = findViewById(R.id.ralBack);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("签到详情");
        refreshLoadLayout = findViewById(R.id.refreshLoadLayout);
        detailList = findViewById(R.id.detailList);
        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
                // A refresh always restarts at page 1. For example, after three load-mores (page
                // 4) a pull-down requests page 1 again, and the success callback then clears the
                // adapter.
                currentPage = 1;

                signInListPresenter.getSignInList(pxbInfo.getId()+"", "desc", currentPage + "", "20");
            }
        });
        refreshLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
                // Incremented before the request is sent. If the request fails, the failure and
                // error callbacks decrement it again, so the next load-more asks for the same
                // page.
                currentPage++;

                signInListPresenter.getSignInList(pxbInfo.getId()+"", "desc", currentPage + "", "20");
            }
        });
        detailList.setLayoutManager(new LinearLayoutManager(this));
        signDetailItemAdapter = new PubServiceSignDetailAdapter(this);
        detailList.setAdapter(signDetailItemAdapter);
    }

    private void loadData() {
        trainSignInPresenter = new PublicServiceSignInPresenter(this);
        signInListPresenter = new PubServiceSignInListPresenter(this);
        refreshLoadLayout.initialLoad();
    }


    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void trainSignInSuccess(String signType) {
        showToast(signType);
        // Reloads the list from the start so that the new sign-in is shown.
        refreshLoadLayout.initialLoad();
    }

    @Override
    public void trainSignInFailure(int code, String msg) {
        if (401 == code) {
            DialogShowUtils.showLoginOutDialog(this);
        } else {
            showToast(msg);
        }
    }

    @Override
    public void trainSignInError(String msg) {
        showToast(msg);
    }


    @Override
    public void getSignInLisSuccess(List<PubServiceSignDetailInfo> datas) {
        // Page 1 replaces the adapter contents, and whether the page is empty goes to
        // finishRefresh. Later pages are appended, and finishLoadMore gets true only when the page
        // had records; for example, an empty page 3 passes false.
        if (currentPage == 1) {
            signDetailItemAdapter.addAllAfterClear(datas);
            refreshLoadLayout.finishRefresh(true, datas.isEmpty());
        } else {
            signDetailItemAdapter.addAll(datas);
            refreshLoadLayout.finishLoadMore(true, !datas.isEmpty());
        }
    }

    @Override
    public void getSignInListFailure(int code, String msg) {
        // The page counter is rolled back only for a failed load-more, so it never drops below 1.
        if (currentPage == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            refreshLoadLayout.finishLoadMore(false);
            currentPage--;
        }
        // On a 401 the logout dialog is shown, and the message toast still follows.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getSignInListError(String msg) {
        // Same page rollback as the failure path, but without the 401 check.
        if (currentPage == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            refreshLoadLayout.finishLoadMore(false);
            currentPage--;
        }
        ToastUtil.showToast(msg);
    }
}
