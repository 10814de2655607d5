/*
 * Base subscriber for API requests: leaves onNext to subclasses, ignores completion, and on error
 * cancels any open Realm transaction before passing the error to the callback, if one was given.
 */
package com.syrolix.bivy.api;

import com.syrolix.bivy.app.AppRealm;

import io.realm.Realm;

import rx.Subscriber;

public abstract class ApiSubscriber<T> extends Subscriber<T> {

  private ApiCallback<T> mApiCallback;

  public ApiSubscriber(ApiCallback<T> apiCallback) {
    this.mApiCallback = apiCallback;
  }

  @Override
  public void onCompleted() {

  }

  @Override
  public void onError(Throwable e) {
    Realm realm = AppRealm.getRealm();
    if(realm.isInTransaction()){
      realm.cancelTransaction();
    }
    if (mApiCallback != null) {
      mApiCallback.onFailure(e);
    }
  }

}
