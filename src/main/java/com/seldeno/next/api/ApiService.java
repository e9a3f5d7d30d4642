package com.seldeno.next.api;

import com.seldeno.next.bean.NewsMixedListBean;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Endpoints of the news server.
 */
public interface ApiService {
    /**
     * A page of a feed tab: its type ("video"), category, page number, the client's ip, how many
     * items, and whether it is a refresh ("1").
     */
    @GET("News/GetVideoTabList")
    Flowable<NewsMixedListBean> getVideoTabList(@Header("Cache-Control") String cacheControl,
                                                @Header("Accept-Encoding") String acceptEncoding,
                                                @Query("type") String type,
                                                @Query("category") String category,
                                                @Query("page") int page,
                                                @Query("ip") String ip,
                                                @Query("count") int count,
                                                @Query("refresh") String refresh);
}
