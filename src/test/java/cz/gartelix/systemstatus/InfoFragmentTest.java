/*
 * Launches MainActivity under Robolectric with InfoFragment in homeFrame and checks the battery,
 * storage, uptime, telephony, Wi-Fi and CPU blocks against shadowed system state. It reads and
 * calls fragment members directly (bootCalendar, cpuChart, setupTelephonyInfo, updateWifiInfo) to
 * refresh or inspect them without relaunching. The CPU tests replace the AsyncTask executor to
 * control when background readings run. They then check that readings stop while the fragment is
 * paused, that a late reading after leaving Info does not disturb the Details screen, and how many
 * values the average shows.
 */
package cz.gartelix.systemstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.github.mikephil.charting.data.BarData;

import cz.gartelix.systemstatus.details.DetailsFragment;
import cz.gartelix.systemstatus.details.InfoFragment;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    /**
     * Looked up in homeFrame after setup; MainActivity puts an InfoFragment there on a fresh
     * start.
     */
    private InfoFragment info;

    private void launch() {
        // setup runs create, start and resume, so the fragment's receivers and timers are active
        // when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        info = (InfoFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.homeFrame);
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("status", status);
    }

    @Test
    public void batteryShowsLevelAndChargingState() {
        // Sent before launch as a sticky broadcast, so the fragment gets 57% and charging as soon
        // as it registers.
        context.sendStickyBroadcast(battery(57, BatteryManager.BATTERY_STATUS_CHARGING));
        launch();
        assertEquals("57%", text(R.id.batterybarpercent));
        assertEquals("Charging", text(R.id.chargingState));
        // The bar's progress equals the level as a float, e.g. 57 gives 57f.
        assertEquals(57f, ((RoundCornerProgressBar) controller.get().findViewById(R.id.progressbar_1)).getProgress(), 0f);

        // A plain broadcast, delivered only when the main looper idles.
        context.sendBroadcast(battery(31, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31%", text(R.id.batterybarpercent));
        assertEquals("Discharging", text(R.id.chargingState));
    }

    @Test
    public void storageShowsTotalFreeAndUsed() {
        // 32 GB in 4096-byte blocks, 8 GB of them free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8388608, 2097152, 2097152);
        launch();
        // 8388608 blocks of 4096 bytes are 34359738368 bytes, or 32 x 1024³, shown as "32.00 GB".
        assertEquals("32.00 GB", text(R.id.totalMemAvb));
        // 2097152 of 8388608 blocks are free, which gives 8 GB and 25%; used is the remaining 24
        // GB and 75%.
        assertEquals("8.00 GB(25%)", text(R.id.availableMemDisp));
        assertEquals("24.00 GB(75%)", text(R.id.diskFreeDisp));
        assertEquals("75%", text(R.id.diskUsageBar1));
        assertEquals(75f, ((RoundCornerProgressBar) controller.get().findViewById(R.id.progressbar_2)).getProgress(), 0f);
    }

    @Test
    public void uptimeAndBootTime() {
        // 3,723,000 ms is 1 h, 2 min and 3 s, which gives "01:02:03".
        ShadowSystemClock.advanceBy(Duration.ofMillis(3_723_000));
        launch();
        assertEquals("01:02:03", text(R.id.upTimeDisp));
        // Boot time is now minus elapsed time; the 5 s allowance covers the clocks being read at
        // slightly different moments.
        long boot = Calendar.getInstance().getTimeInMillis() - SystemClock.elapsedRealtime();
        assertTrue(Math.abs(boot - info.bootCalendar.getTimeInMillis()) < 5000);
        // The pattern ends with a space, and the text must match it exactly.
        assertEquals(new SimpleDateFormat("d-M-yyyy HH:mm:ss ").format(info.bootCalendar.getTime()), text(R.id.bootTimeDisp));
    }

    @Test
    public void simReadyShowsCarrierAndTrafficAbsentShowsNA() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperatorName("Carrier");
        shadowOf(telephony).setSimOperator("23001");
        shadowOf(telephony).setSimCountryIso("cz");
        // 2 x 1048576 bytes show as "2 MB"; the received 5 x 1048576 show as "5 MB".
        ShadowTrafficStats.setMobileTxBytes(2 * 1048576);
        ShadowTrafficStats.setMobileRxBytes(5 * 1048576);
        // These four values act as markers: the log check below fails if any of them appears in a
        // log message.
        shadowOf(telephony).setLine1Number("+420111");
        shadowOf(telephony).setDeviceId("IMEI222");
        shadowOf(telephony).setSimSerialNumber("ICCID333");
        shadowOf(telephony).setSubscriberId("IMSI444");
        launch();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.matches(".*(420111|IMEI222|ICCID333|IMSI444).*"));
        }
        assertEquals("Yes", text(R.id.networkFlag));
        assertEquals("GSM", text(R.id.networkTypeDisp));
        assertEquals("Carrier", text(R.id.carrierNameDisp));
        assertEquals("23001", text(R.id.carrierCodeDisp));
        assertEquals("cz", text(R.id.carrierCountryDisp));
        assertEquals("2 MB", text(R.id.cellsentDisp));
        assertEquals("5 MB", text(R.id.cellrcvDisp));

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // Called directly, so the new SIM state shows without relaunching the activity.
        info.setupTelephonyInfo();
        assertEquals("Not available", text(R.id.networkFlag));
        assertEquals("N/A", text(R.id.networkTypeDisp));
    }

    @Test
    public void wifiShowsConnectionOtherwiseNA() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected Wi-Fi network, so the fragment takes the Wi-Fi branch.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID("home");
        shadowOf(connection).setBSSID("01:02:03:04:05:06");
        shadowOf(connection).setInetAddress(InetAddress.getByName("192.168.0.1"));
        shadowOf(connection).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(connection);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.netmask = 0x00FFFFFF;
        shadowOf(wifi).setDhcpInfo(dhcp);
        launch();
        assertEquals("Yes", text(R.id.wificonTextDisp));
        // contains rather than equals, so the check holds whether or not the SSID comes back
        // wrapped in quotes.
        assertTrue(text(R.id.ssidDisp).contains("home"));
        assertEquals("01:02:03:04:05:06", text(R.id.bssidDisp));
        assertEquals("192.168.0.1", text(R.id.ipaddrDisp));
        assertEquals("255.255.255.0", text(R.id.subnetDisp));

        // With no active network and a direct updateWifiInfo call, every Wi-Fi field falls back to
        // "No" or "N/A".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        info.updateWifiInfo();
        assertEquals("No", text(R.id.wificonTextDisp));
        assertEquals("N/A", text(R.id.ssidDisp));
        assertEquals("N/A", text(R.id.ipaddrDisp));
    }

    @Test
    public void cpuChartRefreshesWhileResumedOnly() {
        // AsyncTask background work now runs synchronously on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        launch();
        // Advancing the looper's clock by 1500 ms lets the scheduled CPU refresh fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        int cores = Runtime.getRuntime().availableProcessors();
        BarData data = info.cpuChart.getData();
        // The chart has one bar per core.
        assertEquals(cores, data.getDataSets().get(0).getEntryCount());
        assertTrue(text(R.id.cpuusageDisp).startsWith("Cores " + cores + "("));

        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // assertSame checks identity: a refresh while paused would have replaced the BarData.
        assertSame(data, info.cpuChart.getData());
    }

    @Test
    public void readingThatReturnsAfterLeavingInfoIsDropped() throws Exception {
        // Uses the real AsyncTask executor, so the reading runs on a separate thread.
        launch();
        // The first reading starts on a background thread and takes at least 360 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        controller.get().findViewById(R.id.detailsButton).performClick();
        // The wait lets the reading finish after Details has replaced Info; idling then delivers
        // it, and the test passes only if that neither throws nor takes homeFrame back from
        // Details.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.homeFrame) instanceof DetailsFragment);
    }

    @Test
    public void averageGetsOneReadingPerResume() {
        // Background work waits here, so a reading taken on the main thread would show at once.
        List<Runnable> background = new ArrayList<>();
        // Queues background work instead of running it, so each reading runs only when the test
        // calls remove(0).run().
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        launch();
        // Empty before the first queued reading has run.
        assertEquals("", text(R.id.avUsageDisp));
        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(R.id.avUsageDisp).matches("\\d+%"));
        // The fourth resume takes slot 0 again.
        for (int resume = 2; resume <= 4; resume++) {
            // Each pause and resume queues exactly one new reading, so four resumes give four
            // readings; the text still shows only three values.
            controller.pause().resume();
            background.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text(R.id.avUsageDisp).matches("\\d+%,\\d+%,\\d+%"));
    }
}
