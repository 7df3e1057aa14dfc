/*
 * Logs the url_ad analytics event, then opens MyWebViewActivity from the main activity with an
 * intent that carries no extras.
 */
package app.game;

import android.content.Intent;
import android.view.View;

import com.milanix.devin.MainActivity;
import com.milanix.devin.MyWebViewActivity;
import com.umeng.analytics.MobclickAgent;

public class UrlAdClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public UrlAdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "url_ad");
        activity.startActivity(new Intent(activity, MyWebViewActivity.class));
    }
}
