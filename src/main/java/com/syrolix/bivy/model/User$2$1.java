/*
 * Callback for a Boolean API call; it keeps a reference to the object that created it and ignores
 * both success and failure.
 */
package com.syrolix.bivy.model;

import androidx.annotation.Nullable;

import com.syrolix.bivy.api.ApiCallback;

public class User$2$1 implements ApiCallback<Boolean> {
	public final Object this$0;

	public User$2$1(Object outer) {
		this.this$0 = outer;
	}

	@Override
	public void onFailure(@Nullable Throwable error) {
	}

	@Override
	public void onSuccess(Boolean result) {
	}
}
