package util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread and checks that callers are on it.
 */
public final class MainThread {

    public static void postDelayed(Runnable runnable, long delayMs) {
        // Posts to the main looper from any thread, with a new Handler each call.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    public static void checkMainThread() {
        // Throws on any other thread, even one with its own looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
