/* Stand-in for strongSwan's VpnProfileControlActivity (no device tunnel): connects a complete, certified profile. */
package org.strongswan.android.data;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.security.LocalCertificateStore;

public class VpnProfileControlActivity extends Activity {

    public static final String START_PROFILE = "org.strongswan.android.action.START_PROFILE";

    public static boolean isConnected() {
        return VpnStateService.connected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (START_PROFILE.equals(getIntent().getAction())) {
            SharedPreferences data = getSharedPreferences("DATA", MODE_PRIVATE);
            boolean complete = LocalCertificateStore.contains(data.getString("ikev2_alias", null))
                    && !TextUtils.isEmpty(getIntent().getStringExtra("Connection_Ip"));
            for (String key : new String[]{"username_ipsec", "password_ipsec", "ipsec_server"}) {
                complete &= !TextUtils.isEmpty(data.getString(key, null));
            }
            // Only this flag is set here; strongSwan's activity instead asks for VPN permission
            // and starts a real tunnel for the profile.
            VpnStateService.connected = complete;
        }
        finish();
    }
}
