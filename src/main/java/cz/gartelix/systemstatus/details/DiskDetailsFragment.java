/*
 * Inflates frag_disk_details and fills four labels with the total and free space of the data
 * directory and of the external storage directory, in that order. Each value comes from
 * InfoFragment's static GB helpers and is formatted to two decimals followed by " GB". The values
 * are read once, when the view is created.
 */
package cz.gartelix.systemstatus.details;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.gartelix.systemstatus.R;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Shows total and free space of internal and external storage, in GB. Opened from the memory
 * block of the Info screen.
 */
public class DiskDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false because the fragment manager attaches the returned view to the container itself.
        View rootView = inflater.inflate(R.layout.frag_disk_details, container, false);
        // "#0.00" keeps at least one whole digit and exactly two decimals, e.g. 0.25 gives "0.25"
        // and 31.5 gives "31.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        File internal = Environment.getDataDirectory();
        File external = Environment.getExternalStorageDirectory();
        ((TextView) rootView.findViewById(R.id.internalTotalDisp)).setText(df.format(InfoFragment.getTotalSpaceGb(internal)) + " GB");
        ((TextView) rootView.findViewById(R.id.internalFreeDisp)).setText(df.format(InfoFragment.getFreeSpaceGb(internal)) + " GB");
        ((TextView) rootView.findViewById(R.id.externalTotalDisp)).setText(df.format(InfoFragment.getTotalSpaceGb(external)) + " GB");
        ((TextView) rootView.findViewById(R.id.externalFreeDisp)).setText(df.format(InfoFragment.getFreeSpaceGb(external)) + " GB");
        return rootView;
    }
}
