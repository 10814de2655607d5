/*
 * Profile tab that shows a user's photos in a grid and opens a full-screen viewer when one is
 * tapped. setUi may run before or after onCreateView: the user is kept in mUser and the
 * initialized flag delays loading until the grid exists. Photo ids are resolved through
 * PhotoManager into mPhotos, which the inner adapter reads directly. The viewer's overlay is
 * refreshed through PhotoDetailService each time the shown image changes.
 */
package com.syrolix.bivy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.BivyNetworkManager;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.PhotoDetailService;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.service.PhotoManager;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryFragment extends ProfileTabFragment implements AdapterView.OnItemClickListener {

    private User mUser;
    private GridView mGridview;
    private PhotoGalleryAdapter mAdapter;
    /**
     * Set once onCreateView has built the grid, since setUi resizes mGridview and would fail
     * before then.
     */
    private boolean initialized;
    private ArrayList<Photo> mPhotos = new ArrayList<>();
    private ImageViewer mDetailImageView;
    private boolean mIsFromProfile;
    private AchievementBadgesFragment mAchievementBadgesFragment;
    private View photoDetailView;

    /**
     * Height of one grid row in dp, used by setUi to size the grid.
     */
    public static final int photoHeightDp = 100;

    private void initList(View v) {
        mAdapter = new PhotoGalleryAdapter(getActivity(), R.layout.fragment_photo);
        mGridview = (GridView) v.findViewById(R.id.gridview);
        mGridview.setOnItemClickListener(this);
        mGridview.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo_gallery, container, false);

        initList(v);

        initialized = true;
        if (mUser != null)
            setUi(mUser);

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {

        // A new overlay view is inflated on every tap and reused for each image of that viewer
        // session.
        photoDetailView = getActivity().getLayoutInflater().inflate(R.layout.photo_detail_overlay, null);


        mDetailImageView = new ImageViewer.Builder<>(getContext(), mPhotos)
                .setStartPosition(position)
                .setFormatter(new ImageViewer.Formatter<Photo>() {
                    @Override
                    public String format(Photo photo) {
                        return String.valueOf(photo.getUri());
                    }
                })
                .hideStatusBar(false)
                .setOverlayView(photoDetailView)
                .setImageChangeListener(new ImageViewer.OnImageChangeListener() {
                    @Override
                    public void onImageChange(int position) {
                        PhotoDetailService.setDetailUi(mPhotos, position, photoDetailView, mIsFromProfile, getContext());
                    }
                })
                .show();


    }

    /**
     * Reads the outer mPhotos list instead of the ArrayAdapter's own storage, which is why
     * getCount is overridden. Callers must use setPhotos followed by a notify rather than add().
     */
    public class PhotoGalleryAdapter extends ArrayAdapter<Photo> {

        public PhotoGalleryAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return mPhotos == null ? 0 : mPhotos.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled cells are reused as they are; only new cells are inflated.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.fragment_photo, null);
            }
            Photo p = mPhotos.get(position);
            setPhotoMeta(convertView, p);

            return convertView;
        }

    }

    /**
     * Loads the photo's gallery URI through Fresco, decoding it down to 140 by 100 pixels. Passing
     * the cell's old controller lets Fresco reuse it when the cell is recycled. A null photo
     * leaves the cell unchanged.
     */
    public void setPhotoMeta(View v, Photo photo) {

        if (photo != null) {
            SimpleDraweeView gallery_image = (SimpleDraweeView) v.findViewById(R.id.gallery_image);

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(photo.getGalleryUri())
                    .setResizeOptions(new ResizeOptions(140, 100))
                    .build();

            gallery_image.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(gallery_image.getController())
                    .setImageRequest(request)
                    .build());
        }
    }

    public void setFromProfile(boolean value) {
        mIsFromProfile = value;
    }

    /**
     * Always builds a new list, so later changes to the caller's list do not reach the grid; null
     * becomes an empty list.
     */
    public void setPhotos(List<Photo> photos){
        mPhotos = new ArrayList<>();
         if (photos != null) {
            mPhotos.addAll(photos);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUi(User user) {

        // Saved before the checks so onCreateView can apply it later if the view is not built yet.
        mUser = user;

        // With no network a dialog is shown and the grid keeps its previous photos and size.
        if (!BivyNetworkManager.INSTANCE.isNetworkAvailable()) {
            DialogHelper.createNoInternetConnection(getContext(), "Cannot load Photos");
        }
        else if ((user != null) && initialized) {
            List<String> photos = user.getPhotos();
            List<Photo> validPhotos = PhotoManager.getInstance().getPhotoArrFromIds(photos);
            setPhotos(validPhotos);
            ViewGroup.LayoutParams lp = mGridview.getLayoutParams();
            // three photos per row, plus one extra row
            int rows = ((mPhotos.size() + 3) / 3);
            lp.height = Utils.dpToPx(photoHeightDp, getContext()) * rows;
            mGridview.invalidate();
        }

    }

    @Override
    public ProfileFragment getMotherFragment() {
        return null;
    }
}
