package com.android.tools.r8;

import android.app.ProgressDialog;

import io.realm.ProxyState;
import io.realm.exceptions.RealmException;

/**
 * The R8 outline helpers that decompiled call sites still name: each one is the short run of
 * calls that R8 had moved out of its callers.
 */
public final class GeneratedOutlineSupport {

    private GeneratedOutlineSupport() {
    }

    /** Checks the proxy's Realm is still open, then returns the exception for the caller to throw. */
    public static RuntimeException outline13(ProxyState<?> proxyState, String message) {
        proxyState.getRealm$realm().checkIfValid();
        return new RealmException(message);
    }

    public static StringBuilder outline53(String first, String second) {
        StringBuilder stringBuilder = new StringBuilder(first);
        stringBuilder.append(second);
        return stringBuilder;
    }

    public static void outline72(StringBuilder stringBuilder, String first, String second, String third, String fourth) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
    }

    public static String outline47(StringBuilder stringBuilder, String first, String second, String third) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        return stringBuilder.toString();
    }

    public static void outline66(ProgressDialog progressDialog, CharSequence title, CharSequence message, boolean cancelable) {
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }
}
