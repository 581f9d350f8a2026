package cz.gartelix.systemstatus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cz.gartelix.systemstatus.details.DetailsFragment;
import cz.gartelix.systemstatus.details.InfoFragment;

/**
 * The launcher activity: the Info and Details buttons put their screen in homeFrame, where the
 * Info screen also opens the work-time and disk screens.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a restart the fragment manager restores the screen that was shown.
        if (savedInstanceState == null) {
            show(new InfoFragment());
        }
        findViewById(R.id.infoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new InfoFragment());
            }
        });
        findViewById(R.id.detailsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new DetailsFragment());
            }
        });
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.homeFrame, fragment).commit();
    }
}
