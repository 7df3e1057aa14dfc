package app.game;

import com.bytedance.sdk.openadsdk.HttpStack;

/**
 * The HTTP stack handed to the ad SDK's config; the stand-in SDK sends no requests through it.
 */
public class AdHttpStack implements HttpStack {
}
