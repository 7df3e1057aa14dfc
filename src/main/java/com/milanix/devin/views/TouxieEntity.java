/*
 * Serializable holder for a list of items, each with a nick_name string and a level_index integer.
 */
package com.milanix.devin.views;

import java.io.Serializable;
import java.util.ArrayList;

public class TouxieEntity implements Serializable {

    public ArrayList<TouxieItem> data;

    /**
     * Inner and not static, so each item keeps a reference to an enclosing TouxieEntity.
     */
    public class TouxieItem  implements Serializable {
        public String nick_name;
        public int level_index;
    }
}
