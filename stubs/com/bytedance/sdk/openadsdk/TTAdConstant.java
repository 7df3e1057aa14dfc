package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (TT) ad SDK: constants for AdSlot.
 */
public interface TTAdConstant {
    int VERTICAL = 1;
}
