/*
 * Serializable record holding a position, a words string and separate left and right word strings.
 */
package com.milanix.devin.views;

import java.io.Serializable;

/**
 * @Description: 华山论剑
 */
public class HuashanlunJianEntity implements Serializable {
    //位置
    public int position;
    //词语
    public String words;
    //左边的字
    public String leftword;
    public String rightword;
}
