/*
 * Exception that carries a message and a numeric error code, which stays 0 unless the two-argument
 * constructor sets it.
 */
package com.obtalin.ravenesslibrary.util;

/**
 * Api-specific exception, containing possible error code
 */
public class ApiException extends Exception {

    public int errorCode = 0;

    public ApiException(String msg) {
        super(msg);
    }

    public ApiException(String msg, int code) {
        super(msg);
        errorCode = code;
    }
}
