/*
 * Holds the app's ad display config as a lazily created singleton. init keeps a context and starts
 * an asynchronous Retrofit fetch. A response with code 0 stores the config, publishes its notice
 * to ActivityRules.rulesText and parses its embedded JSON string into actionShowConfig; any
 * response without code 0, or a failed call, parses the bundled config.json asset instead.
 * getAdConfigs looks up actionShowConfig by key and starts another fetch while loaded is still
 * false.
 */
package app.game;

import android.content.Context;
import android.text.TextUtils;

import com.milanix.devin.Config;
import com.milanix.devin.net.Response;
import com.google.gson.Gson;

import app.ads.ActivityRules;
import app.network.GameApi;

import app.util.PrefsUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

// App config
public class ConfigManager
{
    /**
     * Becomes true only when the server sent a non-empty action config; the asset fallback leaves
     * it false, so each later getAdConfigs call fetches again.
     */
    public boolean loaded = false;

    public Context context;

    public Config config;

    //展示全屏广告逻辑
    public Config.ActionShowConfig actionShowConfig;

    private ConfigManager()
    {
    }

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created then, and class initialisation makes that creation thread-safe.
     */
    public static class InstanceHolder
    {
        public static final ConfigManager instance = new ConfigManager();
    }

    public static void loadConfigFile(ConfigManager manager){
        // Reads through the context stored by init, so init has to run before a fallback can reach
        // the asset.
        String configJsonString = PrefsUtil.readAssetFile(manager.context, "config.json");
        if (!TextUtils.isEmpty(configJsonString))
        {
            Gson gson = new Gson();
            manager.actionShowConfig = gson.fromJson(configJsonString, Config.ActionShowConfig.class);
        }
    }

    /**
     * Get ConfigInstance
     */
    public static ConfigManager getInstance()
    {
        return InstanceHolder.instance;
    }

    public ArrayList<Config.AdConfig> getAdConfigs(String configKey)
    {
        // The fetch is asynchronous, so this call still returns what is already present, which is
        // null before any config has arrived.
        if (!loaded)
        {
            fetchConfig();
        }

        if (this.actionShowConfig == null)
            return null;

        ArrayList<Config.AdConfig> adConfigList = new ArrayList<>();

        // The first entry whose key matches wins; with no match the result is an empty list rather
        // than null. configKey must not be null.
        for (Config.MyConfigs config : this.actionShowConfig.configs)
        {
            if (configKey.equals(config.key))
            {
                adConfigList = config.adConfig;
                break;
            }
        }

        return adConfigList;
    }

    public final void fetchConfig()
    {
        //拉取广告数据
        Call<Response<Config>> call = PrefsUtil.getRetrofit().create(GameApi.class).getConfig();
        call.enqueue(new Callback<Response<Config>>()
        {
            @Override
            public void onResponse(Call<Response<Config>> call, retrofit2.Response<Response<Config>> response)
            {
                Response<Config> body = response.body();
                if (body != null && body.code == 0)
                {
                    ConfigManager.this.config = body.data;
                    ActivityRules.rulesText = body.data.notice;
                    String actionShowConfigString = body.data.actionShowConfig;
                    // An empty string leaves actionShowConfig unchanged and loaded false, and,
                    // unlike an error response, does not fall back to the asset.
                    if (!TextUtils.isEmpty(actionShowConfigString))
                    {
                        ConfigManager.this.actionShowConfig = new Gson().fromJson(actionShowConfigString, Config.ActionShowConfig.class);
                        ConfigManager.this.loaded = true;
                    }
                }
                else
                {
                    loadConfigFile(ConfigManager.this);
                }
            }

            @Override
            public void onFailure(Call<Response<Config>> call, Throwable t)
            {
                loadConfigFile(ConfigManager.this);
            }
        });
    }

    /**
     * Fetches the config unless it is already loaded; the context is kept for the local fallback.
     */
    public void init(Context context)
    {
        if (loaded)
        {
            return;
        }
        this.context = context;

        fetchConfig();
    }
}
