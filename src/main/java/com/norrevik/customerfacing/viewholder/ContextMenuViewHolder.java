/*
 * Holder for a context-menu row. inflateView must run first, because it inflates
 * holder_context_menu, finds the text and icon views and attaches itself as the view's tag. bind
 * then casts the object to ContextMenuItem and fills those views.
 */
package com.norrevik.customerfacing.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.model.ContextMenuItem;

public class ContextMenuViewHolder extends BaseViewHolder {

	private TextView text;
	private ImageView icon;

	public ContextMenuViewHolder(Context context) {
		super(context);
	}

	private void bindItem(ContextMenuItem item) {
		text.setText(item.getText());
		// With no icon, the image view is set to GONE, so the text uses the space instead of a
		// blank gap.
		if (item.getIcon() != null) {
			icon.setVisibility(View.VISIBLE);
			icon.setImageDrawable(item.getIcon());
		} else {
			icon.setVisibility(View.GONE);
		}
	}

	public void inflateView(int type, View view, ViewGroup root, LayoutInflater inflater) {
		// Inflated against root without attaching, so root's layout params apply while the caller
		// adds the view.
		view = inflater.inflate(R.layout.holder_context_menu, root, false);
		text = view.findViewById(R.id.item_context_menu_text);
		icon = view.findViewById(R.id.item_context_menu_icon);
		// Tagging the view with this holder lets code that gets the view back recover the holder.
		view.setTag(this);
		setView(view);
	}

	public void bind(Object object) {
		// Throws ClassCastException for anything other than a ContextMenuItem.
		ContextMenuItem item = (ContextMenuItem) object;
		bindItem(item);
	}
}
