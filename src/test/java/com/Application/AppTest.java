package com.Application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.Application.TenDeals.R;
import com.Application.Utils.HttpRequestThread;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each test gets a fresh stand-in web service (stubs/server.py), which the app is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private Process server;
    private final List<String> output = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/server.py", "0").start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String ready = out.readLine();
        System.setProperty("web.server", "http://127.0.0.1:" + ready.split(" ")[1]);
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    synchronized (output) {
                        output.add(line);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    @After
    public void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
        // Requests still on their way now fail; their replies reach the screens within this test
        // rather than in the next test's setup.
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof HttpRequestThread));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last one-time code that the service sent to this email. */
    protected String codeSentTo(String email) {
        waitFor(() -> lastOutbox(email) != null);
        return lastOutbox(email);
    }

    private String lastOutbox(String email) {
        synchronized (output) {
            for (int i = output.size() - 1; i >= 0; i--) {
                if (output.get(i).startsWith("OUTBOX " + email + " ")) {
                    return output.get(i).split(" ")[2];
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds, while the app's threads work; the looper's
     * clock moves on as the wait goes, so delayed messages (as Picasso's batches) come too.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen that activity started, checked by class. */
    protected static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("no " + screen.getSimpleName() + " started", intent != null
                && intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName()));
        return intent;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** The text of the last toast: the app's own toast layout, or a plain one. */
    protected static String toast() {
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        TextView custom = view == null ? null : (TextView) view.findViewById(R.id.toast_text);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static void logIn(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE)
                .edit().putString("user_id", userId).commit();
    }
}
