package com.milanix.devin.views;

import java.io.Serializable;

/**
 * @Description: 功能模块：unselect=普通，select=选中，response=消除，current=当前，woku=玩家选中
 */
public class IdiomItem implements Serializable {
    public String word;
    public int state;//0-unselect, 1-select, 2-response, 3-current, 4-woku
    /**
     * Column counted from the left; posY counts rows from the bottom.
     */
    public int posX;
    public int posY;
}
