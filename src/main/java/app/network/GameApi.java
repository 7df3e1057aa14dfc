package app.network;

import com.milanix.devin.Config;
import com.milanix.devin.PrizeConfigEntity;
import com.milanix.devin.net.Response;

import j.b;
import j.c0.d;
import j.c0.p;

/**
 * Each method maps to one path under /game and returns its payload wrapped in Response.
 */
public interface GameApi
{
    
    @d("/game/getConfig")
    b<Response<Config>> getConfig();
    
    @d("/game/getPrize")
    b<Response<PrizeConfigEntity>> getPrize(@p("loginDay") int loginDay, @p("total") float total, @p("userId") String userId);
    
    @d("/game/drawPrize")
    b<Response<Integer>> drawPrize(@p("userId") String userId);
    
    @d("/game/getServerTime")
    b<Response<Long>> getServerTime();
}
