package cz.talsator.massdkandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Static helpers for the SDK. All preference helpers use the same private file
 * "cz.gartelix.massdkandroid", so a key written by one is read by the others.
 */
public class Utils {

    /// JSON media type
    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Get language code of device from Locale
     *
     * @return Device language code
     */
    public static String getLanguage2() {
        // Two-letter language of the default Locale, e.g. "en". It follows the device setting at
        // call time.
        return Locale.getDefault().getLanguage();
    }

    /**
     * Inflate layout to specified view
     *
     * @param c      Context of application
     * @param vg     View group where new view should be created
     * @param layout ID of layout of new view
     * @return Instance of created view
     */
    public static View inflateView(Context c, ViewGroup vg, int layout) {
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot false lets vg supply layout params while the view is added explicitly
        // below. With true, inflate would return vg instead of the new view.
        View v = inflater.inflate(layout, vg, false);
        vg.addView(v);
        return v;
    }

    /**
     * Inflate layout to specified view at special position
     *
     * @param c      Context of application
     * @param vg     View group where new view should be created
     * @param layout ID of layout of new view
     * @param index  Position at which should be new view created
     * @return Instance of created view
     */
    public static View inflateViewAt(Context c, ViewGroup vg, int layout, int index) {
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(layout, vg, false);
        // index follows ViewGroup.addView rules, where -1 appends at the end.
        vg.addView(v, index);
        return v;
    }

    /**
     * Convert dp units to pixels
     *
     * @param dp Size in dp units
     * @param c  Context of application
     * @return Size in pixels
     */
    public static float dpToPx(float dp, Context c) {
        Resources resources = c.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline where 1dp equals 1px. At 480 dpi, 10dp gives 10 * 3 = 30px.
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Gets app name with given package
     *
     * @param c           Context of application
     * @param packageName Package name of app, that name we want
     * @return App name
     */
    public static String getAppLabel(Context c, String packageName) {
        PackageManager pm = c.getPackageManager();
        String name;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            name = (String) pm.getApplicationLabel(ai);
        } catch (final PackageManager.NameNotFoundException e) {
            // Used when the package is not installed.
            name = c.getString(R.string.err_app_name);
        }
        return name;
    }

    /**
     * Gets app icon with given package
     *
     * @param c           Context of application
     * @param packageName Package name of app, that icon we want
     * @return App icon
     */
    public static Drawable getAppIcon(Context c, String packageName) {
        Drawable icon;
        try {
            icon = c.getPackageManager().getApplicationIcon(packageName);
        } catch (final PackageManager.NameNotFoundException e) {
            icon = ResourcesCompat.getDrawable(c.getResources(), R.drawable.ic_menu_sharethisapp, null);
        }
        return icon;
    }

    /**
     * Save string value to SharedPreferencens
     *
     * @param c   Context of application
     * @param key SharedPrefs key
     * @param val String value to save
     */
    public static void putString(Context c, String key, String val) {
        SharedPreferences.Editor editor = c.getSharedPreferences("cz.gartelix.massdkandroid", Context.MODE_PRIVATE).edit();
        editor.putString(key, val);
        // commit writes synchronously and blocks the calling thread. RestClient calls this from
        // OkHttp's callback thread.
        editor.commit();
    }

    /**
     * Save boolean value to SharedPreferencens
     *
     * @param c   Context of application
     * @param key SharedPrefs key
     * @param val Boolean value to save
     */
    public static void putBoolean(Context c, String key, boolean val) {
        SharedPreferences.Editor editor = c.getSharedPreferences("cz.gartelix.massdkandroid", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    /**
     * Get string value from SharedPreferences
     *
     * @param c   Context of application
     * @param key SharedPrefs key
     * @return Value from SharedPrefs
     */
    public static String getString2(Context c, String key) {
        SharedPreferences prefs = c.getSharedPreferences("cz.gartelix.massdkandroid", Context.MODE_PRIVATE);
        // Missing keys read as "" rather than null, so callers can call equals on the result
        // directly.
        return prefs.getString(key, "");
    }

    /**
     * Get boolean value from SharedPreferences
     *
     * @param c   Context of application
     * @param key SharedPrefs key
     * @return Value from SharedPrefs
     */
    public static boolean getBoolean2(Context c, String key) {
        SharedPreferences prefs = c.getSharedPreferences("cz.gartelix.massdkandroid", Context.MODE_PRIVATE);
        // Missing keys read as false.
        return prefs.getBoolean(key, false);
    }

    /**
     * Store image to application cache
     *
     * @param fileName Cache file name
     * @param context  Context of application
     * @param myImage  Bitmap image to store
     */
    public static void storeImage(String fileName, Context context, Bitmap myImage) {
        String path = context.getFilesDir().toString();
        File dir = new File(path + "/hamburger_cache");
        dir.mkdirs();

        File file = new File(dir, fileName);
        // An existing file with this name is replaced.
        if (file.exists()) file.delete();
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the encoder ignores the quality value.
            myImage.compress(Bitmap.CompressFormat.PNG, 100, fOut);

            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            // Failures are only logged; the caller is not told, and a later loadImage may return
            // null.
            Log.w("storeImage", e);
        }
    }

    /**
     * Load image from application cache
     * @param fileName Name of cache file
     * @param context Context of application
     * @return Bitmap with image
     */
    public static Bitmap loadImage(String fileName, Context context) {
        String path = context.getFilesDir().toString();
        Bitmap myImage = null;
        File dir = new File(path + "/hamburger_cache");

        File file;
        try {
            file = new File(dir, fileName);
            // Yields null if the data cannot be decoded. A missing file also leaves null through
            // the catch below.
            FileInputStream stream = new FileInputStream(file);
            myImage = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myImage;
    }

    /**
     * Gets name of file on the end of URL
     * @param url URL address
     * @return File name
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/"), url.length());
    }

    /**
     * Convert color to another transparency
     *
     * @param color Color to convert
     * @param alpha Alpha to convert
     * @return Color with wanted transparency
     */
    public static int withAlpha(int color, float alpha) {
        // alpha is a fraction from 0 to 1 scaled to 0–255, so 0.5 gives Math.round(127.5) = 128.
        // The RGB channels are kept.
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Hash string with SHA-256
     *
     * @param base String to hash
     * @return Hash bytes
     */
    public static byte[] sha256(String base) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.reset();
        // getBytes uses the platform default charset, which is UTF-8 on Android, so non-ASCII text
        // hashes as UTF-8 bytes.
        return digest.digest(base.getBytes());
    }

    /**
     * Convert byte array to hex string message
     *
     * @param hash Byte array to convert
     * @return Hex string message
     */
    public static String toHex(byte[] hash) {
        // Signum 1 reads the bytes as a positive number, so a set high bit in the first byte does
        // not make it negative.
        BigInteger bi = new BigInteger(1, hash);
        // Two zero-padded hex digits per byte keep leading zero bytes. 32 bytes give "%064X", a
        // 64-character uppercase string that callers lowercase.
        return String.format("%0" + (hash.length << 1) + "X", bi);
    }

    /**
     * Build JSON POST request with OkHttp
     * @param url URL address to request
     * @param json Data to send
     * @return Request
     */
    public static Request buildJsonPost(String url, String json) {
        RequestBody body = RequestBody.create(JSON, json);
        return new Request.Builder()
                .url(url)
                .post(body)
                .build();
    }

    /**
     * Build GET request with OkHttp
     * @param url URL address to request
     * @return Request
     */
    public static Request buildGetRequest(String url) {
        return new Request.Builder()
                .url(url)
                .build();
    }


    /**
     * Build AUTHORIZATION GET request with OkHttp
     * @param url URL address to request
     * @param accessToken User&App access token
     * @param tokenType Token Type provided from Server
     * @return Request
     */
    public static Request buildAuthGet(String url, String accessToken, String tokenType) {
        return new Request.Builder()
                .url(url)
                .header("Content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", tokenType + " " + accessToken)
                .build();
    }


    /**
     * Build AUTHORIZATION POST request with OkHttp
     * @param url URL address to request
     * @param accessToken User&App access token
     * @param tokenType Token Type provided from Server
     * @return Request
     */
    public static Request buildAuthPost(String url, String data, String accessToken, String tokenType) {
        RequestBody body = RequestBody.create(JSON, data);
        return new Request.Builder()
                .url(url)
                .header("Content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", tokenType + " " + accessToken)
                .post(body)
                .build();
    }

    /**
     * Launch Android app with specified packageName.
     * If app is not installed, open a Store page
     *
     * @param context     Context of application
     * @param packageName packageName of app to open
     */
    public static void launchApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        // Null when the package is not installed or has no launcher activity. In that case the
        // store page is opened instead.
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i != null) {
            context.startActivity(i);
        } else {
            openStore(context, packageName);
        }
    }

    /**
     * Open Google Play Store page with specified packageName.
     * If Play Store is unavailable open Google Play Website page
     *
     * @param c           Context of application
     * @param packageName packageName of app to open
     */
    public static void openStore(Context c, String packageName) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        String PlayStoreUrlMask = "market://details?id=";
        i.setData(Uri.parse(PlayStoreUrlMask + packageName));
        if (i.resolveActivity(c.getPackageManager()) == null) {
            String GooglePlayUrl = "https://play.google.com/store/apps/details?id=";
            i.setData(Uri.parse(GooglePlayUrl + packageName));
        }
        c.startActivity(i);
    }
}
