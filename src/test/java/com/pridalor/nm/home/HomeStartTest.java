/*
 * Shared helpers for the home tests, plus one test of the app's start. serve() starts a
 * BackendServer from a JSON data file and stores its URL as API_URL. launch() resolves the
 * package's launch intent and builds HomeActivity from it. cards() renders the card RecyclerView
 * as text. closeAll() must run after each test; it destroys the activity in the static controller
 * and stops every server in the static list.
 */
package com.pridalor.nm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridalor.nm.R;
import com.pridalor.nm.view.home.HomeActivity;
import com.pridalor.stub.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start: the stand-in server, then the launcher activity; prints the home cards. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    static final String DATA = "stubs/data/backend.json";
    /**
     * Holds every server started through serve(), including extra ones a test starts, so closeAll
     * can stop them all.
     */
    static final List<BackendServer> servers = new ArrayList<>();
    static ActivityController<HomeActivity> controller;

    static BackendServer serve(String data) throws Exception {
        // Port 0 is passed; the real address is read back through getUrl.
        BackendServer server = BackendServer.start(0, data);
        servers.add(server);
        RuntimeEnvironment.getApplication().getSharedPreferences("nm_prefs", 0).edit()
                .putString("API_URL", server.getUrl()).commit();
        return server;
    }

    static AppCompatActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks that the package's launch intent resolves to HomeActivity, so the test starts the
        // app's real entry point rather than a chosen class.
        assertEquals(HomeActivity.class.getName(), start.getComponent().getClassName());
        controller = Robolectric.buildActivity(HomeActivity.class, start).setup();
        AppCompatActivity activity = controller.get();
        // launch() returns only after at least one card has been rendered.
        await(() -> cards(activity).length() > 0);
        return activity;
    }

    @After
    public void close() {
        closeAll();
    }

    static void closeAll() {
        // Requires that launch() has run, since controller is assigned only there.
        controller.destroy();
        servers.forEach(BackendServer::stop);
        servers.clear();
    }

    /** Runs the main looper and lets the app's threads work until done, 10 s at most. */
    public static void await(BooleanSupplier done) {
        // Allows at most 500 rounds; each round advances the main looper's clock by 50 ms, 25 s of
        // looper time in all, then sleeps 10 ms of real time so background threads can progress.
        // The final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interruption is rethrown unchecked, so callers need not declare it.
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Each card shown: its title line, then its lines. */
    static String cards(AppCompatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_cards_home);
        StringBuilder shown = new StringBuilder();
        // A missing list gives "", which launch() and the other waits treat as not ready; only
        // child views that are laid out are printed.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            shown.append("# ").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_card_title)).getText())
                    .append('\n').append(((TextView) list.getChildAt(i).findViewById(R.id.tv_card_lines)).getText())
                    .append('\n');
        }
        return shown.toString();
    }

    static void contentChanged() {
        // LocalBroadcastManager.sendBroadcast delivers through the main looper, so callers must
        // await the reload after calling this.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("MSG_CONTENT_CHANGED"));
    }

    @Test
    public void startShowsHomeCards() throws Exception {
        BackendServer server = serve(DATA);
        String shown = cards(launch());
        System.out.print("Home cards from " + server.getUrl() + ":\n" + shown);
        // Expects all eight cards, in this order, each title followed by its lines.
        assertEquals("# Members\n24 members\n3 new\n# Alerts\nYour order has shipped\nMeeting moved to Friday\n"
                + "# Events\n2026-12-20 Team call\n# Samples\n3 samples waiting\n# Videos\nWelcome video\n"
                + "# Training\nGetting started 40%\n# Shop\nStarter kit\n# Go live\nFriday live\n", shown);
    }
}
