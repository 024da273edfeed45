/*
 * The toast is built inside the posted runnable because Toast.makeText needs a thread with a
 * Looper. The text is declared final so the runnable can capture it.
 */
package util;

import android.widget.Toast;

/**
 * Short toasts, shown from any thread.
 */
public class Toaster {

    public static void show(final String text) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(com.appsflyer.b.c(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
