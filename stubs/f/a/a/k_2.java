// Stand-in for the download library's OkHttp downloader.
package f.a.a;

import okhttp3.OkHttpClient;

public class k_2 {
    final OkHttpClient client;

    private k_2(OkHttpClient client) {
        this.client = client;
    }

    public static k_2 g(OkHttpClient client) {
        return new k_2(client);
    }
}
