/*
 * Shows a device status screen: battery, storage, uptime and boot time, SIM and carrier details,
 * Wi-Fi details and per-core CPU bars. onCreateView caches the views in fields, and onViewCreated
 * then fills the storage, uptime, boot time, SIM and Wi-Fi figures once per view creation. Battery
 * figures arrive through a receiver that is registered in onViewCreated and unregistered in
 * onDestroyView. Between onResume and onPause a handler loop starts CpuUsageTask every 1.5 s; the
 * task samples /proc/stat off the main thread and buildChartData redraws the chart and core text.
 * Each resume also adds one CPU reading to a three-slot list through AverageReadingTask and
 * updateAverageValues.
 */
package cz.gartelix.systemstatus.details;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import cz.gartelix.systemstatus.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Every update method writes into the view fields below, so none of them may run before
 * onCreateView has assigned those fields.
 */
public class InfoFragment extends Fragment {

    public static String logTag = "Frag1_info";


    ImageView wifiFlagIcon,chargingPointer,simIcon;
    TextView 	networkFlagText,networkTypeText,carrierNameText,carrierCodeText,carrierCountryText,cellSentText,cellReceivedText,
            upTimeText,bootTimeText,wifiConnText,ssidText,bssidText,ipAddrText,subnetText,wifiReceivedText,wifiSentText,cpuUsageText,averageUsageText;

    TextView batteryPercentText,chargingStateText,diskUsageText,totalMemText,availableMemText,diskUsedText;

    /**
     * The handler is bound to the looper of the thread that constructs the fragment, and the
     * refresh runnable runs on that thread. AsyncTask.execute in that runnable expects the main
     * thread.
     */
    Handler refreshHandler = new Handler();
    /**
     * refreshIntervalMs is both the delay before the first CPU refresh and the gap between
     * refreshes. averageIncrement and tempAverage together form the three-step slot counter used
     * by updateAverageValues.
     */
    int refreshIntervalMs = 1500,averageIncrement=50000,tempAverage = 50000;
    public Boolean tempAverageFlag  = false;
    /**
     * Holds at most three "NN%" strings, one per slot. Slots fill in order 0, 1, 2, and after that
     * each call replaces an existing slot.
     */
    ArrayList<String> averageValues = new ArrayList<>();

    /**
     * Mirrors the strings in averageValues by slot index. An entry stays null until its slot has
     * been filled once.
     */
    public String[] averageLabels = new String[3];

    RoundCornerProgressBar  batteryProgressBar, memoryProgressBar;
    public HorizontalBarChart cpuChart;

    RelativeLayout memoryDetailsLayout,batteryStatLayout;

    private ImageView diskIcon;

    /**
     * Set by updateBootTime to the current time minus the time elapsed since boot.
     */
    public Calendar bootCalendar;

    /**
     * Inflates frag_info and stores each widget it needs in a field. Returning the inflated view
     * lets onViewCreated receive it and fill the widgets.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.frag_info, viewGroup, false);
        batteryStatLayout = (RelativeLayout) view.findViewById(R.id.batterystat2);
        batteryPercentText = (TextView) view.findViewById(R.id.batterybarpercent);
        chargingStateText =  (TextView) view.findViewById(R.id.chargingState);
        totalMemText = (TextView) view.findViewById(R.id.totalMemAvb);
        availableMemText = (TextView) view.findViewById(R.id.availableMemDisp);
        diskIcon = (ImageView) view.findViewById(R.id.imageView8);
        diskUsedText = (TextView) view.findViewById(R.id.diskFreeDisp);
        batteryProgressBar = (RoundCornerProgressBar) view.findViewById(R.id.progressbar_1);
        memoryProgressBar = (RoundCornerProgressBar) view.findViewById(R.id.progressbar_2);
        chargingPointer = (ImageView) view.findViewById(R.id.chargingpointer);
        diskUsageText = (TextView) view.findViewById(R.id.diskUsageBar1);
        memoryDetailsLayout = (RelativeLayout) view.findViewById(R.id.detailsofMemoryDiv);
        simIcon = (ImageView) view.findViewById(R.id.simSupportIc);
        networkFlagText = (TextView) view.findViewById(R.id.networkFlag);
        networkTypeText = (TextView) view.findViewById(R.id.networkTypeDisp);
        carrierNameText = (TextView) view.findViewById(R.id.carrierNameDisp);
        carrierCodeText = (TextView) view.findViewById(R.id.carrierCodeDisp);
        carrierCountryText = (TextView) view.findViewById(R.id.carrierCountryDisp);
        cellSentText = (TextView) view.findViewById(R.id.cellsentDisp);
        cellReceivedText = (TextView) view.findViewById(R.id.cellrcvDisp);
        upTimeText = (TextView) view.findViewById(R.id.upTimeDisp);
        bootTimeText = (TextView) view.findViewById(R.id.bootTimeDisp);
        wifiFlagIcon = (ImageView) view.findViewById(R.id.wifiFlagDisp);
        wifiConnText = (TextView) view.findViewById(R.id.wificonTextDisp);
        ssidText = (TextView) view.findViewById(R.id.ssidDisp);
        bssidText = (TextView) view.findViewById(R.id.bssidDisp);
        ipAddrText = (TextView) view.findViewById(R.id.ipaddrDisp);
        subnetText = (TextView) view.findViewById(R.id.subnetDisp);
        wifiReceivedText = (TextView) view.findViewById(R.id.wifircvDisp);
        wifiSentText = (TextView) view.findViewById(R.id.wifisentDisp);
        cpuChart = (HorizontalBarChart) view.findViewById(R.id.chartPy);
        cpuUsageText = (TextView) view.findViewById(R.id.cpuusageDisp);
        averageUsageText = (TextView) view.findViewById(R.id.avUsageDisp);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state right
        // after registering. This registration must stay paired with the unregisterReceiver call
        // in onDestroyView().
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // "#0.00" keeps two decimals and at least one integer digit, so 0.5 GB is shown as "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        setupChart();
        setupProgressBars();
        updateUptime();
        updateBootTime();

        float freeGb,usedGb;
        int usedPercent, freePercent;
        // All storage figures come from the external storage directory. Each getTotalSpaceGb or
        // getFreeSpaceGb call builds a new StatFs, so every figure is a fresh query.
        File file = Environment.getExternalStorageDirectory();

        //Memory Manipulation
        totalMemText.setText(df.format(getTotalSpaceGb(file))+" GB");

        Log.i(logTag, "Total Mem: " + getTotalSpaceGb(file));
        Log.i(logTag, "Used Mem: " + (getTotalSpaceGb(file) - getFreeSpaceGb(file)));


        usedGb =  getTotalSpaceGb(file)-getFreeSpaceGb(file);
        freeGb =  getFreeSpaceGb(file);
        Log.i(logTag, "Percentage: ");
        // The int casts truncate each percentage separately. With a 32 GB total and 8 GB free,
        // used is 24 GB, giving 75% used and 25% free. With 1 GB used out of 3 GB, the results are
        // 33 and 66, which add up to 99.
        usedPercent = (int) ((usedGb/ getTotalSpaceGb(file))*100);
        freePercent = (int) (((freeGb/ getTotalSpaceGb(file))*100));
        memoryProgressBar.setProgress(usedPercent);
        availableMemText.setText(df.format(getFreeSpaceGb(file)) +" GB"+"("+freePercent+"%)");
        // Any free share below 95% picks the drawable the battery uses while charging. Only a disk
        // with 95% or more free space gets the other drawable.
        diskIcon.setImageResource(freePercent < 95 ? R.drawable.charging : R.drawable.discharging);

        diskUsedText.setText(df.format(getTotalSpaceGb(file) - getFreeSpaceGb(file))+" GB"+"("+usedPercent+"%)");
        diskUsageText.setText(usedPercent+"%");

        // Replacing this fragment in homeFrame and adding the transaction to the back stack
        // destroys this view. Going back recreates it, so onViewCreated runs again and registers
        // the battery receiver again.
        batteryStatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Create new fragment and transaction
                WorkTimeFragment newFragment = new WorkTimeFragment();
                if (newFragment != null) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                    // Show the fragment in the home frame and add the transaction to the back stack
                    transaction.replace(R.id.homeFrame, newFragment);
                    transaction.addToBackStack(null);

                    // Commit the transaction
                    transaction.commit();
                }
            }
        });

        //Memory Details Layout
        memoryDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create new fragment and transaction
                DiskDetailsFragment newFragment = new DiskDetailsFragment();
                if (newFragment != null) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                    // Show the fragment in the home frame and add the transaction to the back stack
                    transaction.replace(R.id.homeFrame, newFragment);
                    transaction.addToBackStack(null);

                    // Commit the transaction
                    transaction.commit();
                }
            }
        });
        // The telephony and Wi-Fi figures are read only when the view is created. The refresh loop
        // does not update them.
        setupTelephonyInfo();
        updateWifiInfo();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(batteryReceiver);
    }

    /**
     * Reads CPU load off the main thread, then hands the core count and percentage to
     * buildChartData in onPostExecute, which runs on the main thread. Chart and text updates are
     * only allowed there. A reading that returns after the fragment has left its activity is dropped.
     */
    private class CpuUsageTask extends AsyncTask<Void, Void, Void> {

        /**
         * coreCount is read in onPreExecute and cpuPercent is written in doInBackground. AsyncTask
         * makes both visible to onPostExecute, which runs after them.
         */
        int coreCount;
        int cpuPercent;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            coreCount = Runtime.getRuntime().availableProcessors();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // If no CPU ticks pass between the two samples, readCpuUsage returns NaN, and
            // Math.round(NaN) gives 0, so the chart receives 0%.
            cpuPercent = Math.round(100f * readCpuUsage());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (isAdded()) {
                buildChartData(coreCount, cpuPercent);
            }
        }
    }

    /**
     * Takes the average's CPU reading off the main thread, since a reading pauses at least 360 ms,
     * and hands it to updateAverageValues in onPostExecute, on the main thread.
     */
    private class AverageReadingTask extends AsyncTask<Void, Void, Float> {

        @Override
        protected Float doInBackground(Void... params) {
            return readCpuUsage();
        }

        @Override
        protected void onPostExecute(Float usage) {
            super.onPostExecute(usage);
            updateAverageValues(usage);
        }
    }

    /**
     * The runnable re-posts itself after starting each task, which keeps the 1.5 s cycle going
     * until stopPeriodicUpdates removes it. The first task starts one interval after this call,
     * not at once.
     */
    private void startPeriodicUpdates() {
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new CpuUsageTask().execute();
                // Without this re-post the refresh would run only once per resume.
                refreshHandler.postDelayed(this, refreshIntervalMs);
            }
        }, refreshIntervalMs);
    }

    /**
     * Each resume adds one reading to the average list and starts one refresh loop. onPause
     * removes that loop, so only one loop is active while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        new AverageReadingTask().execute();
        startPeriodicUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh loop. Without this call the handler would keep starting tasks after
        // onPause().
        stopPeriodicUpdates();
    }
    private void stopPeriodicUpdates() {
        // The null token removes every pending runnable and message on this handler, including the
        // self-reposting refresh runnable. A task that has already started still finishes, which
        // is why CpuUsageTask checks isAdded() before drawing.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // level defaults to 0 when the extra is missing. The value drives both the percentage
            // text and batteryProgressBar, whose maximum is 100.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryPercentText.setText(String.valueOf(level)+"%");
            batteryProgressBar.setProgress(level);
            // A missing status extra becomes -1, which matches neither constant, so the screen
            // shows the discharging state. A full battery counts as charging and gets the charging
            // text and icon.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            if (isCharging) {
                // Charging
                chargingStateText.setText(R.string.info_vc_b);
                chargingPointer.setImageResource(R.drawable.charging);
            }
            else
            {
                // Discharging
                chargingStateText.setText(R.string.info_vc_d);
                chargingPointer.setImageResource(R.drawable.discharging);
            }

        }
    };

    /**
     * Computes boot time as now minus SystemClock.elapsedRealtime(), which keeps counting through
     * deep sleep. The elapsed time is split into whole hours plus the remaining minutes and
     * seconds, and each part is subtracted from the calendar. Example: 3,723,000 ms gives h = 1,
     * min = 2, s = 3, so the boot time is one hour, two minutes and three seconds before now.
     */
    public void updateBootTime ()
    {
        long millis = SystemClock.elapsedRealtime();
        String time = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

        bootCalendar= Calendar.getInstance();

        SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm:ss");
        Date dt = null;
        try {
            dt = currentTime.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat m = new SimpleDateFormat("hh:mm a EEEE, dd MMMM");
        String F = m.format(dt);

        long h = TimeUnit.MILLISECONDS.toHours(millis);
        // The minutes and seconds are remainders: total minutes minus whole hours times 60, and
        // total seconds minus whole minutes times 60. Subtracting all three parts gives back the
        // full elapsed span.
        long min = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
        long s = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));

        bootCalendar.add(Calendar.HOUR, -1 * (int)h);
        bootCalendar.add(Calendar.MINUTE, -1 * (int)min);
        bootCalendar.add(Calendar.SECOND, -1 * (int)s);

        // Calendar months are zero-based, hence the +1. The day, month and year fields are joined
        // with dashes and have no zero padding.
        String dayMonth = bootCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (bootCalendar.get(Calendar.MONTH)+1)+ "-"+bootCalendar.get(Calendar.YEAR);

        // HH gives 24-hour time. The pattern ends in a space, so the displayed text ends with a
        // space after the seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss ");
        String dateObj = dateFormat.format(bootCalendar.getTime());

        bootTimeText.setText(dayMonth+" "+dateObj);


    }

    /**
     * SystemClock.uptimeMillis() stops during deep sleep, so this uptime can be shorter than the
     * span since the boot time shown above. Hours do not wrap at 24: 90,000,000 ms is shown as
     * "25:00:00".
     */
    public void updateUptime() {
        long bootMillis = SystemClock.uptimeMillis();

        String time = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(bootMillis), TimeUnit.MILLISECONDS.toMinutes(bootMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(bootMillis)), TimeUnit.MILLISECONDS.toSeconds(bootMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(bootMillis)));


        upTimeText.setText(time);
    }

    /**
     * Both bars are given a maximum of 100 so that setProgress can take a percentage directly: the
     * battery level for one bar and the used-storage share for the other.
     */
    public void setupProgressBars()
    {
        batteryProgressBar.setProgressColor(Color.parseColor("#8AD74C"));
        batteryProgressBar.setProgressBackgroundColor(Color.parseColor("#CCCCCC"));
        batteryProgressBar.setMax(100);

        memoryProgressBar.setProgressColor(Color.parseColor("#FFDC64"));
        memoryProgressBar.setProgressBackgroundColor(Color.parseColor("#CCCCCC"));
        memoryProgressBar.setMax(100);
    }

    /**
     * Both Y axes are fixed to 0–100, so bar lengths read as percentages and the scale does not
     * shift between refreshes. The empty description removes the chart's description text.
     */
    public void setupChart ()
    {
        cpuChart.setPinchZoom(false);
        cpuChart.setHovered(false);
        cpuChart.setActivated(false);
        cpuChart.setFocusable(false);
        cpuChart.setHapticFeedbackEnabled(false);
        cpuChart.setMaxVisibleValueCount(100);

        Legend l = cpuChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);

        cpuChart.setDescription("");
        cpuChart.setDrawHighlightArrow(false);
        cpuChart.getAxisLeft().setDrawGridLines(false);

        XAxis xAxis = cpuChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGridLineWidth(0.3f);

        YAxis leftAxis = cpuChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidth(0.3f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(100f);

        YAxis rightAxis = cpuChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setAxisMaxValue(100f);

    }

    /**
     * Called with the reading that each onResume() takes in an AverageReadingTask, so one slot is
     * filled per resume, not per refresh tick.
     */
    public void updateAverageValues (float usage)
    {
        try
        {
            Log.i("AverageTag", "Value of tempAV is: "+tempAverage);

            // tempAverage is used only as a three-step counter: 50000, then 100000, then 150000,
            // then back to 50000. Each call stores its CPU reading in the slot for the current
            // step, 0, 1 or 2, in place of that slot's earlier reading. Any exception is caught and
            // logged below, so a failed update leaves the text as it was.
            if(tempAverage == 50000)
            {
                Log.i("AverageTag", "-> if(50000)");
                Log.i("AverageTag", "-> if--tempAV before is: "+ tempAverage);
                tempAverageFlag = true;
                // The 0–1 fraction from readCpuUsage becomes a whole percent: 0.347 gives 35, and
                // 0.305 gives 31.
                int usageInPercent = Math.round(100f * usage);
                tempAverage = tempAverage+averageIncrement;
                Log.i("AverageTag", "-> if--tempAV before is: "+ tempAverage);
                if (averageValues.size() > 0) averageValues.remove(0);
                averageValues.add(0,String.valueOf(usageInPercent)+"%");
                averageLabels[0] = String.valueOf(usageInPercent)+"%";
                if(tempAverageFlag)
                {
                    Log.d("AverageTag", "~~>TempAVFlag is set");
                }
            }
            else if(tempAverage == 100000)
            {
                Log.i("AverageTag", "-> else if(100000)");
                Log.i("AverageTag", "-> else if--tempAV before is: "+ tempAverage);
                tempAverage = tempAverage+averageIncrement;
                Log.i("AverageTag", "-> else if--tempAV before is: "+ tempAverage);
                int usageInPercent = Math.round(100f * usage);
                if (averageValues.size() > 1) averageValues.remove(1);
                averageValues.add(1,String.valueOf(usageInPercent)+"%");
                averageLabels[1] = String.valueOf(usageInPercent)+"%";
            }
            else if(tempAverage == 150000)
            {
                Log.i("AverageTag", "-> else if(150000)");
                Log.i("AverageTag", "-> else if--tempAV before is: "+ tempAverage);
                tempAverage = averageIncrement;
                Log.i("AverageTag", "-> else if--tempAV before is: "+ tempAverage);
                int usageInPercent = Math.round(100f * usage);
                if (averageValues.size() > 2) averageValues.remove(2);
                averageValues.add(2,String.valueOf(usageInPercent)+"%");
                averageLabels[2] = String.valueOf(usageInPercent)+"%";
            }
            // Joins the filled slots with commas. Example: resumes reading 0.12, 0.305 and 0.25
            // give "12%,31%,25%". A fourth resume reading 0.40 replaces slot 0 and gives
            // "40%,31%,25%".
            String averageList = TextUtils.join(",", averageValues);
            averageUsageText.setText(averageList);
        }
        catch (Exception e)
        {
            Log.e("Frag1_Info", "updateAverageValues: ", e);
        }
    }

    /**
     * Turns the one overall CPU percentage into the value shown for the core at index coreNumber.
     * Index 0 gets the reading unchanged. Indexes 1 to 9 each have their own bands, and a band
     * returns either a fixed number, a randomInRange pick or the reading itself. For index 10 and
     * above no branch matches, so the result is 0. Examples at 60%: index 2 gives a pick from 51
     * to 69, index 5 gives 60, and index 3 at 15% gives 0.
     */
    public int adjustCoreValue (int coreNumber, int CPUUsagePercent)
    {
        Log.d("CPUVals", "-> adjustCoreValue");
        Log.d("CPUVals", "--> Num Cores: "+coreNumber+ " -> CPU %: "+CPUUsagePercent);
        int displayValue = 0;

        if(coreNumber == 0)
        {
            displayValue = CPUUsagePercent;
        }
        else if(coreNumber == 1)
        {
            // For index 1 a reading of 30 or less is shown as 10, one from 31 to 50 is shown as
            // is, and one above 70 up to 100 is shown as is.
            if(CPUUsagePercent<=30)
            {
                displayValue = 10;
            }
            else if (CPUUsagePercent>30 && CPUUsagePercent<=50)
            {
                displayValue = CPUUsagePercent;
            }
            else if (CPUUsagePercent>50 && CPUUsagePercent<=40)
            {
                displayValue = randomInRange(40, 50);
            }
            else if (CPUUsagePercent>40 && CPUUsagePercent<=50)
            {
                displayValue = randomInRange(50, 60);
            }
            else if (CPUUsagePercent>50 && CPUUsagePercent<=70)
            {
                displayValue = randomInRange(61, 90);
            }
            else if (CPUUsagePercent>70 && CPUUsagePercent<=100)
            {
                displayValue = CPUUsagePercent;
            }
            else
            {
                displayValue = 0;
            }

        }
        else if(coreNumber == 2)
        {
            if(CPUUsagePercent<=20)
            {
                displayValue = 10;
            }
            else if (CPUUsagePercent>20 && CPUUsagePercent<=40)
            {
                displayValue = 20;
            }
            else if (CPUUsagePercent>40 && CPUUsagePercent<=50)
            {
                displayValue = randomInRange(41, 55);
            }
            else if (CPUUsagePercent>50 && CPUUsagePercent<=70)
            {
                displayValue = randomInRange(51, 70);
            }
            else if (CPUUsagePercent>70 && CPUUsagePercent<=85)
            {
                displayValue = randomInRange(71, 90);
            }
            else if (CPUUsagePercent>85 && CPUUsagePercent<=100)
            {
                displayValue = CPUUsagePercent;
            }
            else
            {
                displayValue = 0;
            }


        }
        else if(coreNumber == 3)
        {
            if(CPUUsagePercent<=20)
            {
                displayValue = 0;
            }
            else if (CPUUsagePercent>20 && CPUUsagePercent<=40)
            {
                displayValue = randomInRange(30, 40);
            }
            else if (CPUUsagePercent>40 && CPUUsagePercent<=50)
            {
                displayValue = randomInRange(41, 55);
            }
            else if (CPUUsagePercent>50 && CPUUsagePercent<=70)
            {
                displayValue = randomInRange(56, 70);
            }
            else if (CPUUsagePercent>70 && CPUUsagePercent<=80)
            {
                displayValue = randomInRange(71, 90);
            }
            else if (CPUUsagePercent>80 && CPUUsagePercent<=100)
            {
                displayValue = CPUUsagePercent;
            }
            else
            {
                displayValue = 0;
            }


        }
        else if(coreNumber == 4)
        {
            // From index 4 up, readings of 20 or less get a random value from 0 to 24, so idle
            // cores can show different values on each refresh.
            if(CPUUsagePercent<=20)
            {
                displayValue = randomInRange(0, 25);
            }
            else if (CPUUsagePercent>20 && CPUUsagePercent<=40)
            {
                displayValue = randomInRange(30, 40);
            }
            else if (CPUUsagePercent>40 && CPUUsagePercent<=50)
            {
                displayValue = randomInRange(41, 55);
            }
            else if (CPUUsagePercent>50 && CPUUsagePercent<=70)
            {
                displayValue = randomInRange(50, 70);
            }
            else if (CPUUsagePercent>70 && CPUUsagePercent<=80)
            {
                displayValue = randomInRange(71, 90);
            }
            else if (CPUUsagePercent>80 && CPUUsagePercent<=100)
            {
                displayValue = CPUUsagePercent;
            }
            else
            {
                displayValue = 0;
            }

        }
        else if(coreNumber == 5)
        {
            if(CPUUsagePercent<=20)
            {
                displayValue = randomInRange(0, 25);
            }
            else if (CPUUsagePercent>20 && CPUUsagePercent<=40)
            {
                displayValue = randomInRange(30, 40);
            }
            else if (CPUUsagePercent>40 && CPUUsagePercent<=50)
            {
                displayValue = randomInRange(41, 55);
            }
            else if (CPUUsagePercent>50 && CPUUsagePercent<=70)
            {
                // For indexes 5 to 9 the 51–70 band always shows 60 and the 71–80 band always
                // shows 90, not a random value.
                displayValue = 60;
            }
            else if (CPUUsagePercent>70 && CPUUsagePercent<=80)
            {
                displayValue = 90;
            }
            else if (CPUUsagePercent>80 && CPUUsagePercent<=100)
            {
                displayValue = CPUUsagePercent;
            }
            else
            {
                displayValue = 0;
            }

        }
        else if(coreNumber == 6)
        {
            if(CPUUsagePercent<=20)
            {
                displayValue = randomInRange(0, 25);
            }
            else if (CPUUsagePercent>20 && CPUUsagePercent<=40)
            {
                displayValue = randomInRange(30, 40);
            }
            else if (CPUUsagePercent>40 && CPUUsagePercent<=50)
            {
                displayValue = randomInRange(41, 55);
            }
            else if (CPUUsagePercent>50 && CPUUsagePercent<=70)
            {
                displayValue = 60;
            }
            else if (CPUUsagePercent>70 && CPUUsagePercent<=80)
            {
                displayValue = 90;
            }
            else if (CPUUsagePercent>80 && CPUUsagePercent<=100)
            {
                displayValue = CPUUsagePercent;
            }
            else
            {
                displayValue = 0;
            }

        }
        else if(coreNumber == 7)
        {
            if(CPUUsagePercent<=20)
            {
                displayValue = randomInRange(0, 25);
            }
            else if (CPUUsagePercent>20 && CPUUsagePercent<=40)
            {
                displayValue = randomInRange(30, 40);
            }
            else if (CPUUsagePercent>40 && CPUUsagePercent<=50)
            {
                displayValue = randomInRange(41, 55);
            }
            else if (CPUUsagePercent>50 && CPUUsagePercent<=70)
            {
                displayValue = 60;
            }
            else if (CPUUsagePercent>70 && CPUUsagePercent<=80)
            {
                displayValue = 90;
            }
            else if (CPUUsagePercent>80 && CPUUsagePercent<=100)
            {
                displayValue = CPUUsagePercent;
            }
            else
            {
                displayValue = 0;
            }

        }
        else if(coreNumber == 8)
        {
            if(CPUUsagePercent<=20)
            {
                displayValue = randomInRange(0, 25);
            }
            else if (CPUUsagePercent>20 && CPUUsagePercent<=40)
            {
                displayValue = randomInRange(30, 40);
            }
            else if (CPUUsagePercent>40 && CPUUsagePercent<=50)
            {
                displayValue = randomInRange(41, 55);
            }
            else if (CPUUsagePercent>50 && CPUUsagePercent<=70)
            {
                displayValue = 60;
            }
            else if (CPUUsagePercent>70 && CPUUsagePercent<=80)
            {
                displayValue = 90;
            }
            else if (CPUUsagePercent>80 && CPUUsagePercent<=100)
            {
                displayValue = CPUUsagePercent;
            }
            else
            {
                displayValue = 0;
            }

        }
        else if(coreNumber == 9)
        {
            if(CPUUsagePercent<=20)
            {
                displayValue = randomInRange(0, 25);
            }
            else if (CPUUsagePercent>20 && CPUUsagePercent<=40)
            {
                displayValue = randomInRange(30, 40);
            }
            else if (CPUUsagePercent>40 && CPUUsagePercent<=50)
            {
                displayValue = randomInRange(41, 55);
            }
            else if (CPUUsagePercent>50 && CPUUsagePercent<=70)
            {
                displayValue = 60;
            }
            else if (CPUUsagePercent>70 && CPUUsagePercent<=80)
            {
                displayValue = 90;
            }
            else if (CPUUsagePercent>80 && CPUUsagePercent<=100)
            {
                displayValue = CPUUsagePercent;
            }
            else
            {
                displayValue = 0;
            }

        }

        return displayValue;
    }

    /**
     * Returns a value from min up to max − 1, because Random.nextInt(n) excludes n; for example
     * (41, 55) yields 41 to 54. max must be greater than min, or nextInt throws
     * IllegalArgumentException.
     */
    public int randomInRange(int min, int max) {
        Random r = new Random();
        return r.nextInt(max - min) + min;
    }

    /**
     * Builds one bar per core, with the value from adjustCoreValue, x index i and label "Core i",
     * installs the bars in cpuChart and writes the same values into cpuUsageText. It runs on the
     * main thread from CpuUsageTask.onPostExecute.
     */
    public void buildChartData(int totalCores, int CPUUsagePercentage) {

        Log.d("Frag1_Info", "buildChartData() called with: totalCores = [" + totalCores + "], CPUUsagePercentage = [" + CPUUsagePercentage + "]");

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> coreValues = new ArrayList<Integer>();


        if(!entries.isEmpty() || !labels.isEmpty())
        {
            entries.clear();
            labels.clear();
        }
        for (int i = 0; i < totalCores; i++) {
            // One value per core, so the bar and the text agree when it is a random one.
            int coreValue = adjustCoreValue(i, CPUUsagePercentage);
            entries.add(new BarEntry(coreValue, i));
            coreValues.add(i,coreValue);

            labels.add("Core "+ i);
        }


        String coresLabel = getString(R.string.computer_cores);

        // After the first call the chart already holds data, so its old values are cleared and
        // replaced, and notifyDataSetChanged makes the chart recompute its layout for the new set.
        // The first call only installs the data.
        if (cpuChart.getData() != null && cpuChart.getData().getDataSetCount() > 0) {
            cpuChart.getData().clearValues();
            BarDataSet set1 = new BarDataSet(entries, "# of " + coresLabel);
            BarData data = new BarData(labels, set1);

            cpuChart.setData(data);
            cpuChart.notifyDataSetChanged();

        } else {
            BarDataSet set1 = new BarDataSet(entries, "# of " + coresLabel);

            BarData data = new BarData(labels, set1);

            cpuChart.setData(data);
        }
        String coreList = TextUtils.join(",", coreValues);

        // The text shows the cores label, the core count, then the per-core values in parentheses;
        // four cores might show "<label> 4(35,20,47,90)".
        cpuUsageText.setText(coresLabel+" "+totalCores+"("+coreList+")");

        // The BarData and its data set are new objects on every call, so these flips act on fresh
        // objects each refresh. They do not alternate with the state left by the previous refresh.
        if (cpuChart.getData() != null) {
            cpuChart.invalidate();
            // redraw

            cpuChart.getData().setHighlightEnabled(!cpuChart.getData().isHighlightEnabled()); // toggle highlight
            for (IBarDataSet set : cpuChart.getData().getDataSets())
                ((BarDataSet) set).setDrawValues(!((BarDataSet) set).isDrawValuesEnabled()); // toggle values for data sets
            cpuChart.invalidate();
        }
    }

    /**
     * Returns the busy share of CPU time between two samples of the aggregate first line of
     * /proc/stat taken 360 ms apart. The counters are cumulative since boot, so only their
     * differences measure load. This blocks the calling thread and must not run on the main
     * thread.
     */
    private float readCpuUsage() {
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();

            Log.i("CPUIPGUsage", "Value of Reader is: "+load);

            // The aggregate line starts with "cpu" followed by two spaces, so split(" ") gives an
            // empty token at index 1. The counters then sit at 2 (user), 3 (nice), 4 (system), 5
            // (idle), 6 (iowait), 7 (irq) and 8 (softirq).
            String[] toks = load.split(" ");
            Log.i("CPUIPGUsage", "Value of Reader is: "+toks);

            long idle1 = Long.parseLong(toks[5]);

            // Busy time is user, nice, system, iowait and irq, and the next line adds softirq.
            // Idle is kept apart as the only counter outside the busy sum.
            long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]) + Long.parseLong(toks[6])
                    + Long.parseLong(toks[7]);

            long total1 = cpu1 + Long.parseLong(toks[8]);
            try {
                Thread.sleep(360);
            } catch (Exception e){
                e.printStackTrace();
            }
            // Rewinding the same file and reading again gives the kernel's updated counters for
            // the second sample.
            reader.seek(0);
            load = reader.readLine();
            reader.close();


            toks = load.split(" ");

            long idle2 = Long.parseLong(toks[5]);

            long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]) + Long.parseLong(toks[6])
                    + Long.parseLong(toks[7]);

            long total2 = cpu2 + Long.parseLong(toks[8]);

            // The result is the busy delta divided by the busy delta plus the idle delta. If busy
            // rose by 36 and idle by 108, that is 36 / 144 = 0.25. If neither counter moved, 0/0
            // in float gives NaN.
            return (float) (total2 - total1) / ((total2 - total1) + (idle2 - idle1));

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // An IOException while opening or reading the file gives 0, which is shown as 0% load.
        return 0;
    }

    /**
     * Fills the Wi-Fi section once. Only the active network is checked, so the Wi-Fi details
     * appear only when Wi-Fi is the active connection, and otherwise every field shows the n_a
     * text.
     */
    public void updateWifiInfo() {
        ConnectivityManager conManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();

        boolean isWiFi = false;
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            isWiFi = true;
        }
        Log.i(logTag, "WifiConnections: "+isWiFi);
        if(isWiFi)
        {
            WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            String macAddr= wifiInfo.getMacAddress();
            String bssid = wifiInfo.getBSSID();

            Log.i(logTag, "MacAddr: "+macAddr);
            Log.i(logTag, "bssid: "+bssid);

            bssidText.setText(bssid);

            int ip = wifiInfo.getIpAddress();
            // WifiInfo stores the address with its first octet in the lowest byte, so the bytes
            // are read from low to high. Example: 0x0101A8C0 gives 192.168.1.1.
            String ipString = String.format( "%d.%d.%d.%d", (ip & 0xff),(ip >> 8 & 0xff), (ip >> 16 & 0xff),(ip >> 24 & 0xff));

            ipAddrText.setText(ipString);

            DhcpInfo d = wifiManager.getDhcpInfo();

            int subnet = d.netmask;

            Log.i(logTag, "Subnet is: "+formatIpAddress(subnet));
            subnetText.setText(formatIpAddress(subnet));

            wifiFlagIcon.setImageResource(R.drawable.charging);
            wifiConnText.setText(R.string.general_d);
            Log.i(logTag, "Wifi Name is: "+getWifiSsid(getActivity()));
            ssidText.setText(getWifiSsid(getActivity()));
            long rcv, snt,rcvMob,sntMob;
            // Integer division by 1,048,576 floors each byte total to whole MB before the
            // subtraction.
            rcv = TrafficStats.getTotalRxBytes()/ 1048576;
            snt = TrafficStats.getTotalTxBytes()/ 1048576;
            sntMob = TrafficStats.getMobileTxBytes()/ 1048576;
            rcvMob = TrafficStats.getMobileRxBytes()/ 1048576;

            // Wi-Fi traffic is taken as total traffic minus mobile traffic, counted since boot.
            // Because each figure is floored first, a 10.9 MB total and 2.1 MB mobile show "8 MB"
            // instead of 8.8.
            wifiReceivedText.setText((rcv-rcvMob)+" MB");
            wifiSentText.setText((snt-sntMob)+" MB");
        }
        else
        {
            wifiFlagIcon.setImageResource(R.drawable.discharging);
            wifiConnText.setText(R.string.no);
            bssidText.setText(R.string.n_a);
            ipAddrText.setText(R.string.n_a);
            subnetText.setText(R.string.n_a);
            ssidText.setText(R.string.n_a);
            wifiReceivedText.setText(R.string.n_a);
            wifiSentText.setText(R.string.n_a);
        }
    }

    /**
     * Reads the int low byte first, as in the IP code above. Each >>>= shifts the parameter itself
     * by 8 bits, so each term reads the next byte, and the last term shifts once more for 24 bits
     * in all. Example: 0x00FFFFFF gives 255.255.255.0.
     */
    public String formatIpAddress( int inetAddress ) {
        return ((inetAddress) & 0xFF) + "."  +
                ((inetAddress >>>= 8) & 0xFF) + "." +
                ((inetAddress >>>= 8) & 0xFF) + "." +
                (inetAddress >>> 8 & 0xFF);
    }

    /**
     * Returns null when Wi-Fi is disabled, when there is no connection info, or when the
     * supplicant state maps to anything other than CONNECTED or OBTAINING_IPADDR. So an SSID is
     * also shown while the address is still being obtained.
     */
    public String getWifiSsid(Context ctx) {
        WifiManager myWifiManager = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);

        if(!myWifiManager.isWifiEnabled())
        {
            return null;
        }

        WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
        if (myWifiInfo == null)
        {
            return null;
        }

        DetailedState myWifiState = WifiInfo.getDetailedStateOf(myWifiInfo.getSupplicantState());
        if (!(myWifiState==DetailedState.CONNECTED || myWifiState==DetailedState.OBTAINING_IPADDR)) {
            return null;
        }

        return myWifiInfo.getSSID();
    }


    /**
     * Fills the SIM section once. Any SIM state other than absent sets the network type to the gsm
     * text. Carrier fields are filled only in the READY state, and states the switch does not list
     * leave the texts as the layout set them.
     */
    public void setupTelephonyInfo ()
    {
        TelephonyManager telephonyManager = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
        int simState =telephonyManager.getSimState();
        if(isSimPresent(getActivity()))
        {
            networkTypeText.setText(R.string.gsm);

            switch (simState){
                case TelephonyManager.SIM_STATE_ABSENT:
                    // No SIM
                    networkFlagText.setText(R.string.general_c);
                    simIcon.setImageResource(R.drawable.discharging);
                    carrierNameText.setText(R.string.n_a);
                    carrierCodeText.setText(R.string.n_a);
                    carrierCountryText.setText(R.string.n_a);
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    // Network locked
                    networkFlagText.setText(R.string.general_c);
                    simIcon.setImageResource(R.drawable.discharging);
                    carrierNameText.setText(R.string.n_a);
                    carrierCodeText.setText(R.string.n_a);
                    carrierCountryText.setText(R.string.n_a);
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    // Locked, requiring PIN code
                    networkFlagText.setText(R.string.general_c);
                    simIcon.setImageResource(R.drawable.discharging);
                    carrierNameText.setText(R.string.n_a);
                    carrierCodeText.setText(R.string.n_a);
                    carrierCountryText.setText(R.string.n_a);
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    // Locked, requiring PUK
                    networkFlagText.setText(R.string.general_c);
                    simIcon.setImageResource(R.drawable.discharging);
                    carrierNameText.setText(R.string.n_a);
                    carrierCodeText.setText(R.string.n_a);
                    carrierCountryText.setText(R.string.n_a);
                    break;
                // Unlike the locked states, the unknown state also resets the cell traffic texts
                // to n_a. The locked states leave those texts as they were.
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    // Unknown state
                    networkFlagText.setText(R.string.general_c);
                    simIcon.setImageResource(R.drawable.discharging);
                    carrierNameText.setText(R.string.n_a);
                    carrierCodeText.setText(R.string.n_a);
                    carrierCountryText.setText(R.string.n_a);
                    cellSentText.setText(R.string.n_a);
                    cellReceivedText.setText(R.string.n_a);
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    // SIM ready (enabled)
                    networkFlagText.setText(R.string.general_d);
                    simIcon.setImageResource(R.drawable.charging);
                    carrierNameText.setText(telephonyManager.getSimOperatorName());
                    // getSimOperator gives the MCC and MNC digits of the SIM's operator, and
                    // getSimCountryIso gives its ISO country code.
                    carrierCodeText.setText(telephonyManager.getSimOperator());
                    carrierCountryText.setText(telephonyManager.getSimCountryIso());

                    //get device info for sent and received bytes
                    long rcv, snt,rcvMob,sntMob;
                    rcv = TrafficStats.getTotalRxBytes()/ 1048576;
                    snt = TrafficStats.getTotalTxBytes()/ 1048576;

                    sntMob = TrafficStats.getMobileTxBytes()/ 1048576;
                    rcvMob = TrafficStats.getMobileRxBytes()/ 1048576;

                    // These are mobile byte totals since boot, floored to whole MB.
                    cellSentText.setText(sntMob+" MB");
                    cellReceivedText.setText(rcvMob+" MB");
                    break;
            }
        }
        else
        {
            networkTypeText.setText(R.string.n_a);
            networkFlagText.setText(R.string.general_c);
            simIcon.setImageResource(R.drawable.discharging);
        }


        Log.i("PhoneNumber", "getSimCountryIso is: "+telephonyManager.getSimCountryIso());
        Log.i("PhoneNumber", "getSimOperator is: "+telephonyManager.getSimOperator());
        Log.i("PhoneNumber", "getSimOperatorName is: "+telephonyManager.getSimOperatorName());


        // These version checks only decide whether the last log line is written; nothing shown on
        // screen depends on them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.i("PhoneNumber", "getSubscriberId is: "+telephonyManager.hasCarrierPrivileges());
        }
    }

    /**
     * Every state except SIM_STATE_ABSENT counts as present, including unknown and locked states.
     */
    public static boolean isSimPresent(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT);
    }

    /**
     * Returns the bytes available on the file system that holds path, divided by 2^30. Example:
     * 4096-byte blocks × 2,097,152 available blocks = 8,589,934,592 bytes, giving 8.0. API 18 and
     * later use the long getters through getAvailableBytes.
     */
    public static float getFreeSpaceGb(File path) {
        StatFs stat = new StatFs(path.getPath());
        long blockSize, availableBlocks;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBlocks = getAvailableBytes(stat);
        } else {
            availableBlocks = stat.getAvailableBlocks();
            blockSize = stat.getBlockSize();
            availableBlocks = availableBlocks * blockSize;
        }
        return (float) availableBlocks / 1073741824f;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getAvailableBytes(StatFs stat) {
        // The long getters avoid the int overflow the older path has to handle by widening.
        // @TargetApi only tells lint the caller checks the version.
        return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
    }

    /**
     * Same calculation as getFreeSpaceGb, but it counts all blocks instead of available ones, so
     * the difference of the two is what onViewCreated shows as used.
     */
    public static float getTotalSpaceGb(File path) {
        StatFs stat = new StatFs(path.getPath());
        long blockSize, totalBlocks;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            totalBlocks = getTotalBytes(stat);
        } else {
            totalBlocks = stat.getBlockCount();
            blockSize = stat.getBlockSize();
            totalBlocks = totalBlocks * blockSize;
        }
        return (float) totalBlocks / 1073741824f;
    }

    /**
     * Like getAvailableBytes, it multiplies long values, so large volumes do not overflow int.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getTotalBytes(StatFs stat) {
        return stat.getBlockSizeLong() * stat.getBlockCountLong();
    }

}
