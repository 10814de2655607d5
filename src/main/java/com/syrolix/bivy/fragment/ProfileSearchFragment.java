/*
 * Searches users by the text typed in the box: each text change, IME search action or
 * search-button tap runs performSearch, which calls UserApi.findUsers. initList renders the
 * results into usersList, and changing a row re-runs the same search. mSearchText holds the latest
 * query sent, so responses to older queries are dropped. mSearchChar holds the box's latest text
 * from the watcher and decides whether rows and the no-results message appear. The clear button
 * empties the box and returns the parent to the friends tab.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.UiHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.model.UserMin;

import io.realm.RealmList;

public class ProfileSearchFragment extends ProfileTabFragment implements View.OnClickListener {

    // attribute Declarations
    private LinearLayout usersList;
    private TextView noResults;
    private View userSearchBtn;
    private View userSearchClearBtn;
    private EditText searchTextView;
    /**
     * Set only by the text watcher and null until the first text change.
     */
    private CharSequence mSearchChar;
    /**
     * The latest query read from the box; onSuccess compares against it to spot stale responses.
     */
    private String mSearchText;

    private void clearSearch() {
        searchTextView.setText("");
    }

    private void initList(RealmList<UserMin> mSortedUserMins) {
        // Sets the no-results message from the same list before the rows are rebuilt.
        setUi(mSortedUserMins);

        usersList.removeAllViews();

        // Rows are only drawn while the box has text. Example: type "ann" and clear the box before
        // the response arrives; mSearchText is still "ann", so the response passes the stale
        // check, but the empty box keeps the list empty.
        if(mSortedUserMins != null && mSortedUserMins.size() > 0 && mSearchChar.length() > 0) {
            for (UserMin user : mSortedUserMins) {
                View contentView = UiHelper.getUserMinUi(user, getActivity(), new GenericCallback() {
                    @Override
                    public void onModified() {
                        // A change made from a row searches again with whatever text is in the box
                        // now.
                        performSearch();
                    }
                });
                usersList.addView(contentView);
            }
        }
    }

    private void initOnClickListeners() {
        userSearchBtn.setOnClickListener(this);
        userSearchClearBtn.setOnClickListener(this);
    }

    private void performSearch() {
        mSearchText = searchTextView.getText().toString();

        // An empty box sends no request and leaves the list as it is.
        if(mSearchText.length() == 0) {
            return;
        }

        // The query "Bivy", in any letter case, sends no request and leaves the current results on
        // screen.
        if(mSearchText.equalsIgnoreCase("Bivy")) {
            return;
        }

        AnalyticsManager.searchUsers(mSearchText);

        // Captured so the callback can tell whether it answers the latest query. Example: typing
        // "jo" then "joe" sends two requests; if the "jo" response arrives after mSearchText has
        // become "joe", it is ignored.
        final String query = mSearchText;
        UserApi.INSTANCE.findUsers(mSearchText, new ApiCallback<RealmList<UserMin>>() {
            @Override
            public void onFailure(Throwable t) {
                // Network errors fail silently; any other failure shows the API failure dialog.
                if(!(t instanceof NetworkException)) {
                    DialogHelper.createApiFailure(getActivity());
                }
            }

            @Override
            public void onSuccess(RealmList<UserMin> data) {
                // Only the response for the latest query replaces the whole list.
                if (!query.equals(mSearchText)) {
                    return;
                }
                initList(data);
            }
        });
    }

    // Shows the no-results message when the search returned nothing
    private void setUi(RealmList<UserMin> userMins) {
        // The message appears only when the list is empty and the box is not, and it quotes the
        // last query sent.
        if ((userMins == null || userMins.size() == 0) && mSearchChar != null && mSearchChar.length() > 0) {
            noResults.setText("No users found for \"" + mSearchText + "\"");
        } else {
            noResults.setText("");
        }
    }

    @Override
    public ProfileFragment getMotherFragment() {
        return (ProfileFragment) getParentFragment();
    }

    @Override
    public void initUi(View v) {
        super.initUi(v);

        // Assigning all of the references to the layout
        usersList = v.findViewById(R.id.search_listview);
        userSearchBtn = v.findViewById(R.id.user_search_btn);
        userSearchClearBtn = v.findViewById(R.id.user_search_clear_btn);
        searchTextView = v.findViewById(R.id.search_textbox);
        // The keyboard is shown whenever the box gains focus; the requestFocus call below makes
        // this happen on open.
        searchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Utils.showKeyboard(getContext());
                }
            }
        });
        searchTextView.requestFocus();
        noResults = v.findViewById(R.id.no_results_search);

        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search key runs the search; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSearchChar = s;

                if(s.length() > 0) {
                    performSearch();
                } else {
                    // An emptied box clears the rows and the message without sending a request.
                    initList(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Utils.removeEmojiFromKeyboard(searchTextView);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.user_search_btn:
                performSearch();
                break;
            case R.id.user_search_clear_btn:
                // Emptying the box fires the text watcher, which clears the list before the parent
                // navigates back to friends.
                clearSearch();
                getMotherFragment().navigateToFriends();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_profile_search, container, false);

        initUi(v);
        // Runs after initUi because the button fields are assigned there.
        initOnClickListeners();

        return v;
    }

    @Override
    public void setUi(User currentUser) {}
}
