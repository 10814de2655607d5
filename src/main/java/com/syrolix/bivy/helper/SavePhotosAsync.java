/*
 * Downloads each photo URL on a background thread, turns the bitmap into bytes and appends them to
 * the shared ByteArrClass buffer, then reports to the callback on the main thread. doInBackground
 * returns 0 as a failure marker and 100 on success. onPostExecute maps 0 to onFailure and anything
 * else to onSuccess.
 */
package com.syrolix.bivy.helper;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.model.ByteArrClass;

import java.util.ArrayList;

public class SavePhotosAsync extends AsyncTask {

    private final ByteArrClass byteArrClass;
    private final ArrayList<String> photos;
    private final ApiCallback<NullResponse> callback;

    public SavePhotosAsync(ByteArrClass byteArrClass, ArrayList<String> photos, final ApiCallback<NullResponse> callback) {
        this.byteArrClass = byteArrClass;
        this.photos = photos;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {

    }

    public void onProgressUpdate(Integer... progress) {

    }

    @Override
    public void onPostExecute(Object result) {
        long total = (Long)result;
        if(total==0){
            Throwable t = new Throwable("Error downloading adventure");
            callback.onFailure(t);
        } else {
            callback.onSuccess(null);
        }
    }

    @Override
    public Long doInBackground(Object[] objects) {
        for(String photo : photos){
            Bitmap bitmap = Utils.getBitmapFromURL(photo);
            // The first URL that yields no bitmap stops the loop, and bytes from earlier photos
            // stay in the buffer. An empty photo list skips the loop and reports success.
            if(bitmap==null) return 0L;
            byte[] bytesArr = Utils.getByteArrayFromBitmMap(bitmap);
            byteArrClass.byteArr.add(bytesArr);
        }

        return 100L;
    }
}
