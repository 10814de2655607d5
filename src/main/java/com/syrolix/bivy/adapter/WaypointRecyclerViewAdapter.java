/*
 * Binds a list of Waypoint objects to RecyclerView rows that show each waypoint's name, location
 * string and image. Each row reports taps to an OnListFragmentInteractionListener as two flags
 * plus the waypoint id. The edit and delete buttons appear only when the current user owns the
 * waypoint.
 */
package com.syrolix.bivy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.model.Waypoint;

import java.util.ArrayList;

public class WaypointRecyclerViewAdapter extends RecyclerView.Adapter<WaypointRecyclerViewAdapter.ViewHolder> {

    public interface OnListFragmentInteractionListener {

        /**
         * The flags are (true, false) for delete, (false, true) for edit and (false, false) for a
         * tap on the row itself; id is the Waypoint's getId.
         */
        void onListFragmentInteraction (boolean isDeleteClick, boolean isEditClick, long id );
    }

    private ArrayList<Waypoint> mItems;
    private Context mContext;
    private OnListFragmentInteractionListener mListener;

    public WaypointRecyclerViewAdapter ( Context context, OnListFragmentInteractionListener listener,
                                         ArrayList<Waypoint> items ) {

        // The caller's list is kept as passed, not copied, so later changes to it are seen by
        // getItemCount and by binding.
        mItems = items;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return  mItems.size();
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, int position ) {
        // The position is captured for the click handlers, which look the waypoint up again in
        // mItems when the click happens rather than at bind time.
        final int i = position;

        Waypoint waypoint = mItems.get( position );

        holder.mName.setText( waypoint.getName() );
        holder.mLocation.setText( waypoint.getLocationString() );
        holder.mImage.setImageURI( waypoint.getWaypointImageUri( true ) );

        // Only show the edit and delete buttons if user is the owner of this waypoint
        User currentUser = UserManager.getCurrentUser();
        // For a user to count as the owner, ownerType must be 0 and ownerId must equal the
        // signed-in user's id; with no current user, control goes to the hiding branch.
        if ( null != currentUser && waypoint.getOwnerType() == 0 && (waypoint.getOwnerId() == currentUser.getUserId() )) {
            holder.mEdit.setVisibility(View.VISIBLE);
            holder.mDelete.setVisibility(View.VISIBLE);
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When no listener is set, taps are ignored.
                    if (null != mListener) {
                        mListener.onListFragmentInteraction(true, false, mItems.get(i).getId());
                    }
                }
            });
            holder.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (null != mListener) {
                        mListener.onListFragmentInteraction(false, true, mItems.get( i ).getId());
                    }
                }
            });
        } else {
            // A recycled row may still show the buttons from an earlier owned item, so they are
            // hidden explicitly; INVISIBLE keeps their layout space, so rows keep the same shape.
            holder.mEdit.setVisibility( View.INVISIBLE );
            holder.mDelete.setVisibility( View.INVISIBLE );
        }

        holder.mView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                if (null != mListener) {
                    mListener.onListFragmentInteraction(false, false, mItems.get( i ).getId());
                }
            }
        } );

    }

    @Override
    public ViewHolder onCreateViewHolder ( ViewGroup parent, int viewType ) {
        // attachToRoot is false because RecyclerView attaches row views itself; the parent is
        // passed only so the row gets the right layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_waypoint_listitem, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row's child views once per inflated row, so each bind reuses them instead of
     * calling findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView mName;
        public TextView mLocation;
        public SimpleDraweeView mImage;
        public Button mEdit;
        public Button mDelete;

        public ViewHolder ( View view ) {
            super( view );
            mView = view;

            mName = (TextView)view.findViewById( R.id.waypoint_listitem_name );
            mLocation = (TextView)view.findViewById( R.id.waypoint_listitem_location );
            mImage = (SimpleDraweeView)view.findViewById( R.id.waypoint_listitem_image );
            mDelete = (Button)view.findViewById( R.id.waypoint_listitem_delete_btn );
            mEdit = (Button)view.findViewById( R.id.waypoint_listitem_edit_btn );
        }
    }
}
