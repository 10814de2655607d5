/*
 * Pages through a list of photos in a ViewPager, builds each page from a chosen layout and loads
 * its image with Fresco. The photo_detail_photo layout uses a zoomable view at the photo URI. Any
 * other layout shows in-memory bytes when present, or else a request resized to 256×256. Tapping a
 * page opens PhotoGalleryActivity and hands over the photo list through ArgumentPassing, unless
 * clicks are disabled. An optional adventure or route supplies the id sent with that tap.
 */
package com.syrolix.bivy.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.PhotoGalleryActivity;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.zoomable.ZoomableDraweeView;

import java.util.ArrayList;

public class AdventurePhotosPagerAdapter extends PagerAdapter {
    private ArrayList<Photo> mPhotos;
    private Context mContext;
    private boolean mDisableOnClick;
    private int layout;
    //Add optional to be parsed through for on click
    private Adventure adventure;
    private Route route;

    public AdventurePhotosPagerAdapter(Context context, ArrayList<Photo> photos) {
        this.mContext = context;
        this.mPhotos = photos;
        this.layout = R.layout.fragment_image_slider;
    }

    //Add photos to the pager
    public AdventurePhotosPagerAdapter(Context context, ArrayList<Photo> photos, Adventure adventure) {
        this.mContext = context;
        this.mPhotos = photos;
        this.layout = R.layout.fragment_image_slider;
        this.adventure = adventure;
    }

    //Add photos to the pager
    public AdventurePhotosPagerAdapter(Context context, ArrayList<Photo> photos, Route route) {
        this.mContext = context;
        this.mPhotos = photos;
        this.layout = R.layout.fragment_image_slider;
        this.route = route;
    }

    /**
     * A layout of 0 falls back to the default slider layout.
     */
    public AdventurePhotosPagerAdapter(Context context, ArrayList<Photo> photos, int layout) {
        this.mContext = context;
        this.mPhotos = photos;
        if (layout != 0) {
            this.layout = layout;
        }
        else
            this.layout = R.layout.fragment_image_slider;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Read only when a page is built, so pages that already exist keep their current listener.
     */
    public void disableOnClickListener(boolean disable) {
        mDisableOnClick = disable;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    /**
     * POSITION_NONE makes the ViewPager rebuild every page after notifyDataSetChanged, which
     * setPhotos relies on to show a new list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (view == object) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inflates the page and binds the photo only if it is present and valid. The page is added to
     * the container in every case, so an invalid or failed photo still yields an empty page rather
     * than a gap.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = LayoutInflater.from(mContext).inflate(layout, container, false);

        try {
            Photo photo = mPhotos.get(position);

            if (photo != null && photo.isValid()) {
                View photoView = convertView.findViewById(R.id.photo_detail_image);

                // The view under photo_detail_image differs by layout, hence a separate cast in
                // each branch.
                if (layout == R.layout.photo_detail_photo) {
                    final ZoomableDraweeView draweeView = (ZoomableDraweeView) photoView;
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(photo.getUri())
                        .build();

                    draweeView.setController(draweeController);
                    updateOnClick(photoView);
                }
                else {
                    SimpleDraweeView draweeView = (SimpleDraweeView) photoView;
                    // Bytes already held in memory are decoded directly instead of loading from
                    // the URI.
                    if (photo.getByteArray() != null) {
                        draweeView.setImageBitmap(Utils.getBitmapFromByteArray(photo.getByteArray()));
                    }
                    else {
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(photo.getUri())
                            .setResizeOptions(new ResizeOptions(256, 256))
                            .build();

                        // Passing the old controller lets Fresco reuse it when a page view is
                        // bound again.
                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setOldController(draweeView.getController())
                                .setImageRequest(request)
                                .build();

                        draweeView.setController(controller);
                        draweeView.setImageURI(photo.getUri());
                    }
                    updateOnClick(photoView);
                }
            }
        }
        catch (Exception ex) {
            // Errors are only logged, so the page is still added below.
            Log.e("AdventurePhotosPager", "Failed to bind photo page at position " + position, ex);
        }

        container.addView(convertView);

        return convertView;
    }

    /**
     * Sets or clears the tap handler according to mDisableOnClick.
     */
    private void updateOnClick(View photoView) {
        if(!mDisableOnClick) {
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Open photo gallery activity
                    Intent photoGalleryIntent = new Intent(mContext, PhotoGalleryActivity.class);
                    photoGalleryIntent.putExtra("EXTRA_HEADER_NAME","PHOTOS");
                    // The photo list goes into a static map, and only its integer key travels in
                    // the intent.
                    int passPhotos = ArgumentPassing.passPhotos(mPhotos);
                    photoGalleryIntent.putExtra("EXTRA_PHOTOS_ARGUMENT_KEY",passPhotos);
                    if (adventure != null && adventure.isValid())
                        photoGalleryIntent.putExtra("EXTRA_ADVENTURE_ID", adventure.getId());
                    // Both ids use the same extra, so a route id replaces an adventure id when
                    // both are set.
                    if (route != null)
                        photoGalleryIntent.putExtra("EXTRA_ADVENTURE_ID", route.getId());
                    // Request code 99 lets the calling activity receive the gallery's result;
                    // other contexts start it without a result.
                    if(mContext instanceof Activity) {
                        ((Activity)mContext).startActivityForResult(photoGalleryIntent, 99);
                    } else {
                        mContext.startActivity(photoGalleryIntent);
                    }
                }
            });
        }
        else {
            photoView.setOnClickListener(null);
        }
    }

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of failing.
     */
    public void setPhotos(ArrayList<Photo> photos) {
        mPhotos = photos;
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
