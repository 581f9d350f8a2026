package cz.gartelix.systemstatus.details;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaredrummler.android.device.DeviceName;

import cz.gartelix.systemstatus.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DetailsFragment extends Fragment {


    //Defining the variables used in below methods
    public String logTag = "Checking-GPU";

    TextView osVerView;
    TextView rootedStatusView;
    TextView cpuManufacturerView;
    TextView numCoresView;
    TextView cpuModelView;
    TextView gpuRenderedView;
    TextView cpuFreqView;
    TextView screenResView;
    TextView batteryTechView;
    TextView buildVerView;
    TextView kernelVerView;
    TextView buildActVerView;
    TextView devManufacturerView;
    TextView devModelView;
    TextView devIdView;
    TextView devHostView;
    TextView devMarketView;


    //Overriding onReceive method of BroadcastReceiver class to get and set current battery voltage and technology
    //Battery Voltage is returned in mv
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent){
            // ACTION_BATTERY_CHANGED is sticky, so this runs right after registration with the
            // current state and again on every change. A missing voltage extra shows as "(0 mV)".
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            String tech =  intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            batteryTechView.setText(tech +"("+ voltage +" mV)");
        }
    };

    // Returning a view by inflating the Details Fragment view (frag_details.xml),
    //Finding the view by id (widget id in XML file) using base view's findViewById() method.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.frag_details, container, false);

        osVerView = (TextView) rootView.findViewById(R.id.osVerView);
        buildVerView = (TextView) rootView.findViewById(R.id.buildverView);
        kernelVerView = (TextView) rootView.findViewById(R.id.kernalVerDisp);
        buildActVerView = (TextView) rootView.findViewById(R.id.buildActVerDisp);
        devManufacturerView = (TextView) rootView.findViewById(R.id.devManDisp);
        devModelView = (TextView) rootView.findViewById(R.id.devModelDisp);
        devIdView = (TextView) rootView.findViewById(R.id.devidDisp);
        devHostView = (TextView) rootView.findViewById(R.id.devHostDisp);
        devMarketView = (TextView) rootView.findViewById(R.id.devMarketDisp);
        cpuManufacturerView = (TextView) rootView.findViewById(R.id.cpuManfDisp);
        numCoresView = (TextView) rootView.findViewById(R.id.numCoreDisp);
        cpuModelView = (TextView) rootView.findViewById(R.id.cpumodelDisp);
        rootedStatusView = (TextView) rootView.findViewById(R.id.checkRootedDisp);
        gpuRenderedView = (TextView) rootView.findViewById(R.id.gpurenderedDisp);
        cpuFreqView = (TextView) rootView.findViewById(R.id.cpufrekDisp);
        screenResView = (TextView) rootView.findViewById(R.id.scrResDisp);
        batteryTechView = (TextView) rootView.findViewById(R.id.batTechDisp);

        return rootView;
    }


    // Called once the view hierarchy has been created; fills all views with the device details.
    @Override
    public void onViewCreated(final View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        //Listening for battery changes to show the battery technology and voltage
        getActivity().registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        //Looking up the device's market name; it is shown once the callback returns
        DeviceName.with(getActivity()).request(new DeviceName.Callback() {
            @Override
            public void onFinished(DeviceName.DeviceInfo result, Exception exception) {
                // The market name appears only when this callback fires; the other fields below
                // are filled without waiting for it.
                String deviceModel = result.getName();
                devMarketView.setText(deviceModel);// Setting the received market name at Market textView
            }
        });

        // Getting the OpenGL ES version
        String glVersion = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().getGlEsVersion();
        gpuRenderedView.setText(glVersion);
        //Printing the OpenGL ES version to logcat
        Log.i(logTag,"Vendor is: "+glVersion);
        // Retrieving saved GPU values from the preferences
        SharedPreferences pref = getActivity().getSharedPreferences("GPUinfo", Context.MODE_PRIVATE);
        // With null defaults, keys that were never saved log as "vendornull" and so on, because
        // string concatenation prints null as "null".
        String gpuVendor = pref.getString("VENDOR", null);
        String gpuRenderer = pref.getString("RENDERER", null);
        String gpuVersion = pref.getString("VERSION", null);
        String gpuExtensions = pref.getString("EXTENSIONS", null);
        // Printing saved values for debugging
        Log.d(logTag, "vendor" + gpuVendor);
        Log.d(logTag, "renderer" + gpuRenderer);
        Log.d(logTag, "version" + gpuVersion);
        Log.d(logTag, "extensions" + gpuExtensions);

        //Getting the Screen resolution
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // These two values are only logged. The displayed text comes from getScreenResolution,
        // which reads the same default display again.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;
        // Printing values for debugging
        Log.d(logTag, "Height and Width are: " + screenHeight + "x" + screenWidth);
        //setting the screen resolution as height x width
        screenResView.setText(getScreenResolution(getActivity()));

        //Setting the operating system version
        osVerView.setText("Android " + Build.VERSION.RELEASE);

        //Setting the API level
        buildVerView.setText(String.valueOf(Build.VERSION.SDK_INT));

        //SHowing Kernel Version on the Screen
        kernelVerView.setText(System.getProperty("os.version"));

        // Build display ID
        buildActVerView.setText(Build.DISPLAY);

        // Device Manufacturer, Device Model, ID
        devManufacturerView.setText(Build.BRAND);
        devModelView.setText(Build.MODEL);
        devIdView.setText(Build.ID);
        devHostView.setText(Build.HOST);

        //CPU Manufacturer, cpuModelView
        cpuManufacturerView.setText(android.os.Build.HARDWARE);
        //Showing N/A when the board name is "unknown"
        if (Build.BOARD.equals("unknown")){
            cpuModelView.setText(R.string.n_a); //Setting N/A
        }
        else {
            cpuModelView.setText(Build.BOARD); //Setting board name
        }

        //Getting the number of processors from java runtime and setting to numCoresView
        int numberOfCores = Runtime.getRuntime().availableProcessors();
        Log.i("Checking", "Android No. of Proc: " + numberOfCores);
        numCoresView.setText(String.valueOf(numberOfCores));

        //Checking if device is Rooted and setting the same to text box
        if (isDeviceRooted()) {
            rootedStatusView.setText(R.string.general_d);
        }
        else{
            rootedStatusView.setText(R.string.no);
        }

        //Calling getMaxCpuFreqMhz method and Determining maximum CPU frequency in Megahertz
        // and checking if greater than 1 setting its frequency and setting value on analyzer
        if (getMaxCpuFreqMhz() > 1 ) {
            cpuFreqView.setText(getMaxCpuFreqMhz() + "Mhz");
        }
        else {
            cpuFreqView.setText(R.string.n_a);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(batteryReceiver);
    }

    private static String getScreenResolution(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics(); //Holds information about a display such as size, density, and font scaling.
        display.getMetrics(displaymetrics);

        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        // Height comes before width, e.g. "1920 x 1080". The metrics follow the current
        // orientation, so rotating the device swaps the two numbers.
        return height + " x " + width;
    }

    //Determining max CPU Frequency by checking file /sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state which contains
    //a list of frequencies this processor can run at and the amount of time spent at each frequency
    public static int getMaxCpuFreqMhz() {
        // -1 is returned when the file cannot be read or no listed frequency has nonzero time; the
        // caller treats anything not above 1 as N/A.
        int maxFreq = -1;

        try (RandomAccessFile reader =
                    new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r")) {
            boolean done = false;

            // Every line is scanned until end of file, so the maximum does not depend on the order
            // the kernel lists frequencies in.
            while (!done) {
                String line = reader.readLine();
                if (null == line) {
                    // End of file reached
                    done = true;
                    break;
                }
                //Splitting the line into two parts, separated by whitespace
                String[] splits = line.split("\\s+");
                assert (splits.length == 2);
                //Setting value of maxFreq equal to highest value in first column of time_in_state
                //units are kHz so to convert them to MHz dividing by 1000
                //checking if second column of time_in_state (i.e. CPU time) is nonzero, which further justifying that entry represents an actual frequency cpu was running  at
                if (Integer.parseInt(splits[1]) > 0) {
                    maxFreq =
                            Integer.parseInt(splits[0]) / 1000 > maxFreq ?
                                    Integer.parseInt(splits[0]) / 1000 : maxFreq;
                }
            }

        }
        catch(IOException ioe) {
            ioe.printStackTrace();
        }
        return maxFreq;
    }

    /**
     * Here a device counts as rooted only if an "su" file exists in one of the directories listed
     * in hasBinaryInPath.
     */
    private static boolean isDeviceRooted() {
        return hasBinaryInPath("su");
    }

    public static boolean hasBinaryInPath(String binaryName) {
        boolean found = false;
        // Only existence is checked, in these fixed directories. The file is neither run nor
        // tested for being executable, and the first match ends the search.
        String[] places = { "/sbin/", "/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/",
                "/system/sd/xbin/", "/system/bin/failsafe/",
                "/data/local/" };
        for (String where : places) {
            if (new File(where + binaryName).exists()) {
                found = true;
                break;
            }
        }
        return found;
    }
}
