/*
 * Lists refund records month by month and lets the user request a refund for an order. Each page
 * of ten records is fetched with a POST carrying the user's sign as a header; the JSON reply's
 * Type field selects logout, success or failure handling. Page 1 replaces the list and rebuilds
 * the month-header list, while later pages append to both, and a NormalDecoration reads that
 * header list by position. A swipe gesture reloads page 1 after a short delay, and scrolling to
 * the last item while idle loads the next page. Confirming the refund dialog posts the order id
 * and pay type, and a successful refund reloads from page 1.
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
import android.text.TextUtils;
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

public class RefundFragment extends Fragment {

    RecyclerView Rv_refund;//退款记录列表
    LinearLayoutManager mLinearLayoutManager;
    NormalDecoration decoration;
    RechargeTestAdapter rechargeRecordAdapter;
    private SwipeRefreshLayout refund_Srlt;
    private ImageView noDataIv;
    AlertDialog alertDialog;

    List<RechargeRecordBean> rechargeRecordBeenList = new ArrayList<>();
    List<String> rechargeHeaderList = new ArrayList<>();//date作为记录头部

    /**
     * Inflated once and kept, so later onCreateView calls reuse it; the init methods still run
     * every time.
     */
    private View view;
    /**
     * Page last requested; the request callbacks step it back when a page after the first fails.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_refund, container, false);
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

    /**
     * 控件初始化
     */
    public void initViews() {
        noDataIv = (ImageView) view.findViewById(R.id.Refund_noDataIv);
        refund_Srlt = (SwipeRefreshLayout) view.findViewById(R.id.refund_Srlt);
        refund_Srlt.setColorSchemeColors(getResources().getColor(R.color.SwipeRefreshColor));
        // Posted to the view's message queue so the spinner is switched on after this method
        // returns rather than during inflation; the request callbacks switch it off.
        refund_Srlt.post(new Runnable() {
            @Override
            public void run() {
                refund_Srlt.setRefreshing(true);
            }
        });


        Rv_refund = (RecyclerView) view.findViewById(R.id.Rv_refund);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        Rv_refund.setItemAnimator(new DefaultItemAnimator());
        Rv_refund.setLayoutManager(mLinearLayoutManager);
        rechargeRecordAdapter = new RechargeTestAdapter(getActivity());
        Rv_refund.setAdapter(rechargeRecordAdapter);
        // The adapter starts with its load-more footer in the idle state; scrolling to the end
        // switches it to loading.
        rechargeRecordAdapter.changeMoreStatus(RechargeTestAdapter.NO_LOAD_MORE);

        // Each row's refund action passes its order id and pay type to the confirmation dialog.
        rechargeRecordAdapter.setRefundInterface(new RechargeTestAdapter.RefundInterfaceTest() {
            @Override
            public void setRefundListener(String orderId, String payType) {
                dialog_needRefound("是否确认退款？", orderId, payType);
            }
        });
    }


    public void initData() {
        getRefundList(currentPage);
    }

    /**
     * 初始化下拉事件
     */
    public void initPullRefresh() {
        refund_Srlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page-1 reload starts 500 ms after the pull.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        currentPage = 1;
                        getRefundList(currentPage);
                    }
                }, 500);

            }
        });
    }

    /*加载更多*/
    private void initLoadMoreListener() {
        Rv_refund.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped on the last adapter position and no
                // refresh is running. For example, with 10 records plus one extra item the count
                // is 11, so lastVisibleItem 10 triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 ==
                        rechargeRecordAdapter.getItemCount() && !refund_Srlt.isRefreshing()) {
                    rechargeRecordAdapter.changeMoreStatus(RechargeTestAdapter.PULLUP_LOAD_MORE);
                    currentPage++;
                    getRefundList(currentPage);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Kept up to date on every scroll so onScrollStateChanged can compare it when
                // scrolling stops.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

    }

    /*网络请求退款记录列表*/
    public void getRefundList(int currentPage) {
        String url = "https://shop.example/api/AppShop/GetMyOrder?";
        Map<String, String> map = new HashMap<>();
        // The user's sign goes in the ASPXAUTH header, and the body asks for status -3, the given
        // page and 10 rows.
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("status", "-3");
        dataMap.put("Page", "" + currentPage);
        dataMap.put("Rows", "10");
        OkHttpUtil
                .Builder()
                .build(this)
                .doPostAsync(
                        HttpInfo.Builder().
                                setUrl(url).addHeads(map).addParams(dataMap).build(),
                        new Callback()

                        {

                            @Override
                            public void onSuccess(HttpInfo info) throws Exception {
                                // The spinner is stopped before the reply is parsed, so it stops
                                // for any Type value, including ones no branch handles.
                                if (refund_Srlt.isRefreshing()) {
                                    refund_Srlt.setRefreshing(false);
                                }
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                String type = jsonObject.optString("Type");
                                if ("401".equals(type)) {
                                    DialogShowUtils.showLoginOutDialog(getActivity());
                                } else if ("1".equals(type)) {
                                    rechargeRecordBeenList.clear();
                                    JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("ListData");
                                    // The list is replaced by the newly parsed page, so it holds
                                    // only this response's records.
                                    rechargeRecordBeenList = JsonUitl.stringToList(jsonArray.toString(), RechargeRecordBean.class);
                                    // This currentPage is the method parameter captured by the
                                    // callback, i.e. the page this request asked for, not the
                                    // field, which may have changed since.
                                    if (currentPage == 1) {
                                        rechargeRecordAdapter.AddHeaderItem(rechargeRecordBeenList);
                                        rechargeHeaderList.clear();
                                        for (RechargeRecordBean rechargeRecordBean : rechargeRecordBeenList) {
                                            // Appending the first seven characters of CreateTime
                                            // (for a yyyy-MM-dd form, yyyy-MM) keeps header
                                            // entries in the same order as the adapter positions.
                                            rechargeHeaderList.add(rechargeHeaderList.size(), rechargeRecordBean.getCreateTime().substring(0, 7));
                                        }

                                    } else {
                                        rechargeRecordAdapter.AddFooterItem(rechargeRecordBeenList);
                                        // An empty later page means there is nothing more to load,
                                        // so the footer goes back to idle.
                                        if (rechargeRecordBeenList.size() == 0) {
                                            ToastUtil.showToast("数据已加载完毕！");
                                            rechargeRecordAdapter.changeMoreStatus(RechargeTestAdapter.NO_LOAD_MORE);
                                        } else {
                                            for (RechargeRecordBean rechargeRecordBean : rechargeRecordBeenList) {
                                                rechargeHeaderList.add(rechargeHeaderList.size(), rechargeRecordBean.getCreateTime().substring(0, 7));
                                            }
                                        }
                                    }
                                    // The previous decoration is removed first so only one is
                                    // attached at a time.
                                    if (decoration != null) {
                                        Rv_refund.removeItemDecoration(decoration);
                                    }
                                    decoration = new NormalDecoration() {
                                        @Override
                                        public String getHeaderName(int pos) {
                                            // Positions beyond the header list, such as the extra
                                            // item after the records, get a null header name.
                                            return pos < rechargeHeaderList.size() ? rechargeHeaderList.get(pos) : null;
                                        }
                                    };
                                    Rv_refund.addItemDecoration(decoration);
                                    rechargeRecordAdapter.changeMoreStatus(RechargeTestAdapter.NO_LOAD_MORE);
                                    // Subtracting one from the item count means a list holding
                                    // only the one extra item counts as empty and shows the
                                    // no-data image.
                                    setEmptyNoData(Rv_refund, noDataIv, rechargeRecordAdapter.getItemCount() - 1);
                                } else if ("0".equals(type)) {
                                    // The check uses the requested page; the explicit outer
                                    // reference is needed because currentPage alone means the
                                    // parameter here.
                                    if (currentPage > 1) {
                                        RefundFragment.this.currentPage--;
                                    }
                                    ToastUtil.showToast(jsonObject.optString("Message"));
                                }

                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                if (refund_Srlt.isRefreshing()) {
                                    refund_Srlt.setRefreshing(false);
                                }
                                // Rolls the field back only when the failed request was for a page
                                // after the first, so the next load-more asks for that page again.
                                if (currentPage > 1) {
                                    RefundFragment.this.currentPage--;
                                }
                                ToastUtil.showToast("网络连接失败！");
                            }
                        });
    }

    /*数量为0时不显示recycleView,显示noDataIv*/
    public void setEmptyNoData(RecyclerView recyclerView, ImageView imageView, int count) {
        // A count of zero hides the list and shows the image; any other value does the opposite.
        if (count == 0) {
            recyclerView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
    }


    /**
     * 退款确认对话框
     **/
    protected void dialog_needRefound(String msg, final String orderId, final String payType) {
        // The dialog is shown first and then its window content is replaced with the custom
        // layout, so the buttons are looked up in the window rather than in a view.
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
                alertDialog.dismiss();
                // The dialog is dismissed before the refund request starts.
                toRefound(orderId, payType);
            }
        });

    }

    /**
     * 退款
     **/
    private void toRefound(String orderId, String payType) {
        String url = "https://shop.example/api/AppShop/Refundment?";

        Map<String, String> map = new HashMap<>();
        Map<String, String> Stringmap = new HashMap<>();
        // The sign header matches the list request, and the body carries only the order id and pay
        // type.
        map.put("ASPXAUTH", "" + User.getInstance().getSign());

        Stringmap.put("orderId", orderId);
        Stringmap.put("payType", payType);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().
                setUrl(url).addHeads(map).addParams(Stringmap).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                String type = jsonObject.optString("Type");
                if ("401".equals(type)) {
                    DialogShowUtils.showLoginOutDialog(getActivity());
                } else if ("1".equals(type)) {
                    ToastUtil.showToast("退款成功");
                    // After a successful refund the list reloads from page 1; the swipe spinner is
                    // not switched on here.
                    currentPage = 1;
                    initData();
                } else {
                    // Shows the server's Message when it is non-empty and a fixed text otherwise;
                    // this also covers Type values other than "401" and "1".
                    ToastUtil.showToast(TextUtils.isEmpty(jsonObject.optString("Message")) ? "退款失败" : jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.showToast("网络连接失败");
                // The failed request info is logged under the tag "toPay" as well as shown as a
                // toast.
                Log.e("toPay", info.toString());
            }
        });
    }

}
