/*
 * Shows the customer-facing order board: two vertical lists of preparing and serving items, a
 * title, a connection-status dot and a settings button. onCreateView finds the views;
 * onActivityCreated registers a receiver for ACTION_SOCKET_STATUS, builds the adapters, loads the
 * voice announcer and styles, starts the repeat loop and then the socket service. Each status
 * broadcast recolours the dot, and refreshOrders reloads both lists from the App repository,
 * copies the server's FacingConfig into Prefs and restyles the screen. A Handler loop replays the
 * serving announcement every KEYREPEAT seconds until onDestroy removes it.
 */
package com.norrevik.customerfacing.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.adapter.PreparingAdapter;
import com.norrevik.customerfacing.adapter.ServingAdapter;
import com.norrevik.customerfacing.app.ActionNames;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.model.FacingConfig;
import com.norrevik.customerfacing.model.FacingData;
import com.norrevik.customerfacing.model.FoodItem;
import com.norrevik.customerfacing.service.SocketClientService;
import com.norrevik.customerfacing.util.AppUtil;
import com.norrevik.customerfacing.voice.VoiceAnnouncer;

import java.util.ArrayList;

public class StatusOrderFragment extends BaseFragment {

    public static String logTag = "StatusOrderScreenFragment";


    private RecyclerView recyclerServing;
    private RecyclerView recyclerPreparing;

    /**
     * Static, so it holds the title view of the most recently created instance.
     */
    public static TextView welcomeText;


    private ImageView settingButton;

    private ImageView connectionStatus;

    private StatusReceiver receiver;
    private LinearLayoutManager layoutManagerPreparing;
    private LinearLayoutManager layoutManagerServing;
    private RelativeLayout rootLayout;
    private View view;
    private VoiceAnnouncer player;
    private FacingConfig orderConfig;

    /**
     * Both lists are handed to the adapters in setupRecyclers and refilled in place by
     * refreshOrders, so the adapters see new data after notifyDataSetChanged without being
     * recreated.
     */
    private ArrayList<FoodItem> listDataFoodPreparing = new ArrayList<>();
    private ArrayList<FoodItem> listDataFoodServing = new ArrayList<>();
    private PreparingAdapter preparingAdapter;
    private ServingAdapter servingAdapter;

    /**
     * Held in a field so the same instance can be removed from the handler in scheduleRepeat and
     * onDestroy.
     */
    private Runnable repeatRunner = () -> onRepeatListener();
    private TextView servingTitle;
    private TextView preparingTitle;
    private TextView servingText;
    private TextView preparingText;


    /**
     * 1 shows green, 2 orange, and any other value red, including the -1 the receiver uses when
     * the broadcast carries no KEY_DATA.
     */
    private void updateStatusIcon(int status) {
        if (status == 1) {
            connectionStatus.setImageResource(R.drawable.circle_green);
        } else if (status == 2) {
            connectionStatus.setImageResource(R.drawable.circle_orange);
        } else {
            connectionStatus.setImageResource(R.drawable.circle_red);
        }

    }

    /**
     * Sends an ACTION_ORDER_CHANGE broadcast with value SETTING through AppUtil instead of opening
     * the settings screen itself.
     */
    private void openSettings(View view) {
        AppUtil.broadcastValue(activity, "ACTION_ORDER_CHANGE", "SETTING");
    }


    public static StatusOrderFragment newInstance() {
        return new StatusOrderFragment();
    }


    /**
     * Must run before scheduleRepeat, since playAlertSound uses the player set here.
     */
    private void setupViews() {
        player = App.getInstance().getVoiceAnnouncer();
        applyTitle();
        applyStyles();
    }

    /**
     * An empty stored title leaves the layout's own text in place.
     */
    private void applyTitle() {
        if (!settings.getString("KEY_TITLE_CALLBACK", "").equals("")) {
            welcomeText.setText(settings.getString("KEY_TITLE_CALLBACK", ""));
        }
    }

    /**
     * Must run before any refreshOrders, which notifies and scrolls these adapters.
     */
    @SuppressLint("WrongConstant")
    private void setupRecyclers() {
        layoutManagerPreparing = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerPreparing.setLayoutManager(layoutManagerPreparing);
        preparingAdapter = new PreparingAdapter(getContext(), listDataFoodPreparing);
        recyclerPreparing.setAdapter(preparingAdapter);

        layoutManagerServing = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerServing.setLayoutManager(layoutManagerServing);
        servingAdapter = new ServingAdapter(getContext(), listDataFoodServing);
        recyclerServing.setAdapter(servingAdapter);
    }

    /**
     * Colours and sizes come from Prefs with defaults; Color.parseColor and Float.parseFloat throw
     * on a stored string they cannot parse, so values written by refreshOrders must be in those
     * formats. KEY_TEXT_SIZE scales every dimension, e.g. "1.5" makes each header 1.5 times
     * font_size_50.
     */
    @SuppressLint("ResourceType")
    private void applyStyles() {
        welcomeText.setTextColor(Color.parseColor(settings.getString("KEY_COLOR_TITLE","#cfcfcf")));
        servingTitle.setTextColor(Color.parseColor(settings.getString("KEY_COLOR_HEADER_SER", "#AEED68")));
        servingText.setTextColor(Color.parseColor(settings.getString("KEY_COLOR_HEADER_SER", "#AEED68")));
        preparingTitle.setTextColor(Color.parseColor(settings.getString("KEY_COLOR_HEADER_PER", "#cfcfcf")));
        preparingText.setTextColor(Color.parseColor(settings.getString("KEY_COLOR_HEADER_PER", "#cfcfcf")));
        float percent = Float.parseFloat(settings.getString("KEY_TEXT_SIZE","1"));
        servingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_50) * percent);
        preparingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_50) * percent);
        servingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_20) * percent);
        preparingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_20) * percent);
        servingTitle.setTypeface(fontProvider.getHeaderTypeface());
        preparingTitle.setTypeface(fontProvider.getHeaderTypeface());
        servingText.setTypeface(fontProvider.getTextTypeface());
        preparingText.setTypeface(fontProvider.getTextTypeface());
        welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_25) * percent);

    }

    /**
     * Replaces both lists with the repository's current FacingData, then applies its config if
     * present; the adapters are notified and each list scrolled to its last item whether or not a
     * config came with the data.
     */
    private void refreshOrders() {
        listDataFoodPreparing.clear();
        listDataFoodServing.clear();
        FacingData facingData = App.getInstance().getRepository().getFacingData();
        listDataFoodPreparing.addAll(facingData.getPreparingItems());
        listDataFoodServing.addAll(facingData.getServingItems());
        orderConfig = facingData.getFacingConfig();
        if (orderConfig != null) {
            Log.i(logTag, "Config facing 2: " + orderConfig.getBackGround());
            if (orderConfig.getBackGround() != null && !orderConfig.getBackGround().isEmpty()) {
                // A non-empty background address is loaded asynchronously by Glide and set when
                // the bitmap arrives; otherwise the bundled bg drawable is set at once.
                Glide.with(activity).asBitmap().load(orderConfig.getBackGround()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable d = new BitmapDrawable(resource);
                        rootScreen.setBackgroundDrawable(d);
                    }
                });
            } else {
                rootScreen.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
            }
            // Server config overwrites the values the settings screen edits, so repeat time, title
            // and voice follow the server after each refresh; the voice is stored as a radio id to
            // match SettingFragment, with any value other than "vi" mapping to voice_en.
            settings.putInt("KEYREPEAT", orderConfig.getTimeRepeat());
            Log.i(logTag, "time" + orderConfig.getTimeRepeat());
            settings.putInt("KEY_VOICE_CHOICE", orderConfig.getVoiceReading().equals("vi") ? R.id.voice_vi : R.id.voice_en);
            settings.putString("KEY_TITLE_CALLBACK", orderConfig.getTitleConfig());
            settings.putString("KEY_COLOR_TITLE", orderConfig.getTextColorTitle());
            settings.putString("KEY_COLOR_HEADER_SER", orderConfig.getTextHeaderColorSer());
            settings.putString("KEY_COLOR_HEADER_PER", orderConfig.getTextHeaderColorPer());
            settings.putString("KEY_COLOR_CONTENT_SER", orderConfig.getTextContentColorSer());
            settings.putString("KEY_COLOR_CONTENT_PER", orderConfig.getTextContentColorPer());
            settings.putString("KEY_TEXT_SIZE", orderConfig.getTextSize());
            // Restyles after the puts so the new colours, size and title show immediately.
            applyStyles();
            applyTitle();
        }
        servingAdapter.notifyDataSetChanged();
        preparingAdapter.notifyDataSetChanged();
        recyclerServing.scrollToPosition(servingAdapter.getItemCount() - 1);
        recyclerPreparing.scrollToPosition(preparingAdapter.getItemCount() - 1);
        playAlertSound();

    }

    /**
     * A batch that arrives while the player is busy is not queued; the next repeat tick announces
     * the serving list as it is then.
     */
    private void playAlertSound() {
        Log.d(logTag, "playSoundAlert " + player.isPlaying());
        if (!player.isPlaying()) {
            player.enqueueText(activity, listDataFoodServing);
        }
    }

    /**
     * Removing before posting keeps a single pending runner, so calling this from
     * onActivityCreated and from the runner itself never stacks loops. The delay is KEYREPEAT
     * seconds in milliseconds, e.g. 30 gives 30000.
     */
    private void scheduleRepeat() {
        Log.d(logTag, "Repeat");

        playAlertSound();

        handler.removeCallbacks(repeatRunner);
        long refreshTime = settings.getInt("KEYREPEAT", 30) * 1000;
        handler.postDelayed(repeatRunner, refreshTime);
    }

    private void bindListeners() {

        settingButton.setOnClickListener(view -> openSettings(view));
    }

    /**
     * Registered on the activity, so it is unregistered in onDestroy.
     */
    private void registerStatusReceiver() {
        receiver = new StatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionNames.ACTION_SOCKET_STATUS);
        activity.registerReceiver(receiver, intentFilter);

    }

    private void unregisterStatusReceiver() {
        try {
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            // receiver may not be registered
        }
    }


    private void onRepeatListener() {
        scheduleRepeat();
    }

    private RelativeLayout rootScreen;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_status_order_screen_fragment;
    }

    /**
     * Order matters: adapters before any broadcast-driven refresh, player before the first
     * scheduleRepeat, and the socket service started last once the receiver is listening.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerStatusReceiver();
        setupRecyclers();

        bindListeners();

        setupViews();

        scheduleRepeat();

        SocketClientService.startSocketService();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);

        recyclerServing = view.findViewById(R.id.recycleServing);
        recyclerPreparing = view.findViewById(R.id.recyclePerparing);

        settingButton = view.findViewById(R.id.setting);

        welcomeText = view.findViewById(R.id.welcome);

        connectionStatus = view.findViewById(R.id.status_conect);

        rootScreen = view.findViewById(R.id.root_screen);

        servingTitle = view.findViewById(R.id.title_ser);

        preparingTitle = view.findViewById(R.id.title_per);

        servingText = view.findViewById(R.id.status_ser);

        preparingText = view.findViewById(R.id.status_per);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeat loop; without this the handler keeps running the runner against a
        // destroyed fragment.
        handler.removeCallbacks(repeatRunner);

        unregisterStatusReceiver();
    }

    /**
     * Reapplies title and styles on each resume, so changes made to Prefs meanwhile show.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyTitle();
        applyStyles();
    }

    /**
     * Registered without a handler, so it runs on the main thread and refreshOrders touches views
     * directly; every broadcast refreshes the lists, not only those carrying a status.
     */
    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(logTag, "onreceive");
            if (intent != null) {
                // -1 when KEY_DATA is absent, which shows red.
                int value = intent.getIntExtra("KEY_DATA", -1);
                activity.runOnUiThread(() -> updateStatusIcon(value));
            }
            refreshOrders();
        }
    }
}
