/*
 * Reads every item of two DynamoDB tables on a background thread and turns each into a
 * BitmapStrings row that records whether the signed-in user is among its likers. Back on the UI
 * thread, it hands the recent rows to an AvatarAdapter and the popular rows to a
 * PopularAvatarsAdapter. onCreate starts loading one interstitial ad before the scan and gives
 * that same ad to both adapters. The user id is read once on the UI thread and captured by the
 * worker thread. If either scan throws, no adapter is set and a toast is shown instead.
 */
package com.alnonix.instavirtual3dfacemakey.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alnonix.instavirtual3dfacemakey.Data.AvatarBitmaps;
import com.alnonix.instavirtual3dfacemakey.Data.BitmapStrings;
import com.alnonix.instavirtual3dfacemakey.Data.Comments;
import com.alnonix.instavirtual3dfacemakey.Data.PopularBitmaps;
import com.alnonix.instavirtual3dfacemakey.MyApplication;
import com.alnonix.instavirtual3dfacemakey.R;
import com.alnonix.instavirtual3dfacemakey.Utils.AppConfig;
import com.alnonix.instavirtual3dfacemakey.Utils.AppPrefs;
import com.alnonix.instavirtual3dfacemakey.adapter.AvatarAdapter;
import com.alnonix.instavirtual3dfacemakey.adapter.PopularAvatarsAdapter;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lists the avatars that people shared: recent ones from "avatar-bitmaps" and popular ones from
 * "popular-avatars".
 */
public class ExploreActivity extends AppCompatActivity {
    RecyclerView recentList, popularList;
    InterstitialAd interstitialAd;
    AppPrefs session = new AppPrefs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);
        recentList = findViewById(R.id.recentList);
        popularList = findViewById(R.id.popularList);
        // Each RecyclerView gets its own LayoutManager; a RecyclerView without one lays out no
        // rows even after its adapter is set.
        recentList.setLayoutManager(new LinearLayoutManager(this));
        popularList.setLayoutManager(new LinearLayoutManager(this));

        // The ad starts loading before the scan so it has the longest time to become ready; this
        // one instance is then shared by both adapters.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConfig.adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Read here, before the thread starts, into a final local that the worker thread captures;
        // the id is not read again while Explore is open.
        final String userId = session.getUserId(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both lists are filled only by the worker thread and read only by the runnable
                // posted after both loops end.
                final ArrayList<BitmapStrings> recent = new ArrayList<>();
                final ArrayList<BitmapStrings> popular = new ArrayList<>();
                try {
                    // Both scans use one mapper on the synchronous client; an empty scan
                    // expression returns every item, and iterating the result fetches further
                    // pages, so network errors can also surface inside the loops and are caught
                    // below.
                    DynamoDBMapper mapper = new DynamoDBMapper(MyApplication.awsClients.ddb());
                    for (AvatarBitmaps item : mapper.scan(AvatarBitmaps.class, new DynamoDBScanExpression())) {
                        recent.add(toRow(item.getIndex(), item.getBitmapString(), item.getLikers_name(), item.getComments(),
                                item.getCreated(), item.getOwner_name(), item.getAccessories(), item.getAuidioPath(), userId));
                    }
                    // The popular scan starts only after the recent scan has been fully iterated
                    // without error.
                    for (PopularBitmaps item : mapper.scan(PopularBitmaps.class, new DynamoDBScanExpression())) {
                        popular.add(toRow(item.getIndex(), item.getBitmapString(), item.getLikers_name(), item.getComments(),
                                item.getCreated(), item.getOwner_name(), item.getAccessories(), item.getAuidioPath(), userId));
                    }
                } catch (Exception e) {
                    // A failure in either scan discards both lists: the return below skips setting
                    // the adapters, so both lists stay empty and only the toast appears.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ExploreActivity.this, "Something Went Wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Adapters are set inside runOnUiThread because views may only be touched
                        // on the UI thread.
                        recentList.setAdapter(new AvatarAdapter(ExploreActivity.this, recent, interstitialAd));
                        popularList.setAdapter(new PopularAvatarsAdapter(ExploreActivity.this, popular, interstitialAd));
                    }
                });
            }
        }).start();
    }

    /**
     * Copies one item's fields into a new BitmapStrings, putting the owner name into user_name.
     * likedOrNot is true only when the liker set exists and contains userId: likers {ravi, meera}
     * with userId ravi gives true, and an item with no likers gives false.
     */
    private static BitmapStrings toRow(String index, String bitmapString, Set<String> likes, List<Comments> comments,
                                       String created, String ownerName, String accessories, String audioPath, String userId) {
        BitmapStrings row = new BitmapStrings();
        row.setIndex(index);
        row.setBitmapString(bitmapString);
        row.setLikers_name(likes);
        row.setComments(comments);
        row.setCreated(created);
        row.setUser_name(ownerName);
        row.setAccessories(accessories);
        row.setAuidioPath(audioPath);
        // The null check is needed because items without likers give a null set here, and calling
        // contains on it would throw and end the worker thread.
        row.setLikedOrNot(likes != null && likes.contains(userId));
        return row;
    }
}
