/*
 * Walks the splash into the main screen. The splash bar reads 9 after one idle second and starts
 * MainActivity; the main screen is then built from that intent and resumed again once the config
 * has loaded. Finally the screen is drawn into a PNG under target.
 */
package com.milanix.devin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import app.game.ConfigManager;

/** The start: the splash fills its bar and opens the main screen, which a picture records. */
public class StartTest extends GameTestBase {

    @Test
    public void splashOpensMainScreenWithFullStaminaAndLevelOne() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        idleFor(1);
        assertEquals(9, splash.progressBar.getProgress());
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // setup runs the activity through create, start and resume; the extra pause and resume
        // come only after ConfigManager reports loaded.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        await(() -> ConfigManager.getInstance().loaded);
        controller.pause().resume();
        idle();
        assertTrue(shown(main.adImage));
        assertEquals("10", main.tiliText.getText().toString());
        assertEquals("1", main.levelText.getText().toString());
        assertEquals("已满", main.tiliStatusText.getText().toString());

        View root = main.getWindow().getDecorView();
        // The bitmap takes the laid-out decor size, and createBitmap throws on a zero width or
        // height; FileOutputStream also needs the target directory to exist.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
