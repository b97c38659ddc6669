// Stand-in for the Umeng share SDK's web-page content (not served): nothing is sent; it keeps its link.
package com.umeng.socialize.media;

public class UMWeb {

    private final String mUrl;

    public UMWeb(String url) {
        mUrl = url;
    }

    public String toUrl() {
        return mUrl;
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }
}
