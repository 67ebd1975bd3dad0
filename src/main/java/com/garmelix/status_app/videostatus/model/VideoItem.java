/*
 * Serializable status entry with thumbnail and video addresses and counts of likes, downloads and
 * shares. It also carries a public liked flag, download URL and file name, which
 * VideoStatusListActivity sets or reads.
 */
package com.garmelix.status_app.videostatus.model;

import java.io.Serializable;

public class VideoItem implements Serializable {
    String thumbnailUrl;
    String videoUrl;
    long likeCount;
    long downloadCount;
    long shareCount;
    public boolean liked;
    public String downloadUrl;
    public String fileName;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public long getShareCount() {
        return shareCount;
    }
}
