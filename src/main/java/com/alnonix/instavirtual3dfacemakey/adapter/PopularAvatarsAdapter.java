/*
 * Shows a list of shared avatars, one row each, with the image, the creator's name, the creation
 * text and counts of likes and comments. Binding fills a recycled row from the shared `avatars`
 * list, and the share button sends the image plus a shortened link to a chooser. Other taps go
 * through the view holder: tapping the image downloads the bitmap, parses its accessories JSON,
 * may show an interstitial, then hands everything to the static `avatarExporter` and finishes the
 * activity. Likes and comments update the "popular-avatars" DynamoDB item asynchronously. The row
 * changes at once, and the `BitmapStrings` in `avatars` are only changed after the server
 * confirms, so a later rebind shows the confirmed state. SDK callbacks post their view changes
 * back with `runOnUiThread`.
 */
package com.alnonix.instavirtual3dfacemakey.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.login.SignInHandler;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.amazonaws.mobilehelper.util.bapunulistener;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsyncClient;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ConditionalCheckFailedException;
import com.amazonaws.services.dynamodbv2.model.UpdateItemRequest;
import com.amazonaws.services.dynamodbv2.model.UpdateItemResult;
import com.amazonaws.services.s3.AmazonS3;
import com.alnonix.instavirtual3dfacemakey.Data.BitmapStrings;
import com.alnonix.instavirtual3dfacemakey.Data.Comments;
import com.alnonix.instavirtual3dfacemakey.MyApplication;
import com.alnonix.instavirtual3dfacemakey.R;
import com.alnonix.instavirtual3dfacemakey.Utils.AppConfig;
import com.alnonix.instavirtual3dfacemakey.Utils.AppPrefs;
import com.alnonix.instavirtual3dfacemakey.listener.AvatarUploader;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Rows all use one view type, `AvatarViewHolder`. The adapter is declared with the raw
 * `RecyclerView.Adapter`, so `onBindViewHolder` casts the holder it receives.
 */
public class PopularAvatarsAdapter extends RecyclerView.Adapter {

    /**
     * Static, so every adapter instance and every row share one exporter, assigned from outside
     * this class. While it is null, tapping an avatar image only shows and then dismisses the
     * progress dialog; nothing is exported.
     */
    public static AvatarUploader avatarExporter = null;
    /**
     * Replaced with a fresh copy each time the likes dialog opens. The dialog's `ArrayAdapter`
     * reads this copy, never the avatar's own collection.
     */
    ArrayList<String> likersNames;
    /**
     * Shared by all rows and reassigned on every image tap. The ad listeners read the field when
     * the ad closes, so they see the most recently assigned map, not a value captured at tap time.
     */
    Map<Integer, String> accessories;
    AppPrefs userPrefs = new AppPrefs();
    ArrayList<BitmapStrings> avatars;
    /**
     * One dialog is used by every row's image tap; the share button builds its own. The show and
     * dismiss calls check `isShowing()` so overlapping taps do not stack dialogs.
     */
    ProgressDialog progressDialog;
    /**
     * May be null. When it is null or not yet loaded, an image tap falls back to creating a new ad
     * on the spot.
     */
    InterstitialAd interstitialAd;
    Activity activity;
    AmazonDynamoDBClient dynamoDbClient;
    DynamoDBMapper dynamoMapper;
    AmazonS3 s3Client;


    private String cachePath;

    /**
     * `MyApplication.awsClients` must already be set up, because it is read here. The `avatars`
     * list is kept by reference, so the caller and the row callbacks mutate the same
     * `BitmapStrings` objects.
     */
    public PopularAvatarsAdapter(Activity activity, ArrayList<BitmapStrings> avatars, InterstitialAd interstitialAd) {
        this.accessories = new HashMap();
        this.interstitialAd = interstitialAd;
        this.activity = activity;
        this.avatars = avatars;
        // Resolves to a "res" folder under the app's internal files directory, e.g.
        // ".../files/res".
        cachePath = activity.getFilesDir().toString() + "/res";
        // Built once with the app theme and reused for every image tap in every row.
        progressDialog = new ProgressDialog(this.activity, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        dynamoDbClient = MyApplication.awsClients.ddb();
        s3Client = MyApplication.awsClients.s3Client();
        dynamoMapper = new DynamoDBMapper(dynamoDbClient);
    }

    /**
     * Copies the likers into a new list so the dialog adapter never holds the avatar's own
     * collection, which the like callbacks change later. A null collection gives an empty list,
     * and the order is whatever order the stored collection iterates in.
     */
    private ArrayList<String> getLikersNames(int adapterPosition) {
        ArrayList<String> names = new ArrayList<>();
        if (avatars.get(adapterPosition).getLikers_name() != null) {
            names.addAll(avatars.get(adapterPosition).getLikers_name());
        }
        return names;
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    /**
     * Inflates with `attachToRoot` false because RecyclerView attaches the row itself. The
     * holder's constructor looks up the child views and registers their click listeners only once
     * per holder.
     */
    public AvatarViewHolder createAvatarHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.avatar_single_row, parent, false);
        return new AvatarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindAvatar((AvatarViewHolder) holder, pos);
    }

    /**
     * Runs every time a recycled holder is reused, so every piece of row state (counts, like tag
     * and icon, share listener) is rewritten here. Otherwise a row would keep values from the
     * avatar it showed before.
     */
    public void bindAvatar(final AvatarViewHolder holder, int position) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The image is sized from the screen on each bind. On a 1080×1920 display it becomes 540
        // wide (half the width) and 480 high (a quarter of the height). The layout params are
        // changed in place before the load starts.
        int screen_Width = displaymetrics.widthPixels;
        int screen_height = displaymetrics.heightPixels;
        holder.avatarImage.getLayoutParams().width = screen_Width / 2;
        holder.avatarImage.getLayoutParams().height = screen_height / 4;
        final BitmapStrings avatar = avatars.get(position);

        holder.createdText.setText(avatar.getCreated());

        // The URL is the configured base followed by the avatar's bitmap string and ".png". The
        // placeholder covers the old image of a recycled row while loading, and `dontAnimate`
        // stops a cross-fade on reuse.
        Glide.with(activity).load(AppConfig.imageBaseUrl + avatar.getBitmapString() + ".png").placeholder(R.drawable.icon).dontAnimate().into(holder.avatarImage);
        holder.userNameText.setText(avatar.getUser_name());
        // Each count falls back to "0" when its collection is null. The like, likes-dialog and
        // comments handlers parse these texts or compare them with "0", so the texts must always
        // be numeric.
        try {
            if (avatar.getComments() != null) {
                holder.totalCommentsText.setText(String.valueOf(avatar.getComments().size()));
            } else {
                holder.totalCommentsText.setText("0");
            }
            if (avatar.getLikers_name() != null) {
                // Copied into a list only to count it. The count shown is the size of the stored
                // likers collection.
                List likers = new ArrayList(avatar.getLikers_name());
                holder.totalLikesText.setText(String.valueOf(likers.size()));
            } else {
                holder.totalLikesText.setText("0");
            }
        } catch (Exception e){

        }

        // The tag "liked" or "like" is the only like state the click handler reads, so it must be
        // set on every bind together with the icon.
        if (avatar.isLikedOrNot()) {
            holder.likeButton.setImageResource(R.drawable.like);
            holder.likeButton.setTag("liked");
        } else {
            holder.likeButton.setImageResource(R.drawable.unlike);
            holder.likeButton.setTag("like");
        }

        // A new listener is set on each bind. It captures the `final avatar` of this bind, unlike
        // the holder's handlers, which look up the row through `getAdapterPosition()` when
        // clicked.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A separate dialog from the shared field, so a share and an image tap can each
                // show progress without one dismissing the other.
                final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyTheme);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
                // Fetches the full bitmap again through Glide instead of reading the `ImageView`,
                // whose content may still be the placeholder or a scaled copy.
                Glide.with(activity).load(AppConfig.imageBaseUrl + avatar.getBitmapString() + ".png").asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        // Writes the bitmap into the device's MediaStore images and returns a
                        // content URI string, or null if the insert fails. On null the share stops
                        // with a toast.
                        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), resource, "Temp", null);
                        if (path == null) {
                            progressDialog.dismiss();
                            Toast.makeText(activity, "Please Try Again Later.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Uri uri = Uri.parse(path);

                        // The long link is a fixed URL with the avatar's index appended at its
                        // end. It is shortened before sharing, and the chooser opens only after
                        // the short link is ready.
                        final String dynamicLink = "https://links.example/?apn=com.example.avatarmaker&link=https://avatars.example/popular-avatars" + avatar.getIndex();
                        FirebaseDynamicLinks.getInstance()
                                .createDynamicLink()
                                .setLongLink(Uri.parse(dynamicLink))
                                .buildShortDynamicLink()
                                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                                    @Override
                                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                        // Dismissed before the result is checked, so the dialog
                                        // closes on success and on failure. When the short link
                                        // fails, nothing else is shown.
                                        progressDialog.dismiss();
                                        if (task.isSuccessful()) {
                                            // Short link created
                                            Uri shortLink = task.getResult().getShortLink();
                                            try {


                                                // An `ACTION_SEND` of a JPEG, tied by `setPackage`
                                                // to one fixed app package. The chooser wraps it,
                                                // and if no activity can handle it the inner catch
                                                // shows a toast.
                                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                                shareIntent.setType("image/jpeg");
                                                shareIntent.setPackage("com.whatsapp");
                                                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Made by " + activity.getString(R.string.app_name));
                                                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey Check this Pic in 3D Avatar" + " With " + activity.getString(R.string.app_name) + " App at here." + "\n" + shortLink.toString());
                                                // The stream is the MediaStore URI created above.
                                                // The text carries the short link after a newline.
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                                try {
                                                    activity.startActivity(Intent.createChooser(shareIntent, "Share Avatar"));
                                                } catch (Exception e) {
                                                    Toast.makeText(activity, "Please Try Again Later.", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed download clears this share's own dialog and shows a retry
                        // toast.
                        super.onLoadFailed(e, errorDrawable);
                        progressDialog.dismiss();
                        Toast.makeText(activity, "Please Try Again Later.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAvatarHolder(parent, viewType);
    }

    /**
     * An inner class, so it reads the adapter's `avatars`, `progressDialog`, `userPrefs` and
     * `activity` directly. Every clickable child sends its click to the single `onClick` below,
     * which switches on the view id.
     */
    public class AvatarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView avatarImage, shareButton, likeButton, sendCommentIcon, writeCommentButton, sendCommentButton;
        TextView totalLikesText, totalCommentsText, createdText, userNameText;
        TextInputEditText commentInput;
        LinearLayout commentLayout;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            shareButton = itemView.findViewById(R.id.share);
            avatarImage = itemView.findViewById(R.id.imageView);
            likeButton = itemView.findViewById(R.id.likeButton);
            writeCommentButton = itemView.findViewById(R.id.writeComment);
            // `sendCommentButton` and `sendCommentIcon` both look up `R.id.sendComment`, so they
            // refer to the same view. Only `sendCommentIcon` gets the listener.
            sendCommentButton = itemView.findViewById(R.id.sendComment);
            totalLikesText = itemView.findViewById(R.id.totalLikes);
            createdText = itemView.findViewById(R.id.tv_created);
            userNameText = itemView.findViewById(R.id.tv_user);
            totalCommentsText = itemView.findViewById(R.id.totalCommnets);
            commentInput = itemView.findViewById(R.id.comment_text_input);
            commentLayout = itemView.findViewById(R.id.comntlinearlayout);
            sendCommentIcon = itemView.findViewById(R.id.sendComment);

            // Listeners are set once per holder, not per bind. Each handler therefore finds its
            // avatar with `getAdapterPosition()` at click time, which follows the holder as it is
            // recycled.
            writeCommentButton.setOnClickListener(this);
            sendCommentIcon.setOnClickListener(this);
            totalLikesText.setOnClickListener(this);
            totalCommentsText.setOnClickListener(this);
            likeButton.setOnClickListener(this);
            avatarImage.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.imageView:
                    // Not cancelable, so the user cannot dismiss the dialog while the bitmap
                    // loads. Every path below must dismiss it.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                    }
                    try {
                        // `getAdapterPosition()` is -1 while the row has no position.
                        // `avatars.get(-1)` then throws, and the outer catch shows a toast and
                        // dismisses the dialog.
                        Glide.with(activity).load(AppConfig.imageBaseUrl + avatars.get(getAdapterPosition()).getBitmapString() + ".png").asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                                try {


                                    // Reset to an empty map first, so an avatar with no
                                    // accessories exports an empty map rather than the previous
                                    // row's. Gson then parses the stored JSON string into a map of
                                    // the field's runtime class.
                                    accessories = new HashMap<>();
                                    if (avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAccessories() != null) {
                                        Gson gson = new Gson();
                                        accessories = gson.fromJson(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAccessories(), accessories.getClass());
                                    }
                                    if (avatarExporter != null) {
                                        // A preloaded ad is shown first. Export and
                                        // `activity.finish()` wait until the ad is closed, or
                                        // until it reports a load failure.
                                        if (interstitialAd != null&&interstitialAd.isLoaded()) {
                                            interstitialAd.show();
                                            interstitialAd.setAdListener(new AdListener() {
                                                @Override
                                                public void onAdClosed() {
                                                    super.onAdClosed();
                                                    // The export receives the audio path, the downloaded
                                                    // bitmap, the parsed accessories, the table name
                                                    // "popular-avatars" and the avatar's index. The
                                                    // activity then finishes, so control goes back to
                                                    // whatever screen launched this list.
                                                    avatarExporter.upload(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAuidioPath(), resource, accessories, "popular-avatars", avatars.get(AvatarViewHolder.this.getAdapterPosition()).getIndex());
                                                    if (progressDialog.isShowing())
                                                        progressDialog.dismiss();
                                                    activity.finish();
                                                }

                                                @Override
                                                public void onAdFailedToLoad(int i) {
                                                    avatarExporter.upload(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAuidioPath(), resource, accessories, "popular-avatars", avatars.get(AvatarViewHolder.this.getAdapterPosition()).getIndex());
                                                    if (progressDialog.isShowing())
                                                        progressDialog.dismiss();
                                                    activity.finish();

                                                }
                                            });
                                        } else {

                                            // With no usable preloaded ad, a new one starts
                                            // loading and shows itself whenever it loads. The
                                            // export and `finish()` below run at once and do not
                                            // wait for the ad.
                                            final InterstitialAd ad = new InterstitialAd(activity);
                                            ad.setAdUnitId(AppConfig.adUnitId);
                                            ad.loadAd(new AdRequest.Builder().build());
                                            ad.setAdListener(new AdListener() {
                                                @Override
                                                public void onAdFailedToLoad(int i) {

                                                }

                                                @Override
                                                public void onAdLoaded() {
                                                    if (ad.isLoaded())
                                                        ad.show();

                                                }
                                            });

                                            avatarExporter.upload(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAuidioPath(), resource, accessories, "popular-avatars", avatars.get(AvatarViewHolder.this.getAdapterPosition()).getIndex());
                                            if (progressDialog.isShowing())
                                                progressDialog.dismiss();
                                            activity.finish();

                                        }
                                    } else if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }catch (Exception e){
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Toast.makeText(activity, "Something Went Wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                Toast.makeText(activity, "Something Went Wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        Toast.makeText(activity, "Something Went Wrong. Please Try Again.", Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        return;
                    }
                    break;

                // Likes use the async client from `addb()`. Each toggle updates the row at once,
                // sends one `UpdateItem`, and resolves the outcome in the handler.
                case R.id.likeButton: {

                    AmazonDynamoDBAsyncClient ddb = MyApplication.awsClients.addb();
                    if (userPrefs.isLoggedIn(activity)) {
                        // The direction comes from the tag set in bind. "liked" means this tap
                        // removes the user's like; anything else adds it.
                        if (likeButton.getTag().toString().equalsIgnoreCase("liked")) {
                            // Clicks are disabled until the request returns, so a second tap
                            // cannot send an opposite update while this one is in flight. Every
                            // callback path sets clickable back to true.
                            likeButton.setClickable(false);
                            likeButton.setImageResource(R.drawable.unlike);
                            likeButton.setTag("like");
                            // Optimistic count: "5" becomes "4" at once. `likes` keeps 5 so the
                            // error path can put it back.
                            int likes = Integer.parseInt(totalLikesText.getText().toString());
                            totalLikesText.setText(String.valueOf(likes - 1));
                            // Remove the current user from the avatar's likes set
                            Map<String, AttributeValue> key=new HashMap<>();
                            // The item key is the string attribute "index", taken from the
                            // avatar's index.
                            key.put("index",new AttributeValue().withS(avatars.get(getAdapterPosition()).getIndex()));
                            UpdateItemRequest updateItemRequest=new UpdateItemRequest();
                            updateItemRequest.setTableName("popular-avatars");
                            updateItemRequest.setKey(key);
                            // DELETE on a string-set attribute removes the listed members.
                            // Removing a user ID that is not in the set leaves the item unchanged.
                            updateItemRequest.setUpdateExpression("DELETE likes :l");
                            Map<String, AttributeValue> expressionAttributeValues = new HashMap<String, AttributeValue>();
                            // A one-element string set holding the current user's ID.
                            expressionAttributeValues.put(":l",new AttributeValue().withSS(new HashSet(Arrays.asList(userPrefs.getUserId(activity)))));
                            updateItemRequest.setExpressionAttributeValues(expressionAttributeValues);
                            // The SDK calls these handlers on a background thread, so every view
                            // change inside them is posted with `runOnUiThread`.
                            ddb.updateItemAsync(updateItemRequest, new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    onUpdateSuccess(request, updateItemResult);
                                }

                                @Override
                                public void onError(Exception exception) {
                                    // A conditional-check failure leaves the row unliked and only
                                    // re-enables the button; the count keeps its lowered value.
                                    // Any other error restores the liked icon, the tag and the
                                    // original count.
                                    if(exception instanceof ConditionalCheckFailedException){
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                likeButton.setClickable(true);
                                                likeButton.setImageResource(R.drawable.unlike);
                                                likeButton.setTag("like");
                                            }
                                        });


                                    }
                                    else {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                likeButton.setClickable(true);
                                                likeButton.setImageResource(R.drawable.like);
                                                likeButton.setTag("liked");
                                                totalLikesText.setText(String.valueOf(likes));
                                            }
                                        });
                                    }
                                    exception.printStackTrace();
                                }

                                // After the server confirms, the model is updated so that a later
                                // rebind shows the like removed. The position check skips the
                                // model when the holder no longer has a row.
                                public void onUpdateSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The model is only changed when a likers collection
                                            // already exists. The button is re-enabled either way.
                                            if (getAdapterPosition() >= 0 && avatars.get(getAdapterPosition()).getLikers_name() != null) {
                                                avatars.get(getAdapterPosition()).getLikers_name().remove(userPrefs.getUserId(activity));
                                                avatars.get(getAdapterPosition()).setLikedOrNot(false);
                                            }
                                            likeButton.setClickable(true);
                                        }
                                    });
                                }
                            });
                        } else {
                            // Mirrors the unlike branch: the row shows liked and "5" becomes "6"
                            // before the request goes out.
                            likeButton.setClickable(false);
                            likeButton.setImageResource(R.drawable.like);
                            likeButton.setTag("liked");
                            int likes = Integer.parseInt(totalLikesText.getText().toString());
                            totalLikesText.setText(String.valueOf(likes + 1));
                            // Add the current user to the avatar's likes set
                            Map<String, AttributeValue> key=new HashMap<>();
                            key.put("index",new AttributeValue().withS(avatars.get(getAdapterPosition()).getIndex()));
                            UpdateItemRequest updateItemRequest=new UpdateItemRequest();
                            updateItemRequest.setTableName("popular-avatars");
                            updateItemRequest.setKey(key);
                            // ADD on a string set creates the attribute if it is missing and
                            // merges the user ID into it. Adding an ID that is already present
                            // leaves the set unchanged.
                            updateItemRequest.setUpdateExpression("ADD likes :l");
                            Map<String, AttributeValue> expressionAttributeValues = new HashMap<String, AttributeValue>();
                            expressionAttributeValues.put(":l",new AttributeValue().withSS(new HashSet(Arrays.asList(userPrefs.getUserId(activity)))));
                            updateItemRequest.setExpressionAttributeValues(expressionAttributeValues);
                            ddb.updateItemAsync(updateItemRequest, new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    onUpdateSuccess(request, updateItemResult);
                                }

                                @Override
                                public void onError(Exception exception) {

                                    // Any failure reverts the row to unliked and restores the
                                    // original count.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            likeButton.setClickable(true);
                                            likeButton.setImageResource(R.drawable.unlike);
                                            likeButton.setTag("like");
                                            totalLikesText.setText(String.valueOf(likes));
                                        }
                                    });
                                    exception.printStackTrace();
                                }

                                public void onUpdateSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // When the avatar has no likers yet, a new `HashSet`
                                            // holding just this user replaces null, so the likes
                                            // dialog and the count see the like after a rebind.
                                            if (getAdapterPosition() >= 0) {
                                                if (avatars.get(getAdapterPosition()).getLikers_name() != null) {
                                                    avatars.get(getAdapterPosition()).getLikers_name().add(userPrefs.getUserId(activity));
                                                } else {
                                                    avatars.get(getAdapterPosition()).setLikers_name(new HashSet<String>(Arrays.asList(userPrefs.getUserId(activity))));
                                                }
                                                avatars.get(getAdapterPosition()).setLikedOrNot(true);
                                            }
                                            likeButton.setClickable(true);
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        // Not logged in: the Snackbar's OK starts sign-in. The like is not retried
                        // afterwards; the user has to tap again once signed in.
                        Snackbar.make(activity.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AWSMobileClient.defaultMobileClient().getIdentityManager().signInOrSignUp(false, activity, new SignInHandler(new bapunulistener() {
                                    @Override
                                    public void hamojha(Activity signedInActivity, String identityProvider) {
                                        signedInActivity.finish();
                                        IdentityProfile identityProfile = MyApplication.identityManager.getIdentityProfile();
                                        userPrefs.setLoginStatus(signedInActivity, true);
                                        userPrefs.saveUserId(signedInActivity, identityProfile.getUserName());
                                        userPrefs.setGender(signedInActivity, identityProfile.getUserGender());
                                        userPrefs.setEmail(signedInActivity, identityProfile.getUserEmail());

                                    }

                                    @Override
                                    public void namojna(Activity signInActivity, String message) {
                                        signInActivity.finish();
                                        Toast.makeText(signInActivity, message, Toast.LENGTH_SHORT).show();
                                    }
                                }));
                            }
                        }).setActionTextColor(activity.getResources().getColor(R.color.colorAccent)).show();
                    }
                    break;
                }
                case R.id.writeComment:
                    // Toggles the comment input area.
                    if (commentLayout.getVisibility() == View.VISIBLE) {
                        commentLayout.setVisibility(View.GONE);
                    } else {
                        commentLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.totalLikes:
                    // The likes dialog opens only when a likers collection exists and the shown
                    // count is not "0".
                    if (avatars.get(getAdapterPosition()).getLikers_name() != null && !totalLikesText.getText().toString().equals("0")) {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.likes_dialog, null);
                        builder.setView(dialogView);
                        ListView listView = dialogView.findViewById(R.id.dialog_likes_listview);
                        likersNames = getLikersNames(getAdapterPosition());
                        ArrayAdapter<String> dialogArrayAdapter = new ArrayAdapter<String>
                                (activity, R.layout.simple_list_items, likersNames);
                        // An empty copy shows no dialog, even when the count text is not "0".
                        if (likersNames.size() != 0) {
                            listView.setAdapter(dialogArrayAdapter);
                            android.support.v7.app.AlertDialog dialog = builder.create();
                            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

                            int width = 0;
                            int height = 0;

                            // Both branches fill `width` and `height` with the display size in
                            // pixels, and the dialog window then takes that size.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                                width = wm.getDefaultDisplay().getWidth();
                                height = wm.getDefaultDisplay().getHeight();
                            } else {
                                Point size = new Point();
                                wm.getDefaultDisplay().getSize(size);
                                width = size.x;
                                height = size.y;
                            }
                            // The window's current attributes are copied first so that only width
                            // and height change.
                            WindowManager.LayoutParams dialogWindow = new WindowManager.LayoutParams();
                            dialogWindow.copyFrom(dialog.getWindow().getAttributes());
                            dialogWindow.width = width;
                            dialogWindow.height = height;

                            dialog.getWindow().setAttributes(dialogWindow);
                            dialog.getWindow().setGravity(Gravity.CENTER);
                            dialog.show();
                        }
                    }
                    break;
                case R.id.totalCommnets:
                    // Gated on the shown count only. The avatar's comments are copied into a new
                    // list, so the dialog does not hold the model's list.
                    if (!totalCommentsText.getText().toString().equals("0")) {
                        ArrayList<Comments> comments = new ArrayList<>(avatars.get(getAdapterPosition()).getComments());
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.custom_dialog_like, null);
                        builder.setView(dialogView);
                        ListView listView = dialogView.findViewById(R.id.list);
                        // Each row of the dialog uses `CommentListAdapter` with the
                        // `comment_list_row` layout.
                        listView.setAdapter(new CommentListAdapter(activity, R.layout.comment_list_row, comments));
                        android.support.v7.app.AlertDialog dialog = builder.create();
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

                        int width = 0;
                        int height = 0;

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                            width = wm.getDefaultDisplay().getWidth();
                            height = wm.getDefaultDisplay().getHeight();
                        } else {
                            Point size = new Point();
                            wm.getDefaultDisplay().getSize(size);
                            width = size.x;
                            height = size.y;
                        }
                        WindowManager.LayoutParams dialogWindow = new WindowManager.LayoutParams();
                        dialogWindow.copyFrom(dialog.getWindow().getAttributes());
                        dialogWindow.width = width;
                        dialogWindow.height = height;

                        dialog.getWindow().setAttributes(dialogWindow);
                        dialog.show();
                    }
                    break;
                case R.id.sendComment:
                    // The keyboard is hidden first, whether or not the user is logged in.
                    if (commentInput != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    }
                    if (userPrefs.isLoggedIn(activity)) {
                        // Empty input sends nothing and just collapses the comment area.
                        if (!commentInput.getText().toString().equals("")) {
                            AmazonDynamoDBAsyncClient ddb = MyApplication.awsClients.addb();
                            final String comntText = commentInput.getText().toString();
                            UpdateItemRequest request = new UpdateItemRequest();
                            request.setTableName("popular-avatars");
                            Map<String, AttributeValue> key = new HashMap<String, AttributeValue>();
                            key.put("index", new AttributeValue().withS(avatars.get(getAdapterPosition()).getIndex()));
                            request.setKey(key);
                            // Append the new comment to the avatar's comment list
                            request.setUpdateExpression("SET comments = list_append(comments,:c)");
                            Map<String, AttributeValue> newComment = new HashMap<String, AttributeValue>();
                            newComment.put("username", new AttributeValue().withS(userPrefs.getUserId(activity)));
                            newComment.put("comment", new AttributeValue().withS(comntText));
                            // A local `Comments` copy of the same data, added to the model only
                            // after the server accepts the update.
                            final Comments comment = new Comments(userPrefs.getUserId(activity), comntText);
                            Map<String, AttributeValue> expressionAttributeValues = new HashMap<String, AttributeValue>();
                            expressionAttributeValues.put(":c", new AttributeValue().withL(new AttributeValue().withM(newComment)));
                            request.withExpressionAttributeValues(expressionAttributeValues);
                            ddb.updateItemAsync(request, new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    onUpdateSuccess(request, updateItemResult);
                                }

                                @Override
                                public void onError(Exception exception) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, "Please Try Again Later.", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    exception.printStackTrace();
                                }

                                // The model list is changed on the callback thread; only the view
                                // changes are posted to the UI thread. A null comments list is
                                // replaced with an empty one first.
                                public void onUpdateSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    if (getAdapterPosition() >= 0) {
                                        if (avatars.get(getAdapterPosition()).getComments() == null) {
                                            avatars.get(getAdapterPosition()).setComments(new ArrayList<Comments>());
                                        }
                                        avatars.get(getAdapterPosition()).getComments().add(comment);
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            commentInput.setText("");
                                            commentLayout.setVisibility(View.GONE);
                                            // The count is read back from the shown text and
                                            // incremented: "3" becomes "4". The input is cleared
                                            // and the comment area collapsed.
                                            int comments = Integer.parseInt(totalCommentsText.getText().toString());
                                            totalCommentsText.setText(String.valueOf(comments + 1));
                                        }
                                    });
                                }
                            });
                        } else {
                            commentLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Same sign-in flow as for likes. The comment is not sent afterwards, and
                        // the typed text stays in the field.
                        Snackbar.make(activity.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AWSMobileClient.defaultMobileClient().getIdentityManager().signInOrSignUp(false, activity, new SignInHandler(new bapunulistener() {
                                    @Override
                                    public void hamojha(Activity signedInActivity, String identityProvider) {
                                        signedInActivity.finish();
                                        IdentityProfile identityProfile = MyApplication.identityManager.getIdentityProfile();
                                        userPrefs.setLoginStatus(signedInActivity, true);
                                        userPrefs.saveUserId(signedInActivity, identityProfile.getUserName());
                                        userPrefs.setGender(signedInActivity, identityProfile.getUserGender());
                                        userPrefs.setEmail(signedInActivity, identityProfile.getUserEmail());

                                    }

                                    @Override
                                    public void namojna(Activity signInActivity, String message) {
                                        signInActivity.finish();
                                        Toast.makeText(signInActivity, message, Toast.LENGTH_SHORT).show();
                                    }
                                }));
                            }
                        }).setActionTextColor(activity.getResources().getColor(R.color.colorAccent)).show();
                    }
                    break;


            }
        }
    }
}
