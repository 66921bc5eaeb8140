package com.garravex.aronproplayer.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.garravex.aronproplayer.Models.VpnServer;
import com.google.gson.Gson;

import org.strongswan.android.security.LocalCertificateStore;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class Constant {

    /** Key of the VPN server list in the "DATA" preferences. */
    public static final String SERVER_LIST = "server_list";

    public static boolean IS_RUN, IS_FROM_BACK;

    /** The saved server with the lowest load (the first of equals); with none, one whose fields are empty. */
    public static VpnServer getBestServer_after_calculation(SharedPreferences sp) {
        VpnServer best = new VpnServer();
        VpnServer[] servers = new Gson().fromJson(sp.getString(SERVER_LIST, "[]"), VpnServer[].class);
        for (int i = 0; i < servers.length; i++) {
            if (i == 0 || servers[i].getLoad() < best.getLoad()) {
                best = servers[i];
            }
        }
        return best;
    }

    /** Adds the base64 certificate to the certificate store; its alias, or null when it cannot be read. */
    public static String save_ikev2_Certificate(String certificate) {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.decode(certificate, Base64.DEFAULT)));
            return LocalCertificateStore.add(cert);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isValidContextForGlide(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }
}
