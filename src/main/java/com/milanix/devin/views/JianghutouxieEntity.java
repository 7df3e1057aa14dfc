/*
 * Serializable record of a name and a required level, both set only through the constructor.
 */
package com.milanix.devin.views;

import java.io.Serializable;

/**
 * @Description: 江湖投械
 */
public class JianghutouxieEntity implements Serializable {
    public String name;
    public int levelNeed;//需要达到相关等级才能参与

    public JianghutouxieEntity(String name, int level) {
        this.name = name;
        this.levelNeed = level;
    }
}
