package app.game;

import com.milanix.devin.LuckPanActivity;
import com.milanix.devin.PrizeConfigEntity;
import com.milanix.devin.net.Response;

/**
 * Applies the prize configuration only when response.b and its data are non-null; otherwise
 * nothing changes.
 */
public class LuckPanConfigCallback implements j.d<Response<PrizeConfigEntity>> {

    public LuckPanConfigCallback(final LuckPanActivity luckPanActivity) {
        this.activity = luckPanActivity;
    }

    @Override
    public void a(final j.b<Response<PrizeConfigEntity>> call, final j.w<Response<PrizeConfigEntity>> response) {
        if (response.b != null && response.b.data != null) {
            final PrizeConfigEntity data = response.b.data;
            LuckPanActivity.applyPrizeConfig(this.activity, data);
        }
    }

    @Override
    public void a(final j.b<Response<PrizeConfigEntity>> call, final Throwable t) {
        // On failure, requireActivity is called instead.
        LuckPanActivity.requireActivity(this.activity);
    }

    public final LuckPanActivity activity;
}
