/*
 * Completes the request started by LuckPanClickListener. busy is cleared first on every outcome so
 * the wheel can be pressed again. A non-zero code or an empty body leaves the stored count and the
 * screen unchanged.
 */
package app.game;

import android.os.Handler;
import android.view.View;

import app.util.PrefsUtil;
import app.ads.OptionDialog;
import com.milanix.devin.LuckPanActivity;
import com.milanix.devin.R;
import com.milanix.devin.net.Response;

/**
 * Handles the lottery request. When response.body() has code 0, it spends a chance and shows the prize
 * dialog for the returned index.
 */
public class LuckPanPrizeCallback implements retrofit2.Callback<Response<Integer>> {

    public LuckPanPrizeCallback(final LuckPanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final retrofit2.Call<Response<Integer>> call, final retrofit2.Response<Response<Integer>> response) {
        this.activity.busy = false;
        if (response.body() != null && response.body().code == 0) {
            final int gameIndex = response.body().data;
            // The count is read again rather than reused from the tap, so a stored 3 becomes 2 in
            // updateLotteryTimes.
            int lottery = PrefsUtil.get(this.activity, "last_choujiang_time", 0);
            this.activity.updateLotteryTimes(--lottery);
            final OptionDialog optionDialog = OptionDialog.showDialog(this.activity, R.layout.prize_design);
            // The prize index travels to LuckPanPrizeListener, which spins the wheel to it.
            optionDialog.setClickListeners(new LuckPanPrizeListener(this.activity, gameIndex), R.id.button_store, R.id.button_later, R.id.image_close);
            final View viewById = optionDialog.findViewById(R.id.image_close);
            // The close icon is hidden here and shown again by LuckPanShowRunnable after 2000 ms,
            // so it cannot be tapped during the first two seconds.
            viewById.setVisibility(View.GONE);
            new Handler().postDelayed(new LuckPanShowRunnable(this.activity, viewById), 2000L);
        }
    }

    @Override
    public void onFailure(final retrofit2.Call<Response<Integer>> call, final Throwable t) {
        this.activity.busy = false;
    }

    public final LuckPanActivity activity;
}
