// Stand-in for AppUnite's com.appunite.appunitevideoplayer.VideoStreamInfo (served by no registry).
package com.appunite.appunitevideoplayer;

import java.io.Serializable;

public class VideoStreamInfo implements Serializable {
    private final String url;
    private final String title;

    public VideoStreamInfo(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
