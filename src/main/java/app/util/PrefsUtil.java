/*
 * Gathers static helpers that share one private preferences file. get and put pick the typed
 * accessor from the runtime class of the value, and other helpers build on them: getUserId, the
 * sound switch, and the stamina and try counters that other classes keep here. The asset helpers
 * read text and open sound files from the APK assets. A failure gives an empty string or a
 * released player instead of an exception. The Retrofit client is built on the first call and then
 * shared through a static field.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.milanix.devin.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import app.ads.PlayerReleaser;
import app.ads.PlayerStarter;
import app.game.ConfigManager;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's stored values, asset text, sounds, formatting and the shared Retrofit client.
 */
public class PrefsUtil
{
    /**
     * Null until the first getRetrofit call fills it, so reading the field directly before that
     * gives null.
     */
    public static Retrofit retrofit;

    public static SharedPreferences prefs(Context context)
    {
        // Every helper reads and writes this one file, so clear wipes all stored values at once.
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Reads the value stored under key with the type of def, or def when nothing is stored.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T def)
    {
        SharedPreferences sp = prefs(context);
        Object value;
        // The branch is picked by the runtime class of def, so get(ctx, "tili", 10) reads an int.
        // A def of any other class, including null, falls to getString, and the String cast fails
        // unless def is a String or null.
        if (def instanceof Integer)
            value = sp.getInt(key, (Integer) def);
        else if (def instanceof Boolean)
            value = sp.getBoolean(key, (Boolean) def);
        else if (def instanceof Float)
            value = sp.getFloat(key, (Float) def);
        else if (def instanceof Long)
            value = sp.getLong(key, (Long) def);
        else
            value = sp.getString(key, (String) def);
        // Unchecked: if the stored value has a type other than def's, SharedPreferences throws
        // ClassCastException before this line is reached.
        return (T) value;
    }

    public static void put(Context context, String key, Object value)
    {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Types not listed, and null, are stored as their String.valueOf text, so they come back
        // as strings.
        if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else
            editor.putString(key, String.valueOf(value));
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after this sees the new value.
        editor.apply();
    }

    public static void clear(Context context)
    {
        prefs(context).edit().clear().apply();
    }

    /**
     * The whole asset as UTF-8 text, or "" when it cannot be read.
     */
    public static String readAssetFile(Context context, String fileName)
    {
        try (InputStream in = context.getAssets().open(fileName))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            // Every byte is collected before decoding, so a multi-byte character split across two
            // 4096-byte reads stays intact.
            return out.toString("UTF-8");
        }
        catch (Exception e)
        {
            // A missing asset, a read error and a decoding error all end here; callers get an
            // empty string, never null.
            return "";
        }
    }

    /**
     * Seconds as mm:ss, e.g. 390 gives "06:30".
     */
    public static String formatDuration(int seconds)
    {
        // Minutes are not wrapped into hours: 6000 seconds gives "100:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static int dpToPx(Context context, float dp)
    {
        // Adding 0.5 before the cast rounds a positive result to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The day of the given time, used to tell one day from the next.
     */
    public static String formatDate(long millis)
    {
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state. The
        // date uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /**
     * Built once with the base URL setting; callbacks run on the main thread as on a device.
     */
    public static synchronized Retrofit getRetrofit()
    {
        // synchronized keeps two threads from both seeing null and building two clients.
        if (retrofit == null)
        {
            // Retrofit hands each enqueue callback to this executor, which posts it to the main
            // looper's queue. The base URL comes from the context held by the ConfigManager
            // instance, so that context must be set before the first call.
            Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(ConfigManager.getInstance().context.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main::post)
                    .build();
        }
        return retrofit;
    }

    /**
     * Made once and kept.
     */
    public static String getUserId(Context context)
    {
        // An empty string means no id has been stored yet.
        String userId = get(context, "userId", "");
        if (userId.isEmpty())
        {
            userId = UUID.randomUUID().toString();
            // Stored at once, so later calls return the same id until the preferences are cleared.
            put(context, "userId", userId);
        }
        return userId;
    }

    public static void playSound(Context context, String fileName, boolean loop)
    {
        MediaPlayer player = new MediaPlayer();
        // The descriptor is closed when this block ends, which MediaPlayer allows once
        // setDataSource has returned.
        try (AssetFileDescriptor fd = context.getAssets().openFd(fileName))
        {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setLooping(loop);
            player.setOnPreparedListener(new PlayerStarter(player));
            player.setOnCompletionListener(new PlayerReleaser(player));
            // Returns before the sound is ready; what follows is left to the prepared and
            // completion listeners set above.
            player.prepareAsync();
        }
        catch (Exception e)
        {
            // If the asset cannot be opened or set as the source, the player is released here so
            // its resources are freed.
            player.release();
        }
    }

    public static void playClickSound(Context context)
    {
        playIfSoundOn(context, "clicksound.mp3");
    }

    public static void onRightAnswer(Context context)
    {
        playIfSoundOn(context, "right.mp3");
    }

    public static void onWrongAnswer(Context context)
    {
        playIfSoundOn(context, "wrong.mp3");
    }

    public static void playIfSoundOn(Context context, String fileName)
    {
        // Sound is on when config_clicksound is unset or 1; any other stored int mutes all three
        // sounds.
        if (get(context, "config_clicksound", 1) == 1)
            playSound(context, fileName, false);
    }
}
