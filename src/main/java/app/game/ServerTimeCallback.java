/*
 * Retrofit callback that runs the daily-login check. It uses the server's time when the response
 * body has code 0, and the device clock for any other code, a missing body or a failed request.
 */
package app.game;

import com.milanix.devin.MainActivity;
import com.milanix.devin.net.Response;

public class ServerTimeCallback implements retrofit2.Callback<Response<Long>> {
    public final MainActivity activity;

    public ServerTimeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<Response<Long>> call, retrofit2.Response<Response<Long>> response) {
        Response<Long> body = response.body();
        if (body != null && body.code == 0) {
            // data carries the server timestamp. Retrofit returns a null body for unsuccessful
            // HTTP responses, so those take the else branch.
            MainActivity.checkDailyLogin(activity, body.data);
        } else {
            MainActivity.checkDailyLogin(activity, System.currentTimeMillis());
        }
    }

    @Override
    public void onFailure(retrofit2.Call<Response<Long>> call, Throwable t) {
        // Without the server time, fall back to the device clock
        MainActivity.checkDailyLogin(activity, System.currentTimeMillis());
    }
}
