/*
 * Handles the three buttons of the unlock dialog for one game mode: close, watch an ad, or pay 100
 * yuanbao. lockType 1 sets isunlock_huashan and 2 sets isunlock_huoyan. The ad path leaves that to
 * UnlockAdListener, which receives this listener and the dialog.
 */
package com.milanix.devin;

import android.app.Dialog;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import app.ads.AdManager;
import app.ads.OptionDialog;
import app.game.ConfigManager;
import app.util.PrefsUtil;

public class UnlockDialogListener implements OptionDialog.DialogClickListener {
    public final MainActivity activity;
    public final int lockType;

    public UnlockDialogListener(MainActivity activity, int lockType) {
        this.activity = activity;
        this.lockType = lockType;
    }

    @Override
    public void onButtonClick(Dialog dialog, int id) {
        switch (id) {
            case R.id.close_btn:
                dialog.dismiss();
                break;

            case R.id.adbtn_unlock:
                // 观看激励视频解锁
                MobclickAgent.onEvent(activity, "101024");
                // The dialog stays open while the ad plays, and UnlockAdListener closes it.
                AdManager.playRewardVideoWithFallback(activity, ConfigManager.InstanceHolder.instance.getAdConfigs("101024"), new UnlockAdListener(this, dialog));
                break;

            case R.id.yuanbao_unlock_btn:
                int yuanbao = PrefsUtil.get(activity,"yuanbao",0);
                // Paying needs at least 100: a balance of 150 leaves 50 and unlocks the mode,
                // while 99 only shows a toast and keeps the dialog open.
                if(yuanbao >= 100){
                    // 扣除100元宝
                    PrefsUtil.put(activity,"yuanbao", (yuanbao) - 100);

                    // 根据lockType标记解锁
                    if (lockType == 1) {
                        PrefsUtil.put(activity, "isunlock_huashan", true);
                    } else if (lockType == 2) {
                        PrefsUtil.put(activity, "isunlock_huoyan", true);
                    }
                    dialog.dismiss();
                }else {
                    Toast.makeText(activity,"您的元宝不足哦",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
