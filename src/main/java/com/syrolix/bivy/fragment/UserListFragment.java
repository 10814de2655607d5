package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.UserLoaderService;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserListAdapter;
import com.syrolix.bivy.model.UserMin;

import io.realm.RealmList;

/**
 * Fragment that displays a list of users.
 */
public class UserListFragment extends ListFragment implements GenericCallback {

	private String          			mUserType;

	private RealmList<UserMin>          mUsers;

	private UserListAdapter     		m_adapter;

	private TextView					noResultsText;

	/**
	 * With a null or empty list, only the no-results text is set and any earlier adapter stays.
	 * Otherwise the users are fetched again and a new adapter replaces the old one.
	 */
	private void initList(){
		if (mUsers == null || mUsers.size() == 0) {
			// No users to return
			Utils.setNoResultsText( noResultsText, mUserType );
			System.out.println( "No users" );
		} else {
			// Reload the users and show them
			mUsers = UserLoaderService.getUsers( mUserType, this, false, getContext() );

			m_adapter = new UserListAdapter( getContext(), R.layout.fragment_user_summary, mUsers );

			setListAdapter( m_adapter );
		}
	}

	private void initViews( View view ) {
		noResultsText = view.findViewById( R.id.no_results );
	}

	private void loadUsers(){
		// Throws if the arguments lack "users_type", since onCreateView reaches this with whatever
		// getString returned.
		if ( mUserType == null )
			throw new Error( "User type missing" );

		// This fragment is passed as the callback, so onModified later rebuilds the list through
		// initList.
		mUsers = UserLoaderService.getUsers( mUserType, this, false, getContext() );
	}

	private void updateList(){
		loadUsers();
		initList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view =  inflater.inflate( R.layout.fragment_user_list, container, false );

		initViews( view );

		// Get real data
		if ( getArguments() == null ) {
			// Without arguments mUserType stays null, nothing loads, and onResume skips
			// refreshing.
			return view;
		}
		mUserType = getArguments().getString( "users_type" );

		updateList();

		return view;
	}

	@Override
	public void onModified() {
		initList();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refresh the user list when we navigate back to it (if there is already a user type)
		if ( mUserType != null && mUserType.length() != 0 ) {
			updateList();
		}
	}
}
