/*
 * Value object for one context-menu row: display text, an optional icon, an integer code and a
 * free tag. ContextMenuViewHolder reads only the text and icon.
 */
package com.norrevik.customerfacing.model;

import android.graphics.drawable.Drawable;

public class ContextMenuItem {

	private CharSequence text;
	private Drawable icon;
	private int code;
	private Object tag;

	public CharSequence getText() {
		return text;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setText(CharSequence text) {
		this.text = text;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Drawable getIcon() {
		return icon;
	}

	public int getCode() {
		return code;
	}
}
