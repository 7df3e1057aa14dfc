/*
 * Serializable holder of a flag, a user id and a float total, with no logic.
 */
package com.milanix.devin;

import java.io.Serializable;

public class PrizeConfigEntity implements Serializable {
    public boolean con;
    public String userId;
    public float total;
}
