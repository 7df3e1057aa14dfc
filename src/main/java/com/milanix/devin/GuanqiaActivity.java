/*
 * Shows a four-column grid of level items loaded by GuanqiaStore, with a back button that closes
 * the screen, and gives the adapter a GuanqiaContext built on this activity as its listener.
 * showTiliDialog opens a non-cancelable dialog with the stored "tili" value and keeps its status
 * view in statusText. onLastTimeChanged then fills that view with a countdown or a full-value
 * message.
 */
package com.milanix.devin;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.devin.views.GuankaItem;

import app.util.PrefsUtil;
import app.game.BackSoundActivity;
import app.game.GuanqiaDismissListener;
import app.game.GuanqiaContext;
import app.game.GuanqiaDialogListener;
import app.level.GuanqiaAdapter;
import app.ads.GuanqiaStore;
import app.ads.OptionDialog;

import java.util.ArrayList;

public class GuanqiaActivity extends BackSoundActivity {

    public ArrayList<GuankaItem> guankaItems;

    public Typeface typeface;

    public TextView titleView;

    public GuanqiaAdapter adapter;

    public RecyclerView recyclerView;

    public ImageView backButton;

    public TextView statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guanqia_layout);
        // The custom font is read from the assets folder and applied only to the title.
        typeface = Typeface.createFromAsset(getAssets(), "font.ttf");
        titleView = findViewById(R.id.title_text_view);
        backButton = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.guanqia_recyclerview);
        titleView.setTypeface(typeface);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        guankaItems = GuanqiaStore.loadGuanqiaData(this);
        adapter = new GuanqiaAdapter(this, guankaItems);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        adapter.listener = new GuanqiaContext(this);
    }


    public static void showTiliDialog(GuanqiaActivity activity) {
        OptionDialog dialog = OptionDialog.showDialog(activity, R.layout.tili_layout);
        dialog.setCancelable(false);


        // Kept in a field so onLastTimeChanged can update the dialog's status line while it is
        // open.
        activity.statusText = dialog.findViewById(R.id.status_text_view);


        // tili defaults to 10 when never stored and is shown out of 10, for example 7/10.
        int tili = PrefsUtil.get(activity, "tili", 10);
        ((TextView) dialog.findViewById(R.id.tili_text_view)).setText(tili + "/10");
        dialog.setClickListeners(new GuanqiaDialogListener(activity), R.id.button_ok, R.id.button_cancel);

        dialog.setOnDismissListener(new GuanqiaDismissListener(activity));


    }

    @Override
    public void onLastTimeChanged(int remainingTime) {
        int tili = PrefsUtil.get(this, "tili", 10);
        if (remainingTime == 0) {
            if (tili >= 10) {
                if (statusText != null) {
                    statusText.setText("——您的体力值已满——");
                }
            }
        } else {
            if (statusText != null) {
                statusText.setText("还需" + PrefsUtil.formatDuration(remainingTime) + ",自动恢复一点体力");
            }
        }
    }
}
