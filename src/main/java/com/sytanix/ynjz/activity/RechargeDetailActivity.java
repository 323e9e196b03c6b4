/*
 * Shows the details of one recharge, deduction or refund record and lets the user request a refund
 * of a successful recharge. onCreate takes the record from the Intent, and initViews fills the
 * labels according to the record's status and pay type. The refund button opens a confirmation
 * dialog. Confirming calls toRefund, which posts to the refund endpoint; on success,
 * getOrderDetail fetches the record again and repaints the screen with the same status mapping.
 * The record field is shared by all of these steps and is replaced by the server's copy after a
 * refund.
 */
package com.sytanix.ynjz.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.base.BaseActivity;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.RechargeRecordBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*充值详情界面*/
public class RechargeDetailActivity extends BaseActivity {

    private RelativeLayout backRat;
    private ProgressDialog progressDialog;
    /**
     * Holds the most recent refund confirmation dialog, so its button handlers and onDestroy can
     * dismiss it; each dialog_needRefound call replaces it.
     */
    private AlertDialog alertDialog;

    /**
     * Starts as the Intent extra and is overwritten by the server's copy in getOrderDetail;
     * initViews, toRefund and the refresh all read the current value.
     */
    private RechargeRecordBean rechargeRecordBean;// 充值记录bean
    private TextView tv_payAssort;// 类别（充值/扣款）
    private TextView tv_totalPrice;// 金额
    private TextView tv_payType;// 支付方式（微信/支付宝/账户余额）
    private TextView tv_payState;// 支付状态（充值成功/扣款成功/退款成功）
    private TextView tv_createTime;// 支付时间
    private TextView tv_orderId;// 订单号
    private Button btn_refund;// 退款按钮
    private TextView tv_refundTime;// 退款时间
    private LinearLayout ll_refundTime;
    private TextView tv_refundPrice;// 退款金额
    private LinearLayout ll_refundPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_detail);
        // Registered in the application-wide activity list here and removed in onDestroy, so these
        // two calls must stay paired.
        MyApplication.activityList.add(this);
        // The extra "RechargeRecordBean" must be present, because initViews calls its getters
        // without a null check.
        rechargeRecordBean = (RechargeRecordBean) getIntent().getSerializableExtra("RechargeRecordBean");
        // initViews must run first, because initListener attaches listeners to views that
        // initViews looks up.
        initViews();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing any dialog still showing keeps it from outliving the destroyed activity's
        // window.
        if (alertDialog != null)
            alertDialog.dismiss();
        if (progressDialog != null)
            progressDialog.dismiss();

        MyApplication.activityList.remove(this);
    }

    public void initViews() {
        backRat = (RelativeLayout) findViewById(R.id.backRat);
        tv_payAssort = (TextView) findViewById(R.id.tv_payAssort);
        tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
        tv_payType = (TextView) findViewById(R.id.tv_payType);
        tv_payState = (TextView) findViewById(R.id.tv_payState);
        tv_createTime = (TextView) findViewById(R.id.tv_createTime);
        tv_orderId = (TextView) findViewById(R.id.tv_orderId);
        tv_refundPrice = (TextView) findViewById(R.id.tv_refundPrice);
        tv_refundTime = (TextView) findViewById(R.id.tv_refundTime);
        ll_refundPrice = (LinearLayout) findViewById(R.id.ll_refundPrice);
        ll_refundTime = (LinearLayout) findViewById(R.id.ll_refundTime);
        btn_refund = (Button) findViewById(R.id.btn_refund);

        tv_createTime.setText(rechargeRecordBean.getCreateTime());
        tv_orderId.setText(rechargeRecordBean.getId());

        // Status "1" is a recharge, "5" a deduction and "-3" a refunded recharge; any other value
        // matches no branch, so the views keep their layout defaults. For example, totalPrice "50"
        // shows "+50" under status "1" and "-50" under status "5".
        if (rechargeRecordBean.getStatus().equals("1")) {// 充值成功
            tv_payAssort.setText("充值");
            tv_totalPrice.setText("+" + rechargeRecordBean.getTotalPrice());
            // Only "1" selects Alipay; every other pay type, including an empty string, is shown
            // as WeChat.
            if (rechargeRecordBean.getPayType().equals("1")) {
                tv_payType.setText("支付宝");
            } else {
                tv_payType.setText("微信");
            }
            tv_payState.setText("充值成功");
            // The refund button appears only for a successful recharge, and the refund rows stay
            // hidden until a refund exists.
            btn_refund.setVisibility(View.VISIBLE);
            ll_refundPrice.setVisibility(View.GONE);
            ll_refundTime.setVisibility(View.GONE);
        } else if (rechargeRecordBean.getStatus().equals("5")) {
            tv_payAssort.setText("扣款");
            tv_totalPrice.setText("-" + rechargeRecordBean.getTotalPrice());
            tv_payType.setText("账户余额");
            tv_payState.setText("扣款成功");
            btn_refund.setVisibility(View.GONE);
            ll_refundPrice.setVisibility(View.GONE);
            ll_refundTime.setVisibility(View.GONE);
        } else if (rechargeRecordBean.getStatus().equals("-3")) {// 退款成功
            tv_payAssort.setText("充值");
            tv_totalPrice.setText("+" + rechargeRecordBean.getTotalPrice());
            if (rechargeRecordBean.getPayType().equals("1")) {// （1：支付宝，其余：微信）
                tv_payType.setText("支付宝");
            } else {
                tv_payType.setText("微信");
            }
            tv_payState.setText("退款成功");
            tv_refundPrice.setText(rechargeRecordBean.getRefundmentPrice());
            tv_refundTime.setText(rechargeRecordBean.getRefundmentDateTime());
            btn_refund.setVisibility(View.GONE);
            ll_refundPrice.setVisibility(View.VISIBLE);
            ll_refundTime.setVisibility(View.VISIBLE);
        }
    }

    public void initListener() {
        // 退出按钮点击
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 退款按钮
        btn_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is read from the User singleton when the button is clicked, and the
                // refund starts only after the user confirms.
                dialog_needRefound("当前余额：" + User.getInstance().getAccountAmount()
                        + "，是否确认退款？");
            }
        });
    }

    /*获取充值、退款等 详情 Api/AppShop/GetOrderDetail
    orderId
    Page
    Rows*/
    private void getOrderDetail() {
        // The auth sign goes in the ASPXAUTH header, and orderId, Page and Rows are sent as POST
        // parameters.
        String url = "https://shop.example/api/AppShop/GetOrderDetail?";
        Map<String, String> map = new HashMap<String, String>();
        Map<String, String> Stringmap = new HashMap<String, String>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        Stringmap.put("orderId", rechargeRecordBean.getId());
        // Page 1 with 1 row asks the server for this single order.
        Stringmap.put("Page", "1");
        Stringmap.put("Rows", "1");

        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addHeads(map).addParams(Stringmap).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws Exception {
                        // A Type of "401" opens the logged-out dialog, "1" parses the "Data"
                        // object into a new record, and any other Type shows the server's Message
                        // as a toast.
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        String type = jsonObject.optString("Type");
                        if ("401".equals(type)) {
                            DialogShowUtils.showLoginOutDialog(RechargeDetailActivity.this);
                        } else if ("1".equals(type)) {// 成功
                            JSONObject object = jsonObject.getJSONObject("Data");
                            rechargeRecordBean = (RechargeRecordBean) JsonUitl.stringToObject(
                                    object.toString(), RechargeRecordBean.class);
                            // 重新请求数据后，更新界面显示
                            tv_createTime.setText(rechargeRecordBean.getCreateTime());
                            tv_orderId.setText(rechargeRecordBean.getId());
                            if (rechargeRecordBean.getStatus().equals("1")) {// 充值成功
                                tv_payAssort.setText("充值");
                                tv_totalPrice.setText("+" + rechargeRecordBean.getTotalPrice());
                                if (rechargeRecordBean.getPayType().equals("1")) {
                                    tv_payType.setText("支付宝");
                                } else {
                                    tv_payType.setText("微信");
                                }
                                tv_payState.setText("充值成功");
                                btn_refund.setVisibility(View.VISIBLE);
                                ll_refundPrice.setVisibility(View.GONE);
                                ll_refundTime.setVisibility(View.GONE);
                            } else if (rechargeRecordBean.getStatus().equals("5")) {
                                tv_payAssort.setText("扣款");
                                tv_totalPrice.setText("-" + rechargeRecordBean.getTotalPrice());
                                tv_payType.setText("账户余额");
                                tv_payState.setText("扣款成功");
                                btn_refund.setVisibility(View.GONE);
                                ll_refundPrice.setVisibility(View.GONE);
                                ll_refundTime.setVisibility(View.GONE);
                            } else if (rechargeRecordBean.getStatus().equals("-3")) {// 退款成功
                                tv_payAssort.setText("充值");
                                tv_totalPrice.setText("+" + rechargeRecordBean.getTotalPrice());
                                if (rechargeRecordBean.getPayType().equals("1")) {// （1：支付宝，其余：微信）
                                    tv_payType.setText("支付宝");
                                } else {
                                    tv_payType.setText("微信");
                                }
                                tv_payState.setText("退款成功");
                                tv_refundPrice.setText(rechargeRecordBean.getRefundmentPrice());
                                tv_refundTime.setText(rechargeRecordBean.getRefundmentDateTime());
                                btn_refund.setVisibility(View.GONE);
                                ll_refundPrice.setVisibility(View.VISIBLE);
                                ll_refundTime.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.showToast(jsonObject.optString("Message"));
                        }
                    }

                    // On failure the screen keeps the record it already shows.
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                    }
                });
    }

    private void toRefund() {
        // This local dialog cannot be cancelled and blocks further taps; both callbacks below
        // dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(this,
                "", "正在处理退款...", true, false);
        progressDialog.setCancelable(false);
        String url = "https://shop.example/api/AppShop/Refundment?";// 退款
        Map<String, String> map = new HashMap<String, String>();
        Map<String, String> Stringmap = new HashMap<String, String>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        Stringmap.put("orderId", rechargeRecordBean.getId());// （订单号)
        // The stored pay type is sent unchanged, so the server refunds through the same channel
        // that was used for payment.
        Stringmap.put("payType", rechargeRecordBean.getPayType());// payType（1：支付宝，其余：微信）

        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addHeads(map).addParams(Stringmap).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws Exception {
                        // The dialog is dismissed before the response is parsed, so it closes even
                        // if parsing throws.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        String type = jsonObject.optString("Type");
                        if ("401".equals(type)) {
                            DialogShowUtils.showLoginOutDialog(RechargeDetailActivity.this);
                        } else if ("1".equals(type)) {// 成功
                            ToastUtil.showToast("退款成功");
                            // 退款成功，重新请求订单详情
                            getOrderDetail();
                        } else {
                            ToastUtil.showToast(jsonObject.optString("Message") == null ? "退款失败" : jsonObject.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        ToastUtil.showToast("网络连接失败");
                        // The failed request is logged under the tag "toPay".
                        Log.e("toPay", info.toString());
                    }
                });
    }

    /**
     * A new dialog is created on each call; its window content is replaced after show(), so the
     * buttons are looked up in that window's layout.
     */
    protected void dialog_needRefound(String msg) {
        alertDialog = new AlertDialog.Builder(this).create();// 创建对话框
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_exitapp);
        TextView dialog_content = (TextView) window.findViewById(R.id.dialog_content);
        dialog_content.setText(msg);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        // 为按钮绑定点击事件监听器
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Confirming closes the dialog first and then starts the refund request.
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                toRefund();
            }
        });
    }
}
