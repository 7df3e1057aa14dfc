/*
 * Retrofit endpoints for the game server, covering config, prize lookup, prize draw and server
 * time. Each one is a GET whose body is wrapped in Response.
 */
package app.network;

import com.milanix.devin.Config;
import com.milanix.devin.PrizeConfigEntity;
import com.milanix.devin.net.Response;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GameApi
{
    
    @GET("/game/getConfig")
    Call<Response<Config>> getConfig();
    
    @GET("/game/getPrize")
    Call<Response<PrizeConfigEntity>> getPrize(@Query("loginDay") int loginDay, @Query("total") float total, @Query("userId") String userId);
    
    @GET("/game/drawPrize")
    Call<Response<Integer>> drawPrize(@Query("userId") String userId);
    
    @GET("/game/getServerTime")
    Call<Response<Long>> getServerTime();
}
