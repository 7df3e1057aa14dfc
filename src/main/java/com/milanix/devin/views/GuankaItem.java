/*
 * Serializable record of one level: its id, star count and two boolean flags.
 */
package com.milanix.devin.views;

import java.io.Serializable;

public class GuankaItem implements Serializable {

    public int id;
    public int stars;
    public boolean isPass;
    public boolean isJinji;
}
