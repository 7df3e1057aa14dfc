/*
 * Serializable wrapper around a list of GuankaItem records. The constructor creates the list
 * empty, so it is non-null until reassigned.
 */
package com.milanix.devin.views;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 记录关卡列表，关卡是否有通过，是否需要jinji
 */
public class GuanqiaData implements Serializable {
    public ArrayList<GuankaItem> data;

    public GuanqiaData() {
        data = new ArrayList<>();
    }
}
