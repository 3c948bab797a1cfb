/*
 * Stand-in for the Umeng share SDK's UMWeb: a web page to share, kept in memory; not the real SDK;
 * nothing leaves the machine.
 */
package com.umeng.socialize.media;

public class UMWeb {

    private String mUrl;
    private String mTitle;
    private String mDescription;
    private UMImage mThumb;

    public UMWeb(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    @Override
    public String toString() {
        return "web{url:" + mUrl + ", title:" + mTitle + ", description:" + mDescription
                + ", thumb:" + mThumb + "}";
    }
}
