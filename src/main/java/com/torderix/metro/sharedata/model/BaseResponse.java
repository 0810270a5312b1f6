/*
 * Generic reply envelope read from the server's JSON: an error code, a message and a typed result.
 * Success is decided by the code alone, and any other code counts as failure, including a missing
 * one.
 */
package com.torderix.metro.sharedata.model;

import java.io.Serializable;

/**
 * Envelope of every server reply: {"errcode":"0000","errmsg":"","result":{...}}.
 */
public class BaseResponse<T> implements Serializable {

    /**
     * The server's success code.
     */
    public static final String SUCCESS_CODE = "0000";

    private String errcode;
    private String errmsg;
    private T result;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * The constant is the receiver, so a null errcode gives false instead of throwing.
     */
    public boolean isSuccessfull() {
        return SUCCESS_CODE.equals(errcode);
    }
}
