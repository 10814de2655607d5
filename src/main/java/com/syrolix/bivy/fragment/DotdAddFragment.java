package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syrolix.bivy.R;
import com.syrolix.bivy.api.AdApi;

import rx.Subscription;

/**
 * The "deal of the day" ad placed by a fragment tag in the adventure and route details. It shows
 * one random deal from AdApi's list in the same layout as the deal rows of the adventure list.
 */
public class DotdAddFragment extends Fragment {
    private Subscription mSubscription;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_item_adventures_dotd_ad, container, false);
    }

    /**
     * Shows a random deal. While none has loaded the view stays hidden; the deals are requested
     * once (MainActivity normally has them already) and a deal is shown when they arrive.
     */
    public void init() {
        AdApi.setDotdUi(getView(), AdApi.getRandomDotd());
        if (AdApi.getDotdAdList() == null && mSubscription == null) {
            mSubscription = AdApi.getDotdAds(() -> AdApi.setDotdUi(getView(), AdApi.getRandomDotd()));
        }
    }

    @Override
    public void onDestroyView() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroyView();
    }
}
