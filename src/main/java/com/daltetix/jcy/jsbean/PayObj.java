package com.daltetix.jcy.jsbean;

/**
 * orderPay: {"payType": 1 (Alipay) | 2 (WeChat), "payInfo": ..., "callback": ...}; payInfo is
 * Alipay's order string, or WeChat's pay parameters.
 */
public class PayObj<T> extends BaseObj {
    private int payType;
    private T payInfo;

    public int getPayType() {
        return payType;
    }

    public T getPayInfo() {
        return payInfo;
    }
}
