/*
 * Gson target for one screen update: the list of items being served, the list being prepared, and
 * an optional display config. Both lists start empty, so a response without those keys gives empty
 * lists rather than null.
 */
package com.norrevik.customerfacing.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FacingData {

	@SerializedName("data_serving")
	private ArrayList<FoodItem> servingItems = new ArrayList<>();

	@SerializedName("data_preparing")
	private ArrayList<FoodItem> preparingItems = new ArrayList<>();

	@SerializedName("config_facing")
	private FacingConfig facingConfig;

	public ArrayList<FoodItem> getServingItems() {
		return servingItems;
	}

	public ArrayList<FoodItem> getPreparingItems() {
		return preparingItems;
	}

	public FacingConfig getFacingConfig() {
		return facingConfig;
	}

	/**
	 * The config key may be absent from a response; call this before getFacingConfig to avoid a
	 * null.
	 */
	public boolean hasFacingConfig() {
		return facingConfig != null;
	}
}
