/*
 * RecyclerView holder for a serving row. create inflates the row, the constructor finds the name,
 * sub-text and icon views and takes the app prefs, and bind casts a FoodItem and fills the row.
 * Colour and size factor are read from prefs on each bind, so changed settings show on the next
 * bind.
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

public class ServingItemViewHolder extends ItemViewHolder {

	private TextView name;
	private TextView subText;
	private ImageView icon;
	protected Prefs prefs;

	public ServingItemViewHolder(Context context, View view) {
		super(context, view);
		initViews(getView());
		prefs = App.getInstance().getPrefs();
	}

	public static ServingItemViewHolder create(Context context, LayoutInflater inflater, boolean isNew) {
		View view = inflater.inflate(getLayout(isNew), null);
		// Inflating with a null parent drops layout params, so full width and wrapped height are
		// set here explicitly.
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new ServingItemViewHolder(context, view);
	}

	private void initViews(View view) {
		name = view.findViewById(R.id.name);
		subText = view.findViewById(R.id.sub_food);
		icon = view.findViewById(R.id.icon);
	}

	private void bindData(FoodItem item) {
		// Appending "" shows "null" when the id is absent.
		name.setText(item.getItemId() + "");
		// Color.parseColor throws IllegalArgumentException if the stored colour string is
		// malformed.
		name.setTextColor(Color.parseColor(prefs.getString("KEY_COLOR_CONTENT_SER", "#AEED68")));
		subText.setText(item.getSubFood());
		// Only the type "STORE" shows the icon; any other type clears it. The type must be
		// non-null.
		icon.setImageDrawable(item.getItemType().equals("STORE") ? getView().getResources().getDrawable(R.drawable.store_ser) : null);
		// The size factor is stored as text. With "1.5", and font_size_35 resolving to 70 px, the
		// name becomes 105 px.
		float textSize = Float.parseFloat(prefs.getString("KEY_TEXT_SIZE", "1"));

		// getDimension already returns pixels, so the product is applied in pixel units rather
		// than being scaled again.
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * (resources.getDimension(R.dimen.font_size_35)));
		subText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * (resources.getDimension(R.dimen.font_size_15)));
		name.setTypeface(fontProvider.getTypeface());
		subText.setTypeface(fontProvider.getTypeface());

	}

	private static int getLayout(boolean isNew) {
		return R.layout.adapter_item_serving;
	}

	public void bind(Object object) {
		FoodItem item = (FoodItem) object;
		bindData(item);
	}
}
