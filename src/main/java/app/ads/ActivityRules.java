/*
 * Static values shared across the app: seven ad image resource ids, a current index starting at
 * the first image, a title, a web URL and a fixed rules text.
 */
package app.ads;

import com.milanix.devin.R;

public class ActivityRules
{
    public static int[] drawableIds = {
            R.mipmap.ad_image1,
            R.mipmap.ad_image2,
            R.mipmap.ad_image3,
            R.mipmap.ad_image4,
            R.mipmap.ad_image5,
            R.mipmap.ad_image6,
            R.mipmap.ad_image7,
    };
    public static int    index      = 0;
    public static String title;
    public static String webUrl;
    /**
     * Each rule after the first line starts on its own line with an indent and a bullet.
     */
    public static String rulesText = "活动时间：2020年6月15日-2021年6月14日 \n" +
            "        • 通过特定方式获得抽奖机会，每次抽奖消耗1次机会\n" +
            "        • 集满10个手机碎片，用户可以选择兑换一台华为P40手机，每个用户最多兑换一台，兑换成功后请及时填写联系方式，客服将在3个工作日内与您确认收货信息，24小时内未填写视为放弃奖励\n" +
            "        • 活动结束后，未兑换的碎片将无法使用\n" +
            "        • 若发现用户恶意违规行为，平台有权取消其获奖资格";
}
