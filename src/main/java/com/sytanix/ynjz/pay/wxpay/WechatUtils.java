/*
 * Holds one instance for the whole process. That instance creates and registers the open SDK API
 * the first time any query needs it, then forwards the pay-support check, the install check and
 * pay requests to it. The first call supplies the context. Only its application context is kept,
 * so the cached API never holds an activity.
 */
package com.sytanix.ynjz.pay.wxpay;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay through the open SDK; the answers are the SDK's (false when no WeChat is installed).
 */
public class WechatUtils {

    private static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

    private static WechatUtils instance;
    private IWXAPI api;
    private WechatResponseListener listener;

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized WechatUtils getInstance() {
        if (instance == null) {
            instance = new WechatUtils();
        }
        return instance;
    }

    public void setListener(WechatResponseListener listener) {
        this.listener = listener;
    }

    private IWXAPI getApi(Context context) {
        // The API is created and registered only once; every later call reuses it, whatever
        // context it passes.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
            api.registerApp(APP_ID);
        }
        return api;
    }

    public boolean getPaySupported(Context context) {
        // True only when the installed app reports an API level at or above the SDK's pay
        // threshold.
        return getApi(context).getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    public boolean getOpenWXApp(Context context) {
        return getApi(context).isWXAppInstalled();
    }

    public boolean sendReq(Context context, PayReq req) {
        return getApi(context).sendReq(req);
    }
}
