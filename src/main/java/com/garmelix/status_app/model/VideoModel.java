/*
 * Gson model for one template entry: a video link, a zip address, a title and a thumbnail, each
 * filled from the JSON key in its annotation. It is Serializable, so whole objects can be placed
 * in Intent extras.
 */
package com.garmelix.status_app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoModel implements Serializable {
    @SerializedName("video_link")
    String video_link;
    @SerializedName("video_zip")
    String video_zip;
    @SerializedName("title")
    String title;
    @SerializedName("videoThumb")
    String videoThumb;

    public String getVideo_link() {
        return video_link;
    }

    public String getVideo_zip() {
        return video_zip;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoThumb() {
        return videoThumb;
    }
}
