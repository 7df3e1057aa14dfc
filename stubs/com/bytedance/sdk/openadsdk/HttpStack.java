package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (TT) ad SDK: the HTTP stack an app may hand to the SDK
 * (TTAdConfig.Builder.httpStack). The stand-in SDK sends no requests, so it asks nothing of it.
 */
public interface HttpStack {
}
