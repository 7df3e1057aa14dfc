/*
 * Runs the game's home screen, which shows stamina, the yuanbao balance, the player's level and
 * title, and opens the dialogs and activities for playing, unlocking and claiming rewards. Almost
 * all state is kept under PrefsUtil keys such as "tili", "yuanbao", "level", "current_touxian" and
 * the per-day counters, so each handler reads the stored value, changes it and writes it back
 * instead of caching it. onCreate parses the title table and binds views. onResume reloads the
 * config and the ad banner and then calls the three refresh methods, so the views pick up changes
 * made in other screens. Rewarded-video callbacks grant stamina or yuanbao only in onAdClose, and
 * the stamina countdown arrives through onLastTimeChanged.
 */
package com.milanix.devin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.milanix.devin.Service.PlayBackSoundService;
import com.milanix.devin.Service.TimerService;
import com.milanix.devin.views.MyTextView;
import com.milanix.devin.views.StroKeNumTextView;
import com.milanix.devin.views.TouxieEntity;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.umeng.analytics.MobclickAgent;

import app.util.PrefsUtil;
import app.ads.AdManager;
import app.ads.OptionDialog;
import app.game.AdCloseToPlayListener;
import app.game.BackMusicToggleClickListener;
import app.game.BackSoundActivity;
import app.game.ChallengeRewardDialogListener;
import app.game.ConfigManager;
import app.game.DimWindowRunnable;
import app.game.MainDialogListener;
import app.game.MainRewardDialogListener;
import app.game.PopupDismissListener;
import app.game.ServerTimeCallback;
import app.game.SoundToggleClickListener;
import app.game.UrlAdClickListener;
import app.ads.ActivityRules;
import app.level.JianghuRankAdapter;
import app.network.GameApi;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;

import java.util.Random;

public class MainActivity extends BackSoundActivity implements View.OnClickListener {

    public ImageView tiliButton, guanqiaButton,menuButton,luckPanButton,adImage;
    public YoYo.YoYoString adImageShake;
    public View yuanbaoButton;
    public StroKeNumTextView levelText;
    /**
     * tiliDialogText holds the countdown label of the open stamina dialog so onLastTimeChanged can
     * update it; it is null whenever that dialog is closed.
     */
    public TextView remainingText, tiliText, titleText, yuanbaoText,tiliStatusText,tiliDialogText = null;
    public LottieAnimationView heroAnimation;

    public ImageView heroButton,huashanEntryButton,huoyanEntryButton,yuanbaoAdButton;
    public ImageView huashanLockIcon, huoyanLockIcon;
    /**
     * Built on the first settings click and reused on later clicks.
     */
    public PopupWindow menuPopup;
    public View firstStageView, tiliView;
    public TouxieEntity touxieEntity;
    /**
     * touxianIndex is the list position of the highest title reached plus 2, as set by
     * refreshHeroLevel; it names the herolevel asset folder, and minus 2 it selects the entry
     * saved on upgrade. level caches the stored level for refreshUnlockButtons.
     */
    public int touxianIndex = 1, level;
    /**
     * Set once a stamina timer has been started, so onDestroy knows whether to stop TimerService.
     */
    public Intent timerIntent;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    public long lastBackPressTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 申请读取手机状态权限
        // Both permission requests run on every onCreate. Their results are not read anywhere in
        // this class.
        AndPermission.with(this).runtime().permission("android.permission.READ_PHONE_STATE").start();
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);

        //初始化头衔等级配置信息
        String data = PrefsUtil.readAssetFile(this, "title.json");
        // refreshHeroLevel and the upgrade dialog read touxieEntity.data, so they rely on this
        // parse having produced a list.
        Gson jsonParser = new Gson();
        touxieEntity = jsonParser.fromJson(data, TouxieEntity.class);

        // 初始化体力
        tiliText = findViewById(R.id.tvtiao1);
        tiliStatusText = findViewById(R.id.tvtili_duct);
        tiliView = findViewById(R.id.t_view);
        tiliView.setOnClickListener(this);
        yuanbaoText = findViewById(R.id.tvyuanbao);
        yuanbaoButton = findViewById(R.id.yuan_button);
        yuanbaoButton.setOnClickListener(this);
        yuanbaoAdButton = findViewById(R.id.yuan_ad_image);
        // this::onClick sends the ad image to the same branch as the yuanbao button.
        yuanbaoAdButton.setOnClickListener(this::onClick);

        tiliButton=findViewById(R.id.imv_tili);
        guanqiaButton= findViewById(R.id.imv_quanqia);
        tiliButton.setOnClickListener(this);
        guanqiaButton.setOnClickListener(this);
        titleText =findViewById( R.id.local_jianghu_text);
        titleText.setOnClickListener(this);
        levelText=findViewById(R.id.tvjianghu);
        remainingText=findViewById(R.id.tv_need_level);
        firstStageView =findViewById(R.id.tailayout_init);
        heroButton =findViewById(R.id.hero_btn);
        luckPanButton=findViewById(R.id.luck_btn);
        adImage=findViewById(R.id.ad_img);
        huashanEntryButton= findViewById(R.id.imv_test);
        huoyanEntryButton= findViewById(R.id.imv_test1);
        menuButton= findViewById(R.id.imv_setting);
        menuButton.setOnClickListener(this);
        luckPanButton.setOnClickListener(this);
        huashanLockIcon =  findViewById(R.id.hills1lock);
        huoyanLockIcon =  findViewById(R.id.hills2lock);

        huashanEntryButton.setOnClickListener(this);
        huoyanEntryButton.setOnClickListener(this);

        // These repeat(-1) animations run for the activity's whole life; in this class, only the
        // banner shake started in onResume is ever stopped.
        YoYo.with(Techniques.Pulse)
                .duration(1000)
                .repeat(-1) // -1 意味着动画会无限重复
                .playOn(titleText);
        YoYo.with(Techniques.Pulse)
                .duration(1000)
                .repeat(-1) // -1 意味着动画会无限重复
                .pivot(PrefsUtil.dpToPx(MainActivity.this,90),PrefsUtil.dpToPx(MainActivity.this,30))
                .playOn(tiliButton);
        YoYo.with(Techniques.Shake)
                .duration(1500)
                .repeat(-1) // -1 意味着动画会无限重复
                .playOn(luckPanButton);
        heroAnimation=findViewById(R.id.head_img_lottie);

        // Stamina defaults to 10, the full value. Below 10, TimerService is started with
        // startTimer=1 so the countdown resumes after a restart. A failing startService is caught
        // and printed, and no timer runs.
        int tili = PrefsUtil.get(this, "tili", 10);
        tiliText.setText(tili+"");
        if(tili >= 10){
            tiliStatusText.setText("已满");
        }else{
            timerIntent = new Intent(this, TimerService.class);
            timerIntent.putExtra("startTimer",1);
            try {
                startService(timerIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Each resume starts a new shake, so the last one stops here.
        if (adImageShake != null) {
            adImageShake.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 联网获取服务器时间
        PrefsUtil.getRetrofit().create(GameApi.class).getServerTime()
                .enqueue(new ServerTimeCallback(this));
        // 加载配置
        ConfigManager configManager = ConfigManager.InstanceHolder.instance;
        // fetchConfig is called only while nothing is loaded. actionShowConfig is read right after
        // that call, and a null value falls back to a default-constructed config.
        if (!configManager.loaded) {
            configManager.fetchConfig();
        }
        Config.ActionShowConfig actionConfig = configManager.actionShowConfig;
        if (actionConfig == null) {
            actionConfig = new Config.ActionShowConfig(); // 使用默认值
        }
        // nextInt(length) returns 0 to length - 1, so any entry can be shown.
        int drawableId = ActivityRules.drawableIds[new Random().nextInt(ActivityRules.drawableIds.length)];

        // 根据配置控制广告的显示和点击
        if (!TextUtils.isEmpty(actionConfig.adUrl)) {
            adImage.setVisibility(View.VISIBLE);
            adImage.setImageResource(drawableId);
            adImageShake = YoYo.with(Techniques.Shake)
                    .duration(1500)
                    .repeat(-1)
                    .playOn(adImage);
            ActivityRules.webUrl= actionConfig.adUrl;
            adImage.setOnClickListener(new UrlAdClickListener(this));
        } else {
            adImage.setVisibility(View.GONE);
        }

        // Runs on every resume so that levels, unlocks and yuanbao earned in other activities show
        // up here.
        refreshUnlockButtons();
        refreshYuanbaoText();
        refreshHeroLevel();

    }

    /**
     * lockType 1 selects Huashan and 2 selects Huoyan, matching the flags set by
     * UnlockDialogListener; any other value keeps the layout's default image. The dialog can be
     * closed only through its buttons, and its dismiss listener refreshes the lock icons whichever
     * way the unlock happened.
     */
    public final void showUnlockDialog ( int lockType){
        OptionDialog dialog = OptionDialog.showDialog(this, R.layout.unlock_dialog);
        dialog.setCancelable(false);
        if (lockType == 1) {
            ((ImageView)dialog.findViewById(R.id.unlock_game_img_view)).setImageResource(R.mipmap.hills1);
        } else if (lockType == 2) {
            ((ImageView)dialog.findViewById(R.id.unlock_game_img_view)).setImageResource(R.mipmap.hills2);
        }

        // 1. 为所有按钮设置点击事件，并传递 lockType
        dialog.setClickListeners(new UnlockDialogListener(this, lockType),
                R.id.close_btn, R.id.adbtn_unlock, R.id.yuanbao_unlock_btn);

        // 2. 单独为整个 dialog 设置 OnDismissListener 来处理弹窗关闭事件
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // 当弹窗消失时，刷新主界面按钮状态
                refreshUnlockButtons();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //点击元宝按钮
            case R.id.yuan_ad_image:
            case R.id.yuan_button:
                PrefsUtil.playClickSound(this);

                OptionDialog dialog = OptionDialog.showDialog(this, R.layout.yuanbao_dialog_view);
                // yuanbao_lasttime is the number of ad claims left today, defaulting to 5, and
                // checkDailyLogin resets it on a new date.
                int lastYuanbaoTime = PrefsUtil.get(MainActivity.this, "yuanbao_lasttime",5);
                ((TextView)dialog.findViewById(R.id.tv_jwltime)).setText(""+lastYuanbaoTime);
                dialog.setCancelable(false);
                dialog.setClickListeners(new OptionDialog.DialogClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog1, int id) {
                        switch (id){
                            case R.id.close_btn:
                                dialog1.dismiss();
                                break;
                            case R.id.yuanbao_ad_btn:
                                // The count is read again on each press and is spent before the ad
                                // plays: with 1 left it drops to 0, and the next press only
                                // toasts. At 0 the dialog stays open.
                                int times = PrefsUtil.get(MainActivity.this, "yuanbao_lasttime",5);
                                if(times <= 0){
                                    Toast.makeText(MainActivity.this,"今天次数已用完，请明天再来",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                times--;PrefsUtil.put(MainActivity.this, "yuanbao_lasttime", times);


                                // 事件上报
                                MobclickAgent.onEvent(MainActivity.this, "101602");
                                // The 100 yuanbao are added in onAdClose, which then refreshes the
                                // label and closes the dialog; the other callbacks do nothing.
                                AdManager.playRewardVideoWithFallback(MainActivity.this, ConfigManager.InstanceHolder.instance.getAdConfigs("101602"), new TTRewardVideoAd.RewardAdInteractionListener() {
                                    @Override
                                    public void onAdVideoBarClick() {

                                    }

                                    @Override
                                    public void onAdShow() {

                                    }

                                    @Override
                                    public void onAdClose() {
                                        //广告关闭后奖励100元宝

                                        int yuanbao = PrefsUtil.get(MainActivity.this, "yuanbao",0);
                                        yuanbao+=100;
                                        PrefsUtil.put(MainActivity.this, "yuanbao", yuanbao);
                                        Toast.makeText(MainActivity.this, "收获100元宝",Toast.LENGTH_SHORT).show();

                                        onYuanbaoRewarded(MainActivity.this);
                                        dialog1.dismiss();
                                    }

                                    @Override
                                    public void onVideoComplete() {

                                    }

                                    @Override
                                    public void onVideoError() {

                                    }

                                    @Override
                                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                                    }

                                    @Override
                                    public void onSkippedVideo() {

                                    }
                                });
                                break;
                        }
                    }
                }, R.id.close_btn,R.id.yuanbao_ad_btn);

                break;
            case R.id.t_view:
                PrefsUtil.playClickSound(this);

                OptionDialog optionDialog = OptionDialog.showDialog(this, R.layout.minus_tili_dialog);
                optionDialog.setCancelable(false);
                // The dialog's countdown label is published in tiliDialogText so timer ticks can
                // update it; the dismiss listener below clears it so ticks stop writing to a
                // closed dialog.
                tiliDialogText = optionDialog.findViewById(R.id.tv);  //刷新的控件
                int tili = PrefsUtil.get(this, "tili", 10);
                ((TextView)optionDialog.findViewById(R.id.tvtili)).setText(tili+"/"+10);
                optionDialog.setClickListeners(new OptionDialog.DialogClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog1, int id) {
                        // 上报按钮点击事件
                        MobclickAgent.onEvent(MainActivity.this, "100101");

                        if(id == R.id.action_btn_btn_tilicost){
                            // onAdClose adds two stamina points with no upper bound, so 9 becomes
                            // 11, and then updates the main label.
                            AdManager.playRewardVideoWithFallback(MainActivity.this, ConfigManager.InstanceHolder.instance.getAdConfigs("101001"), new TTRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onAdVideoBarClick() {

                                }

                                @Override
                                public void onAdShow() {

                                }

                                @Override
                                public void onAdClose() {
                                    //广告关闭后奖励两点体力
                                    int tili = PrefsUtil.get(MainActivity.this, "tili", 10);
                                    tili+=2;
                                    PrefsUtil.put(MainActivity.this, "tili", tili);
                                    tiliText.setText(tili+"");
                                    dialog1.dismiss();
                                }

                                @Override
                                public void onVideoComplete() {

                                }

                                @Override
                                public void onVideoError() {

                                }

                                @Override
                                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                                }

                                @Override
                                public void onSkippedVideo() {

                                }
                            });
                        }
                        if(id == R.id.close_btn){
                            dialog1.dismiss();
                        }
                    }
                },  R.id.action_btn_btn_tilicost, R.id.close_btn);
                optionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tiliDialogText = null;
                    }
                });

                break;

            case R.id.imv_tili:     //开始游戏，消耗一点体力
                PrefsUtil.playClickSound(this);
                int tiliCount = PrefsUtil.get(this, "tili", 10);
                // Only with stamina left: one point is spent and saved, and the timer is started
                // again because the value is now below 10. On a service that is already running,
                // startService just delivers the intent again.
                if(tiliCount > 0){
                    tiliCount--;
                    tiliText.setText(tiliCount+"");
                    PrefsUtil.put(this, "tili", tiliCount);
                    if(tiliCount < 10){
                        if(timerIntent == null){
                            timerIntent = new Intent(this, TimerService.class);
                            timerIntent.putExtra("startTimer",1);
                        }
                        startService(timerIntent);
                    }
                    // 每第三次进入游戏前先播放广告
                    if(++ActivityRules.index == 3){
                        MobclickAgent.onEvent(this, "101002");
                        AdManager.showFullScreenVideo("YOUR_AD_CODE_ID", this, new AdCloseToPlayListener(this));
                        return;
                    }
                    startActivity(new Intent(this, PlayIdiomActivity.class));
                    return;
                }
                // 体力不足时打开体力弹窗
                tiliView.performClick();
                return;

            case  R.id.hero_btn:     //升级突破按钮
                PrefsUtil.playClickSound(this);
                OptionDialog lv = OptionDialog.showDialog(this, R.layout.confirm_lvup_toj);
                lv.setCancelable(false);
                lv.setClickListeners(new OptionDialog.DialogClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int id) {
                        if(id == R.id.yes_btn){
                            dialog.dismiss();
                            // Confirming saves data[touxianIndex - 2], the highest title found by
                            // the last refreshHeroLevel, as current_touxian. Refreshing then hides
                            // this button, because the earned title and the saved title now match.
                            PrefsUtil.put(MainActivity.this, "current_touxian",touxieEntity.data.get(touxianIndex-2).nick_name);
                           refreshHeroLevel();

                        }
                    }
                }, R.id.yes_btn);
                LottieAnimationView upgradeAnimation = lv.findViewById(R.id.touxi_img_lottie);
                // The preview plays the folder of the new title, so touxianIndex 3 plays
                // herolevel3.
                upgradeAnimation.setImageAssetsFolder("herolevel" + touxianIndex + "/images");
                upgradeAnimation.setAnimation("herolevel" + touxianIndex + "/data.json");
                upgradeAnimation.loop(true);
                upgradeAnimation.playAnimation();

                break;
            case R.id.imv_test:  //华山论剑
                // The lock icon's visibility, set by refreshUnlockButtons, serves as the lock
                // state here.
                if (huashanLockIcon.getVisibility() == View.VISIBLE) {
                    // 如果是锁定状态，则弹出解锁弹窗
                    showUnlockDialog(1); // 1 代表华山论剑
                    return; // 直接返回，不执行后续代码
                }
                // huashanlasttime is today's remaining entries, defaulting to 3 and reset daily.
                // At 0, a dialog offers more entries through MainRewardDialogListener. This branch
                // only reads the count.
                int Time = PrefsUtil.get(this,"huashanlasttime",3);
                if(Time <= 0){
                    OptionDialog times = OptionDialog.showDialog(this, R.layout.not_challenge_times_dialog);
                    times.setCancelable(false);

                    times.setClickListeners(new MainRewardDialogListener(this), R.id.dialog_exit, R.id.retry_yuanbao_tiaozhan, R.id.retry_video_tiaozhan);
                    return;
                }
                PrefsUtil.playClickSound(this);
                Intent intent = new Intent(this, HuashanlunjianActivity.class);
                startActivity(intent);
                break;
            case R.id.imv_test1:   //火焰禁锢
                if (huoyanLockIcon.getVisibility() == View.VISIBLE) {
                    // 如果是锁定状态，则弹出解锁弹窗
                    showUnlockDialog(2); // 2 代表火焰禁锢
                    return; // 直接返回，不执行后续代码
                }
                // Same flow as Huashan, with its own counter and ChallengeRewardDialogListener.
                int huoyTime = PrefsUtil.get(this,"huoyanlasttime",3);
                if(huoyTime <= 0){
                    OptionDialog times = OptionDialog.showDialog(this, R.layout.not_challenge_times_dialog);
                    times.setCancelable(false);

                    times.setClickListeners(new ChallengeRewardDialogListener(MainActivity.this), R.id.dialog_exit, R.id.retry_yuanbao_tiaozhan, R.id.retry_video_tiaozhan);
                    return;
                }
                PrefsUtil.playClickSound(this);
                Intent inten = new Intent(this, HuoyanjinjingActivity.class);
                startActivity(inten);
                break;
            case R.id.imv_setting:
                PrefsUtil.playClickSound(this);
                // 1. 加载自定义的弹窗布局
                View popupView = getLayoutInflater().inflate(R.layout.custom_popup_menu, null);

                // 2. 找到布局里的控件
                MyTextView soundToggleText = popupView.findViewById(R.id.sound_toggle_text);
                MyTextView backSoundToggleText = popupView.findViewById(R.id.backsound_toggle_text);

                // 3. 设置文本初始状态
                //    读取保存的状态，并更新UI显示
                int sound_state = PrefsUtil.get(this,"config_clicksound",1);
                int backsound_state = PrefsUtil.get(this,"config_backsound",1);
                String sound = (sound_state == 1) ? "关闭音效" : "打开音效";
                soundToggleText.setText(sound);

                String backSound = (backsound_state == 1) ? "关闭音乐" : "打开音乐";
                backSoundToggleText.setText(backSound);

                // 4. 设置点击事件
                popupView.findViewById(R.id.row_sound_toggle).setOnClickListener(new SoundToggleClickListener(this,soundToggleText));
                popupView.findViewById(R.id.row_backsound_toggle).setOnClickListener(new BackMusicToggleClickListener(this,backSoundToggleText));

                // 5. 首次点击时创建PopupWindow
                if (menuPopup == null) {
                    int width = PrefsUtil.dpToPx(this, 130);
                    int height = PrefsUtil.dpToPx(this, 110);

                    menuPopup = new PopupWindow(popupView, width, height, true);
                    menuPopup.setOutsideTouchable(true);
                    menuPopup.setOnDismissListener(new PopupDismissListener(this));

                    menuPopup.setAnimationStyle(R.style.LeftPopupAnimation);
                }

                // 显示弹窗
                menuPopup.showAsDropDown(menuButton);

                // 延时变暗
                new Handler().postDelayed(new DimWindowRunnable(this), 400);
                break;
            case R.id.imv_quanqia:
                PrefsUtil.playClickSound(this);
                Intent ple = new Intent(this, GuanqiaActivity.class);
                startActivity(ple);
                break;

            case R.id.local_jianghu_text:
                PrefsUtil.playClickSound(this);
                OptionDialog jianghu = OptionDialog.showDialog(this, R.layout.jianghu_rank_view);
                RecyclerView jianghulist = jianghu.findViewById(R.id.jwlist);
                // The adapter receives the stored level, default 1, to place the player in the
                // rank list.
                int level = PrefsUtil.get(this, "level", 1);
                JianghuRankAdapter se = new JianghuRankAdapter(MainActivity.this,level);
                LinearLayoutManager manager = new LinearLayoutManager( MainActivity.this);
                jianghulist.setLayoutManager(manager);
                jianghulist.setAdapter(se);
                jianghu.setClickListeners(new OptionDialog.DialogClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int id) {
                        switch (id){
                            case R.id.close_btn:
                                dialog.dismiss();
                                break;
                        }
                    }
                }, R.id.close_btn);
                break;

         case R.id.luck_btn:
                PrefsUtil.playClickSound(this);
                Intent p = new Intent(MainActivity.this, LuckPanActivity.class);
                MainActivity.this.startActivity(p);
                break;
                default:
                break;
        }
    }

    //连续按两次返回键退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 获取当前系统时间的毫秒数
        long currentTime = System.currentTimeMillis();
        // 判断按下的是否为返回键 KEYCODE_BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // currentTime：当前系统时间的毫秒数
            // lastBackPressTime：标记第一次点击返回建时候的毫秒数
            if (currentTime - lastBackPressTime < 2000) { // 一次点击返回建到二次点击间隔时间小于2s
                // Example: a first press at time t shows the toast and stores t. A second press at
                // t+1500 exits, while one at t+2500 toasts again and restarts the two-second
                // window.
                System.exit(0); // 退出程序
            } else { // 一次点击返回建到二次点击间隔时间大于2s，界面显示Toast提示
                Toast.makeText(getApplicationContext(), "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                // 对lastBackPressTime重新赋值
                lastBackPressTime = System.currentTimeMillis();
            }
            // 消费掉 返回键事件，不交给系统处理，避免直接走掉
            return true;
        }
        // 不是返回键的事件交给系统处理。
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public  void onDestroy() {
        super.onDestroy();
        notifyBackSound(3);
        // Stops the background-music service and, if timerIntent was ever set, the stamina timer.
        stopService(new Intent(this, PlayBackSoundService.class));
        if (timerIntent != null) {  //停止计时服务
            stopService(timerIntent);
        }
    }

    /**
     * Each icon hides when its stored unlock flag is set or the level passes a threshold: Huashan
     * from level 3 (level > 2) and Huoyan from level 7 (level > 6). With the default level 1 and
     * no flags, both stay locked.
     */
    public final void refreshUnlockButtons() {
        level = PrefsUtil.get(this, "level", 1);
        // 检查华山论剑状态
        if (PrefsUtil.get(this, "isunlock_huashan", false) || level>2 ) {
            huashanLockIcon.setVisibility(View.GONE);
        } else {
            huashanLockIcon.setVisibility(View.VISIBLE);
        }
        // 检查火焰禁锢状态
        if (PrefsUtil.get(this, "isunlock_huoyan", false) || level>6) {
            huoyanLockIcon.setVisibility(View.GONE);
        } else {
            huoyanLockIcon.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Sets the level label, the vertical title, the remaining-level count and the hero animation,
     * and shows the upgrade button only when the highest title earned differs from the saved one.
     */
    public final void refreshHeroLevel() {
        int level = PrefsUtil.get(this, "level", 1);
        String saveTouxian = PrefsUtil.get(this, "current_touxian", "初出茅庐");
        String targetTouxian = null;
        int needLevel = 0;
        // Up to level 5 the first stage is shown: the levels needed are 6 - level, so level 1
        // needs 5, and animation 1 plays. targetTouxian stays null here, so the upgrade button
        // stays hidden below.
        if(level <= 5 ){
            heroButton.setVisibility(View.GONE);
            firstStageView.setVisibility(View.VISIBLE);
            titleText.setText("初\n出\n茅\n庐");
            needLevel=6-level;
            remainingText.setText(needLevel+"");
            loadHeroAnimation(1);
        }else{
            // Every item is checked, and the last qualifying one in list order sets targetTouxian,
            // touxianIndex (i + 2) and needLevel from the next item. Example: at level 8 with
            // level_index values 5 and 10, item 0 qualifies (7 >= 5), giving touxianIndex 2 and
            // needLevel 10 - 8 + 1 = 3; item 1 does not (7 < 10). When the last item qualifies,
            // needLevel keeps its earlier value.
            for(int i=0; i<touxieEntity.data.size(); i++){
                TouxieEntity.TouxieItem item= touxieEntity.data.get(i);
                // The animation follows the saved title, not the earned one, so it changes only
                // after an upgrade is confirmed.
                if (saveTouxian.equals(item.nick_name)){
                    loadHeroAnimation(i+2);
                }
                if (level-1 - item.level_index >= 0) {
                    targetTouxian=item.nick_name;
                    touxianIndex=i+2;
                    if(i != touxieEntity.data.size() -1){
                        needLevel= touxieEntity.data.get(i+1).level_index-(level)+1;
                    }
                }
            }
        }
        levelText.setText(level+"");
        if (targetTouxian != null && !targetTouxian.equals(saveTouxian)) {
            heroButton.setVisibility(View.VISIBLE);
            firstStageView.setVisibility(View.GONE);
            // The listener is attached only when an upgrade is available.
            heroButton.setOnClickListener(this);

        }else {
            heroButton.setVisibility(View.GONE);
            firstStageView.setVisibility(View.VISIBLE);
        }
        // Puts a newline between the characters so the title reads vertically, turning a
        // four-character title into four lines. This overwrites the fixed text set in the level <=
        // 5 branch.
        if(!TextUtils.isEmpty(saveTouxian)){
            char[] charset = saveTouxian.toCharArray();
            StringBuilder builder = new StringBuilder();
            for(int i = 0; i<charset.length; i++){
                if(i != charset.length -1){
                    builder.append(charset[i]);
                    builder.append("\n");
                } else{
                    builder.append(charset[i]);
                }
            }
            titleText.setText(builder);
        }
        // Above level 5, needLevel stays 0 when no item qualifies.
        remainingText.setText(needLevel+"");
    }

    /**
     * 体力恢复倒计时回调，刷新体力数值和剩余恢复时间的显示。
     */
    @Override
    public void onLastTimeChanged(int lasteTime) {
        int tili = PrefsUtil.get(this, "tili", 10);
        // lasteTime 0 marks a finished countdown: the count is refreshed, and "full" is shown only
        // at 10 or more, while below 10 the status text keeps its last value. Otherwise the
        // remaining time is formatted into both labels, the dialog label only while that dialog is
        // open.
        if(lasteTime == 0){
            tiliText.setText(tili+"");
            if(tili >= 10){
                tiliStatusText.setText("已满");
                if(tiliDialogText != null){
                    tiliDialogText.setText("——您的体力值已满——");
                }
            }
        }else{
            tiliText.setText(tili+"");
            tiliStatusText.setText(PrefsUtil.formatDuration(lasteTime));
            if(tiliDialogText != null){
                tiliDialogText.setText("还需"+PrefsUtil.formatDuration(lasteTime)+",自动恢复一点体力");
            }
        }
    }

    /**
     * These static forwarders let other classes refresh this activity's views through an instance.
     */
    public static void onYuanbaoRewarded(MainActivity activity) {
        activity.refreshYuanbaoText();
    }
    public static void onUnlockDialogDismissed(MainActivity activity) {
        activity.refreshUnlockButtons();

    }
    /**
     * On the first call with a new date string (any difference counts, not only a later day), the
     * per-day counters are reset to 3, 3, 5 and 5. The daily stamina dialog appears only while
     * logingdays is 1, which is the first time this runs, because the count is then stored as 2
     * and only grows.
     */
    public static void checkDailyLogin(MainActivity activity,long now) {
        String nowstr = PrefsUtil.formatDate(now);
        String lastdatestr = PrefsUtil.get(activity,"lastdate","");
        if(!nowstr.equals(lastdatestr)){
            PrefsUtil.put(activity,"huashanlasttime",3);
            PrefsUtil.put(activity,"huoyanlasttime",3);
            PrefsUtil.put(activity,"zaixianjianglilasttime",5);
            PrefsUtil.put(activity,"yuanbao_lasttime",5);


            // 获取登录天数，第一天登录时弹出每日体力弹窗
            int logindays=PrefsUtil.get(activity,"logingdays",1);
            if(logindays == 1){
                OptionDialog dialog = OptionDialog.showDialog(activity, R.layout.daily_daily_tili_view);
                dialog.setCancelable(false);
                // 将 activity 实例传给 MainDialogListener
                dialog.setClickListeners(new MainDialogListener(activity), R.id.dialog_exit, R.id.retry_qiuqiu);
            }

            // 更新数据
            PrefsUtil.put(activity,"logingdays",logindays+1);
            PrefsUtil.put(activity,"lastdate",nowstr);

        }
    }

    public final void refreshYuanbaoText(){
        yuanbaoText.setText(PrefsUtil.get(this, "yuanbao",0)+"");
    }

    /**
     * Types up to 16 use their own herolevel folder; any larger type, such as 20, uses
     * herolevel17.
     */
    public final void loadHeroAnimation(int type){
        if(type <=16){
            heroAnimation.setImageAssetsFolder("herolevel" + type + "/images");
            heroAnimation.setAnimation("herolevel" + type + "/data.json");
        }else{
            heroAnimation.setImageAssetsFolder("herolevel17/images");
            heroAnimation.setAnimation("herolevel17/data.json");
        }
        heroAnimation.loop(true);
        heroAnimation.playAnimation();
    }
}
