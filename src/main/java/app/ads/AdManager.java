/*
 * Wraps two ad SDKs. TTAdSdk loads express ads into a container, full-screen videos and reward
 * videos, while the com.qq.e SDK plays reward videos from other configured sources.
 * playRewardVideoWithFallback walks a list of ad configs, using the shared static adIndex to
 * remember which source to try. It advances adIndex on each load error and resets it to zero on a
 * show, on a TTAdSdk source, or once the list runs out. Every load is asynchronous, so results
 * reach the caller only through the listeners it passes in.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.milanix.devin.Config;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class AdManager
{
    
    /**
     * Static so the com.qq.e callbacks can reach their ad; each non-TTAdSdk attempt replaces it.
     */
    public static RewardVideoAD rewardVideoAd;
    // index of the ad source in the config list that is tried next
    public static int           adIndex = 0;
    
    // the ad is loaded asynchronously, so the returned value is only set once loading has finished
    public static TTNativeExpressAd loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight, Context context, final FrameLayout container)
    {
        // Clears any earlier ad at once, so it does not stay on screen while the new one loads.
        container.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        // A one-element array lets the anonymous listener store the loaded ad, since captured
        // locals must be effectively final.
        final TTNativeExpressAd[] mTTAd = {null};
        TTAdSdk.getAdManager().createAdNative(context)
                .loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()
                {
                    @Override
                    public void onError(int code, String message)
                    {
                        container.removeAllViews();
                    }
                    
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
                    {
                        // A null or empty result is ignored, leaving the container empty and the
                        // array slot null.
                        if(ads == null || ads.size() == 0)
                            return;
                        mTTAd[0] = ads.get(0);
                        // The rendered view arrives in onRenderSuccess and is only attached there.
                        mTTAd[0].render();
                        mTTAd[0].setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener()
                        {
                            @Override
                            public void onAdClicked(View view, int type)
                            {
                            
                            }
                            
                            @Override
                            public void onAdShow(View view, int type)
                            {
                            
                            }
                            
                            @Override
                            public void onRenderFail(View view, String msg, int code)
                            {
                            
                            }
                            
                            @Override
                            public void onRenderSuccess(View view, float width, float height)
                            {
                                // Replaces the container's content with the rendered ad, centred
                                // at its own size, and makes the container visible in case it was
                                // hidden.
                                container.removeAllViews();
                                container.setVisibility(View.VISIBLE);
                                container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                            }
                        });
                    }
                });
        // The slot is still null here unless the load callback has already run.
        return mTTAd[0];
    }
    
    /**
     * Plays one reward video from adConfigs starting at adIndex, which must be a valid index into
     * the list. With companies [2, 2, 1], the first two com.qq.e loads fail, adIndex goes to 1
     * then 2, and the third entry hands off to showRewardVideo with adIndex reset to 0. With [2,
     * 2], two failures push adIndex to 2, past the last index, so it resets to 0 and the listener
     * gets onVideoError.
     */
    public static void playRewardVideoWithFallback(Activity activity, ArrayList<Config.AdConfig> adConfigs, TTRewardVideoAd.RewardAdInteractionListener interactionListener)
    {
        // A null or empty list does nothing, and no listener callback is made.
        if(adConfigs == null || adConfigs.size() == 0)
            return;
        
        Config.AdConfig ad = adConfigs.get(adIndex);
        String adId = ad.adId;
        
        if(ad.companyId == 1)
        {
            // Reset before the TTAdSdk call, so the next play starts again at the first source
            // whether or not this one loads.
            adIndex = 0;
            // The reward name and amount match those that the com.qq.e path's onReward reports, so
            // the listener sees the same reward from both sources.
            showRewardVideo(adId, "ad", 1, activity, interactionListener);
        }
        else
        {
            rewardVideoAd = new RewardVideoAD(activity, adId, new RewardVideoADListener()
            {
                @Override
                public void onADLoad()
                {
                    // Reads the static field, so it checks and shows the most recently created ad,
                    // as soon as it loads and without waiting for onVideoCached.
                    if(rewardVideoAd.hasShown())
                    {
                        return;
                    }
                    rewardVideoAd.showAD();
                    Log.d("adddddd", "showad");
                }
                
                @Override
                public void onVideoCached()
                {
                
                }
                
                @Override
                public void onADShow()
                {
                    // A successful show resets the fallback position, so the next call starts from
                    // the first source.
                    adIndex = 0;
                    interactionListener.onAdShow();
                }
                
                @Override
                public void onADExpose()
                {
                
                }
                
                @Override
                public void onReward()
                {
                    // com.qq.e rewards go to the TTAdSdk listener interface as a verified reward
                    // of 1 named ad.
                    interactionListener.onRewardVerify(true, 1, "ad");
                }
                
                @Override
                public void onADClick()
                {
                
                }
                
                @Override
                public void onVideoComplete()
                {
                    interactionListener.onVideoComplete();
                }
                
                @Override
                public void onADClose()
                {
                    interactionListener.onAdClose();
                }
                
                @Override
                public void onError(AdError adError)
                {
                    // fall back to the next configured ad source, if any
                    adIndex++;
                    if(adIndex <= adConfigs.size() - 1)
                    {
                        // Recurses with the same list and listener. A company-1 source reached
                        // here ends the fallback chain, and its load error reaches the listener.
                        playRewardVideoWithFallback(activity, adConfigs, interactionListener);
                    }
                    else
                    {
                        // Every source has failed, so reset to let the next call start at the
                        // first one.
                        adIndex = 0;
                        
                        interactionListener.onVideoError();
                        Log.d("adddddd", adError.getErrorMsg());
                    }
                }
            });
            // Loading starts only after rewardVideoAd is assigned, so onADLoad finds the field
            // set.
            rewardVideoAd.loadAD();
        }
    }
    
    /**
     * Loads a vertical full-screen video and shows it as soon as it loads; a load error is
     * ignored, so the listener hears nothing in that case.
     */
    public static void showFullScreenVideo(String codeId, Activity activity, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener)
    {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener()
        {
            @Override
            public void onError(int code, String message)
            {
            
            }
            
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad)
            {
                ad.setFullScreenVideoAdInteractionListener(interactionListener);
                ad.showFullScreenVideoAd(activity);
            }
            
            @Override
            public void onFullScreenVideoCached()
            {
            
            }
        });
    }
    
    /**
     * Shows the first loaded ad immediately. A load error reaches the listener as onVideoError.
     */
    public static void showRewardVideo(String codeId, String rewardName, int rewardAmount, Activity activity, TTRewardVideoAd.RewardAdInteractionListener interactionListener)
    {
        // Asks for three ads, but onRewardVideoAdLoad receives a single ad and only that one is
        // shown. The user id and media extra are the same for every request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName(rewardName)
                .setRewardAmount(rewardAmount)
                .setUserID("user123")
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediaExtra("media_extra")
                .build();
        
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener()
        {
            @Override
            public void onError(int code, String message)
            {
                interactionListener.onVideoError();
            }
            
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad)
            {
                ad.setRewardAdInteractionListener(interactionListener);
                ad.showRewardVideoAd(activity);
            }
            
            @Override
            public void onRewardVideoCached()
            {
            
            }
        });
    }
}
