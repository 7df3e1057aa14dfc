/*
 * Routes every constructor's context through wrapContext before it reaches WebView. On API 21 and
 * 22 the context is swapped for one built from a new Configuration; on other versions the given
 * context passes through unchanged. The four-argument constructor requires API 21 or later.
 */
package com.milanix.devin.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(wrapContext(context));
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context),attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context),attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(wrapContext(context),attrs, defStyleAttr, defStyleRes);
    }

    // On API 21 and 22 the WebView gets a context with a fresh configuration
    public static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            // A new Configuration starts with unset fields and is not a copy of the context's
            // current configuration.
            Configuration configuration = new Configuration();
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }
}
