/*
 * Provides an ExpandableListView that accepts only adapters extending its nested
 * AnimatedExpandableListAdapter. setAdapter is where the two are joined: it keeps the adapter in a
 * field and calls attach, so the adapter also holds a reference back to this list.
 */
package com.norrevik.customerfacing.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {

	private static final String TAG = AnimatedExpandableListAdapter.class.getSimpleName();

	private int getAnimationDuration() {
		return 300;
	}

	/**
	 * The adapter used to construct this list.
	 */
	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// The platform adapter is installed before the type check, so a non-matching adapter is
		// already set on the list when the exception is thrown.
		super.setAdapter(adapter);
		if (adapter instanceof AnimatedExpandableListAdapter) {
			this.adapter = (AnimatedExpandableListAdapter) adapter;
			// The outer view can call the private attach because members of a nested class are
			// visible within the enclosing class.
			this.adapter.attach(this);
		} else {
			// A null adapter also fails the instanceof test, but then adapter.toString() throws
			// NullPointerException instead of this ClassCastException.
			throw new ClassCastException(adapter.toString() + " must implement AnimatedExpandableListAdapter");
		}
	}

	/**
	 * Base adapter that the list view attaches itself to.
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		private AnimatedExpandableListView listView;

		private SparseArray<Object> expandedStates = new SparseArray<>();

		private void attach(AnimatedExpandableListView listView) {
			this.listView = listView;
		}

	}

}
