// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), which can't be had here: a web
// page to share.
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private UMImage thumb;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumbImage() {
        return thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
