package app.game;

import com.milanix.devin.LuckPanActivity;
import com.milanix.devin.PrizeConfigEntity;
import com.milanix.devin.net.Response;

/**
 * Applies the prize configuration only when response.body() and its data are non-null; otherwise
 * nothing changes.
 */
public class LuckPanConfigCallback implements retrofit2.Callback<Response<PrizeConfigEntity>> {

    public LuckPanConfigCallback(final LuckPanActivity luckPanActivity) {
        this.activity = luckPanActivity;
    }

    @Override
    public void onResponse(final retrofit2.Call<Response<PrizeConfigEntity>> call, final retrofit2.Response<Response<PrizeConfigEntity>> response) {
        if (response.body() != null && response.body().data != null) {
            final PrizeConfigEntity data = response.body().data;
            LuckPanActivity.applyPrizeConfig(this.activity, data);
        }
    }

    @Override
    public void onFailure(final retrofit2.Call<Response<PrizeConfigEntity>> call, final Throwable t) {
        // On failure, checkActivity is called instead.
        LuckPanActivity.checkActivity(this.activity);
    }

    public final LuckPanActivity activity;
}
