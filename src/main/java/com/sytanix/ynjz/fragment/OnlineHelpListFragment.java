/*
 * Shows a paged list of online help messages for one status, fetched through MessageListPresenter,
 * and groups the rows under month headers drawn by an item decoration. onResume triggers a load
 * through the RefreshLoadLayout, whose refresh and load-more listeners set the page number and ask
 * the presenter for that page. The presenter answers through the MessageListContract.View
 * callbacks: success converts the records into nodes tagged by month and either replaces or
 * extends the adapter data, while failure or error ends the spinner and rolls the page back.
 * StickyHead reads those tags from the adapter to reserve header space and paint the month labels.
 */
package com.sytanix.ynjz.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.jylib.refresh.OnLoadMoreListener;
import com.jylib.refresh.OnRefreshListener;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.OnlineHelpListAdapter;
import com.sytanix.ynjz.bean.MessageListBean;
import com.sytanix.ynjz.bean.OnlineHelpNodeBean;
import com.sytanix.ynjz.contract.MessageListContract;
import com.sytanix.ynjz.presenter.MessageListPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.TimeUtil;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OnlineHelpListFragment extends Fragment implements MessageListContract.View {
    /**
     * Status values meant for newInstance; the chosen one is sent unchanged as the status argument
     * of every list request.
     */
    public static final String STATUS_EXAMINE = "UnAudit";
    public static final String STATUS_PASSED = "Normal";
    private String onlineHelpStatus;
    private RefreshLoadLayout refreshLoadLayout;
    private RecyclerView onlineHelpList;
    private MessageListPresenter onlineHelpPresenter;
    private OnlineHelpListAdapter mAdapter;
    /**
     * One-based page number shared by the listeners and callbacks: refresh sets it to 1, load-more
     * increments it, and a failed load-more decrements it again.
     */
    private int page = 1;
    private String rows = "10";
    /**
     * True until the first loadDatas call, so the first resume runs initialLoad and every later
     * resume runs autoRefresh instead.
     */
    private boolean isInit = true;

    public static OnlineHelpListFragment newInstance(String onlineHelpStatus) {
        Bundle args = new Bundle();
        args.putString("onlineHelpStatus", onlineHelpStatus);
        OnlineHelpListFragment fragment = new OnlineHelpListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            onlineHelpStatus = getArguments().getString("onlineHelpStatus");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_help_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
    }

    private void loadDatas() {
        // The presenter is created here, in onResume, after onViewCreated has installed listeners
        // that call it, so the first refresh or load-more request must come after this point.
        if (onlineHelpPresenter == null) {
            onlineHelpPresenter = new MessageListPresenter(this);
        }
        if (isInit) {
            refreshLoadLayout.initialLoad();
            isInit = false;
        }else {
            refreshLoadLayout.getSmartRefreshLayout().autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDatas();
    }

    private void initView() {
        refreshLoadLayout = getView().findViewById(R.id.refreshLoadLayout);
        onlineHelpList = getView().findViewById(R.id.onlineHelpList);
        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
                // A refresh always restarts from the first page, and the success callback uses
                // page 1 to decide to replace the adapter data.
                page = 1;
                onlineHelpPresenter.getOnlineHelpList(onlineHelpStatus, "" + page, rows);
            }
        });
        refreshLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
                // The page is raised before the request, and the failure callbacks lower it again
                // so a retry asks for the same page.
                page++;
                onlineHelpPresenter.getOnlineHelpList(onlineHelpStatus, "" + page, rows);
            }
        });
        mAdapter = new OnlineHelpListAdapter(getActivity());
        onlineHelpList.addItemDecoration(new StickyHead());
        onlineHelpList.setLayoutManager(new LinearLayoutManager(getActivity()));
        onlineHelpList.setAdapter(mAdapter);
    }

    private void initListener() {

    }


    @Override
    public void getMessageListSuccess(List<MessageListBean> data) {
        // parseData reads the adapter's current last node, so it must run before the adapter is
        // cleared or extended; on a refresh the tags therefore continue from the old last tag,
        // which is fine because the decoration compares only neighbouring tags.
        List<OnlineHelpNodeBean<MessageListBean>> result = parseData(data);
        if (page == 1) {
            mAdapter.addAllAfterClear(result);
            refreshLoadLayout.finishRefresh(true, data.isEmpty());
        } else {
            mAdapter.addAll(result);
            refreshLoadLayout.finishLoadMore(true, !data.isEmpty());
        }
    }

    /**
     * Wraps each record in a node whose tag is a month-group counter: it starts from the last
     * adapter node's tag (or 0) and rises by one whenever a record's month differs from the
     * previous record's. For example, with a last tag of 2 and new records from months A, A, B,
     * where A differs from the last node's month, the tags are 3, 3, 4.
     */
    private List<OnlineHelpNodeBean<MessageListBean>> parseData(List<MessageListBean> data) {
        int count = 0;
        List<OnlineHelpNodeBean<MessageListBean>> res = new ArrayList<>();
        List<OnlineHelpNodeBean<MessageListBean>> adapterData = mAdapter.getData();
        OnlineHelpNodeBean<MessageListBean> lastData = null;
        if (!adapterData.isEmpty()) {
            lastData = adapterData.get(adapterData.size() - 1);
            count = lastData.getTag();
        }
        for (MessageListBean messageListBean : data) {
            OnlineHelpNodeBean<MessageListBean> node = new OnlineHelpNodeBean<>();
            node.setData(messageListBean);
            // The first record of an empty adapter is compared against null, so whether it starts
            // a new group depends on how isSameMonth treats a null date.
            if (!TimeUtil.isSameMonth(lastData == null ? null : lastData.getData().getCreateDate(), messageListBean.getCreateDate())) {
                count++;
            }
            // The header label is the year-month part of the create date, reformatted from the
            // full timestamp pattern.
            node.setTime(TimeUtil.formatTime(messageListBean.getCreateDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM"));
            node.setTag(count);
            res.add(node);
            lastData = node;
        }
        return res;
    }

    @Override
    public void getMessageListFailure(int code, String msg) {
        // On page 1 only the refresh is ended; otherwise the page is rolled back before ending the
        // load-more.
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        // Code 401 additionally shows the logout dialog before the message toast.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(getActivity());
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getMessageListError(String msg) {
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        ToastUtil.showToast(msg);
    }

    /**
     * Month-group header decoration: it pushes the first row of each tag group down by headHeight
     * and paints a header band with the node's time over the list, pinned to the top until the
     * next group pushes it up.
     */
    class StickyHead extends RecyclerView.ItemDecoration {
        /**
         * Header height in pixels, converted from 34 dp once when the decoration is built.
         */
        int headHeight = DensityUtils.dip2px(getActivity(), 34);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect boundRect = new Rect();

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            List<OnlineHelpNodeBean<MessageListBean>> nodeBeans = mAdapter.getData();
            if (nodeBeans == null || nodeBeans.size() == 0) {
                return;
            }
            int position = parent.getChildAdapterPosition(view);
            OnlineHelpNodeBean<MessageListBean> curBean = nodeBeans.get(position);
            if (curBean == null) {
                return;
            }
            // -1 never equals a tag from parseData, which starts at 0 and only rises, so the row
            // at position 0 always gets header space.
            int preTag = -1;
            int tag = curBean.getTag();
            if (position - 1 >= 0) {
                OnlineHelpNodeBean<MessageListBean> preBean = nodeBeans.get(position - 1);
                if (preBean == null) {
                    return;
                }
                preTag = preBean.getTag();
            }
            // Only a row whose tag differs from the row above starts a group and gets the top
            // inset.
            if (preTag != tag) {
                outRect.top = headHeight;
            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            List<OnlineHelpNodeBean<MessageListBean>> nodeBeans = mAdapter.getData();
            if (nodeBeans == null || nodeBeans.size() == 0) {
                return;
            }
            int parentLeft = parent.getPaddingLeft();
            int parentRight = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            // tag holds the previous visible child's tag across iterations, so the topmost visible
            // child always draws a header (pinned) and every later child draws one only where a
            // new group starts.
            int preTag = -1;
            int tag = -1;
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child == null) continue;
                int position = parent.getChildAdapterPosition(child);
                int top = child.getTop();
                int bottom = child.getBottom();
                preTag = tag;
                tag = nodeBeans.get(position).getTag();
                if (preTag != tag) {
                    String headTime = nodeBeans.get(position).getTime();
                    // Bottom edge of the header band: at least headHeight, so the topmost group's
                    // header stays pinned at the top while its first row scrolls past, and lower
                    // at a group's first row. For example, with headHeight 100 and a child top of
                    // -40, height is 100 and the band covers 0 to 100.
                    int height = Math.max(top, headHeight);
                    if (position + 1 < nodeBeans.size()) {
                        int nextTag = nodeBeans.get(position + 1).getTag();
                        // When the next row starts a different group, the band's bottom follows
                        // this child's bottom so the new header pushes it up: with bottom 60,
                        // height becomes 60 and the band is drawn from -40 to 60.
                        if (nextTag != tag) {
                            height = Math.min(headHeight, bottom);
                        }
                    }
                    paint.setColor(Color.parseColor("#f2f3f4"));
                    c.drawRect(parentLeft, height - headHeight, parentRight, height, paint);
                    paint.setColor(Color.parseColor("#333333"));
                    paint.setTextSize(DensityUtils.dip2px(getActivity(), 12));
                    paint.getTextBounds(headTime, 0, headTime.length(), boundRect);
                    // The text is placed 15 dp from the left, and its baseline sits half the
                    // leftover vertical space above the band's bottom, roughly centring the
                    // measured text height in the band.
                    c.drawText(headTime, DensityUtils.dip2px(getActivity(), 15),
                            height - (headHeight - boundRect.height()) / 2, paint);
                }
            }
        }
    }

}
