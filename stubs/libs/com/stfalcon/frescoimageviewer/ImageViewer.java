// Stand-in for FrescoImageViewer ImageViewer (stubs/): a full-screen Dialog paging through the images with Fresco SimpleDraweeViews.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Each page shows the image whose URI the formatter gives for that item (the item's toString()
 * without a formatter), fitted to the screen. The overlay view lies over the pager. The change
 * listener hears the start position when the viewer opens and every page selected after that.
 * Back closes the viewer.
 */
public class ImageViewer {
    private static final String TAG = "ImageViewer";

    private final Builder<?> mBuilder;
    private final Dialog mDialog;
    private final int mStartPosition;

    private ImageViewer(Builder<?> builder) {
        mBuilder = builder;
        mDialog = new Dialog(builder.context, builder.hideStatusBar
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                : android.R.style.Theme_Black_NoTitleBar);

        FrameLayout root = new FrameLayout(builder.context);
        root.setBackgroundColor(Color.BLACK);

        final ViewPager pager = new ViewPager(builder.context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new ImagesAdapter<>(builder));
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (builder.overlayView != null) {
            ViewParent parent = builder.overlayView.getParent();
            if (parent instanceof ViewGroup)
                ((ViewGroup) parent).removeView(builder.overlayView);
            root.addView(builder.overlayView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mStartPosition = Math.max(0, Math.min(builder.startPosition, builder.images.size() - 1));
        pager.setCurrentItem(mStartPosition, false);
        if (builder.imageChangeListener != null) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mBuilder.imageChangeListener.onImageChange(position);
                }
            });
        }

        mDialog.setContentView(root);
    }

    // An empty image list shows nothing.
    private void show() {
        if (mBuilder.images.isEmpty()) {
            Log.w(TAG, "Images list cannot be empty! Viewer ignored.");
            return;
        }
        if (mBuilder.imageChangeListener != null)
            mBuilder.imageChangeListener.onImageChange(mStartPosition);
        mDialog.show();
    }

    public interface Formatter<T> {
        String format(T t);
    }

    public interface OnImageChangeListener {
        void onImageChange(int position);
    }

    private static final class ImagesAdapter<T> extends PagerAdapter {
        private final Builder<T> mBuilder;

        ImagesAdapter(Builder<T> builder) {
            mBuilder = builder;
        }

        @Override
        public int getCount() {
            return mBuilder.images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            T item = mBuilder.images.get(position);
            String uri = mBuilder.formatter != null ? mBuilder.formatter.format(item) : String.valueOf(item);
            // Each page here is a plain SimpleDraweeView fitted to center, so pinch-to-zoom is not
            // possible. The library's viewer supports pinch-to-zoom and swipe-to-dismiss, and this
            // stub offers neither.
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            image.setImageURI(uri);
            container.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private int startPosition;
        private Formatter<T> formatter;
        private boolean hideStatusBar = true;
        private View overlayView;
        private OnImageChangeListener imageChangeListener;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = images;
        }

        public Builder<T> setStartPosition(int position) {
            this.startPosition = position;
            return this;
        }

        public Builder<T> setFormatter(Formatter<T> formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder<T> hideStatusBar(boolean hideStatusBar) {
            this.hideStatusBar = hideStatusBar;
            return this;
        }

        public Builder<T> setOverlayView(View overlayView) {
            this.overlayView = overlayView;
            return this;
        }

        public Builder<T> setImageChangeListener(OnImageChangeListener imageChangeListener) {
            this.imageChangeListener = imageChangeListener;
            return this;
        }

        public ImageViewer show() {
            ImageViewer viewer = new ImageViewer(this);
            viewer.show();
            return viewer;
        }
    }
}
