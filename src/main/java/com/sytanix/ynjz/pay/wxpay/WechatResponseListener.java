/*
 * Listener that receives a WeChat SDK response object through its single method.
 */
package com.sytanix.ynjz.pay.wxpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WechatResponseListener {
    void response(BaseResp resp);
}
