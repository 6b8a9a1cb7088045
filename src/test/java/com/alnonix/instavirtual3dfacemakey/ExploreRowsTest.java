/*
 * Drives the rows of both Explore lists in Robolectric against the sample tables. It covers liking
 * and unliking, failed writes that must roll a row back, writing comments, the count buttons that
 * open dialogs, the sign-in prompt for signed-out users, and sharing a picture. Each test signs in
 * through AppPrefs or stays signed out, launches MainActivity, opens Explore, finds a row by its
 * creator, clicks a view, and waits until DynamoDB and the row agree. Most tests loop over both
 * lists because the recent and popular adapters must behave alike; the popular flag picks the
 * values that differ.
 */
package com.alnonix.instavirtual3dfacemakey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnonix.instavirtual3dfacemakey.Activity.ExploreActivity;
import com.alnonix.instavirtual3dfacemakey.Data.AvatarBitmaps;
import com.alnonix.instavirtual3dfacemakey.Data.Comments;
import com.alnonix.instavirtual3dfacemakey.Data.PopularBitmaps;
import com.alnonix.instavirtual3dfacemakey.Utils.AppConfig;
import com.alnonix.instavirtual3dfacemakey.Utils.AppPrefs;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.UpdateItemRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ExploreRowsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = new AppPrefs();

    @Before
    public void standIns() throws Exception {
        StandIns.start(app);
        StandIns.loadSampleData();
        // Clears any identity profile left by an earlier test; with no profile, the sign-in
        // offered by the Snackbar ends in the "Sign-in is not available." toast, as the signed-out
        // test checks.
        AWSMobileClient.defaultMobileClient().getIdentityManager().setSignInProfile(null);
    }

    /**
     * Signs in the way the app reads it, through the login status and user id in AppPrefs. This
     * must happen before Explore opens, because ExploreActivity reads the id only once, in
     * onCreate.
     */
    private void signIn(String userId) {
        prefs.setLoginStatus(app, true);
        prefs.saveUserId(app, userId);
    }

    /** The row of the list whose creator is the user. */
    private static View rowOf(RecyclerView list, String user) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = StandIns.row(list, i);
            if (StandIns.text(row, R.id.tv_user).equals(user)) return row;
        }
        throw new AssertionError("no row of " + user);
    }

    /** What the row shows after the list binds it again from its model. */
    private static String rebound(RecyclerView list, View row) throws InterruptedException {
        int position = list.getChildAdapterPosition(row);
        list.getAdapter().notifyItemChanged(position);
        StandIns.waitFor("the row bound again", () -> !list.isComputingLayout() && !list.hasPendingAdapterUpdates());
        return StandIns.describe(StandIns.row(list, position));
    }

    /**
     * Reads the liker set straight from the table through a fresh mapper, bypassing the adapter;
     * the waits below treat a null result as no likes at all.
     */
    private static Set<String> likes(boolean popular, String index) {
        DynamoDBMapper mapper = new DynamoDBMapper(MyApplication.awsClients.ddb());
        return popular ? mapper.load(PopularBitmaps.class, index).getLikers_name() : mapper.load(AvatarBitmaps.class, index).getLikers_name();
    }

    private static List<Comments> comments(boolean popular, String index) {
        DynamoDBMapper mapper = new DynamoDBMapper(MyApplication.awsClients.ddb());
        return popular ? mapper.load(PopularBitmaps.class, index).getComments() : mapper.load(AvatarBitmaps.class, index).getComments();
    }

    @Test
    public void likeUnlikeAndLikeAgainReachDynamoDbAndTheRow() throws Exception {
        signIn("zoe");
        ExploreActivity explore = StandIns.openExplore(StandIns.launch());
        // false runs the recent list and true runs the popular list, each against its own sample
        // item and creator.
        for (boolean popular : new boolean[]{false, true}) {
            RecyclerView list = explore.findViewById(popular ? R.id.popularList : R.id.recentList);
            String user = popular ? "tom" : "ravi", index = popular ? "popular-2" : "recent-2";
            // The number of likes the sample item had before the signed-in user clicks: 0 on
            // recent-2 and 1 on popular-2. The expected counts below are therefore 1, 0, 1 for
            // recent and 2, 1, 2 for popular.
            int before = popular ? 1 : 0;
            View row = rowOf(list, user);
            View like = row.findViewById(R.id.likeButton);

            like.performClick();
            // The tag and the count are expected to change as soon as the click is handled, before
            // the DynamoDB write completes.
            assertEquals("liked", like.getTag());
            assertEquals(String.valueOf(before + 1), StandIns.text(row, R.id.totalLikes));
            // The wait needs both a clickable button and the user's id in the stored set, so it
            // ends only after the request has finished and the table reflects it.
            StandIns.waitFor("the like saved", () -> like.isClickable() && likes(popular, index) != null && likes(popular, index).contains("zoe"));
            assertTrue(rebound(list, row).endsWith("likes " + (before + 1) + " | comments 0 | liked"));

            // The row is looked up again after each rebind, because the rebind may have bound that
            // position into a different view.
            row = rowOf(list, user);
            View unlike = row.findViewById(R.id.likeButton);
            unlike.performClick();
            assertEquals("like", unlike.getTag());
            assertEquals(String.valueOf(before), StandIns.text(row, R.id.totalLikes));
            StandIns.waitFor("the like deleted", () -> unlike.isClickable() && (likes(popular, index) == null || !likes(popular, index).contains("zoe")));
            assertTrue(rebound(list, row).endsWith("likes " + before + " | comments 0 | like"));

            row = rowOf(list, user);
            View again = row.findViewById(R.id.likeButton);
            again.performClick();
            // The third click adds a like back to an item whose liker set the unlike emptied
            // (recent) or shrank (popular).
            StandIns.waitFor("the like saved again", () -> again.isClickable() && likes(popular, index) != null && likes(popular, index).contains("zoe"));
            assertTrue(rebound(list, row).endsWith("likes " + (before + 1) + " | comments 0 | liked"));
        }
    }

    @Test
    public void aLikeOrUnlikeThatFailsPutsTheRowBackAndLeavesItTappable() throws Exception {
        signIn("ravi");
        ExploreActivity explore = StandIns.openExplore(StandIns.launch());
        // Deleting both tables after the lists loaded makes every like or unlike request fail,
        // while the rows already shown stay as loaded.
        for (String table : new String[]{"avatar-bitmaps", "popular-avatars"}) MyApplication.awsClients.ddb().deleteTable(table);
        // Table deletion does not take effect at once, so the test waits until a single table is
        // listed; this assumes exactly one other table exists.
        StandIns.waitFor("the tables gone", () -> MyApplication.awsClients.ddb().listTables().getTableNames().size() == 1);
        for (int listId : new int[]{R.id.recentList, R.id.popularList}) {
            // Signed in as ravi, the two rows of each list are one the user has liked and one they
            // have not, so both the like path and the unlike path fail.
            for (int position = 0; position < 2; position++) {
                View row = StandIns.row(explore.findViewById(listId), position);
                View like = row.findViewById(R.id.likeButton);
                String shown = StandIns.describe(row);

                like.performClick();
                StandIns.waitFor("the button back", like::isClickable);
                // The whole row description, count and tag included, must match what was shown
                // before the click, so any change made on click must be undone when the write
                // fails.
                assertEquals(shown, StandIns.describe(row));
            }
        }
    }

    @Test
    public void aCommentIsAppendedAndAnEmptyOneOnlyClosesTheBox() throws Exception {
        signIn("zoe");
        ExploreActivity explore = StandIns.openExplore(StandIns.launch());
        for (boolean popular : new boolean[]{false, true}) {
            RecyclerView list = explore.findViewById(popular ? R.id.popularList : R.id.recentList);
            String index = popular ? "popular-1" : "recent-1";
            View row = rowOf(list, popular ? "meera" : "asha");
            View box = row.findViewById(R.id.comntlinearlayout);
            TextView input = row.findViewById(R.id.comment_text_input);
            // The starting count is read from the table, not from the row, so later checks compare
            // against what is stored.
            int before = comments(popular, index).size();
            assertEquals(View.GONE, box.getVisibility());

            // writeComment toggles the box: one click shows it and a second click hides it again.
            row.findViewById(R.id.writeComment).performClick();
            assertEquals(View.VISIBLE, box.getVisibility());
            row.findViewById(R.id.writeComment).performClick();
            assertEquals(View.GONE, box.getVisibility());

            row.findViewById(R.id.writeComment).performClick();
            // Sending with an empty input only hides the box and writes nothing, which the
            // unchanged stored count confirms.
            row.findViewById(R.id.sendComment).performClick();
            assertEquals(View.GONE, box.getVisibility());
            assertEquals(before, comments(popular, index).size());

            row.findViewById(R.id.writeComment).performClick();
            input.setText("Great face");
            row.findViewById(R.id.sendComment).performClick();
            View sent = row;
            // The row's comment counter is the signal that the write finished; it must reach
            // before + 1, for example 2 to 3 on recent-1 and 1 to 2 on popular-1 with the sample
            // comments.
            StandIns.waitFor("the comment counted", () -> StandIns.text(sent, R.id.totalCommnets).equals(String.valueOf(before + 1)));
            assertEquals(View.GONE, box.getVisibility());
            // The new comment must be appended at the end of the stored list, with the signed-in
            // user as commenter.
            List<Comments> saved = comments(popular, index);
            assertEquals(before + 1, saved.size());
            assertEquals("zoe", saved.get(before).getCommentor_name());
            assertEquals("Great face", saved.get(before).getComment_text());
        }
    }

    @Test
    public void aCommentCountsOnAnAvatarListedBeforeItHadComments() throws Exception {
        signIn("zoe");
        MainActivity main = StandIns.launch();
        for (boolean popular : new boolean[]{false, true}) {
            String index = popular ? "popular-2" : "recent-2";
            // The same request object is reused; each withUpdateExpression call replaces the
            // expression on it before the next updateItem.
            UpdateItemRequest update = new UpdateItemRequest().withTableName(popular ? "popular-avatars" : "avatar-bitmaps")
                    .withKey(Map.of("index", new AttributeValue(index)));
            // Removing the attribute first makes Explore load this item with no comments list at
            // all.
            MyApplication.awsClients.ddb().updateItem(update.withUpdateExpression("REMOVE comments"));
            ExploreActivity explore = StandIns.openExplore(main);
            // another user's app starts the list after Explore read the item
            MyApplication.awsClients.ddb().updateItem(update.withUpdateExpression("SET comments = :none")
                    .withExpressionAttributeValues(Map.of(":none", new AttributeValue().withL(new ArrayList<AttributeValue>()))));
            // The row's model now has no comments while the stored item has an empty list; sending
            // must still bring the counter to 1 and store the new text as the first entry.
            View row = rowOf(explore.findViewById(popular ? R.id.popularList : R.id.recentList), popular ? "tom" : "ravi");

            row.findViewById(R.id.writeComment).performClick();
            ((TextView) row.findViewById(R.id.comment_text_input)).setText("First!");
            row.findViewById(R.id.sendComment).performClick();
            StandIns.waitFor("the comment counted", () -> StandIns.text(row, R.id.totalCommnets).equals("1"));
            assertEquals("First!", comments(popular, index).get(0).getComment_text());
        }
    }

    @Test
    public void theCountsOpenTheCommentsAndTheLikers() throws Exception {
        ExploreActivity explore = StandIns.openExplore(StandIns.launch());
        for (boolean popular : new boolean[]{false, true}) {
            View row = rowOf(explore.findViewById(popular ? R.id.popularList : R.id.recentList), popular ? "meera" : "asha");

            // Each line is built by calling getView directly with no recycled view, so every
            // comment is read whatever the ListView has laid out.
            row.findViewById(R.id.totalCommnets).performClick();
            ListView comments = ShadowDialog.getLatestDialog().findViewById(R.id.list);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < comments.getAdapter().getCount(); i++) {
                View line = comments.getAdapter().getView(i, null, comments);
                shown.add(StandIns.text(line, R.id.commentor_name) + ": " + StandIns.text(line, R.id.comment_text));
            }
            // Comments are compared in order, so they must appear in stored order; the likers
            // below are compared as a set because their order is not fixed.
            assertEquals(popular ? List.of("tom: So cool") : List.of("ravi: Nice face!", "meera: Love the hat"), shown);
            ShadowDialog.getLatestDialog().dismiss();

            row.findViewById(R.id.totalLikes).performClick();
            ListAdapter likers = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_likes_listview)).getAdapter();
            Set<String> names = new java.util.HashSet<>();
            for (int i = 0; i < likers.getCount(); i++) names.add((String) likers.getItem(i));
            assertEquals(popular ? Set.of("asha", "ravi", "tom") : Set.of("ravi", "meera"), names);
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void signedOutLikeAndSendAskToSignInFirst() throws Exception {
        // No AppPrefs sign-in happens in this test, so every click comes from a signed-out user.
        MainActivity main = StandIns.launch();
        for (int listId : new int[]{R.id.recentList, R.id.popularList}) {
            for (int action : new int[]{R.id.likeButton, R.id.sendComment}) {
                // With refused true no profile is set, so the sign-in started from the Snackbar
                // fails; with false, a profile is offered and its values must end up in AppPrefs.
                for (boolean refused : new boolean[]{true, false}) {
                    AWSMobileClient.defaultMobileClient().getIdentityManager()
                            .setSignInProfile(refused ? null : new IdentityProfile("zoe", "female", "zoe@example.com"));
                    // Explore is opened again on each pass because the Snackbar action finishes
                    // it.
                    ExploreActivity explore = StandIns.openExplore(main);
                    View row = StandIns.row(explore.findViewById(listId), 0);
                    String shown = StandIns.describe(row);

                    row.findViewById(action).performClick();
                    StandIns.waitFor("the Snackbar", () -> explore.findViewById(android.support.design.R.id.snackbar_action) != null);
                    assertEquals("Please Login First", StandIns.text(explore.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
                    // Neither a like nor a send may change anything on the row while the user is
                    // signed out.
                    assertEquals(shown, StandIns.describe(row));

                    explore.findViewById(android.support.design.R.id.snackbar_action).performClick();
                    assertTrue(explore.isFinishing());
                    if (refused) {
                        assertEquals("Sign-in is not available.", ShadowToast.getTextOfLatestToast());
                        assertFalse(prefs.isLoggedIn(app));
                        assertNull(prefs.getUserId(app));
                    } else {
                        assertTrue(prefs.isLoggedIn(app));
                        assertEquals("zoe", prefs.getUserId(app));
                        assertEquals("female", prefs.getGender(app));
                        assertEquals("zoe@example.com", prefs.getEmail(app));
                        // Clears the prefs so the next pass starts signed out again.
                        prefs.clearPrefs(app);
                    }
                }
            }
        }
    }

    @Test
    public void shareSavesThePictureAndSendsItsShortLinkToWhatsApp() throws Exception {
        ExploreActivity explore = StandIns.openExplore(StandIns.launch());
        // Links are collected across both lists; two distinct entries show that each row gets its
        // own link.
        Set<Uri> links = new java.util.HashSet<>();
        for (int listId : new int[]{R.id.recentList, R.id.popularList}) {
            StandIns.row(explore.findViewById(listId), 0).findViewById(R.id.share).performClick();
            StandIns.waitFor("the chooser", () -> shadowOf(explore).peekNextStartedActivity() != null);

            Intent chooser = shadowOf(explore).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("com.whatsapp", share.getPackage());
            assertEquals("image/jpeg", share.getType());
            String text = share.getStringExtra(Intent.EXTRA_TEXT);
            // The link is taken from the last line of the shared text.
            Uri link = Uri.parse(text.substring(text.lastIndexOf('\n') + 1));
            assertEquals("links.example", link.getHost());
            // The link must not contain link=, so the text carries the shortened form.
            assertFalse(link.toString().contains("link="));
            links.add(link);
            Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(android.provider.MediaStore.AUTHORITY, picture.getAuthority());
        }
        assertEquals(2, links.size());
    }

    /** A media store that saves nothing, as on a phone whose storage is full. */
    public static class FullMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void aPictureThatCannotLoadOrBeSavedIsNotShared() throws Exception {
        ExploreActivity explore = StandIns.openExplore(StandIns.launch());
        // With missing true the picture URL points at a path the server lacks; with false it keeps
        // the real URL, but FullMediaStore is registered so the save fails instead.
        String pictures = AppConfig.imageBaseUrl;
        for (boolean missing : new boolean[]{true, false}) {
            AppConfig.imageBaseUrl = missing ? pictures + "missing/" : pictures;
            if (!missing) Robolectric.setupContentProvider(FullMediaStore.class, android.provider.MediaStore.AUTHORITY);
            for (int listId : new int[]{R.id.recentList, R.id.popularList}) {
                ShadowToast.reset();
                StandIns.row(explore.findViewById(listId), 0).findViewById(R.id.share).performClick();
                // Either failure must end the same way: this toast, the progress dialog closed,
                // and no chooser started.
                StandIns.waitFor("the toast", () -> "Please Try Again Later.".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                assertNull(shadowOf(explore).getNextStartedActivity());
            }
        }
    }
}
