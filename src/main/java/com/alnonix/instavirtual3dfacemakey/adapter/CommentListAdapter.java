/*
 * Builds each row of a comments list from one Comments item, putting the commenter's name and the
 * text into two TextViews of the layout passed to the constructor.
 */
package com.alnonix.instavirtual3dfacemakey.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alnonix.instavirtual3dfacemakey.Data.Comments;
import com.alnonix.instavirtual3dfacemakey.R;

import java.util.ArrayList;

/**
 * Rows of the comments dialog: who wrote each comment, and the comment.
 */
public class CommentListAdapter extends ArrayAdapter<Comments> {
    private final Activity activity;
    private final int layout;

    public CommentListAdapter(Activity activity, int layout, ArrayList<Comments> comments) {
        super(activity, layout, comments);
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list passes one in and otherwise inflates the layout
        // with attachToRoot false, since the list adds the row itself. The layout must contain
        // commentor_name and comment_text views, otherwise setText below is called on null.
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(layout, parent, false);
        Comments comment = getItem(position);
        ((TextView) row.findViewById(R.id.commentor_name)).setText(comment.getCommentor_name());
        ((TextView) row.findViewById(R.id.comment_text)).setText(comment.getComment_text());
        return row;
    }
}
