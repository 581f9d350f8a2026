/*
 * Checks the static helpers in Utils under Robolectric, each test against the test application's
 * context. The areas covered are preferences with their defaults, an image file cache, SHA-256
 * with hex output, alpha blending, file names taken from URLs, and dp-to-px conversion. Also
 * covered are inflating layouts into a parent at an index, and looking up and launching another
 * app, which falls back to a store page when the app is missing.
 */
package cz.talsator.massdkandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesRoundTripWithDefaults() {
        // Missing keys read as "" for strings and false for booleans.
        assertEquals("", Utils.getString2(context, "missing"));
        assertFalse(Utils.getBoolean2(context, "missing"));
        Utils.putString(context, "name", "value");
        Utils.putBoolean(context, "flag", true);
        assertEquals("value", Utils.getString2(context, "name"));
        assertTrue(Utils.getBoolean2(context, "flag"));
    }

    @Test
    public void imageCacheStoresAndLoads() {
        Bitmap image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        image.setPixel(1, 1, Color.RED);
        // The image is written under this name and read back through the same context. loadImage
        // returns null for a name never stored.
        Utils.storeImage("banner.png", context, image);
        Bitmap loaded = Utils.loadImage("banner.png", context);
        assertEquals(3, loaded.getWidth());
        assertEquals(Color.RED, loaded.getPixel(1, 1));
        assertNull(Utils.loadImage("missing.png", context));
    }

    @Test
    public void hashAndColorAndFileName() {
        // This is the SHA-256 digest of "abc". Lowercasing it makes the check independent of the
        // case toHex uses.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                Utils.toHex(Utils.sha256("abc")).toLowerCase());
        // Factor 0.5 gives an alpha of 128. OR-ing back 0xFF000000 shows that the red, green and
        // blue parts stay unchanged.
        int half = Utils.withAlpha(Color.rgb(10, 20, 30), 0.5f);
        assertEquals(128, Color.alpha(half));
        assertEquals(Color.rgb(10, 20, 30), half | 0xFF000000);
        // The result keeps the leading slash: everything from the last "/" on.
        assertEquals("/logo.png", Utils.getFileName("http://host/img/logo.png"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpToPxAt480Dpi() {
        assertEquals(30f, Utils.dpToPx(10, context), 0f);
    }

    @Test
    public void inflateViewAtPutsTheViewAtTheIndex() {
        LinearLayout parent = new LinearLayout(context);
        View first = Utils.inflateView(context, parent, R.layout.frag_work_time);
        // Both helpers return the inflated child itself, and index 0 puts the second view ahead of
        // the first.
        View second = Utils.inflateViewAt(context, parent, R.layout.frag_work_time, 0);
        assertSame(second, parent.getChildAt(0));
        assertSame(first, parent.getChildAt(1));
    }

    @Test
    public void anotherAppLabelIconAndLaunchOrStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        // For a package that isn't installed, the label is "Unknown app" and the icon is this
        // app's share drawable. getCreatedFromResId shows which drawable resource the icon came
        // from.
        assertEquals("Unknown app", Utils.getAppLabel(context, "cz.missing"));
        assertEquals(R.drawable.ic_menu_sharethisapp, shadowOf(Utils.getAppIcon(context, "cz.missing")).getCreatedFromResId());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "cz.other";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "cz.other";
        installed.applicationInfo.nonLocalizedLabel = "Other";
        // The package manager now knows a package labelled "Other", without any launcher activity
        // yet.
        packages.installPackage(installed);
        assertEquals("Other", Utils.getAppLabel(context, "cz.other"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cz.other");
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "cz.other";
        launcher.activityInfo.name = "cz.other.Main";
        // Resolving a MAIN/LAUNCHER intent for the package gives launchApp an activity to start.
        packages.addResolveInfoForIntent(launch, launcher);
        Utils.launchApp(activity, "cz.other");
        assertEquals("cz.other", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // With no market handler resolvable, the fallback is the Play Store web page for the
        // package.
        Utils.launchApp(activity, "cz.missing");
        assertEquals("https://play.google.com/store/apps/details?id=cz.missing",
                shadowOf(activity).getNextStartedActivity().getDataString());
        Uri market = Uri.parse("market://details?id=cz.missing");
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), launcher);
        Utils.launchApp(activity, "cz.missing");
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
    }
}
