/*
 * Lets a member buy a number of months of service: it shows the balance and monthly fee, turns a
 * preset or typed month count into an amount, and pays it through Alipay or WeChat. The confirm
 * button leads to orderByServer, which creates an order on the server and stores its id in
 * recharge_id. toPay then asks the server to start payment with the chosen payType. Alipay runs
 * PayTask on a worker thread and returns its result through mHandler; WeChat sends a PayReq and
 * receives its result in the listener registered in onResume. On client-reported success, both
 * paths call getToPayResult, which asks the server for the order's final status. monthlyprice,
 * recharge_num, payType and recharge_id are shared by all of these steps, and the presenter
 * refreshes the fee and balance through getUserInfoSuccess.
 */
package com.sytanix.ynjz.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.base.BaseActivity;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.RechargeRecordBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.UserInfoContract;
import com.sytanix.ynjz.pay.alipay.PayResult;
import com.sytanix.ynjz.pay.wxpay.WechatResponseListener;
import com.sytanix.ynjz.pay.wxpay.WechatUtils;
import com.sytanix.ynjz.presenter.UserInfoPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员充值
 */


public class MyAccountActivity extends BaseActivity implements UserInfoContract.View {

    private IWXAPI api;
    private RelativeLayout backRat;         //返回
    private TextView tv_balance;                 //账户余额
    private TextView tv_recharge_amount;         //充值金额
    private TextView tv_read_convention;        //阅读充值协议
    private TextView recharge_record;     //充值记录
    private EditText et_default_month;        //自定义月份
    private CheckBox checkbox_alipay;        //支付宝
    private CheckBox checkbox_wechat;        //微信
    private LinearLayout ll_aliPay;
    private LinearLayout ll_weChat;
    private CheckBox checkbox_read;          //阅读充值协议
    private Button btn_recharge_confirm;                   //确认充值
    /**
     * The four preset month choices; initOnClick maps indexes 0 to 3 to 1, 2, 6 and 12 months.
     */
    private RadioButton radioButton[] = new RadioButton[4];    //充值月份
    /**
     * Per-month fee that multiplies every amount; it starts from the cached User value and is
     * replaced in getUserInfoSuccess.
     */
    private double monthlyprice;                                //月单价
    /**
     * Amount to pay, equal to monthlyprice times the month count and mirrored in
     * tv_recharge_amount. orderByServer divides it by monthlyprice to recover the count, and a
     * value of 0 makes the confirm button refuse.
     */
    private double recharge_num = 0;
    /**
     * Server order id, set by orderByServer and read by toPay, showOrderPopwindow and
     * getToPayResult.
     */
    private String recharge_id = "";                             //充值记录id
    /**
     * True only while the month field has focus, so only user typing unchecks a preset; text set
     * by a preset click runs while this is false.
     */
    private boolean clearchecked = false;                 //edittext给focus时
    /**
     * Index of the last preset clicked, which afterTextChanged unchecks when the user types a
     * count.
     */
    private int checkdid = 0;
    private WechatUtils wechatUtils;
    /**
     * 1 means Alipay and 2 means WeChat. It is sent to the server as payType and indexes
     * payTypestring. It starts at 1 to match checkbox_alipay, which initView checks.
     */
    private int payType = 1;
    /**
     * Indexed by payType; no payType value set here selects index 0.
     */
    private String payTypestring[] = {"", "支付宝", "微信"};
    private PopupWindow mPopWindow;

    private UserInfoContract.Presenter userInfoPresenter;

    /**
     * Message code that carries the Alipay result map from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        wechatUtils = WechatUtils.getInstance();
        // initView must run first, because initOnClick attaches listeners to the views it looks
        // up.
        initView();
        initOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A presenter is created and queried on every resume, so the balance and fee refresh each
        // time the screen returns; results arrive in getUserInfoSuccess, getUserInfoFailure or
        // getUserInfoError.
        userInfoPresenter = new UserInfoPresenter(this);
        userInfoPresenter.getUserInfo();

        // Registered on each resume so the shared WechatUtils instance reports to this activity.
        // ERR_OK checks the order with the server, ERR_COMM shows the error fields in a dialog, a
        // cancel only toasts, and other codes are ignored.
        wechatUtils.setListener(new WechatResponseListener() {
            @Override
            public void response(BaseResp baseResp) {
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        getToPayResult();
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        showDialog("支付失败" + baseResp.errStr + baseResp.transaction + baseResp.openId);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtil.showToast("支付取消");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows a modal dialog with the given text; both buttons have empty handlers, so either one
     * just closes it.
     */
    private void showDialog(String messages) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this); //先得到构造器
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("确认对话框");
        builder.setMessage(messages);


        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        AlertDialog dialog = builder.create(); //创建了对话框
        dialog.show();
    }

    /**
     * Looks up the views and sets the defaults: one month, preset 0 checked, and Alipay selected.
     */
    public void initView() {
        // This starts from the cached price. getUserInfoSuccess later refreshes monthlyprice and
        // recomputes recharge_num for the months in the field.
        monthlyprice = User.getInstance().getMonthUseFee();      //获取月单价
        backRat = (RelativeLayout) findViewById(R.id.backRat);
        // Starts at one month's price, matching preset 0 and the "1" put in the month field below.
        recharge_num = monthlyprice;
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_recharge_amount = (TextView) findViewById(R.id.tv_recharge_amount);
        tv_recharge_amount.setText("" + recharge_num);
        tv_read_convention = (TextView) findViewById(R.id.tv_read_convention);
        recharge_record = (TextView) findViewById(R.id.recharge_record);
        radioButton[0] = (RadioButton) findViewById(R.id.oneRb);
        radioButton[1] = (RadioButton) findViewById(R.id.twoRb);
        radioButton[2] = (RadioButton) findViewById(R.id.threeRb);
        radioButton[3] = (RadioButton) findViewById(R.id.fourRb);
        et_default_month = (EditText) findViewById(R.id.et_default_month);
        checkbox_alipay = (CheckBox) findViewById(R.id.checkbox_alipay);
        checkbox_alipay.setChecked(true);
        checkbox_wechat = (CheckBox) findViewById(R.id.checkbox_wechat);
        checkbox_read = (CheckBox) findViewById(R.id.checkbox_read);
        btn_recharge_confirm = (Button) findViewById(R.id.btn_recharge_confirm);

        ll_aliPay = (LinearLayout) findViewById(R.id.ll_aliPay);
        // Tapping the whole row toggles its checkbox, and the checkbox listeners in initOnClick
        // keep at most one method checked; unchecking both is allowed, and the confirm button then
        // refuses.
        ll_aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_alipay.isChecked()) {
                    checkbox_alipay.setChecked(false);
                } else {
                    checkbox_alipay.setChecked(true);
                }
            }
        });
        ll_weChat = (LinearLayout) findViewById(R.id.ll_weChat);
        ll_weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_wechat.isChecked()) {
                    checkbox_wechat.setChecked(false);
                } else {
                    checkbox_wechat.setChecked(true);
                }
            }
        });

        radioButton[0].setChecked(true);
        // This setText runs before initOnClick adds the TextWatcher, so it does not recompute
        // recharge_num.
        et_default_month.setText("1");
    }

    public void initOnClick() {
        backRat.setOnClickListener(new View.OnClickListener() {         //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        radioButton[0].setOnClickListener(new View.OnClickListener() {      //月份
            @Override
            public void onClick(View v) {
                // Each preset click stores its index, clears clearchecked and sets the amount by
                // plain multiplication. The setText that follows fires afterTextChanged, which
                // replaces that amount with getMultiply's rounded product. For example, with a fee
                // of 0.1 the six-month button first gives 0.6000000000000001, and the watcher then
                // shows 0.6.
                if (radioButton[0].isChecked()) {
                    checkdid = 0;
                    clearchecked = false;
                    recharge_num = monthlyprice;
                    tv_recharge_amount.setText("" + recharge_num);
                    et_default_month.setText("1");
                }
            }
        });
        radioButton[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioButton[1].isChecked()) {
                    checkdid = 1;
                    clearchecked = false;
                    recharge_num = monthlyprice * 2;
                    tv_recharge_amount.setText("" + recharge_num);
                    et_default_month.setText("2");
                }
            }
        });
        radioButton[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioButton[2].isChecked()) {
                    checkdid = 2;
                    clearchecked = false;
                    recharge_num = monthlyprice * 6;
                    tv_recharge_amount.setText("" + recharge_num);
                    et_default_month.setText("6");
                }
            }
        });
        radioButton[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioButton[3].isChecked()) {
                    checkdid = 3;
                    clearchecked = false;
                    recharge_num = monthlyprice * 12;
                    tv_recharge_amount.setText("" + recharge_num);
                    et_default_month.setText("12");
                }
            }
        });

        // clearchecked follows focus exactly; dispatchTouchEvent clears focus on a tap outside the
        // field, so by the time a preset's click runs, the flag is already false.
        et_default_month.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearchecked = true;
                    // 此处为得到焦点时的处理内容
                } else {
                    // 此处为失去焦点时的处理内容
                    clearchecked = false;
                }
            }
        });

        et_default_month.addTextChangedListener(new TextWatcher() {
            @Override//在使用A对象接口的方法或类来进行操作时，A对象文字改变前该方法被调用
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override//在使用A对象接口的方法或类来进行操作时，A对象文字改变时该方法被调用
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override//在使用A对象接口的方法或类来进行操作时，A对象文字改变后该方法被调用
            public void afterTextChanged(Editable s) {
                // Empty text leaves recharge_num at its previous value, and 0 only shows a toast.
                // A positive count n gives getMultiply(monthlyprice, n); for example, 25.5 with
                // "3" gives 76.5.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) > 0) {
                        if (clearchecked) {
                            // Unchecks the preset last clicked, because the typed count has
                            // replaced its month count.
                            radioButton[checkdid].setChecked(false);
                        }
                        recharge_num = getMultiply(monthlyprice, Double.parseDouble(s.toString()));
                        tv_recharge_amount.setText("" + recharge_num);
                    } else {
                        ToastUtil.showToast("请输入大于0的整数");
                    }
                }
            }
        });

        // Checking one method unchecks the other and sets payType; unchecking sets nothing, so
        // payType keeps the last method that was checked.
        checkbox_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkbox_wechat.setChecked(false);
                    payType = 1;
                }
            }
        });

        checkbox_wechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkbox_alipay.setChecked(false);
                    payType = 2;
                }
            }
        });

        btn_recharge_confirm.setOnClickListener(new View.OnClickListener() {      //提交充值
            @Override
            public void onClick(View v) {
                // The checks run in order: amount, then method, then agreement. A zero
                // monthlyprice gives a zero amount for any count, and this check rejects it before
                // orderByServer divides by it.
                if (recharge_num == 0) {
                    ToastUtil.showToast("请选择或输入充值金额！");
                } else if (!checkbox_alipay.isChecked() && !checkbox_wechat.isChecked()) {
                    ToastUtil.showToast("请选择充值方式！");
                } else if (!checkbox_read.isChecked()) {
                    ToastUtil.showToast("请先阅读充值相关约定！");
                } else {
                    orderByServer();            //开始下单
                }
            }
        });

        tv_read_convention.setOnClickListener(new View.OnClickListener() {      //充值协议
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("跳转webview");
            }
        });

        recharge_record.setOnClickListener(new View.OnClickListener() {      //充值记录
            @Override
            public void onClick(View v) {
                // Opens the recharge history screen.
                Intent intent = new Intent(MyAccountActivity.this, RechargeListActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Posts the order as JSON of the form
     * {"Type":0,"Data":[{"ProductId":…,"ProductType":0,"Count":months}]}, with the User sign sent
     * as the ASPXAUTH header. ProductId is today's date in yyyyMMdd form, parsed into an
     * eight-digit int.
     */
    public void orderByServer() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        String date = df.format(new Date());
        final String url = "https://api.example/api/AppShop/AddOrder?";

        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        // new JSONArray(Collection) wraps each map as a JSON object, so the single map becomes the
        // only element of "Data".
        ArrayList mapList = new ArrayList();
        Map<String, Integer> mapData = new HashMap<>();
        mapData.put("ProductId", Integer.parseInt(date));
        mapData.put("ProductType", 0);
        // The month count is recovered by division and truncated by the int cast; for example, 360
        // / 30 gives 12.000, so Count is 12.
        mapData.put("Count", (int) getDivide(recharge_num, monthlyprice));
        mapList.add(mapData);
        JSONObject object = new JSONObject();
        try {
            object.put("Type", 0).put("Data", new JSONArray(mapList));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = object.toString().replace("\\", "");

        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl(url)
                                .addHeads(map)
                                .addParamJson(jsonString)
                                .build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws Exception {
                                // The response's "Type" field picks the branch. "401" opens the
                                // login-out dialog. "1" with IsSuccess true stores OrderId and
                                // goes straight to toPay. IsSuccess false or Type "0" shows
                                // Message, and any other Type does nothing.
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                String type = jsonObject.optString("Type");
                                if ("401".equals(type)) {
                                    DialogShowUtils.showLoginOutDialog(MyAccountActivity.this);
                                } else if ("1".equals(type)) {
                                    if (jsonObject.optString("IsSuccess").equalsIgnoreCase("true")) {
                                        showToast(jsonObject.optString("Message"));
                                        recharge_id = jsonObject.getJSONObject("Data").optString("OrderId");
                                        String createtime = jsonObject.getJSONObject("Data").optString("OrderTime");
                                        // Payment starts directly with the new id on this path;
                                        // showOrderPopwindow is not involved.
                                        toPay(recharge_id);
                                    } else {
                                        ToastUtil.showToast(jsonObject.optString("Message"));
                                    }
                                } else if ("0".equals(type)) {
                                    ToastUtil.showToast(jsonObject.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                ToastUtil.showToast("网络连接失败");
                                Log.e("orderByServer", info.toString());
                            }
                        }
                );
    }

    /**
     * Shows a full-width bottom popup listing recharge_id, the given time and amount, and the
     * method name from payTypestring[payType]. recharge_id must already be set, because the
     * confirm button dismisses the popup and passes it to toPay.
     */
    public void showOrderPopwindow(String time, String account) {
        View contentView = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.popwindow_orderinfo, null);
        mPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);//显示的布局，还可以通过设置一个View
        //设置此PopUpWindow弹出和消失的动画，需要style支持
        mPopWindow.setAnimationStyle(R.style.ExamSelectDialogAnimation);
        mPopWindow.setOutsideTouchable(false);     //点击外部不关闭。
        mPopWindow.setFocusable(true);   //获取焦点
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.update();

        TextView tv_order_num = (TextView) contentView.findViewById(R.id.tv_order_num);
        TextView tv_order_time = (TextView) contentView.findViewById(R.id.tv_order_time);
        TextView tv_order_acc = (TextView) contentView.findViewById(R.id.tv_order_acc);
        TextView tv_order_type = (TextView) contentView.findViewById(R.id.tv_order_type);
        Button btn_order_confirm = (Button) contentView.findViewById(R.id.btn_order_confirm);

        tv_order_num.setText("订单号：" + recharge_id);
        tv_order_time.setText("订单时间：" + time);
        tv_order_acc.setText("充值金额：" + account);
        tv_order_type.setText("充值方式：" + payTypestring[payType]);

        btn_order_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                toPay(recharge_id);
            }
        });
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_my_account, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Sends orderId and payType as form parameters. On Type "1", payType picks the next step:
     * Alipay receives the string at Data.Result, and WeChat receives the whole Data value as text
     * to be parsed as JSON. Type "401" opens the login-out dialog, and any other Type shows
     * Message.
     */
    private void toPay(String orderId) {

        final String url = "https://api.example/api/AppShop/BeginPay?";
        Map<String, String> map = new HashMap<>();
        Map<String, String> Stringmap = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        Stringmap.put("orderId", orderId);
        Stringmap.put("payType", "" + payType);
        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl(url)
                                .addHeads(map)
                                .addParams(Stringmap)
                                .build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws Exception {
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                String type = jsonObject.optString("Type");
                                if ("401".equals(type)) {
                                    DialogShowUtils.showLoginOutDialog(MyAccountActivity.this);
                                } else if ("1".equals(type)) {
                                    if (payType == 1) {
                                        String listData = (String) jsonObject.getJSONObject("Data").opt("Result");
                                        aliPayByServer(listData);
                                    } else if (payType == 2) {
                                        String listData = jsonObject.getString("Data");
                                        weChatPayByServer(listData);
                                    }
                                } else {
                                    ToastUtil.showToast(jsonObject.optString("Message") == null ? "调起支付失败" : jsonObject.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                ToastUtil.showToast("网络连接失败");
                                Log.e("toPay", info.toString());
                            }
                        }
                );
    }

    /**
     * payV2 waits for the user to finish in Alipay, so it runs on a new thread. Its result map is
     * posted to mHandler, which handles it on the main thread.
     */
    public void aliPayByServer(final String orderInfos) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MyAccountActivity.this);
                Log.i("abcd", "orderInfo =======  " + orderInfos);
                Map<String, String> result = alipay.payV2(orderInfos, true);
                Log.i("abcd", "payResult =======   "+result.toString());
                // The result is posted to mHandler instead of being handled here, so the toast and
                // the follow-up request start from the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Gson gson = new Gson();
                    String resul = gson.toJson(msg.obj);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        getToPayResult();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Copies appid, noncestr, partnerid, prepayid, timestamp and sign from the server JSON into a
     * PayReq and fixes packageValue. A missing key throws JSONException and shows the failure
     * toast. Before sending, it checks pay support first and then that WeChat is installed. The
     * outcome comes back through the listener set in onResume.
     */
    public void weChatPayByServer(final String listData) {
        Log.e("weChatPayByServer", listData);
        JSONObject object = null;
        try {
            object = new JSONObject(listData);
            PayReq req = new PayReq();
            req.appId = object.getString("appid");
            req.nonceStr = object.getString("noncestr");
            req.packageValue = "Sign=WXPay";
            req.partnerId = object.getString("partnerid");
            req.prepayId = object.getString("prepayid");
            // Only logs the local time in seconds; the request uses the server's timestamp on the
            // next line.
            Log.e("weChatPaytimeStamp", System.currentTimeMillis() / 1000 + "");
            req.timeStamp = object.getString("timestamp");
            req.sign = object.getString("sign");
            req.extData = "app data"; // optional
            if (!wechatUtils.getPaySupported(this)) {
                ToastUtil.showToast("当前微信版本不支持支付");
            } else if (!wechatUtils.getOpenWXApp(this)) {
                ToastUtil.showToast("请先安装微信");
            } else {
                Log.e("weChatPayByServer", listData);
                wechatUtils.sendReq(this, req);
            }
        } catch (JSONException e) {
            ToastUtil.showToast("调起支付失败");
            e.printStackTrace();
        }
    }

    /**
     * Fetches the detail of order recharge_id, one row on page 1, and maps Data to
     * RechargeRecordBean. Status "1" means paid; any other status toasts OrderStatus together with
     * Message. Both payment paths call this after client-side success, so the server's order
     * status is what the user finally sees. A network failure shows nothing.
     */
    private void getToPayResult() {
        final String url = "https://api.example/api/AppShop/GetOrderDetail?";
        Map<String, String> map = new HashMap<>();
        Map<String, String> Stringmap = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        Stringmap.put("orderId", recharge_id);
        Stringmap.put("Page", "1");
        Stringmap.put("Rows", "1");
        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl(url)
                                .addHeads(map)
                                .addParams(Stringmap)
                                .build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws Exception {
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                String type = jsonObject.optString("Type");
                                if ("401".equals(type)) {
                                    DialogShowUtils.showLoginOutDialog(MyAccountActivity.this);
                                } else if ("1".equals(type)) {
                                    JSONObject object = (JSONObject) jsonObject.getJSONObject("Data");
                                    RechargeRecordBean rechargeRecordBean = (RechargeRecordBean) JsonUitl.stringToObject(object.toString(), RechargeRecordBean.class);
                                    if (rechargeRecordBean.getStatus().equals("1")) {        //已支付成功
                                        ToastUtil.showToast("支付成功！");
                                    } else {//支付失败
                                        ToastUtil.showToast(object.optInt("OrderStatus") + jsonObject.optString("Message"));
                                    }
                                } else {
                                    ToastUtil.showToast(jsonObject.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                            }
                        }
                );
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap outside the focused EditText clears its focus, which also resets clearchecked, and
        // hides the keyboard. The event is still passed on, so the tapped view handles it as
        // usual.
        View v = getCurrentFocus();
        if (v != null && v instanceof EditText) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            // 点击输入框以外的区域时收起软键盘
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Multiplies the exact binary values of both doubles and rounds half-up to 3 decimals. For
     * example, 0.1 × 3 is 0.30000000000000001665… exactly, which becomes 0.3, while a plain double
     * product gives 0.30000000000000004.
     */
    public double getMultiply(double x, double y) {
        BigDecimal x1 = new BigDecimal(Double.valueOf(x));
        BigDecimal y1 = new BigDecimal(Double.valueOf(y));
        BigDecimal z1 = x1.multiply(y1);
        return z1.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Multiplies as doubles first and rounds only that product to 3 decimals; for 0.1 × 3 the
     * double 0.30000000000000004 also becomes 0.3.
     */
    public double getMultiply1(double x, double y) {
        BigDecimal z1 = new BigDecimal(x * y);
        return z1.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //除法(保留3位小数）
    public double getDivide(double x, double y) {
        // BigDecimal.divide throws ArithmeticException when y is 0. For example, 76.5 / 25.5 gives
        // 3.000, returned as 3.0.
        BigDecimal x1 = new BigDecimal(x);
        BigDecimal y1 = new BigDecimal(Double.valueOf(y));
        BigDecimal z1 = x1.divide(y1, 3, BigDecimal.ROUND_HALF_UP);
        return z1.doubleValue();
    }


    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        // The fetched balance and fee are stored in the User singleton and saved before
        // monthlyprice is read back from it, so later screens start from the same values.
        User.getInstance().setAccountAmount(userInfo.getAccountAmount());
        User.getInstance().setMonthUseFee(userInfo.getMonthUseFee());
        User.getInstance().save();
        monthlyprice = User.getInstance().getMonthUseFee();
        // The amount follows the fetched price for the months already in the field.
        String months = et_default_month.getText().toString();
        // For example, a field holding "6" with a fee of 30 sets the amount to 180.0; empty text
        // or 0 leaves it unchanged.
        if (!TextUtils.isEmpty(months) && Integer.parseInt(months) > 0) {
            recharge_num = getMultiply(monthlyprice, Double.parseDouble(months));
            tv_recharge_amount.setText("" + recharge_num);
        }
        tv_balance.setText("账户余额：" + userInfo.getAccountAmount() + "元");
    }

    @Override
    public void getUserInfoFailure(int code, String msg) {
        // A 401 code opens the login-out dialog and still shows msg.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getUserInfoError(String msg) {
        // Carries no status code, so it only shows msg.
        ToastUtil.showToast(msg);
    }
}
