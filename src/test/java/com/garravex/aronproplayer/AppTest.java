/*
 * Robolectric tests that drive the splash, start, intro and VPN screens against a local settings
 * server on port 8765, which serves files from a temp directory made fresh for each test. setUp
 * resets static state in Utils, AppOpenManager and VpnStateService, since those statics otherwise
 * carry over between tests. idleFor advances the main looper's fake clock, while waitFor polls in
 * real time, running due tasks so that network callbacks can land. copySample places a sample
 * file, with one text replacement, where the server reads; tests that copy nothing see a server
 * without settings.
 */
package com.garravex.aronproplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garravex.aronproplayer.Ads.AppOpenManager;
import com.garravex.aronproplayer.Api_Fetch_Service.Fetch_Service;
import com.garravex.aronproplayer.Base.Pref;
import com.garravex.aronproplayer.OtherActivity.FakeScreen1;
import com.garravex.aronproplayer.Utils.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.strongswan.android.data.VpnProfileControlActivity;
import org.strongswan.android.logic.VpnStateService;

import java.nio.file.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import settings.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Source of the sample files; each test copies what it needs from here into data.
     */
    private final Path sample = Path.of("stubs/server/data");
    private Path data;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Cleared so that no VPN rule is active unless a test sets one.
        Utils.VPNCONNECT = Utils.VPNISFORCETOENTER = Utils.VPNDIRECTCONNECT = "";
        Utils.SHOWADCOUNT = 3;
        // Matches the initial SHOWADCOUNT - 1 from Utils, so the first counted tap in a test shows
        // an ad.
        Utils.ADCLKCOUNT = 2;
        Utils.strongswam_service = null;
        AppOpenManager.appOpenAd = null;
        VpnStateService.connected = false;
        // A new directory per test, so files copied by one test never reach the next.
        data = Files.createTempDirectory("data");
        server = SettingsServer.start(8765, data);
        // Registers the VpnStateService binder so that the app's bind to that service succeeds
        // under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VpnStateService.class),
                Robolectric.setupService(VpnStateService.class).onBind(null));
    }

    @After
    public void tearDown() {
        // Stops with no delay, freeing port 8765 for the next setUp.
        server.stop(0);
    }

    private void idleFor(long millis) {
        // Moves the looper's clock forward, running the tasks due in that span; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of about 10 ms, so roughly three seconds of real time; the assert fails
        // if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void assertNext(Class<?> screen) {
        // getNextStartedActivity consumes the recorded intent, so consecutive calls check
        // successive starts.
        assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void copySample(String file, String from, String to) throws Exception {
        // The replacement lets a test change one value, for example "\"load\":60" to "\"load\":25"
        // in servers.json.
        Files.writeString(data.resolve(file), Files.readString(sample.resolve(file)).replace(from, to));
    }

    private SharedPreferences vpnData() {
        return app.getSharedPreferences("DATA", Context.MODE_PRIVATE);
    }

    private void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private View inDialog(int id) {
        // Reads from the most recently created dialog, so the dialog under test must be the latest
        // one.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void offlineSplashOpensStartAfterThreeSeconds() {
        // Null network info makes checkConnection return false, which sends the splash down its
        // offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // At 2900 ms nothing has started yet; the next 100 ms reach 3000 and StartActivity opens.
        idleFor(2900);
        assertNull(shadowOf(app).getNextStartedActivity());
        idleFor(100);
        assertNext(StartActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void fetchedSettingsAreStoredAndAppOpenAdShownBeforeStart() throws Exception {
        // Empties the "vpn" value, so this run skips the server-list step that runVpnStep triggers
        // with the unchanged file.
        copySample("YOUR_PACKAGE_KEY.json", "\"vpn\"", "\"\"");
        Robolectric.setupActivity(SplashActivity.class);
        // Waits in real time for the server reply and for the app-open ad to load.
        waitFor(AppOpenManager::isAdAvailable);
        Pref pref = new Pref(app);
        assertEquals("inter-1", pref.getString(Utils.ADMOBINTERID, null));
        assertEquals("appopen-1", pref.getString(Utils.ADMOBAPPOPENID, null));
        // The stored settings leave the click counter at 2.
        assertEquals(2, Utils.ADCLKCOUNT);
        idleFor(1000);
        // Exactly one "Ads" log entry after a second, before StartActivity opens.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        assertNext(StartActivity.class);
    }

    @Test
    public void serverWithoutSettingsStoresNothing() throws Exception {
        Robolectric.setupActivity(SplashActivity.class);
        // Waits until the splash has scheduled a delayed task, meaning the server's reply was
        // handled, before advancing the clock.
        waitFor(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        idleFor(3000);
        assertNext(StartActivity.class);
        assertNull(new Pref(app).getString(Utils.ADMOBINTERID, null));
    }

    private void runVpnStep() throws Exception {
        // Copies the settings unchanged, so their "vpn" value makes the splash start
        // Fetch_Service.
        copySample("YOUR_PACKAGE_KEY.json", "", "");
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Robolectric only records started services, so the test builds the service from the
        // recorded intent and runs onStartCommand itself.
        Robolectric.buildService(Fetch_Service.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Waits for Constant.IS_RUN to become false again after Fetch_Service set it true.
        waitFor(() -> !Constant.IS_RUN);
    }

    @Test
    public void vpnStepSavesTheServerListAndMovesOnOnce() throws Exception {
        // Lowering one load from 60 to 25 makes that entry the least loaded, so
        // getBestServer_after_calculation returns it.
        copySample("servers.json", "\"load\":60", "\"load\":25");
        runVpnStep();
        assertEquals(Files.readString(data.resolve("servers.json")), vpnData().getString(Constant.SERVER_LIST, null));
        assertEquals("192.0.2.10", Constant.getBestServer_after_calculation(vpnData()).getIk_Ip());
        // A second broadcast checks that the app moves on only once.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("data_fetch_receiver"));
        idleFor(1000);
        assertNext(StartActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void failedServerListFetchShowsToast() throws Exception {
        // No servers.json is copied, so the fetch fails and the failure toast appears.
        runVpnStep();
        assertEquals("Unable to fetch Data..!!", ShadowToast.getTextOfLatestToast());
    }

    private void saveServers(String from, String to) throws Exception {
        // Writes the list straight into "DATA", bypassing the server and Fetch_Service.
        vpnData().edit().putString(Constant.SERVER_LIST, Files.readString(sample.resolve("servers.json")).replace(from, to)).apply();
    }

    private StartActivity startConnecting(String password) {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        idleFor(2000);
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(VpnProfileControlActivity.START_PROFILE, profile.getAction());
        assertEquals("192.0.2.20", profile.getStringExtra("Connection_Ip"));
        // The chosen server's password is stored under "password_ipsec".
        assertEquals(password, vpnData().getString("password_ipsec", null));
        // Runs the profile activity the start screen launched, so the connection attempt goes
        // ahead.
        Robolectric.buildActivity(VpnProfileControlActivity.class, profile).setup();
        return start;
    }

    @Test
    public void directConnectUsesTheBestServer() throws Exception {
        Utils.VPNDIRECTCONNECT = "vpn";
        saveServers("", "");
        StartActivity start = startConnecting("pass2");
        idleFor(1000);
        assertEquals("Connected", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, start.findViewById(R.id.connection_progressbar).getVisibility());
    }

    @Test
    public void incompleteProfileFailsAfterFifteenSeconds() throws Exception {
        Utils.VPNDIRECTCONNECT = "vpn";
        // Both the certificate of the default empty server and base64 text that holds no
        // certificate make save_ikev2_Certificate return null.
        assertNull(Constant.save_ikev2_Certificate(Constant.getBestServer_after_calculation(vpnData()).getIk_cert()));
        assertNull(Constant.save_ikev2_Certificate("bm90IGEgY2VydGlmaWNhdGU="));
        // Blanks the "pass2" password, so the profile is incomplete and the attempt never
        // connects.
        saveServers("pass2", "");
        startConnecting("");
        assertFalse(VpnProfileControlActivity.isConnected());
        // The failure toast appears only once the 15-second timeout has passed.
        idleFor(15000);
        assertEquals("Failed To Connect..!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedVpnRuleAndVpnDialog() throws Exception {
        Utils.VPNISFORCETOENTER = "vpn";
        // With VPNISFORCETOENTER set and no VPN connected, tapping start opens the VPN dialog
        // instead of moving on.
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        click(start, R.id.startlayout);
        assertEquals("CONNECT", ((TextView) inDialog(R.id.buttonCoonect)).getText().toString());
        inDialog(R.id.buttonCoonect).performClick();
        idleFor(2000);
        click(start, R.id.startlayout);
        VpnStateService.connected = true;
        inDialog(R.id.buttonCoonect).performClick();
        assertFalse(VpnProfileControlActivity.isConnected());
        VpnStateService.connected = true;
        click(start, R.id.startlayout);
        // Once connected, the same tap goes to the intro.
        assertNext(FakeScreen1.class);
        // Request code 2: an empty MESSAGE leads to connecting, and "DISCONNECT" to disconnecting.
        start.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("MESSAGE", ""));
        assertTrue(VpnProfileControlActivity.isConnected());
        start.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("MESSAGE", "DISCONNECT"));
        assertFalse(VpnProfileControlActivity.isConnected());
    }

    @Test
    public void enterShowsIntroUntilFinishedAndInterstitialOnEveryThirdCountedTap() {
        // Saves an interstitial id so the ad path has one to load.
        new Pref(app).putString(Utils.ADMOBINTERID, "inter-1");
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        click(start, R.id.startlayout);
        // First counted tap takes the counter from 2 to 3, reaching SHOWADCOUNT, which gives one
        // "Ads" log entry.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        assertNext(FakeScreen1.class);
        FakeScreen1 intro = Robolectric.setupActivity(FakeScreen1.class);
        click(intro, R.id.buttonNext);
        assertNext(MainActivity.class);
        assertTrue(intro.isFinishing());
        // Three more counted taps take the counter 1, 2, 3, so a second ad shows only on the
        // third; with the intro finished, each tap opens MainActivity.
        for (int tap = 0; tap < 3; tap++) {
            click(start, R.id.startlayout);
            assertNext(MainActivity.class);
        }
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
        Utils.VPNISFORCETOENTER = "vpn";
        VpnStateService.connected = true;
        Utils.ADCLKCOUNT = 2;
        click(start, R.id.startlayout);
        // With the VPN rule active and connected, a tap at counter 2 adds no "Ads" log entry.
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
    }

    @Test
    public void backAsksBeforeLeaving() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.onBackPressed();
        inDialog(R.id.buttonNo).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Choosing No leaves the counter at 3: the counted tap raised it from 2, and with no
        // interstitial loaded, showInterstrialAd returned without resetting it.
        assertEquals(3, Utils.ADCLKCOUNT);
        start.onBackPressed();
        inDialog(R.id.buttonYes).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void settingsDialogOffersVpnOnlyWhenServerAsks() throws Exception {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        click(start, R.id.settingIconImg);
        // The VPN option stays hidden while VPNCONNECT is empty.
        assertEquals(View.GONE, inDialog(R.id.vpnTv).getVisibility());
        Utils.VPNCONNECT = "vpn";
        saveServers("", "");
        click(start, R.id.settingIconImg);
        inDialog(R.id.vpnTv).performClick();
        // The VPN dialog screen is started for a result with request code 2.
        assertEquals(2, shadowOf(start).getNextStartedActivityForResult().requestCode);
        // Consumes the recorded start of the dialog screen, so the later assertNext sees the
        // profile activity.
        shadowOf(app).getNextStartedActivity();
        // A "connect" message leads to the profile activity opening two seconds later.
        start.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("MESSAGE", "connect"));
        idleFor(2000);
        assertNext(VpnProfileControlActivity.class);
    }

    @Test
    public void privacyLinkOpensInBrowser() {
        Utils.privacy_policy = "https://example.com/privacy";
        Robolectric.setupActivity(StartActivity.class).findViewById(R.id.privacyTv).performClick();
        // The started intent carries the privacy URL as its data.
        assertEquals(Utils.privacy_policy, shadowOf(app).getNextStartedActivity().getDataString());
    }
}
