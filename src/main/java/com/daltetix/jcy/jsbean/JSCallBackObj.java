package com.daltetix.jcy.jsbean;

/**
 * The answer handed to the page's callback: code 0 on success, -1 on failure, a message, the
 * call's own JSON as params and the result as data.
 */
public class JSCallBackObj {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = -1;

    private int code;
    private String msg;
    private Object params;
    private Object data;

    private JSCallBackObj(int code, String msg, Object params, Object data) {
        this.code = code;
        this.msg = msg;
        this.params = params;
        this.data = data;
    }

    public static JSCallBackObj createSucessWithParams(Object params) {
        return createSucessWithParamsData(params, null);
    }

    public static JSCallBackObj createSucessWithParamsData(Object params, Object data) {
        return new JSCallBackObj(CODE_SUCCESS, "success", params, data);
    }

    public static JSCallBackObj createFailWithParamsData(Object params, Object data) {
        return createFailWithParamsDataMsg(params, data, "fail");
    }

    public static JSCallBackObj createFailWithParamsDataMsg(Object params, Object data, String msg) {
        return new JSCallBackObj(CODE_FAIL, msg, params, data);
    }
}
