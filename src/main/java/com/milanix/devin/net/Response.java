/*
 * Generic serializable envelope carrying a numeric code, a message and a typed data payload.
 */
package com.milanix.devin.net;

import java.io.Serializable;

public class Response<T> implements Serializable {

    public int code;

    public String msg;

    public T data;


}
