/*
 * Shows a long toast with the custom toast_layout view and a string resource as its text.
 */
package com.norrevik.customerfacing.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norrevik.customerfacing.R;

public class ToastUtil {

	public static void showToast(Context context, int resource) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast_layout, null);
		TextView text = layout.findViewById(R.id.text);
		text.setText(resource);

		Toast toast = new Toast(context);
		toast.setView(layout);
		// CENTER already includes vertical centering. The y offset of 250 px moves the toast below
		// the screen's middle.
		toast.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL, 0, 250);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
}
