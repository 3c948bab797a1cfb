/*
 * Common base of response beans: an int status code and an error text, with isSuccess true only
 * for 200.
 */
package com.elrera.cfunworld.bean;

/**
 * 通用返回：code 200 为成功，否则 err 为错误说明
 */
public class BaseResponse {
    public int code;
    public String err;

    public BaseResponse() {
    }

    public boolean isSuccess() {
        // A missing code field leaves the default 0, which counts as failure.
        return code == 200;
    }
}
