/*
 * RecyclerView holder for a preparing row. The isNew flag picks both the layout and a larger base
 * font size. bind reads the colour, size factor and typeface from prefs and the font provider on
 * each call, and shows the store icon only for items of type "STORE".
 */
package com.norrevik.customerfacing.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.model.FoodItem;
import com.norrevik.customerfacing.util.Prefs;

public class StoreItemViewHolder extends ItemViewHolder {

	private TextView name;
	private ImageView icon;
	private boolean bigFont = false;
	protected Prefs prefs;

	public StoreItemViewHolder(Context context, View view, boolean isNew) {
		super(context, view);
		// Kept so bindData can choose between font_size_50 and font_size_35 to match the layout
		// chosen in create.
		this.bigFont = isNew;
		initViews(getView());
		prefs = App.getInstance().getPrefs();

	}

	public static StoreItemViewHolder create(Context context, LayoutInflater inflater, boolean isNew) {
		View view = inflater.inflate(getLayout(isNew), null);
		// The row is inflated with no parent, so width and height params must be set here.
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new StoreItemViewHolder(context, view, isNew);
	}

	private void initViews(View view) {
		name = view.findViewById(R.id.name);
		icon = view.findViewById(R.id.icon);
	}

	private void bindData(FoodItem item) {

		name.setText(item.getItemId() + "");
		// This uses its own colour key, with default "#cfcfcf", separate from the serving rows. A
		// malformed stored value makes parseColor throw.
		name.setTextColor(Color.parseColor(prefs.getString("KEY_COLOR_CONTENT_PER", "#cfcfcf")));
		// Calls equals on the type, so the type must be non-null.
		icon.setImageDrawable(item.getItemType().equals("STORE") ? getView().getResources().getDrawable(R.drawable.store_per) : null);
		// With a factor of "2" and bigFont set, the text becomes twice the font_size_50 dimension,
		// in pixels.
		float textSize = Float.parseFloat(prefs.getString("KEY_TEXT_SIZE", "1"));
		if (bigFont) {
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * (resources.getDimension(R.dimen.font_size_50)));
		} else {
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * (resources.getDimension(R.dimen.font_size_35)));
		}
		name.setTypeface(fontProvider.getTypeface());
	}

	private static int getLayout(boolean isNew) {
		// true selects adapter_item_new, false selects adapter_item. The same flag sets bigFont in
		// the constructor.
		if (isNew) {
			return R.layout.adapter_item_new;
		} else {
			return R.layout.adapter_item;
		}
	}

	public void bind(Object object) {
		FoodItem item = (FoodItem) object;
		bindData(item);
	}
}
