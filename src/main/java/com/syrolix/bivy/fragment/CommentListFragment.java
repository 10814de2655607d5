/*
 * Loads and lists the comments on a profile user's page in a RecyclerView. When the view is
 * created, the fragment marks itself ready and asks the grandparent ProfileFragment for the
 * current user. setUi then skips null users, a user whose comments are already loaded, and calls
 * made before the view exists. Otherwise it requests the comments through UserApi and installs a
 * new adapter when they arrive.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.CommentResponse;
import com.syrolix.bivy.helper.CommentListAdapter;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.model.Comment;
import com.syrolix.bivy.model.User;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class CommentListFragment extends ProfileTabFragment {

    private CommentListAdapter m_adapter;
    private ArrayList<Comment> mComments = new ArrayList<>();
    private RecyclerView mListView;
    private User mUser;
    private boolean initialized;

    @Override
    public ProfileFragment getMotherFragment() {
        // The fragment sits two levels below the ProfileFragment, so it walks up two parents; any
        // other grandparent type makes the cast throw ClassCastException.
        return (ProfileFragment) getParentFragment().getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_comment_list, container, false);
        mListView = (RecyclerView) view.findViewById(R.id.comment_list);

        // The flag is set before calling setUi so that this first call is not dropped by the
        // readiness check.
        initialized = true;
        setUi(getMotherFragment().getCurrentUser());
        return view;
    }

    @Override
    public void setUi(User user) {
        if (user == null) {
            return;
        }

        // Skips refetching when the same user id is already loaded; a different user triggers a
        // new request.
        if (mUser != null && mUser.getUserId() == user.getUserId()) {
            return;
        }

        // mUser is assigned only after this check, so an early call leaves it null and a later
        // call for the same user still loads.
        if (!initialized) return;

        // mUser is recorded before the request returns, so a repeat call for this user while the
        // request is in flight is skipped.
        mUser =  user;

        UserApi.INSTANCE.getProfileComments(user.getUserId(), new ApiCallback<CommentResponse>() {
            @Override
            public void onFailure(@Nullable Throwable t) {
                // Only a NetworkException shows the no-connection dialog; any other failure leaves
                // the list as it was.
                if (t instanceof NetworkException) {
                    DialogHelper.createNoInternetConnection(getContext(), "Cannot load Comments");
                    return;
                }
            }

            @Override
            public void onSuccess(CommentResponse commentResponse) {
                // Each success replaces both the list and the adapter, rather than updating the
                // existing adapter.
                mComments = commentResponse.comments;
                mListView.setAdapter(new CommentListAdapter(getContext(), 0, mComments, false));
            }
        });
    }

}
