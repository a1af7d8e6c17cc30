/*
 * One order entry from JSON: an id, a type that the view holders compare with "STORE", and a
 * sub-food line.
 */
package com.norrevik.customerfacing.model;

import com.google.gson.annotations.SerializedName;

public class FoodItem {

	@SerializedName("id")
	private String itemId;

	@SerializedName("type")
	private String itemType;

	/**
	 * Starts as "" so a row without "sub_food" shows blank text rather than null.
	 */
	@SerializedName("sub_food")
	private String subFood = "";

	public String getItemId() {
		return itemId;
	}

	public String getItemType() {
		return itemType;
	}

	public String getSubFood() {
		return subFood;
	}
}
