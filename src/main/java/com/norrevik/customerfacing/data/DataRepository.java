/*
 * Holds the latest FacingData in one volatile field. save writes it from the socket thread, and
 * screens read it through getFacingData. save also persists any config that arrives with the frame
 * through App's instance, so App.onCreate must have run first.
 */
package com.norrevik.customerfacing.data;

import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.model.FacingData;
import com.norrevik.customerfacing.voice.ConfigProvider;

/**
 * The last order data from the POS. Empty lists until the first frame arrives.
 */
public class DataRepository implements ConfigProvider {

    /**
     * volatile, so a reader on another thread sees the newest object without locking.
     */
    private volatile FacingData facingData = new FacingData();

    /**
     * Called from the socket thread; the config that comes with the data is also saved.
     */
    public void save(FacingData data) {
        facingData = data;
        // A frame without config leaves the previously saved config as it was.
        if (data.hasFacingConfig()) {
            data.getFacingConfig().save(App.getInstance());
        }
    }

    public FacingData getFacingData() {
        return facingData;
    }
}
