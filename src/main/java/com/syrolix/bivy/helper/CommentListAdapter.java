/*
 * Binds a list of Comment objects into RecyclerView rows in one of two styles chosen by
 * isDetailStyle. The detail style uses the detail comment layout and shows the author's name,
 * which sends signed-out users to login when tapped. The other style shows the adventure name,
 * which opens that adventure's detail when the adapter sits in a ProfileCommentsActivity.
 * onCreateViewHolder picks the layout and onBindViewHolder the click behaviour from the same flag,
 * so both must see the same value.
 */
package com.syrolix.bivy.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.ProfileCommentsActivity;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Comment;
import com.syrolix.bivy.model.User;

import java.util.ArrayList;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {

    /**
     * Held as the reference passed in, so later changes to that list show once the adapter is
     * notified; a null list makes getItemCount throw.
     */
    private ArrayList<Comment> mComments;
    public Context context;
    /**
     * Read both when rows are created and when they are bound, so set it before the first rows
     * exist to keep layout and click handling in step.
     */
    public boolean isDetailStyle;


    public CommentListAdapter(Context context, int shape, ArrayList<Comment> comments, boolean isDetailStyle) {
        mComments = comments;
        this.isDetailStyle = isDetailStyle;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mComments.size();

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Comment comment = mComments.get(position);
        holder.commentAge.setText(comment.getAge());
        holder.commentText.setText(comment.getText());
        // The profile image address is built from the comment's user id, not taken from the
        // comment itself.
        holder.userPhoto.setImageURI(User.getProfileImageUrlStatic(comment.getUserId()));

        if (isDetailStyle) {
            holder.commentUserName.setText(comment.getUserName());
            holder.commentUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Signed-out users go to LoginActivity, started for a result with request code
                    // 99 when the context is an Activity so that activity receives the outcome,
                    // and as a plain start otherwise.
                    if (UserManager.getCurrentUser() == null) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        if (context instanceof Activity)
                            ((Activity) context).startActivityForResult(intent, 99);
                        else
                            context.startActivity(intent);
                        return;
                    } else {
                        long userId = comment.getUserId();
                    }

                }
            });
        } else {
            holder.commentAdvName.setText(comment.getAdventureName());
            holder.commentAdvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Outside a ProfileCommentsActivity the tap does nothing.
                    if (context instanceof ProfileCommentsActivity) {
                        ProfileCommentsActivity profileCommentsActivity = (ProfileCommentsActivity) context;
                        // A positive adventure id wins and otherwise the route id is used, e.g.
                        // advId 0 and routeId 57 opens detail 57.
                        long advId = comment.getAdvId() > 0 ? comment.getAdvId() : comment.getRouteId();
                        profileCommentsActivity.showAdventureDetail(advId);
                    }
                }
            });
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout defaults to the plain comment row and switches to the detail row for detail
        // style; the view is inflated without a parent.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = R.layout.fragment_comment;
        if (isDetailStyle) {
            layoutId = R.layout.fragment_detail_comment;
        }
        View view = inflater.inflate(layoutId, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Looks up all five views in either layout; binding touches only the name view that the
     * current style uses.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView commentAge;
        private SimpleDraweeView userPhoto;
        private TextView commentUserName;
        private TextView commentText;
        private TextView commentAdvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            userPhoto = (SimpleDraweeView) itemView.findViewById(R.id.comment_user_photo);
            commentUserName = (TextView) itemView.findViewById(R.id.comment_user_name);
            commentText = (TextView) itemView.findViewById(R.id.comment_text);
            commentAge = (TextView) itemView.findViewById(R.id.comment_age);
            commentAdvName = (TextView) itemView.findViewById(R.id.comment_adv_name);
        }
    }
}
