/*
 * Collects the subscriptions of started API requests so destroy can unsubscribe all of them at
 * once.
 */
package com.syrolix.bivy.api;

import java.util.ArrayList;

import rx.Subscription;

public class ApiRequestManager {

    private ArrayList<Subscription> mApiSubscriptions;

    public ApiRequestManager() {
        mApiSubscriptions = new ArrayList<>();
    }

    public void call(Subscription apiCall) {
        mApiSubscriptions.add(apiCall);
    }

    /**
     * Null entries, which some API methods return, are skipped; clearing afterwards lets the
     * manager be reused.
     */
    public void destroy() {
        for (Subscription apiSubscription : mApiSubscriptions) {
            if (apiSubscription != null && !apiSubscription.isUnsubscribed()) {
                apiSubscription.unsubscribe();
            }
        }
        mApiSubscriptions.clear();
    }

}
