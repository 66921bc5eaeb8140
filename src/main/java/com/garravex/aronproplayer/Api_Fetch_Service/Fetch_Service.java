/*
 * A started service that downloads the VPN server list once per start and stores the raw response
 * body in the "DATA" preferences under Constant.SERVER_LIST. It then broadcasts the outcome
 * locally and stops itself. Constant.IS_RUN is set true as the work begins. Because
 * RequestAPI.create posts callbacks to the main looper, onResponse and onFailure run on the main
 * thread.
 */
package com.garravex.aronproplayer.Api_Fetch_Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garravex.aronproplayer.Utils.Constant;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fetches the VPN server list into the "DATA" preferences and reports on "data_fetch_receiver". */
public class Fetch_Service extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Constant.IS_RUN = true;
        RequestAPI.create(this).getServers().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stays false on a non-success status, or when reading the body throws, so both
                // cases report failure.
                boolean fetched = false;
                if (response.isSuccessful()) {
                    try {
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so readers on this process see the list right away.
                        getSharedPreferences("DATA", MODE_PRIVATE).edit()
                                .putString(Constant.SERVER_LIST, response.body().string()).apply();
                        fetched = true;
                    } catch (IOException ignored) {
                    }
                }
                report(fetched);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                report(false);
            }
        });
        // START_NOT_STICKY: if the process dies before report runs, the system does not restart
        // the service.
        return START_NOT_STICKY;
    }

    /**
     * Reached once per start, from whichever callback fires; stopSelf ends the service after the
     * broadcast is sent.
     */
    private void report(boolean fetched) {
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("data_fetch_receiver").putExtra("data_fetched", fetched));
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
