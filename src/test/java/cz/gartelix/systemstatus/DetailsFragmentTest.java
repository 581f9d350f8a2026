/*
 * Opens MainActivity under Robolectric, taps Details and compares each field with the shadowed
 * Build, GL, display and battery state. Where a value depends on the host, such as root, CPU
 * frequency or core count, the expected value is computed with DetailsFragment's own static
 * helpers or the JVM. Shadow values must be set before openDetails, because the fragment reads
 * them when its view is built.
 */
package cz.gartelix.systemstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import cz.gartelix.systemstatus.details.DetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DetailsFragmentTest {

    /**
     * The Robolectric application; its sticky broadcasts and shadowed system services are what the
     * activity sees.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /**
     * Builds the activity once per test and then only taps Details, so a second call creates a
     * fresh DetailsFragment that rereads Build. Idling the main looper runs the committed fragment
     * transaction.
     */
    private void openDetails() {
        if (activity == null) activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.detailsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBuildValuesAndNAForUnknownBoard() {
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setBrand("google");
        ShadowBuild.setModel("Pixel 3");
        ShadowBuild.setId("AP3A");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setBoard("sdm845");
        openDetails();
        assertEquals("Android 15", text(R.id.osVerView));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), text(R.id.buildverView));
        assertEquals(System.getProperty("os.version"), text(R.id.kernalVerDisp));
        assertEquals(Build.DISPLAY, text(R.id.buildActVerDisp));
        assertEquals("google", text(R.id.devManDisp));
        assertEquals("Pixel 3", text(R.id.devModelDisp));
        assertEquals("AP3A", text(R.id.devidDisp));
        assertEquals(Build.HOST, text(R.id.devHostDisp));
        assertEquals("qcom", text(R.id.cpuManfDisp));
        assertEquals("sdm845", text(R.id.cpumodelDisp));
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), text(R.id.numCoreDisp));

        // The new fragment from the second openDetails sees the board "unknown" and must show
        // "N/A".
        ShadowBuild.setBoard("unknown");
        openDetails();
        assertEquals("N/A", text(R.id.cpumodelDisp));
    }

    @Test
    public void marketNameArrivesFromTheDeviceDatabase() throws Exception {
        ShadowBuild.setModel("Pixel 3");
        ShadowBuild.setDevice("blueline");
        openDetails();
        // The market name arrives from a background thread. This polls up to 100 times at 50 ms,
        // about 5 s, and idles the looper each time so the posted result is applied.
        for (int i = 0; i < 100 && text(R.id.devMarketDisp).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Pixel 3", text(R.id.devMarketDisp));
    }

    @Test
    public void rootAndCpuFrequencyFollowTheMachine() {
        openDetails();
        // Uses the same helpers the fragment uses, so the check holds whether or not the host has
        // su or readable CPU frequency files.
        assertEquals(DetailsFragment.hasBinaryInPath("su") ? "Yes" : "No", text(R.id.checkRootedDisp));
        int mhz = DetailsFragment.getMaxCpuFreqMhz();
        // Readings of 0 or 1 give "N/A"; 2400 gives "2400Mhz".
        assertEquals(mhz > 1 ? mhz + "Mhz" : "N/A", text(R.id.cpufrekDisp));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void glVersionAndResolution() {
        ConfigurationInfo gl = new ConfigurationInfo();
        // The high 16 bits hold the major version and the low 16 bits the minor, so 0x30002 gives
        // "3.2".
        gl.reqGlEsVersion = 0x30002;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        openDetails();
        assertEquals("3.2", text(R.id.gpurenderedDisp));
        // 360 x 640 dp at xhdpi (2x) is 720 x 1280 px, which the screen shows as height first.
        assertEquals("1280 x 720", text(R.id.scrResDisp));
    }

    @Test
    public void batteryTechnologyAndVoltage() {
        // Sticky, so the receiver that the fragment registers later gets this intent at once.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("technology", "Li-ion").putExtra("voltage", 3800));
        openDetails();
        assertEquals("Li-ion(3800 mV)", text(R.id.batTechDisp));
        // Leaving Details leaves only the Info screen's battery receiver.
        activity.findViewById(R.id.infoButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one ACTION_BATTERY_CHANGED receiver must remain once Info replaces Details.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());
    }
}
