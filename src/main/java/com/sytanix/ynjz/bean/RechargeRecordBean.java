/*
 * Describes one recharge record: id, status and payment-type codes, creation time, price, and
 * refund price and time, all as strings set without checks. No serialVersionUID is declared, so
 * field changes make earlier serialized copies unreadable.
 */
package com.sytanix.ynjz.bean;

import java.io.Serializable;

/**
 * Serializable, since it travels as an Intent extra; every field must stay serializable.
 *
 * Status "1" paid, "5" deducted, "-3" refunded; PayType "1" Alipay, "2" WeChat.
 */
public class RechargeRecordBean implements Serializable {
    private String Id;
    /**
     * Codes are strings, so they are matched with equals: "-3".equals(status) is true for a
     * refund, and a null status matches none of them.
     */
    private String Status;
    private String PayType;
    private String CreateTime;
    /**
     * Prices are text, so arithmetic needs parsing first; new BigDecimal("10.00").subtract(new
     * BigDecimal("3.00")) gives 7.00 and keeps the two decimals.
     */
    private String TotalPrice;
    private String RefundmentPrice;
    private String RefundmentDateTime;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getRefundmentPrice() {
        return RefundmentPrice;
    }

    public void setRefundmentPrice(String refundmentPrice) {
        RefundmentPrice = refundmentPrice;
    }

    public String getRefundmentDateTime() {
        return RefundmentDateTime;
    }

    public void setRefundmentDateTime(String refundmentDateTime) {
        RefundmentDateTime = refundmentDateTime;
    }
}
