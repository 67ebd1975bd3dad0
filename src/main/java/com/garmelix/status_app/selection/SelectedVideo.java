/*
 * Holds one VideoModel in a static field that any code can share.
 */
package com.garmelix.status_app.selection;

import com.garmelix.status_app.model.VideoModel;

public class SelectedVideo {
    public static VideoModel video;
}
