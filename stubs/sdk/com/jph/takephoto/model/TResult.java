// Stand-in for jph TakePhoto's result (not served): the one picked image.
package com.jph.takephoto.model;

public class TResult {

    private final TImage mImage;

    public TResult(TImage image) {
        mImage = image;
    }

    public TImage getImage() {
        return mImage;
    }
}
