/*
 * Fetches the signup poster once and caches it statically; getSignupPoster returns null until a
 * fetch has succeeded. No request is made while a poster is cached, and a failed request leaves
 * the cache null, so a later call can try again.
 */
package com.syrolix.bivy.api;

import com.syrolix.bivy.api.service.SignupPosterService;
import com.syrolix.bivy.model.SignupPoster;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignupPosterApi extends AppApi {

    private static SignupPoster poster;
    public static boolean getDefaultAdsInProgress = false;

    public static SignupPoster getSignupPoster(){
        return poster;
    }

    public static Subscription getSignupPosterFromSever() {
        if(poster != null){
            return null;
        }

        try {
            return getService().getSignupPoster("")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<SignupPoster>(null) {
                        @Override
                        public void onNext(SignupPoster poster) {
                            // The class name is needed because the parameter hides the static
                            // field.
                            SignupPosterApi.poster = poster;
                        }
                    });
        } catch (Exception e) {
            poster = null;
            return null;
        }
    }

    private static SignupPosterService getService() {
        return getRetrofit().create(SignupPosterService.class);
    }


}
