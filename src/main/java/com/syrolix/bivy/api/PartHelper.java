/*
 * Builds OkHttp request bodies for multipart uploads: text as a multipart/form-data part, raw
 * bytes as an application/octet-stream part.
 */
package com.syrolix.bivy.api;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PartHelper {

    public static RequestBody createPartFromString(String string) {
        return RequestBody.create(string, MultipartBody.FORM);
    }

    public static RequestBody createPartOctetStream(byte[] buffer) {
        return RequestBody.create(buffer, MediaType.parse("application/octet-stream"));
    }

}
