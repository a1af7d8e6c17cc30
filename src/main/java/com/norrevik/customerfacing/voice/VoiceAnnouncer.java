package com.norrevik.customerfacing.voice;

import android.content.Context;
import android.os.Handler;

import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.model.FoodItem;
import com.norrevik.customerfacing.model.VoiceFile;
import com.norrevik.customerfacing.util.AppUtil;
import com.norrevik.customerfacing.util.Logger;

import java.util.ArrayList;

/**
 * Plays queued voice clips one at a time. The next clip starts when the current clip's delay has
 * passed on the handler, not when its playback actually ends.
 */
public class VoiceAnnouncer {
    private static final String TAG = VoiceAnnouncer.class.getSimpleName();

    /**
     * Danh sách các clip sắp được phát. VoiceFile gồm văn bản, raw-res Id và delay.
     */
    private ArrayList<VoiceFile> queue = new ArrayList<>();

    /**
     * Flag is true when playing is in progress.
     */
    private boolean playing = false;


    protected Handler handler = new Handler();

    /**
     * Khóa raw-resource của lời nhắc cuối.
     */
    private String ticketSoundKey = "dennhando";

    /** Khóa raw-resource của lời mời mở đầu. */
    private String welcomeSoundKey = "xinmoidon";

    /**
     Thời gian chờ sau lời nhắc cuối.
     */
    private int getPromptDelay() {
        // Tiếng anh cần nhiều thời gian hơn.
        final int gapEn = 2500;
        final int gapVi = 1200;

        // The preference holds a view id. Any value other than R.id.voice_en, including the
        // default when the key is missing, selects the Vietnamese timing.
        boolean englishVo = App.getInstance().getPrefs().getInt("KEY_VOICE_CHOICE", R.id.voice_vi) == R.id.voice_en;
        return englishVo ? gapEn : gapVi;
    }

    /**
     * Chuyển đổi str phát âm thành raw-res Id, thêm 'en_' khi chọn giọng tiếng Anh.
     */
    private int lookupSoundId(String token) {
        // Lấy tiền tố để cộng vào tên tập tin âm thanh.
        String prefix = "";
        // Uses the same rule as getPromptDelay: only R.id.voice_en adds the English prefix.
        boolean englishVo = App.getInstance().getPrefs().getInt("KEY_VOICE_CHOICE", R.id.voice_vi) == R.id.voice_en;
        if (englishVo) {
            prefix = "en_";
        }

        // Đổi chữ số thành tên tiếng Anh của nó.
        if ("0".equals(token)) {
            token = "zero";
        }
        if ("1".equals(token)) {
            token = "one";
        }
        if ("2".equals(token)) {
            token = "two";
        }
        if ("3".equals(token)) {
            token = "three";
        }
        if ("4".equals(token)) {
            token = "four";
        }
        if ("5".equals(token)) {
            token = "five";
        }
        if ("6".equals(token)) {
            token = "six";
        }
        if ("7".equals(token)) {
            token = "seven";
        }
        if ("8".equals(token)) {
            token = "eight";
        }
        if ("9".equals(token)) {
            token = "nine";
        }

        // With the English voice, "7" becomes "en_seven"; with Vietnamese, "a" stays "a".
        // getIdentifier returns 0 when no raw resource has that name.
        String name = prefix + token;
        int resId = App.getInstance().getResources().getIdentifier(name, "raw", AppUtil.getPackageName(App.getInstance()));

        Logger.logDebug(TAG, "Text " + name + "/ " + resId);

        return resId;
    }

    /**
     * Bắt đầu phát clip tiếp theo nếu hàng đợi còn clip và chưa có clip nào đang phát.
     * Phương pháp này không ngắt clip đang phát.
     */
    private void playNextIfIdle() {
        // An empty queue resets the flag so that a later enqueueText can start playback again.
        if (queue.size() <= 0) {
            playing = false;
            return;
        }

        if (playing) {
            // Một clip là đã đang chơi.
            // Clip tiếp theo sẽ tự động được phát khi clip này kết thúc.
        } else {
            playNext(); // Bắt đầu âm thanh mới.
        }
    }

    private void playNext() {
        // Hàng đợi được bảo đảm không rỗng bởi playNextIfIdle.

        VoiceFile audio = queue.get(0);

        // Set before playing so that any playNextIfIdle call made meanwhile does not start a
        // second clip.
        playing = true;

        SoundPlayer soundPlayer = App.getInstance().getSoundPlayer();
        Logger.logError(TAG, "rawname: " + audio.getRawName());
        soundPlayer.play(audio.getFileName());

        // Removing the head keeps the queue holding only clips that have not started.
        queue.remove(0);

        // Lập lịch cho tập tin kế tiếp (sau khi thời gian đã cho) mà không block.
        handler.postDelayed(this::onClipFinished, audio.getDuration());
    }

    /**
     * Gọi lại khi một tập tin âm thanh đã phát xong.
     */
    private void onClipFinished() {
        // Must be cleared before playNextIfIdle, or it would see a clip still playing and the
        // chain would stop.
        playing = false;

        playNextIfIdle();
    }

    /**
     * Map the given string sang raw-res Id.
     *
     * @param name tên âm thanh cần tra.
     * @return sound id
     */
    public int getSoundId(String name) {
        return lookupSoundId(name);
    }

    /**
     * Đặt vào hàng đợi lời mời, từng ký tự của mã món và lời nhắc cuối rồi bắt đầu phát.
     *
     * @param  foodItems  list will be announced as ticket no...
     */
    public void enqueueText(Context context, ArrayList<FoodItem> foodItems) {
        // Drops unplayed clips from an earlier call. A clip already scheduled still finishes and
        // then continues with this new queue.
        queue.clear();

        // An empty list announces nothing, not even the welcome clip.
        if (foodItems.size() <= 0) {
            return;
        }

        boolean vietnamese = App.getInstance().getPrefs().getInt("KEY_VOICE_CHOICE", R.id.voice_vi) != R.id.voice_en;
        int delay;
        String label;

        queue.add(new VoiceFile(context.getString(R.string.voice_xin_moi_don), getSoundId(welcomeSoundKey), 1300));


        label = "";

        for (int i = 0; i < foodItems.size(); i++) {
            // Each character of an item id is its own clip. In Vietnamese, "A12" gives "a", "one",
            // "two" with delays 900, 900 and 1600 ms.
            int size = foodItems.get(i).getItemId().length();
            for(int j=0;j<size;j++) {
                label = foodItems.get(i).getItemId().substring(j, j+1);
                delay = vietnamese ? 900 : 1300;
                // The last character of every id gets 1600 ms in both languages, which separates
                // consecutive tickets.
                if(j==size-1) {
                    delay = 1600;
                }

                queue.add(new VoiceFile(label, getSoundId(label.toLowerCase()), delay));
            }
        }

        // The closing prompt waits 2500 ms with the English voice and 1200 ms otherwise.
        queue.add(new VoiceFile(context.getString(R.string.voice_den_nhan_do), getSoundId(ticketSoundKey), getPromptDelay()));

        Logger.logError(TAG, "datasize: " + queue.size());

        // Starts playback only if nothing is playing already.
        playNextIfIdle();
    }

    public boolean isPlaying() {
        return playing;
    }

}
