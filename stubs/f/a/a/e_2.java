// Stand-in for the download library's downloader.
package f.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class e_2 {
    private final OkHttpClient client;
    private final ThreadPoolExecutor executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AtomicInteger lastId = new AtomicInteger();
    // The current call of each running or waiting download; a removed entry means cancelled.
    private final ConcurrentHashMap<Integer, Call> calls = new ConcurrentHashMap<>();

    private e_2(OkHttpClient client, int limit) {
        this.client = client;
        executor = new ThreadPoolExecutor(limit, limit, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
    }

    public int a(f_2 request) {
        int id = lastId.incrementAndGet();
        calls.put(id, client.newCall(new Request.Builder().url(request.url).build()));
        executor.execute(() -> run(id, request));
        return id;
    }

    public void b(int id) {
        Call call = calls.remove(id);
        if (call != null)
            call.cancel();
    }

    private void run(int id, f_2 request) {
        f.a.a.a listener = request.listener;
        File file = new File(request.path);
        for (int attempt = 0; ; attempt++) {
            Call call = calls.get(id);
            if (call == null)
                break;
            int code = -1;
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    code = response.code();
                    throw new Exception("HTTP " + code + " " + response.message());
                }
                long total = response.body().contentLength();
                handler.post(() -> listener.d(id, total));
                save(id, request, response.body().byteStream(), file, total);
                if (calls.remove(id) != null) {
                    handler.post(() -> listener.e(id, request.path));
                    return;
                }
            } catch (Exception e) {
                if (!calls.containsKey(id))
                    break;
                if (attempt >= request.retries && calls.remove(id) != null) {
                    file.delete();
                    int failedCode = code;
                    handler.post(() -> listener.a(id, failedCode, String.valueOf(e.getMessage())));
                    return;
                }
                try {
                    Thread.sleep(request.retryDelayMs);
                } catch (InterruptedException ignored) {
                }
                // A call runs once, so each retry runs a copy, unless it was cancelled meanwhile.
                calls.replace(id, call, call.clone());
            }
        }
        file.delete();
        handler.post(() -> listener.c(id));
    }

    private void save(int id, f_2 request, InputStream in, File file, long total) throws Exception {
        file.getAbsoluteFile().getParentFile().mkdirs();
        byte[] buffer = new byte[8192];
        long current = 0;
        long lastReport = 0;
        try (OutputStream out = new FileOutputStream(file)) {
            for (int n; calls.containsKey(id) && (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= request.progressIntervalMs) {
                    lastReport = now;
                    long done = current;
                    handler.post(() -> request.listener.b(id, done, total));
                }
            }
        }
    }

    public static class a {
        private k_2 downloader;
        private int limit = 1;

        public a f(Context context) {
            return this;
        }

        public a g(k_2 downloader) {
            this.downloader = downloader;
            return this;
        }

        public a h(int limit) {
            this.limit = limit;
            return this;
        }

        public e_2 e() {
            return new e_2(downloader.client, limit);
        }
    }
}
