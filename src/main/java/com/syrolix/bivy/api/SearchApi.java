/*
 * Searches points of interest through the search service and hands the result list to the callback
 * on the main thread; failures reach the same callback's onFailure through ApiSubscriber.
 */
package com.syrolix.bivy.api;

import com.syrolix.bivy.api.service.SearchService;
import com.syrolix.bivy.model.Poi;

import io.realm.RealmList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchApi extends AppApi {


    public static Subscription fetchPointsOfInterest(String query,
                                                     final ApiCallback<RealmList<Poi>> callback) {
        return getSearchService().fetchPointsOfInterest(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RealmList<Poi>>(callback) {
                    @Override
                    public void onNext(RealmList<Poi> poiList) {
                        callback.onSuccess(poiList);
                        // Calls ApiSubscriber's onCompleted, which does nothing; the callback must
                        // be non-null, because onNext does not check it.
                        onCompleted();
                    }
                });
    }

    private static SearchService getSearchService() {
        return getRetrofit().create(SearchService.class);
    }

}
