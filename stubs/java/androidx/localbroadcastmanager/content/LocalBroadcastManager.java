/* Stand-in for AndroidX's LocalBroadcastManager (not served here): broadcasts within the app, delivered on the main looper. */
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LocalBroadcastManager {

    private static LocalBroadcastManager instance;
    private final Context context;
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // A second registration replaces this receiver's filter in this stub; AndroidX keeps every
        // filter it was registered with.
        receivers.put(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * Returns void here; AndroidX returns whether any receiver matched.
     */
    public void sendBroadcast(Intent intent) {
        receivers.forEach((receiver, filter) -> {
            if (filter.match(context.getContentResolver(), intent, false, "LocalBroadcastManager") >= 0) {
                new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(context, intent));
            }
        });
    }
}
