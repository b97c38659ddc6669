// Stand-in for the Umeng share SDK's image content (not served): nothing is sent, so it keeps nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }
}
