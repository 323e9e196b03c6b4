/*
 * Shows a paged list of notices with pull-to-refresh and load-more. currentPage is shared between
 * the layout listeners and the result callbacks. Refresh resets it to 1, and load-more increments
 * it before requesting 10 items. The callbacks use it to choose between replacing and appending,
 * and roll it back when a later page fails. Tapping a notice opens InfoDetailActivity. A back bar,
 * shown only when the isBack argument is true, finishes the host activity.
 */
package com.sytanix.ynjz.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jylib.base.BaseRecyclerViewAdapter;
import com.jylib.refresh.OnLoadMoreListener;
import com.jylib.refresh.OnRefreshListener;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.InfoDetailActivity;
import com.sytanix.ynjz.adapter.NoticeItemAdapter;
import com.sytanix.ynjz.bean.Notice;
import com.sytanix.ynjz.contract.NoticeListContract;
import com.sytanix.ynjz.presenter.NoticeListPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.List;

public class NoticeFragment extends Fragment implements NoticeListContract.View {
    private RefreshLoadLayout refreshLoadLayout;
    private RecyclerView noticeList;
    private NoticeItemAdapter noticeItemAdapter;

    private NoticeListContract.Presenter noticePresenter;
    private RelativeLayout backRat;
    private boolean isBack;
    /**
     * Storing the flag in the argument bundle keeps it when the system recreates the fragment.
     */
    public static NoticeFragment newInstance(boolean isBack) {
        Bundle args = new Bundle();
        args.putBoolean("isBack", isBack);
        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach so isBack is set before initViews uses it; a missing key gives false.
        if (getArguments()!=null){
            isBack = getArguments().getBoolean("isBack",false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the container's context, so the fragment expects a non-null container.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initListener();
        loadDatas();
    }

    /**
     * 1-based page index; besides selecting the page, it tells the callbacks whether the result
     * replaces or extends the list.
     */
    private int currentPage = 1;

    public void initViews() {
        refreshLoadLayout = getView().findViewById(R.id.refreshLoadLayout);
        noticeList = getView().findViewById(R.id.noticeList);

        backRat = getView().findViewById(R.id.backRat);
        backRat.setVisibility(isBack?View.VISIBLE:View.GONE);

        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
                // Refresh always restarts from page 1, so a successful reply clears the old items.
                currentPage = 1;
                noticePresenter.getNoticeList(currentPage + "", "10");
            }
        });
        refreshLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
                // Incremented before the request, so the callbacks see the page that was asked
                // for; failure or error decrements it again.
                currentPage ++;
                noticePresenter.getNoticeList(currentPage + "", "10");
            }
        });
        noticeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        noticeItemAdapter = new NoticeItemAdapter(getActivity());
        noticeList.setAdapter(noticeItemAdapter);
    }

    public void initListener() {
        noticeItemAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<Notice>() {
            @Override
            public void onItemClick(int position, Notice notice) {
                Intent intentInfo = new Intent(getActivity(), InfoDetailActivity.class);
                // The notice content is passed under the "URL" key.
                intentInfo.putExtra("URL",notice.getNoticeContent());
                intentInfo.putExtra("Title","公告详情");
                intentInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentInfo);
            }
        });
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public void loadDatas() {
        noticePresenter = new NoticeListPresenter(this);
        // The presenter is created before initialLoad, so any listener call it triggers finds a
        // presenter.
        refreshLoadLayout.initialLoad();
    }

    @Override
    public void getNoticeListSuccess(List<Notice> data) {
        // Page 1 replaces the list and page 2 onward appends. Example: page 3 returning no items
        // appends nothing and calls finishLoadMore(true, false).
        if (currentPage == 1) {
            noticeItemAdapter.addAllAfterClear(data);
            refreshLoadLayout.finishRefresh(true, data.isEmpty());
        } else {
            noticeItemAdapter.addAll(data);
            refreshLoadLayout.finishLoadMore(true, !data.isEmpty());
        }
    }

    @Override
    public void getNoticeListFailure(int code, String msg) {
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(getActivity());
        }
        // Example: if page 3 fails, currentPage drops back to 2, so the next load-more requests
        // page 3 again; a failed refresh keeps page 1.
        if (currentPage == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            refreshLoadLayout.finishLoadMore(false);
            currentPage--;
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getNoticeListError(String msg) {
        // Same rollback as on failure, but without the 401 logout dialog.
        if (currentPage == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            refreshLoadLayout.finishLoadMore(false);
            currentPage--;
        }
        ToastUtil.showToast(msg);
    }
}
