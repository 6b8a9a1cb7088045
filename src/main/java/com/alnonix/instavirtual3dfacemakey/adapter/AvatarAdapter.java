/*
 * Shows a scrolling list of saved avatars and handles every action a user can take on a row.
 * bindAvatar fills each row from a BitmapStrings item: it loads the image with Glide from
 * AppConfig.imageBaseUrl plus the item's bitmap string, shows the like and comment counts, and
 * wires the share button. All other taps go through one switch in the view holder's onClick.
 * Tapping the image hands the bitmap and accessories to the static uploader and finishes the
 * activity. The like and comment buttons send asynchronous UpdateItem requests to the
 * "avatar-bitmaps" DynamoDB table, and the two counters open dialogs. The rows share the avatars
 * list, the accessories map and one progress dialog.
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
import android.widget.ListAdapter;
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
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder has to cast the holder it receives
 * back to AvatarViewHolder.
 */
public class AvatarAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every adapter instance shares it and it must be assigned from outside. While it
     * is null, tapping an avatar image only dismisses the progress dialog.
     */
    public static AvatarUploader uploader;
    Activity activity;
    ArrayList<BitmapStrings> avatars;
    String resourcePath;
    AmazonDynamoDBClient dynamoClient;
    /**
     * Supplies the login flag and the user id. The user id is what gets written as a liker name
     * and as a comment's username.
     */
    AppPrefs session = new AppPrefs();
    AmazonS3 s3Client;
    DynamoDBMapper mapper;
    /**
     * Replaced on every image tap. The ad listeners read this field when they fire, so they see
     * the map from the most recent tap.
     */
    Map<Integer, String> accessories = new HashMap<Integer, String>();
    /**
     * One dialog shared by all rows for the image-tap flow; every show and dismiss is guarded with
     * isShowing.
     */
    ProgressDialog progressDialog;
    InterstitialAd interstitialAd;

    /**
     * Holds the liker names copied for the most recently opened likes dialog.
     */
    ArrayList<String> likerNames;
    /**
     * Returns a new list holding the item's liker names, or an empty list when the item has none.
     * Because it is a copy, like and unlike updates to the item's own collection do not change a
     * dialog that is already open.
     */
    private ArrayList<String> copyLikers(int position) {
        ArrayList<String> list = new ArrayList<>();

        if( avatars.get( position ).getLikers_name() != null ) {
            list.addAll( avatars.get( position ).getLikers_name() );
        }

        return list;
    }


    /**
     * Keeps a reference to the caller's list rather than a copy. Like and comment callbacks later
     * change items inside that same list.
     */
    public AvatarAdapter(Activity activity, ArrayList<BitmapStrings> avatars, InterstitialAd interstitialAd) {
        this.interstitialAd=interstitialAd;
        this.activity = activity;
        this.avatars = avatars;
        this.resourcePath = activity.getFilesDir().toString() + "/res";
        this.progressDialog = new ProgressDialog(activity, R.style.MyTheme);
        this.progressDialog.setMessage("Please Wait...");
        // The synchronous client is wrapped by the mapper. The like and comment handlers get a
        // separate async client from MyApplication.awsClients.addb() each time they run.
        dynamoClient = MyApplication.awsClients.ddb();
        s3Client = MyApplication.awsClients.s3Client();
        mapper = new DynamoDBMapper(dynamoClient);
    }

    /**
     * Reads the shared list directly, so changes the caller makes to it show up once the adapter
     * is notified.
     */
    @Override
    public int getItemCount() {
        return avatars.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * The cast holds because createHolder only ever returns AvatarViewHolder and there is a single
     * view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAvatar((AvatarViewHolder) holder, position);
    }

    public AvatarViewHolder createHolder(ViewGroup viewGroup, int viewType) {

        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView without adding the row twice.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.avatar_single_row, viewGroup, false);

        return new AvatarViewHolder(v);
    }

    /**
     * Runs every time a row is recycled, so every view state the click handlers depend on (counter
     * text, like tag, share listener) is set again here.
     */
    public void bindAvatar(final AvatarViewHolder holder, final int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // The image is sized from the display, not the parent. For example, a 1080x1920 screen
        // gives 540 wide by 480 high.
        holder.avatarImage.getLayoutParams().width = width / 2;
        holder.avatarImage.getLayoutParams().height = height / 4;

        final BitmapStrings item = avatars.get(position);
        holder.createdText.setText(item.getCreated());
        // Builds the URL as base URL + bitmap string + ".png". The placeholder icon stays until
        // the load finishes, and dontAnimate stops a fade on recycled rows.
        Glide.with( activity ).load( AppConfig.imageBaseUrl+item.getBitmapString()+".png" ).placeholder( R.drawable.icon ).dontAnimate().into( holder.avatarImage );

        holder.userNameText.setText(item.getUser_name());

        // Each count is the size of its collection, and null shows as "0". If an exception is
        // swallowed here, the previous row's text stays in the counters. The like and comment
        // handlers later parse these counters with Integer.parseInt, so they must hold plain
        // digits.
        try {
            if(item.getComments() != null) {

                holder.totalComments.setText(String.valueOf(item.getComments().size()));
            } else {
                holder.totalComments.setText("0");
            }
            if(item.getLikers_name() != null) {
                // Copying into a list gives the same count as the set itself. For example, a set
                // of 3 names shows "3".
                List<String> likerList = new ArrayList<>(item.getLikers_name());
                holder.totalLikes.setText(String.valueOf(likerList.size()));
            } else {
                holder.totalLikes.setText("0");
            }
        } catch (Exception e) {

        }
        // The view tag, not the drawable, is what the like click reads ("liked" means the next tap
        // unlikes). Both the tag and the image must be set together.
        if(item.isLikedOrNot()) {
            holder.likeButton.setImageResource(R.drawable.like);
            holder.likeButton.setTag("liked");
        } else {
            holder.likeButton.setImageResource(R.drawable.unlike);
            holder.likeButton.setTag("like");
        }

        // A new listener is made on each bind so that it captures this position's item. The view
        // holder's shared onClick never handles the share button.
        holder.shareButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dialog just for this share, separate from the shared progressDialog, so a
                // share and an image tap don't dismiss each other's dialog.
                final ProgressDialog dialog=new ProgressDialog( activity,R.style.MyTheme );
                dialog.setMessage( "Please Wait..." );
                dialog.show();

                Glide.with( activity ).load( AppConfig.imageBaseUrl+item.getBitmapString()+".png" ).asBitmap().into( new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        // insertImage saves the bitmap to the media store under the title "Temp"
                        // and returns a content URI string, or null on failure, which the next
                        // check handles. Each share adds another image entry.
                        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Temp", null);
                        if (path == null) {
                            dialog.dismiss();
                            Toast.makeText( activity, "Please Try Again Later.", Toast.LENGTH_SHORT ).show();
                            return;
                        }
                        final Uri uri = Uri.parse(path);
                        // The long link is a fixed prefix with the item's index appended directly,
                        // with no separator.
                        final String link="https://links.example/?apn=com.example.app&link=https://share.example/avatar-bitmaps"+item.getIndex();
                        // The listener is registered with the activity, so Play services drops it
                        // when the activity stops. The dialog is dismissed whether shortening
                        // succeeds or fails; on failure nothing else is shown.
                        FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLongLink( Uri.parse( link ))
                                .buildShortDynamicLink()
                                .addOnCompleteListener( activity, new OnCompleteListener<ShortDynamicLink>() {
                                    @Override
                                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                        dialog.dismiss();


                                        if (task.isSuccessful()) {
                                            Uri shortLink = task.getResult().getShortLink();
                                            try {
                                                // The share is a JPEG send intent tied to one fixed
                                                // package through setPackage. The message text
                                                // carries the short link and the stream carries the
                                                // saved image URI.
                                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                                shareIntent.setType("image/jpeg");
                                                shareIntent.setPackage("com.whatsapp");
                                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Made by "+ activity.getString( R.string.app_name ));
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey Check this Pic in 3D Avatar With " + activity.getString(R.string.app_name) + " App at here.\n" + shortLink.toString());
                                                shareIntent.putExtra( Intent.EXTRA_STREAM, uri);
                                                try {
                                                    // If no app can take the chooser intent,
                                                    // startActivity throws, and the inner catch turns
                                                    // that into a toast.
                                                    activity.startActivity(Intent.createChooser(shareIntent,"Share Avatar"));
                                                } catch (Exception ex) {
                                                    Toast.makeText( activity, "Please Try Again Later.", Toast.LENGTH_SHORT ).show();
                                                }
                                            } catch (Exception e) {

                                            }

                                        }
                                    }
                                } );
                    }

                    // Glide calls this when the download or decode fails; the dialog must be
                    // closed here or it would stay on screen.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        dialog.dismiss();
                        Toast.makeText( activity, "Please Try Again Later.", Toast.LENGTH_SHORT ).show();
                    }
                } );

            }
        } );

    }


    /**
     * An inner class, so it can reach the adapter's list, session, dialog and ad. One onClick
     * serves every registered view and branches on the view id.
     */
    public class AvatarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView userNameText, totalLikes, totalComments, createdText;
        ImageView avatarImage;
        ImageView shareButton,writeCommentButton, sendCommentButton;
        ImageView likeButton;
        LinearLayout commentLayout;
        ImageView sendCommentAction;
        TextInputEditText commentInput;


        public AvatarViewHolder(View itemView) {
            super(itemView);
            shareButton=itemView.findViewById( R.id.share );
            avatarImage = itemView.findViewById(R.id.imageView);
            likeButton = itemView.findViewById(R.id.likeButton);
            writeCommentButton = itemView.findViewById(R.id.writeComment);
            sendCommentButton = itemView.findViewById(R.id.sendComment);
            totalLikes = itemView.findViewById(R.id.totalLikes);
            createdText = itemView.findViewById(R.id.tv_created);
            userNameText = itemView.findViewById(R.id.tv_user);
            totalComments = itemView.findViewById(R.id.totalCommnets);
            commentInput = itemView.findViewById(R.id.comment_text_input);
            commentLayout = itemView.findViewById(R.id.comntlinearlayout);
            // Looks up the same id as sendCommentButton, so both fields refer to one view. The
            // click listener is attached through this field.
            sendCommentAction = itemView.findViewById(R.id.sendComment);

            // The share button is left out on purpose: bindAvatar gives it its own listener for
            // each position.
            writeCommentButton.setOnClickListener(this);
            sendCommentAction.setOnClickListener(this);
            totalLikes.setOnClickListener(this);
            totalComments.setOnClickListener(this);
            likeButton.setOnClickListener(this);
            avatarImage.setOnClickListener( this );



        }

        @Override
        public void onClick(View v) {
            // Each case reads getAdapterPosition() when the click happens rather than using a
            // bound position, so it follows the row after list changes.
            switch (v.getId()) {
                case R.id.imageView:
                    // Made non-cancelable so the user can't dismiss it while the bitmap loads and
                    // the hand-off runs.
                    if(!progressDialog.isShowing()) {
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                    }
                    try{
                    // Loads the same URL as the row, but as a Bitmap. If the holder has no
                    // position (-1), avatars.get throws and the outer catch shows a toast.
                    Glide.with( activity ).load( AppConfig.imageBaseUrl+avatars.get(getAdapterPosition()).getBitmapString()+".png" ).asBitmap().into( new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                            try {
                                // Starts from an empty map so an item with no accessories JSON
                                // passes an empty map, not the previous item's.
                                accessories = new HashMap<>();
                                if(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAccessories() != null) {
                                    Gson gson = new Gson();
                                    // Passing accessories.getClass() gives Gson only the raw
                                    // HashMap class, so the entries come from Gson's untyped
                                    // decoding rather than from the declared Integer and String
                                    // parameters.
                                    accessories = gson.fromJson(avatars.get(AvatarViewHolder.this.getAdapterPosition()).getAccessories(), accessories.getClass());
                                }
                                if (uploader != null) {
                                    // Open the avatar after the interstitial closes, or right away if none is ready
                                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                                            // The ad is shown first and its listener is replaced
                                            // afterwards. Because interstitialAd is shared, only
                                            // the listener set by the latest tap will fire.
                                            interstitialAd.show();
                                            interstitialAd.setAdListener( new AdListener() {
                                                @Override
                                                public void onAdClosed() {
                                                    super.onAdClosed();
                                                    // Passes the audio path, the bitmap, the accessories
                                                    // map, the table name and the item index. It then
                                                    // finishes the activity, so this hand-off ends the
                                                    // screen.
                                                    uploader.upload(avatars.get( AvatarViewHolder.this.getAdapterPosition() ).getAuidioPath(), bitmap, accessories, "avatar-bitmaps", avatars.get( AvatarViewHolder.this.getAdapterPosition() ).getIndex());
                                                    if (progressDialog.isShowing())
                                                        progressDialog.dismiss();
                                                    activity.finish();
                                                }

                                                @Override
                                                public void onAdFailedToLoad(int i) {
                                                    // If this ad fails to load, the hand-off runs
                                                    // exactly as it does after a normal close.
                                                    uploader.upload(avatars.get( AvatarViewHolder.this.getAdapterPosition() ).getAuidioPath(), bitmap, accessories, "avatar-bitmaps", avatars.get( AvatarViewHolder.this.getAdapterPosition() ).getIndex());
                                                    if (progressDialog.isShowing())
                                                        progressDialog.dismiss();
                                                    activity.finish();
                                                }
                                            } );
                                        } else {
                                            // A fresh ad is requested and shown in onAdLoaded if
                                            // it arrives. The upload and finish below do not wait
                                            // for it.
                                            final InterstitialAd ad = new InterstitialAd( activity );
                                            ad.setAdUnitId( AppConfig.adUnitId );
                                            ad.loadAd( new AdRequest.Builder().build() );
                                            ad.setAdListener( new AdListener() {
                                                @Override
                                                public void onAdFailedToLoad(int i) {

                                                }

                                                @Override
                                                public void onAdLoaded() {
                                                    if (ad.isLoaded())
                                                        ad.show();
                                                }
                                            } );
                                            uploader.upload(avatars.get( AvatarViewHolder.this.getAdapterPosition() ).getAuidioPath(), bitmap, accessories, "avatar-bitmaps", avatars.get( AvatarViewHolder.this.getAdapterPosition() ).getIndex());
                                            if (progressDialog.isShowing())
                                                progressDialog.dismiss();
                                            activity.finish();
                                        }
                                } else if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                Toast.makeText( activity, "Something Went Wrong. Please Try Again.", Toast.LENGTH_SHORT ).show();
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // Calls the base implementation first, then clears the blocking dialog
                            // so the screen stays usable.
                            super.onLoadFailed(e, errorDrawable);
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText( activity, "Something Went Wrong. Please Try Again.", Toast.LENGTH_SHORT ).show();
                        }
                    } );



                    } catch (Exception r){
                        // Catches failures thrown before Glide starts loading, such as an invalid
                        // adapter position.
                        Toast.makeText( activity, "Something Went Wrong. Please Try Again.", Toast.LENGTH_SHORT ).show();
                        if(progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                    break;
                case R.id.writeComment:
                    // Toggles the comment input area; it is also hidden after a successful send or
                    // an empty submit.
                    if (commentLayout.getVisibility() == View.VISIBLE ) {
                        commentLayout.setVisibility(View.GONE);
                    } else {
                        commentLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.sendComment:
                    // The keyboard is hidden before the login check, so it closes even when the
                    // user is not logged in.
                    if(commentInput!=null){
                        InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    }

                    if(session.isLoggedIn(activity)) {

                        // An empty comment sends nothing and just collapses the input area.
                        if(!commentInput.getText().toString().equals("")) {
                            AmazonDynamoDBAsyncClient dbAsyncClient = MyApplication.awsClients.addb();
                            String strComment=commentInput.getText().toString();

                            // Targets the item whose "index" string key matches this row. The
                            // update appends one map of username and comment to the item's
                            // comments list.
                            UpdateItemRequest updateItemRequest = new UpdateItemRequest();

                            updateItemRequest.setTableName( "avatar-bitmaps" );

                            Map<String, AttributeValue> key = new HashMap<>();
                            key.put( "index",new AttributeValue().withS(avatars.get(this.getAdapterPosition()).getIndex()) );

                            updateItemRequest.setKey( key );

                            // Both operands of list_append must be lists, which is why :c wraps
                            // the single comment map in withL. For example, [a, b] becomes [a, b,
                            // new]. If an item has no comments attribute, the request fails and
                            // ends up in onError.
                            updateItemRequest.setUpdateExpression( "SET comments = list_append(comments,:c)" );
                            Map<String,AttributeValue> comments=new HashMap<>();
                            comments.put( "username",new AttributeValue().withS(session.getUserId( activity )) );
                            comments.put( "comment",new AttributeValue().withS(strComment) );
                            // Built before sending so the success callback can add it to the local
                            // item without reading it back from the table.
                            final Comments comment =new Comments(session.getUserId(activity),strComment);
                            Map<String, AttributeValue> expressionAttributeValues = new HashMap<String,AttributeValue>();
                            expressionAttributeValues.put(":c",new AttributeValue()
                                            .withL(new AttributeValue().withM(comments))
                            );
                            updateItemRequest.withExpressionAttributeValues( expressionAttributeValues );

                            // The SDK calls these callbacks on its own background thread, which is
                            // why every view change inside them goes through runOnUiThread.
                            AsyncHandler handler=new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult result) {
                                    onUpdated( request,result );
                                }

                                @Override
                                public void onError(Exception exception) {
                                    activity.runOnUiThread( new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText( activity, "Please Try Again Later.", Toast.LENGTH_SHORT ).show();
                                        }
                                    } );
                                    exception.printStackTrace();
                                }

                                protected void onUpdated(UpdateItemRequest request, UpdateItemResult result)
                                {
                                    // Changes the local model only while the holder still has a
                                    // valid position. This part runs on the SDK thread, before the
                                    // UI work is posted.
                                    if(getAdapterPosition() >= 0){
                                        if(avatars.get( getAdapterPosition() ).getComments() == null)
                                            avatars.get( getAdapterPosition() ).setComments( new ArrayList<Comments>() );
                                        avatars.get( getAdapterPosition() ).getComments().add( comment );
                                    }
                                    activity.runOnUiThread( new Runnable() {
                                        @Override
                                        public void run() {
                                            commentInput.setText( "" );
                                            commentLayout.setVisibility( View.GONE );
                                            // Increments whatever the counter shows, for example
                                            // "3" becomes "4". This relies on bindAvatar having
                                            // written plain digits.
                                            int total=Integer.parseInt( totalComments.getText().toString() );
                                            totalComments.setText( String.valueOf( total+1 ) );

                                        }
                                    } );


                                }
                            };

                            // Returns at once. The input, counter and model change only after
                            // onSuccess.
                            dbAsyncClient.updateItemAsync( updateItemRequest,handler );
                        } else {
                            commentLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Without a login, the Snackbar's OK button starts sign-in or sign-up. On
                        // hamojha the session is filled from the identity profile; on namojna the
                        // given message is shown. In both cases the activity passed to the
                        // callback is finished. The like button repeats this same flow.
                        Snackbar.make(activity.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG)
                                .setAction( "OK", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AWSMobileClient.defaultMobileClient().getIdentityManager()
                                                .signInOrSignUp(false, activity, new SignInHandler(new bapunulistener() {
                                                    @Override
                                                    public void hamojha(Activity activity, String message) {
                                                        activity.finish();
                                                        // Stores the profile's user name as the session user
                                                        // id, which later likes and comments use as the
                                                        // author.
                                                        IdentityProfile identityProfile = MyApplication.identityManager.getIdentityProfile();
                                                        session.setLoginStatus( activity, true );
                                                        session.saveUserId(activity, identityProfile.getUserName());
                                                        session.setGender( activity, identityProfile.getUserGender() );
                                                        session.setEmail(activity, identityProfile.getUserEmail() );
                                                    }
                                                    @Override
                                                    public void namojna(final Activity activity, String ex) {
                                                        activity.finish();
                                                        Toast.makeText(activity, ex, Toast.LENGTH_SHORT).show();
                                                    }
                                                }));
                                    }
                                } ).setActionTextColor( activity.getResources().getColor( R.color.colorAccent ) ).show();
                    }
                    break;

                case R.id.totalCommnets:
                    // Opens only when the counter isn't "0". The comments are copied into a new
                    // list for CommentListAdapter.
                    if (!totalComments.getText().toString().equals( "0" )) {
                        ArrayList<Comments> commentList = new ArrayList<>( avatars.get( this.getAdapterPosition() ).getComments() );

                        {
                            // Builds a dialog from the custom layout whose list shows one
                            // comment_list_row per comment.
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder( activity );
                            LayoutInflater inflater = (LayoutInflater) activity
                                    .getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                            View dialogView = inflater.inflate( R.layout.custom_dialog_like, null );
                            builder.setView( dialogView );
                            final ListView listView = dialogView.findViewById( R.id.list );
                            final ListAdapter listAdapter = new CommentListAdapter( activity, R.layout.comment_list_row, commentList );
                            listView.setAdapter( listAdapter );

                                final android.support.v7.app.AlertDialog alertDialog = builder.create();
                                alertDialog.getWindow().setGravity( Gravity.CENTER );
                                WindowManager wm = (WindowManager) activity.getSystemService( Context.WINDOW_SERVICE );
                                int width = 0;
                                int height = 0;
                                // Reads the display size so the dialog can cover the full screen;
                                // on a 1080x1920 screen the window becomes 1080 by 1920.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                                    width = wm.getDefaultDisplay().getWidth();
                                    height = wm.getDefaultDisplay().getHeight();
                                } else {
                                    Point size = new Point();
                                    wm.getDefaultDisplay().getSize( size );
                                    width = size.x;
                                    height = size.y;
                                }
                            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                            // Copying the current attributes first keeps the gravity set above, so
                            // only the width and height change.
                            params.copyFrom( alertDialog.getWindow().getAttributes() );
                            params.width = width;
                            params.height = height;
                            alertDialog.getWindow().setAttributes( params );
                                // Shown after the attributes are set so the dialog appears at its
                                // final size.
                                alertDialog.show();



                            }
                        }
                        break;

                case R.id.totalLikes:
                    // Opens only when the item has a liker collection and the counter isn't "0". A
                    // dialog is shown only if the copied list is non-empty.
                    if((avatars.get( this.getAdapterPosition() ).getLikers_name() != null)&&(!totalLikes.getText().toString().equals( "0" )) ) {


                        {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder( activity );
                            LayoutInflater inflater = (LayoutInflater) activity
                                    .getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                            View dialogView = inflater.inflate( R.layout.likes_dialog, null );
                            builder.setView( dialogView );
                            final ListView listView = dialogView.findViewById( R.id.dialog_likes_listview );
                             // Copies the names so the ArrayAdapter does not hold the item's own
                             // collection, which later like and unlike updates change.
                             likerNames=copyLikers( this.getAdapterPosition() );
                            final ListAdapter listAdapter = new ArrayAdapter<String>( activity, R.layout.simple_list_items, likerNames );
                            if(likerNames.size()!=0) {
                                listView.setAdapter( listAdapter );

                                final android.support.v7.app.AlertDialog alertDialog = builder.create();
                                WindowManager wm = (WindowManager) activity.getSystemService( Context.WINDOW_SERVICE );
                                int width = 0;
                                int height = 0;
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                                    width = wm.getDefaultDisplay().getWidth();
                                    height = wm.getDefaultDisplay().getHeight();
                                } else {
                                    Point size = new Point();
                                    wm.getDefaultDisplay().getSize( size );
                                    width = size.x;
                                    height = size.y;
                                }
                                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                params.copyFrom( alertDialog.getWindow().getAttributes() );
                                params.width = width;
                                params.height = height;
                                alertDialog.getWindow().setAttributes( params );
                                // Gravity is set after the size here, while the comments dialog
                                // sets it before; both end up centered.
                                alertDialog.getWindow().setGravity( Gravity.CENTER );
                                alertDialog.show();
                            }




                        }
                    }
                    break;
                case R.id.likeButton:
                    // Gets the async client before the login check, so it is fetched even when the
                    // user is sent to sign in instead.
                    AmazonDynamoDBAsyncClient dbAsyncClient = MyApplication.awsClients.addb();
                    if(session.isLoggedIn(activity)) {
                        // Update the button and counter right away, then sync the change to DynamoDB
                        if (likeButton.getTag().toString().equalsIgnoreCase( "liked" )) {
                            // Disabling the button until a callback turns it back on stops a
                            // second request from being sent while one is in flight.
                            likeButton.setClickable( false );
                            likeButton.setImageResource(R.drawable.unlike);
                            likeButton.setTag("like");
                            // The count is kept from before the decrement so that an error can
                            // restore it exactly. For example, "5" shows "4", and on error goes
                            // back to "5".
                            final int _total = Integer.parseInt( totalLikes.getText().toString() );
                            totalLikes.setText( String.valueOf( _total - 1 ) );

                            final UpdateItemRequest updateItemRequest = new UpdateItemRequest();

                            updateItemRequest.setTableName( "avatar-bitmaps" );

                            Map<String, AttributeValue> key = new HashMap<>();
                            key.put( "index",new AttributeValue().withS(avatars.get(this.getAdapterPosition()).getIndex()) );

                            updateItemRequest.setKey( key );

                            // DELETE removes this user id from the "likes" string set. DynamoDB
                            // drops the attribute when the set becomes empty.
                            updateItemRequest.setUpdateExpression( "DELETE likes :l" );
                            Map<String, AttributeValue> expressionAttributeValues = new HashMap<String,AttributeValue>();
                            // A one-element string set built from the user id, matching the set
                            // type of "likes".
                            expressionAttributeValues.put(":l",new AttributeValue()
                                    .withSS(new HashSet(Arrays.asList(session.getUserId(activity)))));
                            updateItemRequest.setExpressionAttributeValues( expressionAttributeValues );

                            AsyncHandler handler=new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult result) {
                                    onUpdated( request,result );
                                }

                                @Override
                                public void onError(Exception exception) {
                                    // A ConditionalCheckFailedException keeps the unliked look
                                    // without restoring the count. Any other error restores the
                                    // liked look and the saved count.
                                    if(exception instanceof ConditionalCheckFailedException){
                                        activity.runOnUiThread( new Runnable() {
                                            @Override
                                            public void run() {
                                                likeButton.setClickable( true );
                                                likeButton.setImageResource( R.drawable.unlike );
                                                likeButton.setTag( "like" );

                                            }
                                        } );

                                    } else {
                                        activity.runOnUiThread( new Runnable() {
                                            @Override
                                            public void run() {
                                                likeButton.setClickable( true );
                                                likeButton.setImageResource( R.drawable.like );
                                                likeButton.setTag( "liked" );
                                                totalLikes.setText( String.valueOf( _total ) );
                                            }
                                        } );

                                    }

                                    exception.printStackTrace();
                                }

                                // Runs on the UI thread. It removes the user from the local likers
                                // and clears the liked flag (only while the position is valid and
                                // the collection exists), then always re-enables the button.
                                protected void onUpdated(UpdateItemRequest request, UpdateItemResult result)
                                {
                                    activity.runOnUiThread( new Runnable() {
                                        @Override
                                        public void run() {
                                            if(getAdapterPosition() >= 0){
                                                if(avatars.get( getAdapterPosition() ).getLikers_name() != null) {
                                                    avatars.get( getAdapterPosition() ).getLikers_name().remove( session.getUserId( activity ) );
                                                    avatars.get( getAdapterPosition() ).setLikedOrNot( false );
                                                }

                                            }

                                            likeButton.setClickable( true );
                                        }
                                    } );

                                }
                            };

                            dbAsyncClient.updateItemAsync( updateItemRequest,handler );

                        } else {
                            // The like path mirrors the unlike path: the view changes first and is
                            // reverted if the request fails.
                            likeButton.setClickable( false );
                            likeButton.setImageResource(R.drawable.like);
                            likeButton.setTag("liked");
                            // Kept before the increment so onError can restore it. For example,
                            // "5" shows "6", and on error goes back to "5".
                            final int total=Integer.parseInt( totalLikes.getText().toString() );
                            totalLikes.setText( String.valueOf( total+1 ) );

                            UpdateItemRequest updateItemRequest = new UpdateItemRequest();

                            updateItemRequest.setTableName( "avatar-bitmaps" );

                            Map<String, AttributeValue> key = new HashMap<>();
                            key.put( "index",new AttributeValue().withS(avatars.get(this.getAdapterPosition()).getIndex()) );

                            updateItemRequest.setKey( key );

                            // ADD creates the "likes" set if it is missing. Because it is a set,
                            // liking twice still stores the user id only once.
                            updateItemRequest.setUpdateExpression( "ADD likes :l" );
                            Map<String, AttributeValue> expressionAttributeValues = new HashMap<String,AttributeValue>();
                            expressionAttributeValues.put(":l",new AttributeValue()
                                    .withSS(new HashSet(Arrays.asList(session.getUserId(activity)))));
                            updateItemRequest.setExpressionAttributeValues( expressionAttributeValues );

                            AsyncHandler handler=new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult result) {
                                    onUpdated( request,result );
                                }

                                @Override
                                public void onError(Exception exception) {
                                    // Any error reverts to the unliked tag and image and restores
                                    // the saved count.
                                    activity.runOnUiThread( new Runnable() {
                                        @Override
                                        public void run() {
                                            likeButton.setClickable( true );
                                            likeButton.setImageResource( R.drawable.unlike );
                                            likeButton.setTag( "like" );
                                            totalLikes.setText( String.valueOf( total ) );
                                        }
                                    } );
                                    exception.printStackTrace();
                                }

                                protected void onUpdated(UpdateItemRequest request, UpdateItemResult result)
                                {
                                    // Adds the user to the local likers, creating a one-element
                                    // HashSet when there were none. It then sets the liked flag so
                                    // a later rebind shows the liked icon.
                                    activity.runOnUiThread( new Runnable() {
                                        @Override
                                        public void run() {
                                            if(getAdapterPosition() >= 0) {
                                                if(avatars.get( getAdapterPosition() ).getLikers_name() !=null)
                                                    avatars.get( getAdapterPosition() ).getLikers_name().add( session.getUserId( activity ) );
                                                else
                                                    avatars.get(getAdapterPosition()).setLikers_name(new HashSet<>(Arrays.asList(session.getUserId(activity))));
                                                avatars.get( getAdapterPosition() ).setLikedOrNot( true );
                                            }
                                            likeButton.setClickable( true );
                                        }
                                    } );

                                }
                            };

                            dbAsyncClient.updateItemAsync( updateItemRequest,handler );
                        }
                    } else {
                        // The same login prompt as the comment send: nothing is liked until the
                        // session says the user is logged in.
                        Snackbar.make(activity.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG)
                                .setAction( "OK", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AWSMobileClient.defaultMobileClient().getIdentityManager()
                                                .signInOrSignUp(false, activity, new SignInHandler(new bapunulistener() {
                                                    @Override
                                                    public void hamojha(Activity activity, String message) {
                                                        activity.finish();
                                                        IdentityProfile identityProfile = MyApplication.identityManager.getIdentityProfile();
                                                        session.setLoginStatus( activity, true );
                                                        session.saveUserId(activity, identityProfile.getUserName());
                                                        session.setGender( activity, identityProfile.getUserGender() );
                                                        session.setEmail(activity, identityProfile.getUserEmail() );
                                                    }
                                                    @Override
                                                    public void namojna(final Activity activity, String ex) {
                                                        activity.finish();
                                                        Toast.makeText(activity, ex, Toast.LENGTH_SHORT).show();
                                                    }
                                                }));
                                    }
                                } ).setActionTextColor( activity.getResources().getColor( R.color.colorAccent ) ).show();
                    }
                    break;
           }
        }

    }



}
