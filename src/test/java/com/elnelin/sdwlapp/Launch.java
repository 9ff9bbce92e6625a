/*
 * Drives MainActivity under Robolectric by pointing it at the config URL from a system property
 * and waiting for its WebView to load a page. It then runs each semicolon-separated step from the
 * calls property and prints the step with its outcome, so a caller can assert on standard output.
 */
package com.elnelin.sdwlapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The app's host here: starts MainActivity against -Dconfig.url, then does the steps in -Dcalls. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity.CONFIG_URL = System.getProperty("config.url");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView view = activity.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(view);
        // Polls up to 200 times, 50 ms apart (about ten seconds), idling the main looper so that
        // queued work can load a page.
        for (int i = 0; i < 200 && web.getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String loaded = web.getLastLoadedUrl();
        System.out.println(loaded == null ? "no page loaded, toast " + ShadowToast.getTextOfLatestToast() : "loaded " + loaded);
        // Records the loaded page as a history entry so that a later back has somewhere to return
        // to.
        if (loaded != null) web.pushEntryToHistory(loaded);
        for (String step : System.getProperty("calls", "").split(";")) {
            // Strips one trailing parenthesis and splits on the first two dots or parentheses, so
            // sdAndroid.pay({}) gives sdAndroid, pay and {}. An empty calls property yields one
            // empty step that matches no branch.
            String[] call = step.replaceAll("\\)$", "").split("[.(]", 3); // NAME, METHOD, ARG
            if (step.equals("back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                step += " -> url " + view.getUrl() + ", finishing " + activity.isFinishing();
            } else if (step.startsWith("open(")) {
                web.pushEntryToHistory(step.substring(5, step.length() - 1));
            } else if (call.length == 3) {
                // Looks up the bridge by its registered name and calls the no-argument method when
                // the argument is empty, otherwise the one taking a String.
                Object bridge = web.getJavascriptInterface(call[0]);
                step += " -> " + (call[2].isEmpty() ? bridge.getClass().getMethod(call[1]).invoke(bridge)
                        : bridge.getClass().getMethod(call[1], String.class).invoke(bridge, call[2]));
            }
            System.out.println(step);
        }
    }
}
