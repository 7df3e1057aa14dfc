/*
 * Restores the saved level list from preferences: the JSON under guanqia_data is parsed with Gson,
 * copied into the shared static guanqiaData and marked through loaded.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.milanix.devin.views.GuankaItem;
import com.milanix.devin.views.GuanqiaData;

import app.util.PrefsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GuanqiaStore
{
    public static boolean     loaded      = false;
    public static GuanqiaData guanqiaData = new GuanqiaData();
    
    public static ArrayList<GuankaItem> loadGuanqiaData(Context context)
    {
        String json = PrefsUtil.get(context, "guanqia_data", "");
        ArrayList<GuankaItem> guankaItems = new ArrayList<>();
        // With nothing stored, a new empty list is returned and guanqiaData and loaded keep their
        // earlier values.
        if(!TextUtils.isEmpty(json))
        {
            guankaItems = new Gson().fromJson(json, GuanqiaData.class).data;
            guanqiaData.data.clear();
            guanqiaData.data.addAll(guankaItems);
            loaded = true;
        }
        return guankaItems;
    }
}
