// Stand-in for the download library's request.
package f.a.a;

import java.util.concurrent.TimeUnit;

public class f_2 {
    String url;
    String path;
    int retries;
    long retryDelayMs;
    long progressIntervalMs;
    a listener;

    public static class b {
        private final f_2 request = new f_2();

        public b s(String url) {
            request.url = url;
            return this;
        }

        public b q(int retries) {
            request.retries = retries;
            return this;
        }

        // The wait before each retry.
        public b p(long time, TimeUnit unit) {
            request.retryDelayMs = unit.toMillis(time);
            return this;
        }

        // The least time between two progress reports.
        public b o(long time, TimeUnit unit) {
            request.progressIntervalMs = unit.toMillis(time);
            return this;
        }

        // Requests run in the order they are enqueued, whatever their priority.
        public b n(m priority) {
            return this;
        }

        public b l(String path) {
            request.path = path;
            return this;
        }

        public b m(a listener) {
            request.listener = listener;
            return this;
        }

        public f_2 k() {
            return request;
        }
    }
}
