/*
 * Shows a paged list of PublicServiceInfo items, ten per page, with pull-to-refresh and load-more
 * driving requests through a PublicServiceContract presenter. Views and listeners are wired in
 * onViewCreated, and the presenter is created lazily in loadData, which runs on every onResume.
 * The refresh and load-more listeners are the only callers of getTrainClass. The shared page field
 * records the page in flight, and the success, failure and error callbacks read it to decide
 * whether to replace or append rows and which finish call to make. The image button opens the
 * release screen, and tapping a row opens the detail screen for that item's id.
 */
package com.sytanix.ynjz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jylib.base.BaseRecyclerViewAdapter;
import com.jylib.refresh.OnLoadMoreListener;
import com.jylib.refresh.OnRefreshListener;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.PublicServiceDetailActivity;
import com.sytanix.ynjz.activity.PublicServiceReleaseActivity;
import com.sytanix.ynjz.adapter.PublicServiceListAdapter;
import com.sytanix.ynjz.bean.PublicServiceInfo;
import com.sytanix.ynjz.contract.PublicServiceContract;
import com.sytanix.ynjz.presenter.PublicServicePresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.List;

public class PublicServiceFragment extends Fragment implements PublicServiceContract.View {
    /**
     * Page of the request in flight, starting at 1; refresh resets it, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * True only until the first loadData call, which uses it to choose initialLoad over
     * autoRefresh.
     */
    private boolean isInit = true;

    private RefreshLoadLayout refreshLoadLayout;
    private RecyclerView publicWelfareList;
    private PublicServiceListAdapter mAdapter;
    private PublicServiceContract.Presenter mPublicServicePresenter;
    private ImageView ivFab;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_service, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        refreshLoadLayout = (RefreshLoadLayout) getView().findViewById(R.id.refreshLoadLayout);
        publicWelfareList = (RecyclerView) getView().findViewById(R.id.public_welfare_list);
        ivFab = (ImageView) getView().findViewById(R.id.iv_fab);

        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
                page = 1;
                // The four leading arguments are sent empty and the page size is fixed at "10";
                // mPublicServicePresenter is assigned only in loadData, so this listener depends
                // on onResume having run first.
                mPublicServicePresenter.getTrainClass("", "", "", "", page + "", "10");
            }
        });
        refreshLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
                // Raised before the request so the callbacks see the page being loaded; for
                // example, with page 2 shown, load-more asks for 3, and a failure sets it back to
                // 2.
                page++;
                mPublicServicePresenter.getTrainClass("", "", "", "", page + "", "10");
            }
        });

        publicWelfareList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PublicServiceListAdapter(getActivity());
        publicWelfareList.setAdapter(mAdapter);
    }

    private void initListener() {
        ivFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PublicServiceReleaseActivity.class));
            }
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<PublicServiceInfo>() {
            @Override
            public void onItemClick(int position, PublicServiceInfo publicServiceInfo) {
                PublicServiceDetailActivity.startActivity(getActivity(), publicServiceInfo.getId() + "");
            }
        });
    }

    /**
     * Runs on every resume, so coming back from the release or detail screen reloads the list.
     */
    private void loadData() {
        if (mPublicServicePresenter == null) {
            mPublicServicePresenter = new PublicServicePresenter(this);
        }

        if (isInit) {
            refreshLoadLayout.initialLoad();
            isInit = false;
        } else {
            refreshLoadLayout.getSmartRefreshLayout().autoRefresh();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void getTrainClassSuccess(List<PublicServiceInfo> datas) {
        // Page 1 replaces the adapter contents and later pages append; the finish calls pass
        // isEmpty for a refresh but its negation for a load-more.
        if (page == 1) {
            mAdapter.addAllAfterClear(datas);
            refreshLoadLayout.finishRefresh(true, datas.isEmpty());
        } else {
            mAdapter.addAll(datas);
            refreshLoadLayout.finishLoadMore(true, !datas.isEmpty());
        }
    }

    @Override
    public void getTrainClassFailure(int code, String msg) {
        // Only a load-more rolls page back, so the next load-more retries the same page; a failed
        // refresh leaves page at 1.
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            refreshLoadLayout.finishLoadMore(false);
            page--;
        }

        // A 401 code also shows the logout dialog, before the message toast.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(getActivity());
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getTrainClassError(String msg) {
        // Same page handling as the failure callback, but without the 401 check because no code is
        // given.
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            refreshLoadLayout.finishLoadMore(false);
            page--;
        }
        ToastUtil.showToast(msg);
    }
}
