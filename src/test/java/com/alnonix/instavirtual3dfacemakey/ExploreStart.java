/*
 * Prints one line per row in the form StandIns.describe gives, first the recent list and then the
 * popular list, following adapter order, which is the order the scan returned.
 */
package com.alnonix.instavirtual3dfacemakey;

import android.support.v7.widget.RecyclerView;

import com.alnonix.instavirtual3dfacemakey.Activity.ExploreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README), not a test: `mvn test` leaves it out. Starts the stand-ins with the
 * sample data, launches the app in Robolectric from its launcher activity, opens Explore as a
 * user would and prints each row of both lists; the stand-ins stop with the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreStart {

    @Test
    public void start() throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
        StandIns.loadSampleData();
        ExploreActivity explore = StandIns.openExplore(StandIns.launch());
        print("Recent", explore.findViewById(R.id.recentList));
        print("Popular", explore.findViewById(R.id.popularList));
    }

    /**
     * InterruptedException is declared because StandIns.row declares it.
     */
    private static void print(String title, RecyclerView list) throws InterruptedException {
        System.out.println(title + ":");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            System.out.println("  " + StandIns.describe(StandIns.row(list, i)));
        }
    }
}
