/*
 * Loads an image URI into a SimpleDraweeView through a Fresco controller whose listener resizes
 * the view once image data arrives. The listener updates the view's layout params and aspect ratio
 * on both the intermediate and the final image, so the size settles as soon as a first version is
 * shown. The entry points differ only in where width and height come from: the image's pixel size
 * as is, that size treated as dp, the image width with a fixed dp height, or two fixed dp values.
 * dp values go through DeviceHelper.INSTANCE.dp2px, and the view must already have layout params,
 * because they are changed in place.
 */
package com.syrolix.bivy.helper;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class FrescoHelper {

    public static void loadUriWrapContent( SimpleDraweeView view, Uri uri )
    {
        // The context is never read on this path, because convertToDp is false, so null is passed.
        loadUriWrapContent( null, view, uri, false );
    }


    public static void loadUriWrapContentDp( final Context context, final SimpleDraweeView simpleDraweeView, Uri uri )
    {
        loadUriWrapContent( context, simpleDraweeView, uri, true );
    }


    public static void loadUriWrapContentDpHeight( final Context context, final SimpleDraweeView simpleDraweeView, Uri uri, final int newHeight )
    {
        // The int argument selects the private overload: the image width is kept and the height is
        // fixed.
        loadUriWrapContent( context, simpleDraweeView, uri, newHeight );
    }

    /**
     * Both the width and the height come from the given values and are treated as dp.
     */
    public static void loadUriWrapContentDpHeightWeight( final Context context, final SimpleDraweeView simpleDraweeView, Uri uri, final int newWidth, final int newHeight )
    {
        // The image's own size is ignored here, but resizing still waits for an image to arrive;
        // if imageInfo is null, nothing changes.
        BaseControllerListener listener = new BaseControllerListener() {
            private void updateViewSize(@Nullable ImageInfo imageInfo) {
                if (imageInfo != null) {

                    int width = newWidth;
                    int height = newHeight;

                    width = (int) DeviceHelper.INSTANCE.dp2px( context, width );
                    height = (int) DeviceHelper.INSTANCE.dp2px( context, height );

                    simpleDraweeView.getLayoutParams().width = width;
                    simpleDraweeView.getLayoutParams().height = height;
                    // The ratio is float division, so a zero height gives infinity or NaN rather
                    // than throwing.
                    simpleDraweeView.setAspectRatio( ((float)width) / (float)height );
                }
            }

            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable Object imageInfo,
                    @Nullable Animatable animatable) {

                // Fresco delivers the info as Object, so it is cast to ImageInfo.
                updateViewSize( (ImageInfo)imageInfo );

            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {

                updateViewSize( (ImageInfo)imageInfo );

            }
        };

        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setControllerListener(listener)
                        .build();

        simpleDraweeView.setController(controller);
    }



    // Width follows the image, height is the given dp value
    private static void loadUriWrapContent( final Context context, final SimpleDraweeView simpleDraweeView, Uri uri, final int newHeight )
    {

        // The image's pixel width is treated as dp, so a 200-pixel-wide image is laid out 200 dp
        // wide, next to a height of newHeight dp.
        BaseControllerListener listener = new BaseControllerListener() {
            private void updateViewSize(@Nullable ImageInfo imageInfo) {
                if (imageInfo != null) {

                    int width = imageInfo.getWidth();
                    int height = newHeight;

                    width = (int) DeviceHelper.INSTANCE.dp2px( context, width );
                    height = (int) DeviceHelper.INSTANCE.dp2px( context, height );

                    simpleDraweeView.getLayoutParams().width = width;
                    simpleDraweeView.getLayoutParams().height = height;
                    simpleDraweeView.setAspectRatio( ((float)width) / (float)height );
                }
            }

            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable Object imageInfo,
                    @Nullable Animatable animatable) {

                updateViewSize( (ImageInfo)imageInfo );

            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {

                updateViewSize( (ImageInfo)imageInfo );

            }
        };

        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setControllerListener(listener)
                        .build();

        simpleDraweeView.setController(controller);
    }


    /**
     * With convertToDp false, decoded pixel sizes become layout pixels directly; with true, they
     * are treated as dp and scaled for the screen.
     */
    public static void loadUriWrapContent( final Context context, final SimpleDraweeView simpleDraweeView, Uri uri, final boolean convertToDp )
    {

        BaseControllerListener listener = new BaseControllerListener() {
            private void updateViewSize(@Nullable ImageInfo imageInfo) {
                if (imageInfo != null) {

                    int width = imageInfo.getWidth();
                    int height = imageInfo.getHeight();

                    if( convertToDp )
                    {
                        width = (int) DeviceHelper.INSTANCE.dp2px( context, width );
                        height = (int) DeviceHelper.INSTANCE.dp2px( context, height );
                    }

                    simpleDraweeView.getLayoutParams().width = width;
                    simpleDraweeView.getLayoutParams().height = height;
                    simpleDraweeView.setAspectRatio( ((float)width) / (float)height );
                }
            }

            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable Object imageInfo,
                    @Nullable Animatable animatable) {

                updateViewSize( (ImageInfo)imageInfo );

            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {

                updateViewSize( (ImageInfo)imageInfo );

            }
        };

        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setControllerListener(listener)
                        .build();

        // Setting the controller starts the load; the listener resizes later, on the callbacks.
        simpleDraweeView.setController(controller);


    }

}
