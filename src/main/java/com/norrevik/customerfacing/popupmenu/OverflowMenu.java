/*
 * Shows a popup list of ContextMenuItem entries at an anchor view and reports the tapped entry to
 * a SizeCallback. create inflates the popup_overflow_menu layout as the content view and stores
 * the context, anchor, items and callback. show must come after create, because it reads those
 * fields to fill the list and place the popup. A tap closes the popup first and then passes the
 * row position and the item's code to the callback.
 */
package com.norrevik.customerfacing.popupmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.callback.SizeCallback;
import com.norrevik.customerfacing.adapter.OverflowMenuAdapter;
import com.norrevik.customerfacing.model.ContextMenuItem;

import java.util.ArrayList;

public class OverflowMenu extends PopupWindow {
    private View anchorView;
    private Context context;
    private ArrayList<ContextMenuItem> items;
    private SizeCallback listener;

    private View contentView;
    private ListView listView;

    private Drawable background;

    private OverflowMenuAdapter adapter = null;

    /**
     * Only create fills context, anchorView, items and listener; an instance built through these
     * constructors alone leaves them null.
     */
    public OverflowMenu() {
    }

    public OverflowMenu(View contentView) {
        super(contentView);
    }

    /**
     * Fills the list view inside the existing content view rather than inflating a new one; a
     * fresh adapter is built on each call, so each show displays the current items list.
     */
    private View setupListView(LayoutInflater inflater) {
        View view = getContentView();
        adapter = new OverflowMenuAdapter(context);

        adapter.setItems(items);
        listView = view.findViewById(R.id.menu_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the callback runs, so the listener reacts after
                // the menu has started closing; with no listener the tap only closes it.
                dismiss();
                ContextMenuItem item = (ContextMenuItem) parent.getItemAtPosition(position);
                if (listener != null) {
                    listener.onSizeChanged(position, item.getCode());
                }
            }
        });

        return view;
    }

    public static OverflowMenu create(Context context, View anchorView, SizeCallback callback,
                                      ArrayList<ContextMenuItem> menuItems) {
        LayoutInflater inflaterParent = LayoutInflater.from(context);
        View contentView = inflaterParent.inflate(R.layout.popup_overflow_menu, null);
        OverflowMenu popup = new OverflowMenu(contentView);
        // WRAP_CONTENT in both directions lets the popup take the measured size of its list.
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.context = context;
        popup.anchorView = anchorView;
        popup.items = menuItems;
        popup.listener = callback;

        return popup;
    }

    public void show() {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = setupListView(inflater);

        setContentView(contentView);

        this.setAnimationStyle(R.style.AnimationOverFlow);

        // The popup opens 100 ms later through the anchor's message queue, so the anchor's screen
        // position is read when the runnable runs, not when show is called.
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                // With TOP|RIGHT gravity and x offset 0 the popup sits against the right edge; its
                // y is the anchor's top on screen, so an anchor at y=240 puts the popup's top at
                // 240.
                showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 0, location[1]);
            }
        }, 100L);
    }

    @Override
    public void dismiss() {
        background = null;
        super.dismiss();
    }
}
