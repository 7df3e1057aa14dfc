/*
 * Runs the lucky-wheel screen: a seven-day sign-in, wheel chances earned from ads and level or
 * star milestones, a fragment counter, and an optional promotional image. Progress and counts live
 * in PrefsUtil, and each path that awards chances writes "last_choujiang_time" as the current
 * count. onCreate binds the views, restores the milestone buttons and asks the server for the
 * fragment configuration. onResume redraws the sign-in row and fetches server time, and the
 * sign-in click later relies on the isSigned and qiandaot values from that response. The wheel,
 * dialog and config callbacks are separate listener classes that receive this activity.
 */
package com.milanix.devin;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.milanix.devin.net.Response;
import com.milanix.devin.views.LuckPan;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.umeng.analytics.MobclickAgent;

import app.util.PrefsUtil;
import app.game.ConfigManager;
import app.game.LuckPanClickListener;
import app.game.LuckPanDialogListener;
import app.game.LuckPanWheelListener;
import app.game.LuckPanConfigCallback;
import app.ads.ActivityRules;
import app.ads.AdManager;
import app.game.core.utils.CalendarHelper;
import app.ads.OptionDialog;
import app.network.GameApi;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * 功能：
 * 1.广告 抽奖 返回
 * 2.签到系统。
 * 3.挑战奖励系统
 * 4.点击进入游戏
 * 5.点击弹出规则
 */

public class LuckPanActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The wheel view; onCreate attaches its play and end listeners, and updateLotteryTimes and
     * applyPrizeConfig set its remaining-chances text.
     */
    public LuckPan luckPan;
    public ImageView backButton;
    /**
     * Both lists are filled in onCreate from day 1 to day 7, so index i is day i + 1;
     * refreshSignIn and the server-time callback index them by the stored sign-in day.
     */
    public ArrayList<ImageView> imgList = new ArrayList<ImageView>();
    public ArrayList<TextView> textList = new ArrayList<TextView>();
    public TextView ruleText;
    public TextView signinButton;
    public TextView adChanceButton;
    public TextView fragmentCountText;
    /**
     * Read once in onCreate from "all_starts"; star milestones pass totalStars + 1 because
     * updateRewardButton and claimReward subtract one from what they receive.
     */
    public int totalStars;
    public TextView star30RewardButton;
    public TextView star48RewardButton;
    public TextView star99RewardButton;
    public TextView todayChanceText;
    /**
     * Set by the server-time callback in refreshSignIn and after a sign-in is recorded; while
     * true, the sign-in click awards nothing.
     */
    public boolean isSigned = false;
    public TextView level5RewardButton;
    public TextView level24RewardButton;
    public TextView level36RewardButton;
    /**
     * Taken from the server config's con field in applyPrizeConfig; when true, the ad button
     * returns without playing a video.
     */
    public boolean extraTaskDone;
    public boolean busy = false;
    public ScrollView scrollView;
    /**
     * Read from "level" with a default of 1; at level 1, onCreate leaves the milestone buttons in
     * their layout state.
     */
    public int level;
    public ImageView upImage;
    public ImageView image;
    /**
     * Shake animation started in onResume and stopped in onPause.
     */
    public YoYo.YoYoString imageShake;
    public TextView signinRewardButton;
    public ImageView dayIcon1;
    public ImageView dayIcon2;
    public ImageView dayIcon3;
    public ImageView dayIcon4;
    public ImageView dayIcon5;
    public ImageView dayIcon6;
    public ImageView dayIcon7;
    public TextView dayText1;
    public TextView dayText2;
    public TextView dayText3;
    public TextView dayText4;
    public TextView dayText5;
    public TextView dayText6;
    public TextView dayText7;
    /**
     * Makes the server-time callback label today's day only once for this activity instance,
     * although refreshSignIn runs on every resume and every sign-in click.
     */
    public boolean todayMarked = false;
    /**
     * Server time in milliseconds from the last successful time response; it stays 0 until one
     * arrives, and a sign-in is only recorded when it is non-zero.
     */
    public long qiandaot = 0;
    public TextView gameText;

    //转盘奖励
    public class Prize {
        /**
         * createPrize sets 1 or 2 here; both fields stay 0 when the position is outside 1 to 8.
         */
        public int type;
        public float value;
    }

    //拒绝空的Activity
    public static void checkActivity(LuckPanActivity activity) {
        // Fails fast with a NullPointerException so that callers never go on with a null activity.
        if (activity == null) {
            throw new NullPointerException();
        }
    }

    //根据转盘位置给出奖励
    public static Prize createPrize(LuckPanActivity activity, int i) {
        // Maps wheel positions 1 to 8 to a prize, for example i = 5 gives type 2 with value 60 and
        // i = 3 gives type 1 with value 0.5; any other i, such as 0 or 9, matches no case and
        // returns type 0 with value 0.
        Prize p = activity.new Prize();
        switch (i) {
            case 1:
                p.type = 1;
                p.value = 1.0f;
                break;
            case 2:
                p.type = 1;
                p.value = 2.0f;
                break;
            case 3:
                p.type = 1;
                p.value = 0.5f;
                break;
            case 4:
                p.type = 1;
                p.value = 0.1f;
                break;
            case 5:
                p.type = 2;
                p.value = 60.0f;
                break;
            case 6:
                p.type = 2;
                p.value = 40.0f;
                break;
            case 7:
                p.type = 2;
                p.value = 20.0f;
                break;
            case 8:
                p.type = 1;
                p.value = 0.2f;
                break;

        }
        return p;
    }

    //应用服务器返回的碎片配置
    public static void applyPrizeConfig(LuckPanActivity activity, PrizeConfigEntity entity) {
        // The total goes through setTotalLuck, so it is both saved and shown; when con is false
        // nothing is reset, and any earlier finished state stays on screen.
        activity.setTotalLuck(entity.total);
        activity.extraTaskDone = entity.con;
        if (activity.extraTaskDone) {
            activity.luckPan.setLastTimesText("完成其他任务可抽奖");
            activity.todayChanceText.setText("今日机会已用完");
            activity.adChanceButton.setBackgroundResource(R.drawable.btn_finished);
        }
    }

    public static void changeLotteryTimes(LuckPanActivity activity, int times) {
        // Static wrapper, so the new count is both saved and shown on the wheel.
        activity.updateLotteryTimes(times);
    }

    /**
     * Binds every view and registers this activity as the single click handler, restores the
     * milestone buttons from stored flags, starts the fragment request, and shows the stored
     * chance count before attaching the wheel listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_pan);

        level = PrefsUtil.get(this, "level", 1);    //游戏关卡
        totalStars = PrefsUtil.get(this, "all_starts", 0);//总的星星

        image = findViewById(R.id.iv_ad_image);

        //返回
        backButton = findViewById(R.id.back_luck_pan);
        backButton.setOnClickListener(this);

        //向下
        upImage = findViewById(R.id.moveDown);
        upImage.setOnClickListener(this);

        //幸运盘
        luckPan = findViewById(R.id.luckpan);

        //签到
        dayIcon1 = findViewById(R.id.sqiandao1);
        imgList.add(dayIcon1);
        dayIcon2 = findViewById(R.id.sqiandao2);
        imgList.add(dayIcon2);
        dayIcon3 = findViewById(R.id.sqiandao3);
        imgList.add(dayIcon3);
        dayIcon4 = findViewById(R.id.sqiandao4);
        imgList.add(dayIcon4);
        dayIcon5 = findViewById(R.id.sqiandao5);
        imgList.add(dayIcon5);
        dayIcon6 = findViewById(R.id.sqiandao6);
        imgList.add(dayIcon6);
        dayIcon7 = findViewById(R.id.sqiandao7);
        imgList.add(dayIcon7);

        //签到日期文字
        dayText1 = findViewById(R.id.day1);
        textList.add(dayText1);
        dayText2 = findViewById(R.id.day2);
        textList.add(dayText2);
        dayText3 = findViewById(R.id.day3);
        textList.add(dayText3);
        dayText4 = findViewById(R.id.day4);
        textList.add(dayText4);
        dayText5 = findViewById(R.id.day5);
        textList.add(dayText5);
        dayText6 = findViewById(R.id.day6);
        textList.add(dayText6);
        dayText7 = findViewById(R.id.day7);
        textList.add(dayText7);

        //规则
        ruleText = findViewById(R.id.rule_text);
        ruleText.setOnClickListener(this);

        //ScrollView
        scrollView = findViewById(R.id.scroll_view_luckpan);

        //今日机会文本
        todayChanceText = findViewById(R.id.today_chance_text);

        //点击签到
        signinButton = findViewById(R.id.signin_button);
        signinButton.setOnClickListener(this);
        signinRewardButton = findViewById(R.id.signin_reward_button);
        signinRewardButton.setOnClickListener(this);

        //碎片
        fragmentCountText = findViewById(R.id.fragment_count_text);
        //看视频获得机会
        adChanceButton = findViewById(R.id.ad_chance_button);
        adChanceButton.setOnClickListener(this);

        //五关有机会
        level5RewardButton = findViewById(R.id.reward_count5_text);
        level5RewardButton.setOnClickListener(this);

        //30星有机会
        star30RewardButton = findViewById(R.id.reward_count30_text);
        star30RewardButton.setOnClickListener(this);

        //24关有机会
        level24RewardButton = findViewById(R.id.reward_count24_text);
        level24RewardButton.setOnClickListener(this);

        //48星有机会
        star48RewardButton = findViewById(R.id.reward_count48_text);
        star48RewardButton.setOnClickListener(this);

        //36关有机会
        level36RewardButton = findViewById(R.id.reward_count36_text);
        level36RewardButton.setOnClickListener(this);

        //99星有机会
        star99RewardButton = findViewById(R.id.reward_count99_text);
        star99RewardButton.setOnClickListener(this);

        gameText = findViewById(R.id.goto_game_text);
        gameText.setOnClickListener(this);

        //刷新奖励按钮状态
        if (level != 1) {
            // The stored keys differ in case ("isGetReward5level" against the lower-case others);
            // the onClick cases read the same spellings, so both places must change together.
            boolean isOpen5 = PrefsUtil.get(this, "isGetReward5level", false);
            boolean isOpen24 = PrefsUtil.get(this, "isgetreward24level", false);
            boolean isOpen36 = PrefsUtil.get(this, "isgetreward36level", false);
            boolean isOpenStars30 = PrefsUtil.get(this, "isgetreward30star", false);
            boolean isOpenStars48 = PrefsUtil.get(this, "isgetreward48star", false);
            boolean isOpenStars99 = PrefsUtil.get(this, "isgetreward99star", false);
            // With level 3, the five-level button shows "2/5"; with level 6 it shows the claim
            // text, because 6 - 1 is not below 5.
            updateRewardButton(isOpen5, level5RewardButton, 5, level);
            updateRewardButton(isOpen24, level24RewardButton, 24, level);
            updateRewardButton(isOpen36, level36RewardButton, 36, level);
            updateRewardButton(isOpenStars30, star30RewardButton, 30, totalStars + 1);
            updateRewardButton(isOpenStars48, star48RewardButton, 48, totalStars + 1);
            updateRewardButton(isOpenStars99, star99RewardButton, 99, totalStars + 1);
        }

        //获取碎片信息
        PrefsUtil.getRetrofit().create(GameApi.class).getPrize(PrefsUtil.get(this, "logingdays", 0),
                PrefsUtil.get(this, "TotalLuck", 0f), PrefsUtil.getUserId(this))
                .enqueue(new LuckPanConfigCallback(this));

        //更新抽奖次数
        int curCount = PrefsUtil.get(this, "last_choujiang_time", 1);
        updateLotteryTimes(curCount);

        luckPan.setLuckPlayListener(new LuckPanClickListener(this));

        luckPan.setEndListener(new LuckPanWheelListener(this));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Each resume starts a new shake, so the last one stops here.
        if (imageShake != null) {
            imageShake.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the sign-in row and the server-time check are refreshed after
        // returning from the game or web screens.
        int curDay = PrefsUtil.get(this, "qiandaotianshu", 0);
        refreshSignIn(curDay);

        //获取配置信息
        ConfigManager manager = ConfigManager.InstanceHolder.instance;
        // Fetches only when the singleton reports no loaded config; actionShowConfig is read right
        // after, and a fresh default object stands in when it is still null.
        if (!manager.loaded) {
            manager.fetchConfig();
        }

        Config.ActionShowConfig configs = manager.actionShowConfig;
        if (configs == null) {//没有获取到服务器配置
            configs = new Config.ActionShowConfig();
        }
        int[] drawables = ActivityRules.drawableIds;
        Random random = new Random();
        // nextInt(length) can pick any of the ids.
        int imgRes = drawables[random.nextInt(drawables.length)];

        // The image is shown only when the config carries a non-empty ad URL; otherwise it is
        // hidden and no shake is started.
        if (!TextUtils.isEmpty(configs.adUrl)) {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(imgRes);
            // repeat(-1) keeps the shake running until onPause stops it.
            imageShake = YoYo.with(Techniques.Shake).duration(1500).repeat(-1).playOn(image);

            //保存广告链接
            ActivityRules.webUrl = configs.adUrl;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(LuckPanActivity.this, "url_ad");
                    startActivity(new Intent(LuckPanActivity.this, MyWebViewActivity.class));
                }
            });

        } else {
            image.setVisibility(View.GONE);

        }
    }

    /**
     * 实现onClick方法(onClick事件监听器)
     *
     * @param view 被点击的view
     */
    @Override
    public void onClick(View view) {
        // One handler for every clickable view, chosen by view id.
        switch (view.getId()) {
            case R.id.back_luck_pan:
                finish();
                break;
            case R.id.moveDown:
                // Scrolls to 430 dp, converted to pixels for this screen's density.
                scrollView.smoothScrollTo(0, PrefsUtil.dpToPx(this, 430f));
                break;
            case R.id.rule_text: //规则
                // The dialog is cancelable, its cancel button is handled by LuckPanDialogListener,
                // and its text comes from ActivityRules.rulesText.
                OptionDialog dialog = OptionDialog.showDialog(this, R.layout.dialog_rule);
                dialog.setCancelable(true);
                dialog.setClickListeners(new LuckPanDialogListener(this), R.id.button_cancel);
                TextView textView = dialog.findViewById(R.id.dialog_content);
                textView.setText(ActivityRules.rulesText);
                break;
            case R.id.signin_button: //签到
                // The calendar work below runs only after both calendar permissions are granted;
                // start() does not wait for it, so the sign-in logic after it runs either way.
                PermissionRequest request = AndPermission.with(this).runtime()
                        .permission("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
                Action<List<String>> grantedAction = new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //删除旧的签到提醒
                        Context context = LuckPanActivity.this;
                        if (context != null) {
                            // Scans every calendar event and deletes those whose title matches the
                            // reminder title, so each sign-in leaves a single recurring reminder
                            // instead of adding another.
                            Cursor cursor = context.getContentResolver()
                                    .query(Uri.parse("content://com.android.calendar/events"), null,
                                            null, null, null);
                            if (cursor != null) {
                                try {
                                    if (cursor.getCount() > 0) {
                                        cursor.moveToFirst();
                                        while (!cursor.isAfterLast()) {
                                            String title = cursor.getString(cursor.getColumnIndex("title"));
                                            if (!TextUtils.isEmpty("成语闯江湖抽手机")
                                                    && "成语闯江湖抽手机".equals(title)) {
                                                int eventId = cursor.getInt(cursor.getColumnIndex("_id"));
                                                Uri eventUri = ContentUris.withAppendedId(
                                                        Uri.parse("content://com.android.calendar/events"), eventId);
                                                if (context.getContentResolver().delete(eventUri, null, null) == -1) {
                                                    break;
                                                }
                                            }
                                            cursor.moveToNext();
                                        }
                                    }
                                } finally {
                                    cursor.close();
                                }
                            }
                        }

                        //添加每日签到提醒
                        Context calendarContext = LuckPanActivity.this;
                        long currentTimeMillis = System.currentTimeMillis();
                        if (calendarContext != null) {
                            // A negative id means no usable calendar account, so a local one is
                            // created first.
                            int calendarId = CalendarHelper.checkCalendarAccount(calendarContext);
                            if (calendarId < 0) {
                                //没有日历账户时先创建
                                TimeZone zone = TimeZone.getDefault();
                                ContentValues accountValues = new ContentValues();
                                accountValues.put("name", "reminder");
                                accountValues.put("account_name", "reminder@calendar.example");
                                accountValues.put("account_type", "com.android.reminder");
                                accountValues.put("calendar_displayName", "REMINDER账户");
                                accountValues.put("visible", 1);
                                accountValues.put("calendar_color", 0xFF0000FF);
                                accountValues.put("calendar_access_level", 700);
                                accountValues.put("sync_events", 1);
                                accountValues.put("calendar_timezone", zone.getID());
                                accountValues.put("ownerAccount", "reminder@calendar.example");
                                accountValues.put("canOrganizerRespond", 0);
                                // The calendar row is inserted through a sync-adapter URI that
                                // carries the same account name and type as the values.
                                Uri accountUri = Uri.parse("content://com.android.calendar/calendars").buildUpon()
                                        .appendQueryParameter("caller_is_syncadapter", "true")
                                        .appendQueryParameter("account_name", "reminder@calendar.example")
                                        .appendQueryParameter("account_type", "com.android.reminder").build();
                                Uri insertedAccount = calendarContext.getContentResolver().insert(accountUri, accountValues);
                                // A null result counts as id -1; on success the account id is
                                // looked up again rather than taken from the returned URI.
                                if ((insertedAccount == null ? -1L : ContentUris.parseId(insertedAccount)) >= 0L) {
                                    calendarId = CalendarHelper.checkCalendarAccount(calendarContext);
                                } else {
                                    calendarId = -1;
                                }
                            }
                            if (calendarId >= 0) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(currentTimeMillis);
                                // The event starts now and ends 600000 ms, or 10 minutes, later.
                                long startMillis = calendar.getTime().getTime();
                                calendar.setTimeInMillis(600000L + startMillis);
                                long endMillis = calendar.getTime().getTime();
                                ContentValues eventValues = new ContentValues();
                                eventValues.put("title", "成语闯江湖抽手机");
                                eventValues.put("description", "每天签到有惊喜");
                                eventValues.put("calendar_id", calendarId);
                                eventValues.put("dtstart", startMillis);
                                eventValues.put("dtend", endMillis);
                                eventValues.put("hasAlarm", 1);
                                eventValues.put("eventTimezone", "Asia/Shanghai");
                                // The rule repeats the event daily, so one insert covers every
                                // later day.
                                eventValues.put("rrule", "FREQ=DAILY;INTERVAL=1;WKST=SU");
                                Uri eventUri = calendarContext.getContentResolver()
                                        .insert(Uri.parse("content://com.android.calendar/events"), eventValues);
                                if (eventUri != null) {
                                    // The reminder is tied to the new event's id and set to 4320
                                    // minutes, which is 72 hours; it is skipped when the event
                                    // insert returns null.
                                    ContentValues reminderValues = new ContentValues();
                                    reminderValues.put("event_id", ContentUris.parseId(eventUri));
                                    reminderValues.put("minutes", 4320);
                                    reminderValues.put("method", 1);
                                    calendarContext.getContentResolver()
                                            .insert(Uri.parse("content://com.android.calendar/reminders"),
                                                    reminderValues);
                                }
                            }
                        }
                    }
                };
                request.onGranted(grantedAction);
                request.start();
                // The isSigned and qiandaot values checked next come from an earlier server-time
                // response, such as the one started in onResume, because the refreshSignIn call
                // here starts a new request whose result arrives later.
                int curDay = PrefsUtil.get(this, "qiandaotianshu", 0);
                refreshSignIn(curDay);
                if (!isSigned && qiandaot != 0) {
                    // The server date is stored before the reward, so the next time check sees
                    // today as already signed.
                    String curTime = PrefsUtil.formatDate(qiandaot);
                    PrefsUtil.put(this, "lastqiandaoday", curTime);
                    String str = "";
                    // Day 0 adds 60 to "yuanbao", day 6 adds two chances and every other day adds
                    // one; chance rewards are written straight to the stored count.
                    if (curDay == 0) {
                        int quan = PrefsUtil.get(this, "yuanbao", 0);
                        str = "恭喜获得60元宝！";
                        PrefsUtil.put(this, "yuanbao", quan + 60);

                    } else if (curDay == 6) {
                        int count = PrefsUtil.get(this, "last_choujiang_time", 0);
                        str = "恭喜获得2次抽奖机会！";
                        PrefsUtil.put(this, "last_choujiang_time", count + 2);
                    } else {
                        int count = PrefsUtil.get(this, "last_choujiang_time", 0);
                        str = "恭喜获得1次抽奖机会！";
                        PrefsUtil.put(this, "last_choujiang_time", count + 1);
                    }

                    Toast.makeText(this, str, Toast.LENGTH_SHORT).show();

                    // Advances the cycle with wrap-around, so signing on day 6 stores 0 and the
                    // next sign-in is the first-day reward again.
                    int nextDay = curDay + 1;
                    if (nextDay == 7) {
                        nextDay = 0;
                    }
                    PrefsUtil.put(this, "qiandaotianshu", nextDay);
                    isSigned = true;
                    refreshSignIn(nextDay);
                }
                break;
            case R.id.signin_reward_button: //签到奖励
                // A click here does nothing.
                break;
            case R.id.ad_chance_button: //看激励视频获得抽奖机会

                // Once the server marks the extra tasks done, video chances are closed for the
                // day.
                if (extraTaskDone) {
                    return;
                }

                // The count is taken at click time. onAdClose writes chances + 1 as an absolute
                // value, so any change made while the ad was open is replaced.
                final int chances = PrefsUtil.get(this, "last_choujiang_time", 1);
                MobclickAgent.onEvent(this, "101030");
                TTRewardVideoAd.RewardAdInteractionListener listener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Set by onRewardVerify, which comes before onAdClose once the video has earned it.
                    boolean rewarded;

                    @Override
                    public void onAdClose() {
                        // A video skipped or closed before its reward gives no chance.
                        if (!rewarded) {
                            return;
                        }
                        updateLotteryTimes(chances + 1);
                        Toast.makeText(LuckPanActivity.this, "收获一次抽奖机会", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                               String rewardName) {
                        rewarded = rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                };
                // Plays a rewarded video with the ad configs stored under "101030", the same id
                // logged to analytics above; the listener only adds a chance when onRewardVerify
                // reported success.
                AdManager.playRewardVideoWithFallback(this, ConfigManager.InstanceHolder.instance.getAdConfigs("101030"), listener);

                break;
            case R.id.reward_count5_text: //通过五关获取机会
                // A milestone that was already claimed returns without opening the game, and the
                // same holds for the other five cases.
                boolean isOpen5Level = PrefsUtil.get(this, "isGetReward5level", false);
                if (isOpen5Level) {
                    return;
                }
                claimReward(level, 5, level5RewardButton, "isGetReward5level");
                break;
            case R.id.reward_count24_text: //通过二十四关获取机会
                boolean isOpen24Level = PrefsUtil.get(this, "isgetreward24level", false);
                if (isOpen24Level) {
                    return;
                }
                claimReward(level, 24, level24RewardButton, "isgetreward24level");
                break;
            case R.id.reward_count30_text: //通过星星30领取机会
                boolean isOpen30Stars = PrefsUtil.get(this, "isgetreward30star", false);
                if (isOpen30Stars) {
                    return;
                }
                // Star milestones pass totalStars + 1 so that the minus one in claimReward
                // compares the real star count.
                claimReward(totalStars + 1, 30, star30RewardButton, "isgetreward30star");
                break;
            case R.id.reward_count36_text: //通过三十六关获取机会
                boolean isOpen36Level = PrefsUtil.get(this, "isgetreward36level", false);
                if (isOpen36Level) {
                    return;
                }
                claimReward(level, 36, level36RewardButton, "isgetreward36level");
                break;
            case R.id.reward_count48_text: //通过星星48领取机会
                boolean isOpen48Stars = PrefsUtil.get(this, "isgetreward48star", false);
                if (isOpen48Stars) {
                    return;
                }
                claimReward(totalStars + 1, 48, star48RewardButton, "isgetreward48star");
                break;
            case R.id.reward_count99_text: //通过星星99领取机会
                boolean isOpen99Stars = PrefsUtil.get(this, "isgetreward99star", false);
                if (isOpen99Stars) {
                    return;
                }
                claimReward(totalStars + 1, 99, star99RewardButton, "isgetreward99star");
                break;
            case R.id.goto_game_text: //进入华山论剑
                startActivity(new Intent(LuckPanActivity.this, HuashanlunjianActivity.class));
                break;
        }
    }

    //碎片方法
    public final void setTotalLuck(float curLuck) {
        //设置当前幸运值
        PrefsUtil.put(this, "TotalLuck", curLuck);

        fragmentCountText.setText("当前已有碎片" + curLuck + "/10个");
    }

    //领取奖励，条件未达到则进入游戏
    public final void claimReward(int curLevel, int conditionLevel, TextView buttonView, String sharedUserKey) {
        // curLevel - 1 is compared with the goal, so level 6 against goal 5 gives 5 >= 5 and
        // claims, while level 5 gives 4 and opens the game instead.
        if (curLevel - 1 >= conditionLevel) {
            Toast.makeText(this, "抽奖次数+1!", Toast.LENGTH_SHORT).show();
            buttonView.setText("已领取");
            buttonView.setBackgroundResource(R.drawable.btn_finished);
            // Storing the flag makes later clicks return early and makes onCreate show the button
            // as claimed.
            PrefsUtil.put(this, sharedUserKey, true);

            int times = PrefsUtil.get(this, "last_choujiang_time", 1);
            // Adds one to the stored count, which reads as 1 when unset, so a first claim gives 2.
            updateLotteryTimes(times + 1);

        } else {
            startActivity(new Intent(LuckPanActivity.this, PlayIdiomActivity.class));
        }
    }

    //更改领取按钮状态
    public final void updateRewardButton(boolean isReward, TextView title, int needLevelOrStar, int curLevelOrStar) {
        if (isReward) {
            title.setText("已领取");
            title.setBackgroundResource(R.drawable.btn_finished);
        } else {
            title.setBackgroundResource(R.drawable.btn_default);
            // Subtracts one to match the caller's convention, so a star total of 29 passed as 30
            // shows "29/30".
            int levelOrStar = curLevelOrStar - 1;
            title.setText(levelOrStar < needLevelOrStar ? levelOrStar + "/" + needLevelOrStar : "领取");
        }
    }

    public final void updateLotteryTimes(int times) {
        // The count is saved before the text changes, and zero or less shows the watch-video
        // prompt.
        PrefsUtil.put(this, "last_choujiang_time", times);
        if (times > 0) {
            luckPan.setLastTimesText("当前剩余" + times + "次机会");
        } else {
            luckPan.setLastTimesText("看视频抽1次");
        }
    }

    public final void refreshSignIn(final int curDay) {

        // Marks the first curDay icons as signed, so day 0 marks none; icons already marked are
        // not switched back here.
        if (curDay > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                if (i <= curDay - 1) {
                    imgList.get(i).setImageResource(R.drawable.yiqd);              //已签到图标
                }
            }
        }

        // The label shows the reward the next sign-in will give, chosen by the same day values as
        // the sign-in click.
        if (curDay == 6) {
            signinRewardButton.setText("签到得神秘大奖");
        } else {
            signinRewardButton.setText(curDay == 0 ? "首日签到获得60元宝" : "签到获得一次抽奖机会");
        }

        //用服务器时间判断今天是否已签到
        PrefsUtil.getRetrofit().create(GameApi.class).getServerTime().enqueue(new Callback<Response<Long>>() {
            @Override
            public void onResponse(Call<Response<Long>> call, retrofit2.Response<Response<Long>> response) {
                // A missing body or a non-zero code is treated as already signed, which blocks
                // awarding until a later check succeeds.
                if (response.body() == null || response.body().code != 0) {
                    isSigned = true;
                } else {
                    String curTime = PrefsUtil.formatDate(response.body().data);
                    qiandaot = response.body().data;
                    String lastTime = PrefsUtil.get(LuckPanActivity.this, "lastqiandaoday", "");
                    // Equal dates mean today is done: the button switches to its finished state
                    // and the day label is marked once.
                    if (curTime.equals(lastTime)) {
                        isSigned = true;
                        signinButton.setText("明天再来");
                        signinButton.setBackgroundResource(R.drawable.btn_finished);

                        if (!todayMarked) {
                            todayMarked = true;
                            // The stored day already points to the next day here, so the day signed
                            // today is the one before it, day seven when it is 0.
                            TextView tv = textList.get((PrefsUtil.get(LuckPanActivity.this, "qiandaotianshu", 0) + 6) % 7);
                            // Stored day 3 gives index 2, the third label; stored day 0 gives
                            // index 6, the seventh.
                            tv.setText("今天");
                            tv.setTextColor(0xFFFB410F);
                        }

                    } else {
                        // A different date reopens sign-in, which allows the next click to award
                        // when qiandaot is set.
                        isSigned = false;
                        signinButton.setText("签到");
                        signinButton.setBackgroundResource(R.drawable.btn_default);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response<Long>> call, Throwable t) {
                // A network failure is also treated as signed.
                isSigned = true;
            }
        });
    }

}
