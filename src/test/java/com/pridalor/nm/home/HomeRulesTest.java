/*
 * Checks home-screen rules against a backend server started from a JSON data file, using
 * HomeStartTest's helpers. serve() points the app's API_URL at the server, launch() starts the
 * launcher activity, contentChanged() broadcasts the reload message, and cards() prints the
 * visible cards. Each test changes shared preferences, the default locale or the served data,
 * triggers a reload, then waits until the printed cards or the stored preferences reach the
 * expected state. close() destroys the activity and stops every server after each test.
 */
package com.pridalor.nm.home;

import static com.pridalor.nm.home.HomeStartTest.DATA;
import static com.pridalor.nm.home.HomeStartTest.await;
import static com.pridalor.nm.home.HomeStartTest.cards;
import static com.pridalor.nm.home.HomeStartTest.contentChanged;
import static com.pridalor.nm.home.HomeStartTest.launch;
import static com.pridalor.nm.home.HomeStartTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pridalor.nm.R;
import com.pridalor.nm.helper.Globals;
import com.pridalor.stub.BackendServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same "nm_prefs" file, private mode 0, that serve() writes API_URL into, so this test
     * reads and writes the app's own stored values.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("nm_prefs", 0);

    @After
    public void close() {
        HomeStartTest.closeAll();
    }

    /** Stored pair if offered, else the device's if offered, else US/en; kept and sent. */
    @Test
    public void mediaChoiceReloadedOnContentChanged() throws Exception {
        serve(DATA);
        // First case: the stored pair MX/es is offered, so it wins over the en-US device value,
        // giving the Spanish title and the stored pair MXes.
        media("en-US", "MX", "es");
        AppCompatActivity activity = launch();
        assertMedia(activity, "Bienvenidos", "MXes");
        Locale.setDefault(new Locale("es", "US"));
        // Second case: the stored pair MX/en is not offered, so the device's es-US is used and
        // stored as USes.
        media("es-US", "MX", "en");
        contentChanged();
        assertMedia(activity, "Video de bienvenida", "USes");
        Locale.setDefault(Locale.GERMANY);
        // Third case: neither FR/es nor the German device value is offered, so the choice falls
        // back to US/en.
        media("de-DE", "FR", "es");
        contentChanged();
        assertMedia(activity, "Welcome video", "USen");
        // back from the back stack, the home view is made again and still reloads
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        // Waiting for the card list to vanish confirms the home view was torn down before the back
        // stack is popped.
        await(() -> activity.findViewById(R.id.rv_cards_home) == null);
        activity.getSupportFragmentManager().popBackStack();
        await(() -> cards(activity).contains("# Videos\nWelcome video\n"));
        // After the pop, the recreated view must still answer the broadcast; the offered MX/es
        // pair brings back "Bienvenidos".
        media("de-DE", "MX", "es");
        contentChanged();
        assertMedia(activity, "Bienvenidos", "MXes");
    }

    private void media(String device, String country, String language) {
        // commit() writes synchronously, so the values are stored before the next broadcast starts
        // a reload.
        prefs.edit().putString("DEVICE_LAN_MEDIAS_HOME_1", device).putString("SELECTED_COUNTRY_HOME_1", country)
                .putString("SELECTED_LANGUAGE_HOME_1", language).commit();
    }

    private void assertMedia(AppCompatActivity activity, String title, String pair) {
        await(() -> cards(activity).contains("# Videos\n" + title + "\n"));
        assertEquals(pair, prefs.getString("SELECTED_COUNTRY_HOME_1", "")
                + prefs.getString("SELECTED_LANGUAGE_HOME_1", ""));
    }

    @Test
    public void settingsSaveReloadsAndSwitchedOffIsNotRequested() throws Exception {
        serve(DATA);
        AppCompatActivity activity = launch();
        // The settings icon opens an AlertDialog of card switches. The test expects the Alerts and
        // Samples switches to start checked, flips them, and saves.
        activity.findViewById(R.id.iv_settings_card_home).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        for (String title : new String[]{"Alerts", "Samples"}) {
            // findViewsWithText appends to found, so after the loop it holds the matches for both
            // titles; the cast below assumes each match is a SwitchCompat.
            dialog.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        }
        for (View option : found) {
            assertTrue(((SwitchCompat) option).isChecked());
            option.performClick();
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The expected prefix goes from Members straight to Events and then Videos, so neither
        // switched-off card is shown after the reload.
        await(() -> cards(activity).startsWith("# Members\n24 members\n3 new\n# Events\n2026-12-20 Team call\n# Videos\n"));
        assertEquals(0, Globals.getConfigCardsHome(context).get(1).enabled);
        // asked without Alerts and Samples, answered after the defaults are back: their cards stay empty
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("MSG_CONTENT_CHANGED"));
        // sendBroadcastSync runs the receivers before this line, so the request has already left
        // with the saved config. Only the display of the answer sees the restored defaults.
        prefs.edit().remove("CONFIG_CARDS_HOME").commit();
        await(() -> cards(activity).contains("# Alerts\nNothing to show yet\n# Events\n2026-12-20 Team call\n"
                + "# Samples\nNothing to show yet\n# Videos\nWelcome video\n"));
    }

    @Test
    public void prospectSavedConsentSetClearedAndFailureAlerts() throws Exception {
        serve(DATA);
        AppCompatActivity activity = launch();
        // The expected DEFAULT_PROSPECT comes from the same data file the server serves, so the
        // check follows any edit to that file.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA))));
        assertEquals(data.getJSONArray("DefaultProspect").toString(),
                prefs.getString("DEFAULT_PROSPECT", null));
        // Globals.SHOW_PROSPECT_CONSENT is static; the first load is expected to set it from the
        // served data.
        assertTrue(Globals.SHOW_PROSPECT_CONSENT);
        data.remove("SHOW_PROSPECT_CONSENT");
        Path file = Files.createTempFile("backend", ".json");
        Files.write(file, data.toString().getBytes());
        // The second server serves a copy without SHOW_PROSPECT_CONSENT; serve() repoints API_URL
        // to it, so the next reload must clear the flag.
        BackendServer second = serve(file.toString());
        contentChanged();
        await(() -> !Globals.SHOW_PROSPECT_CONSENT);
        // With the second server stopped, API_URL points at nothing and the next reload fails. The
        // settings icon's colour filter is cleared so that its return marks the failure path,
        // which should then show an alert with ERROR_MSG.
        second.stop();
        ImageView settings = activity.findViewById(R.id.iv_settings_card_home);
        settings.clearColorFilter();
        contentChanged();
        await(() -> settings.getColorFilter() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(context.getString(R.string.ERROR_MSG), message.getText().toString());
    }
}
