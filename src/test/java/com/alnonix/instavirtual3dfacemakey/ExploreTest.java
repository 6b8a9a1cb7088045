/*
 * Tests what Explore shows and what tapping a picture does. One test compares the rows of both
 * lists for a signed-in user as sets, because the scan order is not fixed. The others tap a row's
 * picture. If the face screen shows that picture, Explore must finish. If the picture cannot be
 * fetched or no receiver is registered, the progress dialog must close and Explore must stay open.
 */
package com.alnonix.instavirtual3dfacemakey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alnonix.instavirtual3dfacemakey.Activity.ExploreActivity;
import com.alnonix.instavirtual3dfacemakey.Utils.AppConfig;
import com.alnonix.instavirtual3dfacemakey.Utils.AppPrefs;
import com.alnonix.instavirtual3dfacemakey.adapter.AvatarAdapter;
import com.alnonix.instavirtual3dfacemakey.adapter.PopularAvatarsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void standIns() throws Exception {
        StandIns.start(app);
        StandIns.loadSampleData();
    }

    /**
     * Describes every row into a set, so row order is ignored and two identical rows would count
     * as one.
     */
    private static Set<String> rows(RecyclerView list) throws InterruptedException {
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(StandIns.describe(StandIns.row(list, i)));
        return rows;
    }

    @Test
    public void bothListsShowTheirTableWithTheSignedInUsersLikes() throws Exception {
        AppPrefs prefs = new AppPrefs();
        prefs.setLoginStatus(app, true);
        prefs.saveUserId(app, "ravi");

        ExploreActivity explore = StandIns.openExplore(StandIns.launch());

        // The last field is the like button state for the signed-in user: liked where their id is
        // among the item's likers, like otherwise.
        assertEquals(Set.of("asha | 2026-12-10 09:30 | likes 2 | comments 2 | liked",
                "ravi | 2026-12-11 18:05 | likes 0 | comments 0 | like"), rows(explore.findViewById(R.id.recentList)));
        assertEquals(Set.of("meera | 2026-11-28 14:45 | likes 3 | comments 1 | liked",
                "tom | 2026-12-02 07:20 | likes 1 | comments 0 | like"), rows(explore.findViewById(R.id.popularList)));
    }

    @Test
    public void aTappedPictureOpensOnTheFaceScreenAndExploreCloses() throws Exception {
        // Maps each creator to the name of their sample picture file, so the expected bitmap can
        // be read for whichever row lands at position 1.
        Map<String, String> pictures = Map.of("asha", "red-circle", "ravi", "green-square",
                "meera", "blue-triangle", "tom", "purple-circle");
        MainActivity main = StandIns.launch();
        for (int listId : new int[]{R.id.recentList, R.id.popularList}) {
            ExploreActivity explore = StandIns.openExplore(main);
            View row = StandIns.row(explore.findViewById(listId), 1);

            row.findViewById(R.id.imageView).performClick();
            // Explore is expected to finish once the picture has been handed to the face screen.
            StandIns.waitFor("Explore to close", explore::isFinishing);

            Bitmap expected = BitmapFactory.decodeFile("stubs/pictures/" + pictures.get(StandIns.text(row, R.id.tv_user)) + ".png");
            Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.avatarImage)).getDrawable()).getBitmap();
            // Only the width and the centre pixel are compared; for a picture 100 pixels wide,
            // that pixel is at (50, 50).
            int middle = expected.getWidth() / 2;
            assertEquals(expected.getWidth(), shown.getWidth());
            assertEquals(expected.getPixel(middle, middle), shown.getPixel(middle, middle));
        }
    }

    @Test
    public void aPictureThatCannotOpenClosesTheWaitAndExploreStays() throws Exception {
        MainActivity main = StandIns.launch();
        String pictures = AppConfig.imageBaseUrl;
        for (int listId : new int[]{R.id.recentList, R.id.popularList}) {
            for (boolean missing : new boolean[]{true, false}) {
                ExploreActivity explore = StandIns.openExplore(main);
                View row = StandIns.row(explore.findViewById(listId), 0);
                // a picture the server lacks, or Explore restored alone with no face screen to open it
                AppConfig.imageBaseUrl = missing ? pictures + "missing/" : pictures;
                AvatarAdapter.uploader = missing ? main : null;
                PopularAvatarsAdapter.avatarExporter = missing ? main : null;
                ShadowToast.reset();

                row.findViewById(R.id.imageView).performClick();
                StandIns.waitFor("the wait to close", () -> !ShadowDialog.getLatestDialog().isShowing());
                // A failed fetch shows the toast, while a null receiver closes the wait with no
                // toast, so null text is expected then; in both cases Explore must not finish.
                assertEquals(missing ? "Something Went Wrong. Please Try Again." : null, ShadowToast.getTextOfLatestToast());
                assertFalse(explore.isFinishing());
            }
        }
    }
}
