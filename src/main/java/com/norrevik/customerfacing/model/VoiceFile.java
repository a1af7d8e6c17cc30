/*
 * Voice clip entry holding a raw name, an int file name and a duration, read from JSON or built
 * directly.
 */
package com.norrevik.customerfacing.model;

import com.google.gson.annotations.SerializedName;

public class VoiceFile {

	@SerializedName("rawname")
	private String rawName;

	@SerializedName("filename")
	private int fileName;

	/**
	 * The JSON key is spelled "duaration" here, and incoming data must use that exact spelling.
	 */
	@SerializedName("duaration")
	private int duration;

	/**
	 * No-argument constructor for Gson, which then fills the fields by reflection.
	 */
	public VoiceFile() {

	}

	public VoiceFile(String rawName, int fileName, int duaration) {
		this.rawName = rawName;
		this.fileName = fileName;
		this.duration = duaration;
	}

	public String getRawName() {
		return rawName;
	}

	public int getFileName() {
		return fileName;
	}

	public int getDuration() {
		return duration;
	}
}
