package cz.gartelix.systemstatus.details;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.gartelix.systemstatus.R;

import java.util.concurrent.TimeUnit;

/**
 * Shows how long the device has worked since boot, deep sleep included, and how long of that it
 * was awake. Opened from the battery block of the Info screen.
 */
public class WorkTimeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_work_time, container, false);
        ((TextView) rootView.findViewById(R.id.workTimeDisp)).setText(formatTime(SystemClock.elapsedRealtime()));
        ((TextView) rootView.findViewById(R.id.awakeTimeDisp)).setText(formatTime(SystemClock.uptimeMillis()));
        return rootView;
    }

    // HH:mm:ss, hours not wrapped at 24.
    private static String formatTime(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
