package com.garmelix.status_app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import backend.StatusBackend;

import com.garmelix.status_app.activity.MainActivity;
import com.garmelix.status_app.retrofit.RetrofitClient;
import com.garmelix.status_app.utils.AppUtils;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Base of the app's tests: one backend stand-in for the whole run, the app's providers, waiting, screenshots. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * Static, so one server outlives every test class and is shared by the whole run.
     */
    protected static StatusBackend backend;

    static {
        // Retrofit posts its callbacks to the main looper only on Android's VM, which it knows by this name
        System.setProperty("java.vm.name", "Dalvik");
    }

    @BeforeClass
    public static void startBackend() {
        // BeforeClass runs once per subclass; the null check keeps a single server for the run.
        if (backend == null) {
            backend = StatusBackend.start();
        }
    }

    /** Points a backend setting at a closed port, so its calls fail; the next test gets the stand-in back. */
    public static void unreachable(String setting) {
        // Nothing listens on loopback port 1, so calls through this setting fail.
        System.setProperty(setting, "http://127.0.0.1:1/");
        // Dropped so that the service is built again from the changed setting.
        RetrofitClient.apiServices = null;
    }

    /** Robolectric creates no content provider at start; create the manifest's as the platform does. */
    @Before
    public void startApp() throws Exception {
        // The native runtime looks up FileDescriptor and the NIO buffers at its first file-descriptor call;
        // on a decoder thread (Glide's) that lookup overflows the stack, so it is made here, on the main thread
        try (FileInputStream any = new FileInputStream("pom.xml")) {
            BitmapFactory.decodeFileDescriptor(any.getFD());
        }
        // Both backend settings are reset before every test, undoing any unreachable() the
        // previous test left.
        System.setProperty("status_app.api", backend.url(""));
        reachable();
        // Reset each test, because the fetched ad settings overwrite these statics and would carry
        // into the next test.
        AppUtils.nativeAdInterval = 1;
        AppUtils.nativeAdOffset = -1;
        // FileProvider keeps the roots of the first test's folders; each test has new ones
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Granted before any screen starts, so storage checks pass without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Picasso gets its context from this provider; the authorities match the app's manifest.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garmelix.status_app.com.squareup.picasso");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.garmelix.status_app.lifecycle-process");
    }

    /** Points the status backend setting at the stand-in again. */
    public static void reachable() {
        System.setProperty("status_app.status_api", backend.url("status/"));
        RetrofitClient.apiServices = null;
    }

    /** Pulls the screen's swipe-to-refresh. */
    public static void pullToRefresh(Activity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /** Runs the main looper for this long on Robolectric's clock. */
    public static void idle(long millis) {
        // Only posted work due within this span runs; the wall clock and other threads are not
        // advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Robolectric draws no frames, and scroll animations (the drawer's) only run while the window is drawn. */
    public static void animate(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Drawing into an offscreen bitmap replaces the frames a real window would draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 20 frames of 50 ms give the animation one second of looper time.
        for (int frame = 0; frame < 20; frame++) {
            idle(50);
            decor.draw(canvas);
        }
    }

    /** Starts the home screen and waits for its first page of statuses. */
    public static MainActivity startHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView statuses = main.findViewById(R.id.recyclerview);
        waitFor(() -> statuses.getAdapter() != null && statuses.getChildCount() > 0);
        return main;
    }

    /** Runs the main looper (and lets network threads work) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // 15 s of wall time, not looper time, since network replies come from real threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // The sleep gives background threads real time; the idle then runs what they
                // posted to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Writes a PNG of the activity to target/screens/NAME.png and prints the texts it shows. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // At least 1x1, because createBitmap throws on a zero size, as with a window not yet laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("== " + name + " (" + out + "):" + texts);
    }

    /**
     * Depth-first in child order; a view that is not visible hides its whole subtree, and empty
     * texts are skipped.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
