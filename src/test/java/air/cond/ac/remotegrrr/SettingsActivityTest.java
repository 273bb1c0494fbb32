/*
 * Drives the settings screen under Robolectric. Each test starts from a fresh activity built from
 * the app's launch intent, taps a row to open a dialog, acts on it, then checks both the
 * SharedPreferences file named after the app and the subtitle shown on screen. The helpers build
 * on each other: tap opens a dialog and checks its title and CANCEL button, and enterIp and pick
 * use it for the text-input and list dialogs. Preferences persist across open() calls within a
 * test, which the reopen test relies on.
 */
package air.cond.ac.remotegrrr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    private SettingsActivity activity;

    @Before
    public void open() {
        // The static flag outlives each activity, so it is reset here; otherwise whether ads load
        // would depend on test order.
        AppUtility.isSettingAdLoaded = false;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms the launcher entry is this screen, so the tests exercise what the app actually
        // opens.
        assertEquals(SettingsActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private CheckBox check(int id) {
        return activity.findViewById(id);
    }

    /**
     * Clicks the row and returns the newest dialog; every dialog opened this way must offer a
     * CANCEL button.
     */
    private AlertDialog tap(int row, String title) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals("CANCEL", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        return dialog;
    }

    /**
     * current is the text prefilled in the field, button selects OK or CANCEL, stored is the
     * expected TV_IP preference and shown is the expected subtitle.
     */
    private void enterIp(String current, String entered, int button, String stored, String shown) {
        AlertDialog dialog = tap(R.id.rl_tv_ip, "TV IP Address");
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals(current, input.getText().toString());
        input.setText(entered);
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(button).performClick();
        // Idles the main looper so any work posted by the click runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored, preferences.getString("TV_IP", null));
        assertEquals(shown, text(R.id.tv_ip_sub_title));
    }

    /**
     * The dialog's items must match exactly and in order; picking one must close the dialog, then
     * store and show that same string under key.
     */
    private void pick(int row, String title, String[] items, int index, String key, int subtitle) {
        AlertDialog dialog = tap(row, title);
        assertEquals(Arrays.asList(items), Arrays.asList(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(index);
        assertFalse(dialog.isShowing());
        assertEquals(items[index], preferences.getString(key, null));
        assertEquals(items[index], text(subtitle));
    }

    @Test
    public void opensWithDefaults() {
        assertEquals(context.getString(R.string.setting_tv_ip_sub_title), text(R.id.tv_ip_sub_title));
        assertEquals("IR Port", text(R.id.tv_connection_mode_sub_title));
        assertEquals(ACModels.AC_MODELS[0], text(R.id.tv_model_sub_title));
        assertFalse(check(R.id.chk_rotation).isChecked() || check(R.id.chk_vibrate).isChecked());
    }

    @Test
    public void tvIpOkStoresCancelKeepsBlankBringsPlaceholderBack() {
        String placeholder = context.getString(R.string.setting_tv_ip_sub_title);
        // OK saves the typed address, CANCEL keeps the old one despite new input, and a single
        // space is stored as-is while the subtitle falls back to the placeholder.
        enterIp("", "192.168.1.20", AlertDialog.BUTTON_POSITIVE, "192.168.1.20", "192.168.1.20");
        enterIp("192.168.1.20", "10.0.0.9", AlertDialog.BUTTON_NEGATIVE, "192.168.1.20", "192.168.1.20");
        enterIp("192.168.1.20", " ", AlertDialog.BUTTON_POSITIVE, " ", placeholder);
    }

    @Test
    public void connectionModePickIsStoredAndShown() {
        pick(R.id.rl_connection_mode, "Select Connection Mode", new String[]{"IR Port", "IR Blaster", "WiFi"}, 2,
                "Connection", R.id.tv_connection_mode_sub_title);
    }

    @Test
    public void acModelPickIsStoredAndShown() {
        pick(R.id.rl_tv_model, "Select AC Model", ACModels.AC_MODELS, 1, "AC_model", R.id.tv_model_sub_title);
    }

    @Test
    public void checkBoxesAreStoredAtOnceAndSavedValuesShowOnReopen() {
        check(R.id.chk_rotation).setChecked(true);
        check(R.id.chk_vibrate).setChecked(true);
        // Unchecking right after checking must write false at once, with no separate save step.
        check(R.id.chk_vibrate).setChecked(false);
        assertTrue(preferences.getBoolean("Rotation", false));
        assertFalse(preferences.getBoolean("Vibrate", true));
        preferences.edit().putString("TV_IP", "10.0.0.7").commit();
        // Rebuilds the activity over the same preferences, so the stored values must be read back
        // into the views.
        open();
        assertTrue(check(R.id.chk_rotation).isChecked());
        assertFalse(check(R.id.chk_vibrate).isChecked());
        assertEquals("10.0.0.7", text(R.id.tv_ip_sub_title));
    }

    @Test
    public void adsLoadOnFirstOpeningOnly() {
        // The banner exists on first opening; once the looper idles the shared flag is set, so a
        // second activity creates neither the interstitial nor the banner.
        assertNotNull(ReflectionHelpers.getField(activity, "mGoogleAdView"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtility.isSettingAdLoaded);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertNull(ReflectionHelpers.getField(activity, "mInterstitialAd"));
        assertNull(ReflectionHelpers.getField(activity, "mGoogleAdView"));
    }

    @Test
    public void backClosesTheScreen() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
