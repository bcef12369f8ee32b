package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.util.List;

/**
 * file_chooseImage: where to take images from and how many.
 */
public class FileChooseImageData implements BaseJSModelData {

    public static final int SOURCE_GALLERY = 0;
    public static final int SOURCE_CAMERA = 1;

    /** {@link #SOURCE_GALLERY} and/or {@link #SOURCE_CAMERA}; none means both */
    @SerializedName("sourceType")
    private List<Integer> mSourceType;

    /** how many images at most; 1 picks one, 0 or more picks several */
    @SerializedName("count")
    private int mCount;

    public List<Integer> getSourceType() {
        return mSourceType;
    }

    public int getCount() {
        return mCount;
    }
}
