package com.syrolix.bivy.helper;

import com.syrolix.bivy.model.Photo;

import java.util.ArrayList;

/**
 * This class stores the photo collection and the index of the current photo.
 */
public class PhotoDetailConfig {

    /**
     * Index into mPhotos. It defaults to 0 and is never checked against the list size.
     */
    private int mCurrentPhotoIndex=0;

    public ArrayList<Photo> mPhotos;

    public PhotoDetailConfig(ArrayList<Photo> photos){
        this.mPhotos=photos;
    }

    public PhotoDetailConfig(int currentIndex,ArrayList<Photo> photos){
        this.mCurrentPhotoIndex=currentIndex;
        this.mPhotos=photos;
    }

    public int getmCurrentPhotoIndex(){
        return mCurrentPhotoIndex;
    }

}
