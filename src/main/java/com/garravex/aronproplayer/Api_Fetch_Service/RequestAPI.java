package com.garravex.aronproplayer.Api_Fetch_Service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garravex.aronproplayer.Models.AdResponse;
import com.garravex.aronproplayer.R;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RequestAPI {

    @GET("getAdsData")
    Call<AdResponse> getAdsData(@Query("apikey") String apikey, @Query("packName") String packName);

    /** The VPN server list, a JSON array kept as received. */
    @GET("servers")
    Call<ResponseBody> getServers();

    /** The settings server named by R.string.base_url; callbacks run on the main looper. */
    static RequestAPI create(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(RequestAPI.class);
    }
}
