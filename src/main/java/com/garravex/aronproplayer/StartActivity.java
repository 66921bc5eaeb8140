/*
 * Hosts the entry screen after the splash: it shows native ads, puts an interstitial in front of
 * the next screen and, depending on flags fetched at launch into Utils, connects an IKEv2 VPN
 * automatically, offers a connect dialog, or neither. Connecting runs connect_ikev2 and then
 * saveAndConnect, which writes the best server's credentials to the "DATA" preferences, starts the
 * strongSwan profile activity and polls the connection for 15 seconds. load_services binds
 * VpnStateService so its instance lands in Utils.strongswam_service, which disconnect_ikev2 needs;
 * onDestroy unbinds it. The VPN entry in the settings dialog returns through onActivityResult with
 * request code 2.
 */
package com.garravex.aronproplayer;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garravex.aronproplayer.Ads.InterstrialUtils;
import com.garravex.aronproplayer.Base.BaseActivity;
import com.garravex.aronproplayer.OtherActivity.FakeScreen1;
import com.garravex.aronproplayer.Utils.Constant;
import com.garravex.aronproplayer.Utils.DisplayUtil;
import com.garravex.aronproplayer.Utils.Utils;

import org.strongswan.android.data.VpnProfileControlActivity;
import org.strongswan.android.logic.VpnStateService;

public class StartActivity extends BaseActivity {

    /**
     * The "DATA" preferences, the same file the splash screen opens, holding the IKEv2 alias and
     * server credentials.
     */
    public SharedPreferences data_shared_pref;
    /**
     * Current connection poll, kept so a new connect attempt can cancel the previous one.
     */
    public CountDownTimer timer_connecting;
    public ProgressBar connection_progressbar;
    /**
     * True once bindService succeeded; it prevents binding twice and stops onDestroy from
     * unbinding a connection that was never made.
     */
    private boolean service_bound;

    /**
     * Publishes the bound VpnStateService into Utils.strongswam_service and clears it when the
     * service goes away, so disconnect_ikev2 sees null until binding completes.
     */
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName arg0, IBinder service) {
            Utils.strongswam_service = ((VpnStateService.LocalBinder) service).getService();

        }

        public void onServiceDisconnected(ComponentName arg0) {
            Utils.strongswam_service = null;

        }
    };

    /**
     * Does nothing for a null or empty certificate alias, or when the preferences or editor are
     * missing. Otherwise it stores the alias with the best server's user, password, remote IP and
     * IKEv2 IP, starts the profile activity, shows the progress bar and watches the outcome.
     */
    private void saveAndConnect(String cerificate) {
        if (cerificate != null && !cerificate.isEmpty()) {
            if (data_shared_pref != null) {
                SharedPreferences.Editor edit = data_shared_pref.edit();
                if (edit != null) {
                    // When a previous profile is stored, its keys are removed and applied first;
                    // the values written below then replace them.
                    if (data_shared_pref.contains("ikev2_alias") &&
                            data_shared_pref.contains("username_ipsec")) {
                        edit.remove("ikev2_alias");
                        edit.remove("password_ipsec");
                        edit.remove("ipsec_server");
                        edit.remove("default_ip");
                        edit.apply();
                    }

                    edit.putString("ikev2_alias", cerificate)
                            .putString("username_ipsec", Constant.getBestServer_after_calculation(data_shared_pref).getIk_usr())
                            .putString("password_ipsec", Constant.getBestServer_after_calculation(data_shared_pref).getIk_ps())
                            .putString("ipsec_server", Constant.getBestServer_after_calculation(data_shared_pref).getRe_IP())
                            .putString("default_ip", Constant.getBestServer_after_calculation(data_shared_pref).getIk_Ip())
                            .apply();


                    // The START_PROFILE action tells the strongSwan activity to start a profile;
                    // the chosen server's IKEv2 IP travels as the Connection_Ip extra.
                    Intent i = new Intent(StartActivity.this, VpnProfileControlActivity.class);
                    i.putExtra("Connection_Ip", Constant.getBestServer_after_calculation(data_shared_pref).getIk_Ip());
                    i.setAction("org.strongswan.android.action.START_PROFILE");
                    startActivity(i);

                    // Skips showing the bar while the activity is finishing.
                    if (!isFinishing()) {
                        connection_progressbar.setVisibility(View.VISIBLE);
                    }
                    // Cancels an earlier poll so an older attempt's timer does not also report a
                    // result.
                    if (timer_connecting != null) {
                        timer_connecting.cancel();
                    }
                    // Poll the VPN state every second for up to 15 seconds.
                    timer_connecting = new CountDownTimer(15000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // Success hides the bar and cancels the timer, which also keeps
                            // onFinish from running.
                            if (VpnProfileControlActivity.isConnected()) {
                                connection_progressbar.setVisibility(View.GONE);
                                Toast.makeText(StartActivity.this, "Connected", Toast.LENGTH_SHORT).show();
                                Constant.isValidContextForGlide(StartActivity.this);
                                if (timer_connecting != null) {
                                    timer_connecting.cancel();
                                }
                            }
                        }

                        // Reached only when no tick saw a connection within the 15 seconds; the
                        // attempt is then torn down through the bound service.
                        public void onFinish() {
                            Toast.makeText(StartActivity.this, "Failed To Connect..!!", Toast.LENGTH_SHORT).show();
                            disconnect_ikev2();
                            connection_progressbar.setVisibility(View.GONE);

                        }
                    }.start();

                }
            }

        }
    }


    private void connect_ikev2() {


        // Saves the best server's certificate through Constant and gets back the alias that
        // saveAndConnect stores; the alias is handed over after a 2-second delay.
        String certi = Constant.save_ikev2_Certificate(Constant.getBestServer_after_calculation(data_shared_pref).getIk_cert());
        new Handler().postDelayed(() -> saveAndConnect(certi), 2000);


    }


    /**
     * BIND_AUTO_CREATE creates the service if needed; the stored result means repeated connect
     * attempts bind only once.
     */
    private void load_services() {
        if (!service_bound)
            service_bound = bindService(new Intent(this, VpnStateService.class),
                mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        if (service_bound)
            unbindService(mServiceConnection);
        super.onDestroy();
    }

    /**
     * Does nothing while Utils.strongswam_service is null, that is, before the service binding has
     * completed.
     */
    public void disconnect_ikev2() {
        if (Utils.strongswam_service != null) {
            Utils.strongswam_service.disconnect();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the request sent by the VPN entry of the settings dialog. A MESSAGE of
        // "CONNECT", in any letter case, binds and connects; any other non-empty message
        // disconnects; a missing intent or empty message changes nothing.
        if (requestCode == 2) {
            String rConnect = data != null ? data.getStringExtra("MESSAGE") : null;
            if(rConnect != null && !rConnect.isEmpty()){
                if(rConnect.equalsIgnoreCase("CONNECT")){
                    load_services();
                    connect_ikev2();
                }else{
                    disconnect_ikev2();
                }

            }
        }
    }



    @Override
    public void onBackPressed() {
        // Back opens a confirmation dialog instead of closing the screen.
        openBackDialoge();
    }

    private void openBackDialoge() {

        Dialog mBottomSheetDialog = new Dialog(this);
        Window window = mBottomSheetDialog.getWindow();
        window.getAttributes().gravity = Gravity.CENTER;
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(R.layout.backlayoutdialoge);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Width is the display width less 100, e.g. 1080 gives 980; height wraps the content.
        window.setLayout(DisplayUtil.getDisplayWidthPixels(StartActivity.this) - 100, WindowManager.LayoutParams.WRAP_CONTENT);


        Button btnCancel = window.findViewById(R.id.buttonNo);
        Button btnExit = window.findViewById(R.id.buttonYes);
        FrameLayout nativeContainer = window.findViewById(R.id.native_ad_container);
        loadNativeAd(3,nativeContainer);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                // Cancel keeps the user on this screen; the close callback is empty, so nothing
                // follows the ad.
                InterstrialUtils.getSharedInstance()
                        .showInterstrialAd(StartActivity.this, true, new InterstrialUtils.AdCloseListener() {
                            @Override
                            public void onAdClosed() {

                            }
                        });
            }

        });

        btnExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                // Calls the superclass handler directly, since this class's onBackPressed would
                // only open the dialog again.
                StartActivity.super.onBackPressed();
            }
        });


        mBottomSheetDialog.show();

    }

    private void openNext() {
        // Until the isIntroFinished preference is set, entry goes to FakeScreen1; afterwards it
        // goes straight to MainActivity.
        if (!pref.getBoolean("isIntroFinished", false)) {
            startActivity(new Intent(StartActivity.this, FakeScreen1.class));
        } else {
            startActivity(new Intent(StartActivity.this, MainActivity.class));
        }
    }

    private void showSettingDialoge() {
        Dialog mBottomSheetDialog = new Dialog(this);
        Window window = mBottomSheetDialog.getWindow();
        window.getAttributes().gravity = Gravity.CENTER;
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(R.layout.settinglayoutdialoge);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(DisplayUtil.getDisplayWidthPixels(StartActivity.this) - 100, WindowManager.LayoutParams.WRAP_CONTENT);


        TextView tvvpn = window.findViewById(R.id.vpnTv);
        TextView tvprivacy = window.findViewById(R.id.privacyTv);
        TextView tvshare = window.findViewById(R.id.shareTv);
        TextView tvrate = window.findViewById(R.id.rateusTv);

        // The VPN entry appears only when the fetched VPNCONNECT flag is non-empty.
        if(!Utils.VPNCONNECT.isEmpty()){
            tvvpn.setVisibility(View.VISIBLE);
        }else{
            tvvpn.setVisibility(View.GONE);
        }


        tvprivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                Utils.openURL(StartActivity.this, Utils.privacy_policy);
            }

        });

        tvvpn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                Intent intent = new Intent(StartActivity.this, VPNCActivity.class);
                // Request code 2 ties the returned result to the branch in onActivityResult.
                startActivityForResult(intent, 2);
            }
        });

        tvshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareApp(StartActivity.this);
                mBottomSheetDialog.dismiss();
            }
        });

        tvrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.rateApp(StartActivity.this);
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.show();
    }

    private void vpndialoge() {
        Dialog mBottomSheetDialog = new Dialog(this);
        Window window = mBottomSheetDialog.getWindow();
        window.getAttributes().gravity = Gravity.CENTER;
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(R.layout.vpndialoge);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(DisplayUtil.getDisplayWidthPixels(StartActivity.this) - 100, WindowManager.LayoutParams.WRAP_CONTENT);


        Button buttonConnect=window.findViewById(R.id.buttonCoonect);
        // The label reflects the state when the dialog opens; the click reads the state again, so
        // the action matches the connection as it is then.
        buttonConnect.setText(VpnProfileControlActivity.isConnected() ? "DISCONNECT" : "CONNECT");

        buttonConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                if (VpnProfileControlActivity.isConnected()) {
                    disconnect_ikev2();
                } else {
                    load_services();
                    connect_ikev2();
                }
            }
        });

        mBottomSheetDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);


        loadNativeAd(1,findViewById(R.id.native_ad_container2));
        loadNativeAd(4,findViewById(R.id.banner_container));
        // Initialises the shared interstitial helper before any click can ask it to show an ad.
        InterstrialUtils.getSharedInstance().init(StartActivity.this);

        connection_progressbar = findViewById(R.id.connection_progressbar);
        data_shared_pref = getSharedPreferences("DATA", Context.MODE_PRIVATE);
        TextView tvPrivacy=findViewById(R.id.privacyTv);
        ImageView ivSetting=findViewById(R.id.settingIconImg);
        LinearLayout linearLayout=findViewById(R.id.startlayout);
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openURL(StartActivity.this, Utils.privacy_policy);
            }
        });

        // With a non-empty VPNISFORCETOENTER flag, entry needs a connected VPN: without one the
        // user gets the connect dialog instead of the next screen. Otherwise an interstitial is
        // shown and openNext runs once it closes.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utils.VPNISFORCETOENTER.isEmpty()){
                    if(!VpnProfileControlActivity.isConnected()){
                        vpndialoge();
                    }else{
                        InterstrialUtils.getSharedInstance()
                                .showInterstrialAd(StartActivity.this, false, new InterstrialUtils.AdCloseListener() {
                                    @Override
                                    public void onAdClosed() {
                                        openNext();
                                    }
                                });
                    }
                }else{
                    InterstrialUtils.getSharedInstance()
                            .showInterstrialAd(StartActivity.this, true, new InterstrialUtils.AdCloseListener() {
                                @Override
                                public void onAdClosed() {
                                    openNext();
                                }
                            });
                }
            }
        });

        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingDialoge();
            }
        });

        connection_progressbar = findViewById(R.id.connection_progressbar);
        data_shared_pref = getSharedPreferences("DATA", Context.MODE_PRIVATE);


        // A non-empty VPNDIRECTCONNECT connects at once; otherwise a non-empty VPNCONNECT offers
        // the dialog. In both cases the settings icon stays visible. With neither flag set, the
        // icon is hidden and onCreate stops here.
        if( !Utils.VPNDIRECTCONNECT.isEmpty()){

            if(!VpnProfileControlActivity.isConnected()){
                load_services();
                connect_ikev2();
            }
        }else{
            if(!Utils.VPNCONNECT.isEmpty()){
                if(!VpnProfileControlActivity.isConnected()){
                    vpndialoge();
                }
            }else{
                ivSetting.setVisibility(View.GONE);
                return;
            }

        }

        ivSetting.setVisibility(View.VISIBLE);
    }



}
