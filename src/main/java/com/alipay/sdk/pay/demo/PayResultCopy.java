package com.alipay.sdk.pay.demo;

import org.json.JSONObject;

import java.util.Map;

import util.GsonUtilx;

/**
 * A payment's result as the page gets it: the result JSON as an object, memo and resultStatus.
 */
public class PayResultCopy {
    private Map<?, ?> result;
    private String memo;
    private String resultStatus;

    public void setResult(JSONObject result) {
        this.result = result == null ? null : GsonUtilx.GsonToBean(result.toString(), Map.class);
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
