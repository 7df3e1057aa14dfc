package com.bytedance.sdk.openadsdk;

import java.io.IOException;

/**
 * Stand-in for the Pangle (TT) ad SDK: the HTTP stack an app may hand to the SDK
 * (TTAdConfig.Builder.httpStack). The stand-in SDK keeps it in its config but sends no requests.
 */
public interface HttpStack {
    /** Fetches the body of a GET request to url. */
    byte[] get(String url) throws IOException;
}
