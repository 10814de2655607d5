/*
 * Holds the photo gallery callers last set on a shared instance and builds Photo objects that
 * carry only ids.
 */
package com.syrolix.bivy.service;

import com.syrolix.bivy.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class PhotoManager {
    /**
     * Null until setCurrentPhotoGallery is called; the stored list is the caller's own reference.
     */
    public ArrayList<Photo> mPhotos;
    private static PhotoManager sInstance;

    public static PhotoManager getInstance() {
        if(sInstance == null) {
            sInstance = new PhotoManager();
        }
        return sInstance;
    }

    private PhotoManager() { }

    public ArrayList<Photo> getCurrentPhotos() {
        return mPhotos;
    }

    /**
     * Creates one Photo per id in input order; duplicate ids give duplicate entries and an empty
     * list gives an empty result.
     */
    public ArrayList<Photo> getPhotoArrFromIds(List<String> photoIds){
        ArrayList<Photo> photoArrayList = new ArrayList<>();
        for(String photoId: photoIds){
            Photo p = new Photo();
            p.setId(photoId);
            photoArrayList.add(p);
        }
        return photoArrayList;
    }

    public void setCurrentPhotoGallery(ArrayList<Photo> photos) {
        mPhotos = photos;
    }
}
