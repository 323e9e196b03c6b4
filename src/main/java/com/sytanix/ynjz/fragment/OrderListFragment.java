/*
 * Lists the user's orders page by page from a remote endpoint, with pull-to-refresh, load-more on
 * reaching the bottom, month headers and a refund action. onCreateView wires the views, starts the
 * first request and installs the refresh and scroll listeners; getOrderList posts the request and
 * its callback updates the adapter, rebuilds the month header list and decoration, and toggles the
 * empty-state image. The refund button in a row opens a confirm dialog, whose confirm button calls
 * the refund endpoint and, on success, reloads from page 1. currentPage is shared state: the
 * listeners raise or reset it and failed responses roll it back.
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

public class OrderListFragment extends Fragment {
    RechargeTestAdapter rechargeRecordAdapter ;
    RecyclerView Rv_order ;
    LinearLayoutManager mLinearLayoutManager ;
    private ImageView noDataIv;
    private SwipeRefreshLayout order_Srlt ;
    /**
     * One-based page counter shared by the listeners and the request callbacks.
     */
    private int currentPage = 1 ;
    List<RechargeRecordBean>  rechargeRecordBeenList = new ArrayList<>() ;
    /**
     * Parallel to the adapter rows: entry i is the year-month header text for row i, read by the
     * decoration's getHeaderName.
     */
    List<String> rechargeHeaderList = new ArrayList<>() ;
    private View view ;
    NormalDecoration decoration ;
    AlertDialog alertDialog ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and reused, but the views, first request and listeners
        // below are set up again on every onCreateView call.
        if (view==null){
            view = inflater.inflate(R.layout.fragment_orderlist,container,false);
        }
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
        noDataIv = view.findViewById(R.id.Order_noDataIv);
        order_Srlt = view.findViewById(R.id.order_Srlt);
        order_Srlt.setColorSchemeColors(getResources().getColor(R.color.SwipeRefreshColor));
        // Posted so the spinner is switched on after the layout is attached; onSuccess and
        // onFailure switch it off.
        order_Srlt.post(new Runnable() {
            @Override
            public void run() {
                order_Srlt.setRefreshing(true);
            }
        });

        Rv_order = view.findViewById(R.id.Rv_order);
        mLinearLayoutManager = new LinearLayoutManager(getActivity() , LinearLayoutManager.VERTICAL , false);
        Rv_order.setItemAnimator(new DefaultItemAnimator());
        Rv_order.setLayoutManager(mLinearLayoutManager);
        rechargeRecordAdapter = new RechargeTestAdapter(getActivity());
        Rv_order.setAdapter(rechargeRecordAdapter);
        // Starts with the load-more row in its idle state; a scroll to the bottom switches it to
        // loading.
        rechargeRecordAdapter.changeMoreStatus(RechargeTestAdapter.NO_LOAD_MORE);
        rechargeRecordAdapter.setRefundInterface(new RechargeTestAdapter.RefundInterfaceTest() {
            @Override
            public void setRefundListener(String orderId,String payType) {
                dialog_needRefound("是否确认退款？",orderId,payType);
            }
        });
    }

    public void initData() {
        getOrderList(currentPage);
    }

    public void initPullRefresh() {
             order_Srlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 500 ms after the pull gesture and always restarts from page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        getOrderList(currentPage);
                    }
                }, 500);
            }
        });
    }

    private void initLoadMoreListener() {
        Rv_order.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A load-more fires only when scrolling stops with the adapter's last item visible
                // and no refresh is running, so a pull-to-refresh and a load-more are not started
                // together.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == rechargeRecordAdapter.getItemCount()) {
                    if (!order_Srlt.isRefreshing()) {
                        rechargeRecordAdapter.changeMoreStatus(RechargeTestAdapter.PULLUP_LOAD_MORE);
                        currentPage ++;
                        getOrderList(currentPage);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            }
        });
    }

    /**
     * The parameter shadows the field: the callbacks test this captured value for the page-1 case
     * but roll back the field through OrderListFragment.this.
     */
    public void getOrderList(int currentPage){
        String url = "https://api.shop.example/api/AppShop/GetMyOrder?";
        Map<String,String> map = new HashMap<>() ;
        map.put("ASPXAUTH","" + User.getInstance().getSign());
        Map<String, String> dataMap= new HashMap<>();
        dataMap.put("status", "1") ;
        dataMap.put("Page", ""+ currentPage) ;
        dataMap.put("Rows", "10") ;

        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(map).addParams(dataMap).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws Exception {
                        // Any successful response ends the refresh spinner, whatever its Type
                        // value.
                        if(order_Srlt.isRefreshing()){
                            order_Srlt.setRefreshing(false);
                        }
                        JSONObject jsonObject  = new JSONObject(info.getRetDetail());
                        String type= jsonObject.optString("Type");
                        // Type "401" shows the logout dialog, "1" carries data and "0" carries an
                        // error message; any other value changes nothing but the spinner.
                        if("401".equals(type)) {
                            DialogShowUtils.showLoginOutDialog(getActivity()) ;
                        }else if("1".equals(type)){

                            rechargeRecordBeenList.clear();
                            JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("ListData") ;
                            // The list is replaced by the parsed page, so it holds only this
                            // response's records, not the running total.
                            rechargeRecordBeenList = JsonUitl.stringToList(jsonArray.toString(),RechargeRecordBean.class) ;
                            // Page 1 replaces the adapter contents and rebuilds the header list
                            // from scratch; later pages append to both.
                            if (currentPage==1){
                                rechargeRecordAdapter.AddHeaderItem(rechargeRecordBeenList);
                                //当刷新时，需要把标题栏的集合给清空
                                rechargeHeaderList.clear();
                                for (RechargeRecordBean r : rechargeRecordBeenList) {
                                    // substring(0, 7) takes the year-month prefix of createTime,
                                    // so it needs createTime to have at least seven characters.
                                    rechargeHeaderList.add(rechargeHeaderList.size(), r.getCreateTime().substring(0, 7));
                                }
                            }else{
                                rechargeRecordAdapter.AddFooterItem(rechargeRecordBeenList);
                                // An empty later page means there is nothing more, so the
                                // load-more row is shown as idle with a toast.
                                if (rechargeRecordBeenList.size() == 0) {
                                    ToastUtil.showToast("数据已加载完毕！");
                                    rechargeRecordAdapter.changeMoreStatus(RechargeTestAdapter.NO_LOAD_MORE);
                                } else {
                                    //新数据已通过AddFooterItem加入adapter，这里只需将新数据的标题添加到标题栏集合中
                                    for (RechargeRecordBean r : rechargeRecordBeenList) {
                                        rechargeHeaderList.add(rechargeHeaderList.size(), r.getCreateTime().substring(0, 7));
                                    }
                                }
                            }
                            // The old decoration is removed before adding a new one, so exactly
                            // one header decoration stays attached.
                            if (decoration != null) {
                                Rv_order.removeItemDecoration(decoration);
                            }
                            decoration = new NormalDecoration() {
                                @Override
                                public String getHeaderName(int pos) {
                                    //注意，下面第一个条件不能掉，否则上拉刷新数据时，因为size变大了，就会报集合越界的错误
                                    return pos < rechargeHeaderList.size() ? rechargeHeaderList.get(pos) : null;
                                }
                            };
                            Rv_order.addItemDecoration(decoration);
                            rechargeRecordAdapter.changeMoreStatus(RechargeTestAdapter.NO_LOAD_MORE);
                            // The adapter count minus one is treated as the number of records, so
                            // an adapter holding a single item shows the empty-state image and
                            // hides the list.
                            setEmptyNoData(Rv_order, noDataIv, rechargeRecordAdapter.getItemCount()-1);

                        }else if("0".equals(type)) {
                            // On a "0" reply to a load-more, the field is lowered again so the
                            // next scroll asks for the same page.
                            if (currentPage > 1) {
                                OrderListFragment.this.currentPage--;
                            }
                            ToastUtil.showToast(jsonObject.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if(order_Srlt.isRefreshing()){
                            order_Srlt.setRefreshing(false);
                        }
                        // After a network failure the page is rolled back in the same way, except
                        // on page 1.
                        if (currentPage > 1) {
                            OrderListFragment.this.currentPage--;
                        }
                        ToastUtil.showToast("网络连接失败！");
                    }
                });

    }

    /**
     * Shows the list and hides the empty-state image when size is non-zero, and does the opposite
     * when size is 0.
     */
    public void setEmptyNoData(RecyclerView recyclerView, ImageView view, int size) {
        if (size == 0) {
            recyclerView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a confirm dialog from a custom layout placed in the dialog window after show(); only
     * the confirm button passes the order id and pay type on to toRefound.
     */
    protected void dialog_needRefound(String msg, final String orderId, final String payType) {
        alertDialog = new AlertDialog.Builder(getActivity()).create();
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
                // The dialog is dismissed before the refund request, so it cannot be confirmed
                // twice while the request runs.
                alertDialog.dismiss();
                toRefound(orderId,payType);
            }
        });
    }



    /**
     * Posts the order id and pay type with the same auth header as the list request and handles
     * the same Type codes: "401" shows the logout dialog and "1" reloads the list.
     */
    private void toRefound(String orderId,String payType) {
        String url = "https://api.shop.example/api/AppShop/Refundment?";
        Map<String,String> map = new HashMap<>() ;
        Map<String, String> Stringmap= new HashMap<>();
        map.put("ASPXAUTH","" + User.getInstance().getSign());
        Stringmap.put("orderId", orderId) ;
        Stringmap.put("payType", payType) ;

        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(map).addParams(Stringmap).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws Exception {
                        JSONObject jsonObject  = new JSONObject(info.getRetDetail());
                        String type= jsonObject.optString("Type");
                        if("401".equals(type)) {
                            DialogShowUtils.showLoginOutDialog(getActivity()) ;
                        }else if("1".equals(type)){
                            ToastUtil.showToast("退款成功");
                            // After a refund, the list is reloaded from page 1 so the changed
                            // order appears in its new state.
                            currentPage = 1;
                            initData();
                        }else {
                            ToastUtil.showToast(jsonObject.optString("Message")==null? "退款失败":jsonObject.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtil.showToast("网络连接失败");
                        Log.e("toPay",info.toString());
                    }
                });

    }
}
