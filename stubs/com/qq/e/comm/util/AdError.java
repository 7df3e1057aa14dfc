package com.qq.e.comm.util;

/**
 * Stand-in for the GDT (Tencent) ad SDK: an ad error with its message.
 */
public class AdError {
    private final String errorMsg;

    public AdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
