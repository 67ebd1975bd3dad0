// Stand-in for the media player (ExoPlayer) library: the default data source (http, https, files).
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class s {
    private final String userAgent;

    public s(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    public InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) return new FileInputStream(uri.getPath());
        // Only file, http and https URIs are read here, while ExoPlayer's default data source also
        // opens asset, content and raw resource URIs.
        if (!scheme.equals("http") && !scheme.equals("https")) {
            throw new IOException("Unsupported scheme: " + scheme);
        }
        HttpURLConnection connection;
        int code;
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestProperty("User-Agent", userAgent);
            code = connection.getResponseCode();
        } catch (IOException e) {
            throw new IOException("Unable to connect to " + uri, e);
        }
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("Response code: " + code);
        }
        return connection.getInputStream();
    }
}
