package com.alnonix.instavirtual3dfacemakey;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.alnonix.instavirtual3dfacemakey.Activity.ExploreActivity;
import com.alnonix.instavirtual3dfacemakey.Utils.AppPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void scratch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        StandIns.loadSampleData();
        new AppPrefs().setLoginStatus(app, true);
        new AppPrefs().saveUserId(app, "ravi");
        ExploreActivity explore = StandIns.openExplore(StandIns.launch());
        MyApplication.awsClients.ddb().deleteTable("avatar-bitmaps");
        Thread.sleep(500);
        RecyclerView list = explore.findViewById(R.id.recentList);
        for (int i = 0; i < 2; i++) {
            View row = StandIns.row(list, i);
            System.out.println("ROW " + StandIns.describe(row));
            row.findViewById(R.id.likeButton).performClick();
            for (int k = 0; k < 40; k++) { Thread.sleep(50); org.robolectric.shadows.ShadowLooper.idleMainLooper(); }
            System.out.println("AFTER " + StandIns.describe(row));
        }
    }
}
