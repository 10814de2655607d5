/*
 * Receives a request's outcome: its result, or a possibly null failure.
 */
package com.syrolix.bivy.api;

import javax.annotation.Nullable;

public interface ApiCallback<T> {
  void onSuccess(T result);
  void onFailure(@Nullable Throwable throwable);
}
