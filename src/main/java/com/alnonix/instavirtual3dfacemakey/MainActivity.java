/*
 * Shows the face screen with a button that opens ExploreActivity, and receives the avatar picked
 * in either Explore list. It stores itself in the static receiver fields of AvatarAdapter and
 * PopularAvatarsAdapter. When an adapter calls upload, only the bitmap is shown in avatarImage;
 * the audio path, accessories, table name and index are not used.
 */
package com.alnonix.instavirtual3dfacemakey;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.alnonix.instavirtual3dfacemakey.Activity.ExploreActivity;
import com.alnonix.instavirtual3dfacemakey.adapter.AvatarAdapter;
import com.alnonix.instavirtual3dfacemakey.adapter.PopularAvatarsAdapter;
import com.alnonix.instavirtual3dfacemakey.listener.AvatarUploader;

import java.util.Map;

/**
 * The face screen: the 3D face view, the way to Explore, and the avatar picked there.
 */
public class MainActivity extends AppCompatActivity implements AvatarUploader {
    ImageView avatarImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        avatarImage = findViewById(R.id.avatarImage);
        // These static fields are set on every onCreate, so a recreated face screen replaces the
        // old instance as the receiver.
        AvatarAdapter.uploader = this;
        PopularAvatarsAdapter.avatarExporter = this;
        findViewById(R.id.explore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ExploreActivity.class));
            }
        });
    }

    @Override
    public void upload(String audioPath, Bitmap bitmap, Map<Integer, String> accessories, String tableName, String index) {
        avatarImage.setImageBitmap(bitmap);
    }
}
