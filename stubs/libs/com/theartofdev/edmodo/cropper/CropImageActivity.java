// Stand-in for Android-Image-Cropper CropImageActivity (stubs/): keeps the whole image, copying it to a cache file whose Uri it returns.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * There is no crop window here: the result is the source image as it is, in a new
 * "cropped*.jpg" file under the cache dir, so callers can read it through Uri.getPath(). The
 * options the builder set travel with the intent but change nothing. Finishes with RESULT_OK, or
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the exception when the source cannot be read.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        CropImage.ActivityResult result;
        int resultCode;
        try {
            if (source == null)
                throw new FileNotFoundException("no source image");
            File output = File.createTempFile("cropped", ".jpg", getCacheDir());
            copy(source, output);
            result = new CropImage.ActivityResult(Uri.fromFile(output), null);
            resultCode = RESULT_OK;
        } catch (IOException | SecurityException e) {
            result = new CropImage.ActivityResult(null, e);
            resultCode = CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE;
        }

        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result);
        setResult(resultCode, data);
        finish();
    }

    private void copy(Uri source, File output) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            output.delete();
            throw new FileNotFoundException(source.toString());
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1)
                out.write(buffer, 0, n);
        } catch (IOException e) {
            output.delete();
            throw e;
        }
    }
}
