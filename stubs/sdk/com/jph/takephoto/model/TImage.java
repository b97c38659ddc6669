// Stand-in for jph TakePhoto's picked image (not served): the path of the image file.
package com.jph.takephoto.model;

public class TImage {

    private final String mOriginalPath;

    public TImage(String originalPath) {
        mOriginalPath = originalPath;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }
}
