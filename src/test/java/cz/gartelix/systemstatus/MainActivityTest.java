/*
 * Drives MainActivity under Robolectric by clicking views by id, draining the main looper so that
 * queued work such as fragment changes runs, and then checking which fragment sits in the
 * homeFrame container. Each test also presses back and expects the info screen again. The disk
 * test first registers fake file-system sizes, so the figures the disk details screen shows are
 * known in advance.
 */
package cz.gartelix.systemstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cz.gartelix.systemstatus.details.DetailsFragment;
import cz.gartelix.systemstatus.details.DiskDetailsFragment;
import cz.gartelix.systemstatus.details.InfoFragment;
import cz.gartelix.systemstatus.details.WorkTimeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity.
     * setup() takes it through create, start, resume and visible.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.homeFrame);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper, such as an asynchronously
        // committed fragment transaction. Without it, shown() could still return the old fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsInfoAndTheButtonsSwapTheScreen() {
        assertTrue(shown() instanceof InfoFragment);
        tap(R.id.detailsButton);
        assertTrue(shown() instanceof DetailsFragment);
        tap(R.id.infoButton);
        assertTrue(shown() instanceof InfoFragment);
    }

    @Test
    public void batteryBlockOpensWorkTimeAndBackReturns() {
        tap(R.id.batterystat2);
        assertTrue(shown() instanceof WorkTimeFragment);
        String workTime = ((TextView) activity.findViewById(R.id.workTimeDisp)).getText().toString();
        // At least two hour digits, then minutes and seconds, so both "00:05:12" and "123:00:00"
        // match. The text is also the message shown if the assertion fails.
        assertTrue(workTime, workTime.matches("\\d{2,}:\\d{2}:\\d{2}"));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof InfoFragment);
    }

    @Test
    public void memoryBlockOpensDiskDetailsAndBackReturns() {
        // The arguments are block count, free blocks and available blocks, and ShadowStatFs uses
        // 4096-byte blocks. External storage gets 8388608 × 4096 = 32 GiB total and 2097152 × 4096
        // = 8 GiB free. Data gets 16 GiB and 4 GiB. Free and available are equal here, so the test
        // can't tell which of the two the screen uses.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8388608, 2097152, 2097152);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4194304, 1048576, 1048576);
        tap(R.id.detailsofMemoryDiv);
        assertTrue(shown() instanceof DiskDetailsFragment);
        // "16.00 GB" for 16 GiB shows that sizes are divided by 1024 steps and printed with two
        // decimals.
        assertEquals("16.00 GB", ((TextView) activity.findViewById(R.id.internalTotalDisp)).getText().toString());
        assertEquals("4.00 GB", ((TextView) activity.findViewById(R.id.internalFreeDisp)).getText().toString());
        assertEquals("32.00 GB", ((TextView) activity.findViewById(R.id.externalTotalDisp)).getText().toString());
        assertEquals("8.00 GB", ((TextView) activity.findViewById(R.id.externalFreeDisp)).getText().toString());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof InfoFragment);
    }
}
