/* Stand-in for strongSwan's VpnStateService (a device's VPN tunnel is not rebuilt): holds whether the VPN is connected. */
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class VpnStateService extends Service {

    /** Set by VpnProfileControlActivity when it starts a complete profile. */
    public static volatile boolean connected;

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public void disconnect() {
        connected = false;
    }
}
