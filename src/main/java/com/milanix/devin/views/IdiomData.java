/*
 * Serializable shape for idiom puzzle data: data holds a Conf, whose conf field holds an Item of
 * lists for idioms, words, answers and x and y positions. Both inner classes are non-static, so
 * their instances belong to an enclosing IdiomData.
 */
package com.milanix.devin.views;

import java.io.Serializable;
import java.util.ArrayList;

public class IdiomData implements Serializable {
    //顶层
    public class Conf implements Serializable {
        public Item conf;
    }
    //item层
    public class Item implements Serializable {
        public ArrayList<String> idiom;
        public ArrayList<String> word;
        public ArrayList<Integer> answer;
        public ArrayList<Integer> posx;
        public ArrayList<Integer> posy;
    }
    public Conf data;
}
