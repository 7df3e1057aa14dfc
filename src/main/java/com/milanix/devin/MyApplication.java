/*
 * Prepares the process before any screen runs. Multidex is installed as soon as the base context
 * is attached. onCreate then initialises ConfigManager, followed by the TTAdSdk ad library with an
 * AdHttpStack transport, UMConfigure and MobclickAgent analytics, CrashReport crash reporting and
 * GDTADManager ads, in that order.
 */
package com.milanix.devin;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.game.AdHttpStack;
import app.game.ConfigManager;

public class MyApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes kept in secondary dex files can
        // be loaded once onCreate touches the SDK classes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // ConfigManager is set up ahead of every SDK call below.
        ConfigManager.getInstance().init(this);

        // 穿山甲
        TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(false)
                .appName("成语闯江湖_android")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(new int[]{4, 5})
                .supportMultiProcess(false)
                .httpStack(new AdHttpStack())
                .build();
        TTAdSdk.init(this, ttAdConfig);

        //友盟
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY","A0004", UMConfigure.DEVICE_TYPE_PHONE,null);
        // AUTO lets MobclickAgent record page views by itself, without per-screen calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        //腾讯bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //广点通
        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
    }
}
