/*
 * Array adapter that shows each UserMin as a row with username and profile photo.
 */
package com.syrolix.bivy.helper.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.model.UserMin;

import io.realm.RealmList;

public class UserListAdapter extends ArrayAdapter<UserMin> {

    private RealmList<UserMin> mUsers;
    private Context mContext;

    public UserListAdapter(Context context, int resource, RealmList<UserMin> users) {
        super(context, resource, users);
        mContext = context;
        mUsers = users;
    }

    /**
     * Recycles convertView when given and inflates fragment_user_summary only otherwise; the row
     * data comes from mUsers, the same RealmList passed to the superclass.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.fragment_user_summary, null);
        }

        UserMin uMin = mUsers.get(position);
        if (uMin != null) {

            TextView usernameTV = (TextView) v.findViewById(R.id.user_username);
            usernameTV.setText(uMin.getUserName());

            SimpleDraweeView userImage = (SimpleDraweeView) v.findViewById(R.id.user_profile_photo);
            // The photo view is switched to software rendering before its image URI is set.
            userImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            userImage.setImageURI(uMin.getProfileImageUrl());

            // set on click etc here

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        return v;
    }
}
