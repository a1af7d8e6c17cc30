/*
 * Lets the user edit the stored connection and display settings. onCreateView finds the views and
 * wires the update, connect and keyboard-hiding clicks, then onActivityCreated fills the fields
 * from Prefs before bindListeners wires back, save, voice and sound-check. Saving writes port,
 * repeat time, title and callback IP, commits, restarts the socket service only when the IP or
 * port text changed, and returns through onBackPressed. The voice choice is stored as soon as a
 * radio button is checked, and StatusOrderFragment reads and overwrites several of these same
 * keys.
 */
package com.norrevik.customerfacing.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.service.SocketClientService;
import com.norrevik.customerfacing.util.AppUtil;
import com.norrevik.customerfacing.util.Logger;
import com.norrevik.customerfacing.util.NetworkUtil;
import com.norrevik.customerfacing.voice.PrefKeys;

public class SettingFragment extends BaseFragment {

    private EditText callbackIpInput;

    private EditText titleInput;

    private TextView saveButton;

    private EditText repeatTimeInput;

    private EditText portInput;

    private TextView localIpView;

    private LinearLayout rootLayout;

    private RadioGroup voiceGroup;

    private View checkSoundButton;

    private ImageView backButton;

    private View connectButton;

    private TextView versionText;

    private View updateButton;

    /**
     * Stops whatever the App's sound player is playing; wired to the check-sound button and
     * ignores the clicked view.
     */
    private static void stopAudio(View view) {
        App.getInstance().getSoundPlayer().stop();
    }

    private void hideKeyboard(final View anchor, View view) {
        AppUtil.hideKeyboard(anchor, activity);
    }

    /**
     * Stores the checked radio button's view id itself, not a language code, so loadSettings and
     * StatusOrderFragment compare against R.id.voice_vi.
     */
    private void saveVoiceChoice(RadioGroup group, int i) {
        settings.putInt("KEY_VOICE_CHOICE", i);
    }


    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    /**
     * Reads all fields first, then stores them; a port that is not a whole number is caught below
     * and leaves the stored port as it was, e.g. typing "abc" keeps 1212 or the last saved value.
     */
    private void saveSettings(View v) {

        String ip = callbackIpInput.getText().toString();

        String title = titleInput.getText().toString();

        String strPort = portInput.getText().toString();

        // Read before overwriting, for the change check below, with the 1212 that loadSettings
        // shows when no port is stored.
        int currPort = settings.getInt("KEY_PORT", 1212);
        int newPort;

        try {
            newPort = Integer.valueOf(strPort);
            settings.putInt("KEY_PORT", newPort);
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveRepeatTime();

        // Read before the put below so the change check compares against the previous address.
        String oldIp = settings.getString("IP_CALBACK", "");

        settings.putString("KEY_TITLE_CALLBACK", title.trim());
        settings.putString("IP_CALBACK", ip.trim());

        // Comes after every put of this save, including the one in saveRepeatTime.
        settings.commit();

        // Reloads when either text differs from what was stored: the untrimmed IP against the old
        // value and the port text against the old number, so with 1212 stored, "1212" causes no
        // reload but "01212" does even though it parses to the same port.
        if (!ip.equals(oldIp) || !strPort.equals(String.valueOf(currPort))) {
            SocketClientService.reloadSocketService();
        }
        // Leaves the screen whether or not the port parsed.
        activity.onBackPressed();


    }

    /**
     * Fills every field from Prefs; the build info appears in parentheses only when KEY_BUILD_INFO
     * is non-empty, and missing values fall back to 30 for the repeat time, 1212 for the port and
     * voice_vi for the voice.
     */
    private void loadSettings() {


        String commitHash = settings.getString(PrefKeys.KEY_BUILD_INFO, "");
        if (!TextUtils.isEmpty(commitHash)) {
            versionText.setText(this.getString(R.string.version) + ": "
                    + AppUtil.getVersionName(activity) + " - " + AppUtil.getBuildType() + " - (" + commitHash + ")");
        } else {
            versionText.setText(this.getString(R.string.version) + ": "
                    + AppUtil.getVersionName(activity) + " - " + AppUtil.getBuildType());
        }

        localIpView.setText(this.getString(R.string.ip_local) + ": " + NetworkUtil.getIpAddress(true));

        callbackIpInput.setText(settings.getString("IP_CALBACK", ""));
        String title = settings.getString("KEY_TITLE_CALLBACK", "");
        titleInput.setText(title);

        int time = settings.getInt("KEYREPEAT", 30);

        repeatTimeInput.setText(time + "");

        int port = settings.getInt("KEY_PORT", 1212);
        portInput.setText(port + "");

        int voice = settings.getInt("KEY_VOICE_CHOICE", R.id.voice_vi);
        Logger.logError(tag, "voice choice" + voice);
        Logger.logError(tag, "voice vi" + R.id.voice_vi);
        Logger.logError(tag, "voice en" + R.id.voice_en);

        // Any stored value other than voice_vi's id selects voice_en.
        if (voice == R.id.voice_vi) {
            voiceGroup.check(R.id.voice_vi);
        } else {
            voiceGroup.check(R.id.voice_en);
        }

    }

    private void closeScreen(View v) {
        activity.onBackPressed();
    }

    /**
     * Runs after loadSettings, so the voiceGroup.check there fires no change listener and does not
     * rewrite KEY_VOICE_CHOICE.
     */
    private void bindListeners() {
        backButton.setOnClickListener(view -> closeScreen(view));
        saveButton.setOnClickListener(view -> saveSettings(view));
        voiceGroup.setOnCheckedChangeListener((radioGroup, i) -> saveVoiceChoice(radioGroup, i));
        checkSoundButton.setOnClickListener((view) -> stopAudio(view));
    }

    /**
     * Restarts the socket service with the stored settings, without saving the edited fields, then
     * closes.
     */
    private void disconnectAndClose(View v) {
        SocketClientService.reloadSocketService();

        activity.onBackPressed();
    }

    /**
     * Stores 30 for an empty field and also when parsing fails, e.g. "4a" stores 30 while "45"
     * stores 45.
     */
    private void saveRepeatTime() {
        String timeString = repeatTimeInput.getText().toString();

        if (TextUtils.isEmpty(timeString)) {
            timeString = 30 + "";
        }
        try {
            settings.putInt("KEYREPEAT", Integer.parseInt(timeString));
        } catch (Exception e) {
            settings.putInt("KEYREPEAT", 30);
        }
    }

    private void checkUpdate(View v) {
        AppUtil.openStoreListing(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadSettings();
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The base inflates setting_fragment through getLayoutId.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        localIpView = v.findViewById(R.id.local_ip);

        callbackIpInput = v.findViewById(R.id.ipcalback);

        titleInput = v.findViewById(R.id.title);
        saveButton = v.findViewById(R.id.btn_save);

        repeatTimeInput = v.findViewById(R.id.time_repeat);

        portInput = v.findViewById(R.id.port);

        rootLayout = v.findViewById(R.id.lnLayout);
        voiceGroup = v.findViewById(R.id.voice_select);
        backButton = v.findViewById(R.id.back);

        connectButton = v.findViewById(R.id.btn_connect);

        versionText = v.findViewById(R.id.version);

        updateButton = v.findViewById(R.id.update);

        checkSoundButton = v.findViewById(R.id.check_sound);

        // These three clicks are wired here, the rest in bindListeners after the fields are
        // loaded.
        updateButton.setOnClickListener((view) -> checkUpdate(view));

        connectButton.setOnClickListener((view) -> disconnectAndClose(view));

        // Tapping the background hides the soft keyboard for the inflated root view.
        rootLayout.setOnClickListener((view) -> hideKeyboard(v, view));

        return v;

    }
}
