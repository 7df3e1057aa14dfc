/*
 * Serializable holder of public fields with no logic of its own: a notice text, an ad flag, an SDK
 * id and a string, plus nested classes that group company and ad id pairs under string keys,
 * beside an image and a link.
 */
package com.milanix.devin;

import java.io.Serializable;
import java.util.ArrayList;

public class Config implements Serializable {

    public String notice;//公告

    public boolean showAd;//是否显示广告

    public String actionShowConfig;

    public static class ActionShowConfig implements Serializable {

        public String adImage;//广告图片

        public String adUrl;//广告地址

        public ArrayList<MyConfigs> configs;

    }

    public static class MyConfigs implements Serializable {

        public String key;//id

        public ArrayList<AdConfig> adConfig;
    }

    public static class AdConfig implements Serializable {
        public int companyId;
        public String adId;
    }

    public int adSdkId;

}
