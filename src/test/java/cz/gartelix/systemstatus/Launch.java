/*
 * Configures a device, then walks the app as a user would and prints each screen. The device has a
 * charging battery, 32 GB external and 16 GB internal storage, a ready SIM with traffic counters,
 * 95 minutes since boot and a Pixel 3 model. The walk goes through Info, Details, Work time from
 * the battery block, and Disk details from the memory block. The steps depend on order: background
 * values are waited for before printing, and back must return to Info before the memory block can
 * be tapped.
 */
package cz.gartelix.systemstatus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * The start of the app, with Robolectric as its host: `mvn -B test -Dtest=Launch`. Sets up a
 * device, opens the app as a user would and prints what each screen shows. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Set once in start and shared by tap, waitForText and print.
     */
    private MainActivity activity;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 76)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra("technology", "Li-ion").putExtra("voltage", 4012));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8388608, 2097152, 2097152);
        // At the 4096-byte block size, 4194304 blocks are 16 GB, of which 1048576 blocks, 4 GB,
        // are free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4194304, 1048576, 1048576);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperatorName("Carrier");
        shadowOf(telephony).setSimOperator("23001");
        shadowOf(telephony).setSimCountryIso("cz");
        ShadowTrafficStats.setMobileTxBytes(12 * 1048576);
        ShadowTrafficStats.setMobileRxBytes(85 * 1048576);
        // The app sees about 1 h 35 min since boot, plus the time that later idling adds.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(95));
        ShadowBuild.setModel("Pixel 3");
        ShadowBuild.setDevice("blueline");

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the first CPU refresh time to run before the Info screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitForText(R.id.cpuusageDisp);
        print("Info");

        tap(R.id.detailsButton);
        waitForText(R.id.devMarketDisp);
        print("Details");

        tap(R.id.infoButton);
        tap(R.id.batterystat2);
        print("Work time (battery block)");
        // Leaves Work time so that the memory block of the Info screen can be tapped.
        activity.onBackPressed();
        tap(R.id.detailsofMemoryDiv);
        print("Disk details (memory block)");
    }

    /**
     * Idles before the click so pending transactions have put the view in place, and after it so
     * the transaction the click starts is applied.
     */
    private void tap(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The CPU reading and the market name arrive from background threads.
    private void waitForText(int id) throws InterruptedException {
        TextView view = activity.findViewById(id);
        for (int i = 0; i < 100 && view.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void print(String screen) {
        System.out.println("== " + screen);
        print(activity.findViewById(R.id.homeFrame));
    }

    /**
     * Walks the tree depth-first and prints each TextView as entry name and text; views that are
     * neither TextView nor ViewGroup print nothing. getResourceEntryName throws
     * Resources.NotFoundException for a TextView without an id.
     */
    private void print(View view) {
        if (view instanceof TextView) {
            System.out.println(activity.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
