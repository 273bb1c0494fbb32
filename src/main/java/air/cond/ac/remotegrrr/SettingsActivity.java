/*
 * Settings screen that reads saved preferences on creation, shows them in the row subtitles and
 * two check boxes, and writes each change straight back to the same private SharedPreferences
 * file, named after the app. Tapping a row opens a dialog through DialogUtility, and its callback
 * updates the cached field, the preference and the label together. When
 * AppUtility.isSettingAdLoaded is false, creation also requests an interstitial and a banner ad,
 * and the shared flag is set once the interstitial has loaded and is shown.
 */
package air.cond.ac.remotegrrr;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;

public class SettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Choices offered by the connection-mode dialog; entry 0 is the default when no "Connection"
     * value is saved.
     */
    private final String[] CONNECTION_MODE_DATA = new String[]{"IR Port", "IR Blaster", "WiFi"};
    private AdRequest adRequest;
    private SharedPreferences preferences;
    private TextView tvTvIpValue;
    private String ipValue;
    private TextView tvConnectionMode, tvModel;
    private CheckBox chkRoatation, chkVibrate;
    private String connectionMode, currentACModel;
    private int currentModeIndex;
    private ProgressDialog progressDialog;
    private AdView mGoogleAdView;
    private InterstitialAd mInterstitialAd;
    private AdView adView;
    /**
     * Shows the interstitial as soon as it finishes loading and sets the shared flag. Later
     * onCreate calls then skip both ad requests while the flag stays true.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                AppUtility.isSettingAdLoaded = true;
                mInterstitialAd.show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        init();
        if (!AppUtility.isSettingAdLoaded){
            loadInterstatial();
        }
    }

    /**
     * Reuses the adView layout view that init also looks up. It is only reached from
     * loadInterstatial, so the banner is requested only when the interstitial is.
     */
    private void loadAdBanner() {
        mGoogleAdView = findViewById(R.id.adView);
        mGoogleAdView.setFocusable(false);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mGoogleAdView.loadAd(adRequest);
    }

    /**
     * The request is kept in the adRequest field, which the banner does not use; loadAdBanner
     * builds its own request.
     */
    private void loadInterstatial() {
        adRequest = new AdRequest.Builder().build();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(adListener);
        mInterstitialAd.loadAd(adRequest);
        loadAdBanner();
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    private void init() {
        preferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);

        // A null default means a missing IP and a blank IP both show the placeholder subtitle
        // below.
        ipValue = preferences.getString("TV_IP", null);
        connectionMode = preferences.getString("Connection", CONNECTION_MODE_DATA[0]);
        currentACModel = preferences.getString("AC_model", ACModels.AC_MODELS[0]);

        tvTvIpValue = findViewById(R.id.tv_ip_sub_title);
        tvConnectionMode = findViewById(R.id.tv_connection_mode_sub_title);
        tvModel = findViewById(R.id.tv_model_sub_title);

        adView = findViewById(R.id.adView);

        chkRoatation = findViewById(R.id.chk_rotation);
        chkVibrate = findViewById(R.id.chk_vibrate);

        findViewById(R.id.rl_tv_ip).setOnClickListener(this);
        findViewById(R.id.rl_tv_model).setOnClickListener(this);
        findViewById(R.id.rl_connection_mode).setOnClickListener(this);

        tvConnectionMode.setText(connectionMode);
        tvModel.setText(currentACModel);
        // trim() makes a whitespace-only value, such as "  ", count as empty, so the placeholder
        // text is shown, although the raw value stays stored.
        if (ipValue != null && ipValue.trim().length() > 0) {
            tvTvIpValue.setText(ipValue);
        }
        else {
            tvTvIpValue.setText(getText(R.string.setting_tv_ip_sub_title));
        }

        boolean vibrate = preferences.getBoolean("Vibrate", false);
        boolean rotation = preferences.getBoolean("Rotation", false);

        // The listeners are attached only after the saved states are applied, so restoring the
        // boxes does not trigger onCheckedChanged and commit values that were just read.
        chkVibrate.setChecked(vibrate);
        chkRoatation.setChecked(rotation);
        chkRoatation.setOnCheckedChangeListener(this);
        chkVibrate.setOnCheckedChangeListener(this);
    }

    /**
     * The current ipValue is passed in to prefill the dialog. Only a callback with which equal to
     * 1 changes anything; any other value leaves the field, the label and the stored "TV_IP" as
     * they were.
     */
    private void showIPAddressDialog() {
        DialogUtility.showIPDialog(this, null, "TV IP Address", "OK", "CANCEL", ipValue,
                new DialogUtility.IDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, String message) {
                        if (which == 1) {
                            ipValue = message;

                            if (ipValue != null && ipValue.trim().length() > 0) {
                                tvTvIpValue.setText(ipValue);
                            }
                            else {
                                tvTvIpValue.setText(getText(R.string.setting_tv_ip_sub_title));
                            }
                            // Whatever the dialog returned is stored, including blank text,
                            // because the display fallback above only affects the label.
                            preferences.edit().putString("TV_IP", ipValue).commit();
                        }
                    }
                });
    }

    private void showConnectionModeDialog() {
        // indexOf gives -1 when the saved string matches no entry of CONNECTION_MODE_DATA, and
        // that -1 is passed on as the selected index.
        currentModeIndex = Arrays.asList(CONNECTION_MODE_DATA).indexOf(connectionMode);
        DialogUtility.showConnectionModeDialog(this, "Select Connection Mode", "CANCEL", CONNECTION_MODE_DATA, currentModeIndex,
                new DialogUtility.IDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, String message) {
                        if (which == 1) {
                            connectionMode = message;
                            preferences.edit().putString("Connection", message).commit();
                            tvConnectionMode.setText(message);
                        }
                    }
                });
    }

    /**
     * Reuses the connection-mode list dialog with the AC model list. The preselected index is
     * worked out inline, so it is -1 when the saved "AC_model" is not in ACModels.AC_MODELS.
     */
    private void showTvModelDialog() {
        DialogUtility.showConnectionModeDialog(this, "Select AC Model", "CANCEL", ACModels.AC_MODELS,
                Arrays.asList(ACModels.AC_MODELS).indexOf(currentACModel),
                new DialogUtility.IDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, String message) {
                        if (which == 1) {
                            currentACModel = message;
                            preferences.edit().putString("AC_model", currentACModel).commit();
                            tvModel.setText(currentACModel);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sends each tappable row to its dialog. Ids not listed fall through without any action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tv_ip:
                showIPAddressDialog();
                break;

            case R.id.rl_connection_mode:
                showConnectionModeDialog();
                break;

            case R.id.rl_tv_model:
                showTvModelDialog();
                break;
        }
    }

    /**
     * Each toggle is persisted right away with commit(), a synchronous write, under "Rotation" or
     * "Vibrate", the same keys init reads.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.chk_rotation:
                preferences.edit().putBoolean("Rotation", isChecked).commit();
                break;

            case R.id.chk_vibrate:
                preferences.edit().putBoolean("Vibrate", isChecked).commit();
                break;
        }

    }
}
