/*
 * Shows the user's orders with status 5 as a paged list, ten rows per request, fetched by POST to
 * GetMyOrder. A swipe refresh resets to page 1, and scrolling to the last row asks for the next
 * page. Each success re-parses the page, feeds the adapter and rebuilds a year-month header list
 * that a fresh NormalDecoration reads by position. currentPage is shared by refresh, load-more and
 * refund: requests raise or reset it, and a failure rolls it back. A row's refund button opens a
 * confirmation dialog whose confirm button posts to Refundment and, on success, reloads page 1.
 */
package com.sytanix.ynjz.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.RechargeTestAdapter;
import com.sytanix.ynjz.bean.RechargeRecordBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;
import com.sytanix.ynjz.widget.NormalDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeductFragment extends Fragment {

    /**
     * Inflated only once, so a later onCreateView reuses the same hierarchy, though the init calls
     * below still run again each time.
     */
    private View view;
    //显示暂无数据
    private ImageView noDataIv;
    /**
     * 上下拉刷新
     */
    private SwipeRefreshLayout deduct_Srlt;
    /**
     * One-based page sent as "Page". Load-more increments it before the request, a failed or Type
     * "0" response above page 1 decrements it, and refresh and a successful refund set it back to
     * 1.
     */
    private int currentPage = 1;

    //    记录adapter
    RechargeTestAdapter rechargeRecordAdapter;
    //    记录列表
    List<RechargeRecordBean> rechargeRecordBeenList = new ArrayList<>();
    //    记录Item头部
    List<String> rechargeHeaderList = new ArrayList<>();

    RecyclerView Rv_deduct;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Replaced after every successful load. The old instance is removed first so headers are not
     * drawn twice.
     */
    NormalDecoration decoration;

    AlertDialog alertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_deduct, container, false);
        }

        // initViews must run first because the later steps use deduct_Srlt, Rv_deduct and the
        // adapter it sets up. initData then sends the first page request.
        initViews();
        initData();
        initPullRefresh();
        initLoadMoreListener();


        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public void initViews() {
        noDataIv = (ImageView) view.findViewById(R.id.Deduct_noDataIv);
        deduct_Srlt = (SwipeRefreshLayout) view.findViewById(R.id.deduct_Srlt);
        deduct_Srlt.setColorSchemeColors(getResources().getColor(
                R.color.SwipeRefreshColor));
        // Posted rather than called directly, so the refresh indicator turns on after the current
        // pass. While it is on, load-more is blocked, and the first response turns it off.
        deduct_Srlt.post(new Runnable() {

            @Override
            public void run() {
                // 进入此页面，下拉刷新从loading开始
                deduct_Srlt.setRefreshing(true);
            }
        });
        //    RecyclerView设置
        Rv_deduct = (RecyclerView) view.findViewById(R.id.Rv_deduct);

        mLinearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        Rv_deduct.setItemAnimator(new DefaultItemAnimator());
        Rv_deduct.setLayoutManager(mLinearLayoutManager);
        rechargeRecordAdapter = new RechargeTestAdapter(getActivity());
        Rv_deduct.setAdapter(rechargeRecordAdapter);
        // 设置列表底部加载状态
        rechargeRecordAdapter.changeMoreStatus(RechargeTestAdapter.NO_LOAD_MORE);
        // Each row's refund action passes its order id and pay type into the confirmation dialog.
        rechargeRecordAdapter.setRefundInterface(new RechargeTestAdapter.RefundInterfaceTest() {
            @Override
            public void setRefundListener(String orderId, String payType) {
                dialog_needRefound("是否确认退款？", orderId, payType);
            }
        });

    }

    public void initData() {
        getDeductList(currentPage);
    }

    public void initPullRefresh() {
        deduct_Srlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // After a 500 ms delay the page goes back to 1 and is re-requested. The indicator
                // stays on until that response arrives.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        currentPage = 1;
                        getDeductList(currentPage);

                    }

                }, 500);
            }
        });
    }

    private void initLoadMoreListener() {
        Rv_deduct.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped, the last visible position is the
                // adapter's last item and no refresh is running. For example, with 11 items and
                // position 10 visible, 10 + 1 == 11 triggers page currentPage + 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == rechargeRecordAdapter
                        .getItemCount() && !deduct_Srlt.isRefreshing()) {
                    rechargeRecordAdapter
                            .changeMoreStatus(RechargeTestAdapter.PULLUP_LOAD_MORE);
                    //  加载更多
                    currentPage++;
                    getDeductList(currentPage);


                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                // Updated on every scroll so it is current when the idle state arrives.
                lastVisibleItem = layoutManager
                        .findLastVisibleItemPosition();

            }
        });
    }


    /*
    获取订单记录
     */
    public void getDeductList(final int currentPage) {
        String url = "https://api.example/api/AppShop/GetMyOrder?";
        Map<String, String> map = new HashMap<>();
        // The user's sign goes in the ASPXAUTH header, turned into a string by concatenation.
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        Map<String, String> dataMap = new HashMap<>();
        // Fixed filter status 5, the requested page, and a page size of 10 rows.
        dataMap.put("status", "5");
        dataMap.put("Page", currentPage + "");
        dataMap.put("Rows", 10 + "");
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(map).addParams(dataMap).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                //处理请求成功的代码
                if (deduct_Srlt.isRefreshing()) {
                    deduct_Srlt.setRefreshing(false);
                }

                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                String type = jsonObject.optString("Type");
                // Type "401" shows the login-out dialog, "1" is data, and "0" shows the server
                // Message. Any other Type only stops the indicator.
                if ("401".equals(type)) {
                    DialogShowUtils.showLoginOutDialog(getActivity());
                } else if ("1".equals(type)) {
                    // After this the field holds only the records of the page just received, not
                    // the whole list.
                    rechargeRecordBeenList.clear();
                    JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("ListData");
                    rechargeRecordBeenList = JsonUitl.stringToList(jsonArray.toString(), RechargeRecordBean.class);
                    // Page 1 hands its records to AddHeaderItem and rebuilds the header list from
                    // scratch. Later pages go to AddFooterItem and append. Header entry i is the
                    // first seven characters of record i's CreateTime, for example a "YYYY-MM"
                    // prefix, so every CreateTime must be at least seven characters long.
                    if (currentPage == 1) {
                        rechargeRecordAdapter.AddHeaderItem(rechargeRecordBeenList);
                        rechargeHeaderList.clear();
                        //    记录每条的年月作为Item头部
                        for (RechargeRecordBean recordBean : rechargeRecordBeenList) {
                            rechargeHeaderList.add(rechargeHeaderList.size(), recordBean.getCreateTime().substring(0, 7));
                        }
                    } else {
                        rechargeRecordAdapter.AddFooterItem(rechargeRecordBeenList);
                        // An empty later page means there is nothing more to load: it shows a
                        // toast and adds no headers.
                        if (rechargeRecordBeenList.size() == 0) {
                            ToastUtil.showToast("数据已加载完毕！");
                            rechargeRecordAdapter.changeMoreStatus(RechargeTestAdapter.NO_LOAD_MORE);
                        } else {
                            //    追加每条的年月作为Item头部
                            for (RechargeRecordBean recordBean : rechargeRecordBeenList) {
                                rechargeHeaderList.add(rechargeHeaderList.size(), recordBean.getCreateTime().substring(0, 7));
                            }
                        }
                    }
                    if (decoration != null) {
                        Rv_deduct.removeItemDecoration(decoration);
                    }
                    // getHeaderName returns null for any position past the header list, such as an
                    // extra adapter item after the last record.
                    decoration = new NormalDecoration() {
                        @Override
                        public String getHeaderName(int pos) {
                            return pos < rechargeHeaderList.size() ? rechargeHeaderList.get(pos) : null;
                        }
                    };
                    Rv_deduct.addItemDecoration(decoration);
                    // Resets the footer state after every successful load, until the next scroll
                    // trigger sets PULLUP_LOAD_MORE.
                    rechargeRecordAdapter.changeMoreStatus(RechargeTestAdapter.NO_LOAD_MORE);
                    // Passes the item count minus one, so the list is hidden only when the adapter
                    // reports exactly one item.
                    setEmptyNoData(Rv_deduct, noDataIv, rechargeRecordAdapter.getItemCount() - 1);
                } else if ("0".equals(type)) {
                    if (currentPage > 1) {
                        // The parameter shadows the field, hence the qualified name. Rolling back
                        // lets the next scroll request the same page again, and page 1 is never
                        // lowered.
                        DeductFragment.this.currentPage--;
                    }
                    ToastUtil.showToast(jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                //处理请求失败的代码
                if (deduct_Srlt.isRefreshing()) {
                    deduct_Srlt.setRefreshing(false);
                }
                // Compares the requested page, then lowers the field, exactly as the Type "0"
                // branch does.
                if (currentPage > 1) {
                    DeductFragment.this.currentPage--;
                }
                ToastUtil.showToast("网络连接失败！");
            }
        });
    }

    /**
     * 当没有数据时，显示没有数据的页面
     *
     * @param recyclerView 适配器绑定的recyclerView
     * @param nodataView   展现没有数据的view
     */
    public void setEmptyNoData(RecyclerView recyclerView, ImageView nodataView, int length) {
        // Zero hides the list and shows the placeholder image. Any other value, including negative
        // ones, shows the list.
        if (length == 0) {
            recyclerView.setVisibility(View.GONE);
            nodataView.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodataView.setVisibility(View.GONE);
        }
    }

    /*
        确认退款的对话框
         */
    protected void dialog_needRefound(String msg, final String orderId, final String paytype) {
        // Kept in a field so both button listeners can dismiss it. The custom layout is set on the
        // window after show().
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        // Tapping outside closes the dialog without a refund.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_exitapp);
        TextView dialog_content = ((TextView) window
                .findViewById(R.id.dialog_content));
        dialog_content.setText(msg);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消退款对话框
                alertDialog.dismiss();
            }
        });
        btn_confim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 确认退款
                alertDialog.dismiss();
                // The dialog is closed before the request is sent, and the request's result is
                // reported only by toast.
                toRefound(orderId, paytype);
            }
        });

    }

    /**
     * POSTs the order id and pay type with the same auth header. Type "401" shows the login-out
     * dialog, "1" reloads page 1, and any other Type shows the server Message, or "退款失败" when
     * optString gives an empty string. The refresh indicator is not touched.
     */
    private void toRefound(String orderId, String payType) {
        String url = "https://api.example/api/AppShop/Refundment?";
        Map<String, String> headMap = new HashMap<>();
        Map<String, String> Stringmap = new HashMap<>();
        headMap.put("ASPXAUTH", User.getInstance().getSign() + "");
        Stringmap.put("orderId",orderId);
        Stringmap.put("payType",payType );
        HttpInfo info1 = HttpInfo.Builder().setUrl(url).addHeads(headMap).addParams(Stringmap).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info1, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                //处理请求成功的代码
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                String type = jsonObject.optString("Type");
                if ("401".equals(type)) {
                    DialogShowUtils.showLoginOutDialog(getActivity());
                } else if ("1".equals(type)) {
                    ToastUtil.showToast("退款成功");
                    // Must be set before initData, because initData requests whatever currentPage
                    // holds.
                    currentPage = 1;
                    initData();
                }else{
                    ToastUtil.showToast(jsonObject.optString("Message").isEmpty() ? "退款失败" : jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                //处理请求失败的代码
                ToastUtil.showToast("网络连接失败");
                Log.e("toPay", info.toString());
            }
        });
    }

}
