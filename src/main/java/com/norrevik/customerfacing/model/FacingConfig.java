/*
 * Display settings for the customer-facing screen, read from JSON through Gson's SerializedName
 * keys. Every field is a string except the repeat time, which is an int. A key missing from the
 * JSON leaves its field null, or 0 for the repeat time. save writes the whole object back as JSON
 * into its own preference file.
 */
package com.norrevik.customerfacing.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.norrevik.customerfacing.util.Prefs;

public class FacingConfig extends BaseModel {

	@SerializedName("back_ground")
	private String backGround;

	@SerializedName("title_config")
	private String titleConfig;

	@SerializedName("text_content_color_ser")
	private String textContentColorSer;

	@SerializedName("text_content_color_per")
	private String textContentColorPer;

	@SerializedName("text_header_color_ser")
	private String textHeaderColorSer;

	@SerializedName("text_header_color_per")
	private String textHeaderColorPer;

	@SerializedName("text_size")
	private String textSize;

	@SerializedName("voice_reading")
	private String voiceReading;

	@SerializedName("text_color_title")
	private String textColorTitle;

	/**
	 * Stays 0 when "time_repeat" is absent, because it is a primitive int.
	 */
	@SerializedName("time_repeat")
	private int timeRepeat;

	public int getTimeRepeat() {
		return timeRepeat;
	}

	/**
	 * Serializes every field, including nulls that Gson skips, into the "FACING_CONFIG" file under
	 * the key "FACING_CONFIG". Prefs commits it at once because autoCommit is on. Reading it back
	 * needs the same file name and key.
	 */
	public void save(Context context) {
		Prefs prefs = new Prefs(context, "FACING_CONFIG");
		String json = new Gson().toJson(this);
		prefs.putString("FACING_CONFIG", json);
	}

	public String getTextSize() {
		return textSize;
	}

	public String getVoiceReading() {
		return voiceReading;
	}

	public String getTitleConfig() {
		return titleConfig;
	}

	public String getTextColorTitle() {
		return textColorTitle;
	}

	public String getTextHeaderColorSer() {
		return textHeaderColorSer;
	}

	public String getTextHeaderColorPer() {
		return textHeaderColorPer;
	}

	public String getTextContentColorPer() {
		return textContentColorPer;
	}

	public String getTextContentColorSer() {
		return textContentColorSer;
	}

	public String getBackGround() {
		return backGround;
	}
}
