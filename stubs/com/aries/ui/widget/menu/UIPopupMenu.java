// Stand-in for UIWidget's popup menu, which no registry here serves: a drop-down PopupWindow built
// from this package's layouts, drawables and style; a click on an item closes it and reports the position.
package com.aries.ui.widget.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class UIPopupMenu {
    private final Activity activity;
    private final View root;
    private final LinearLayout items;
    private final PopupWindow popup;
    private float alpha = 1f;
    private OnMenuItemClickListener listener;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    public UIPopupMenu(Activity activity) {
        this.activity = activity;
        root = LayoutInflater.from(activity).inflate(R.layout.layout_popup_menu, null);
        items = root.findViewById(R.id.lLayout_main);
        popup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(() -> setWindowAlpha(1f));
    }

    /** The alpha of the activity's window while the menu shows. */
    public UIPopupMenu setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public UIPopupMenu setMargin(int left, int top, int right, int bottom) {
        root.setPadding(left, top, right, bottom);
        return this;
    }

    public UIPopupMenu setMenuItems(List<MenuItemEntity> menus) {
        items.removeAllViews();
        for (int i = 0; i < menus.size(); i++) {
            View item = LayoutInflater.from(activity).inflate(R.layout.item_popup_menu, items, false);
            ((ImageView) item.findViewById(R.id.iv_icon)).setImageResource(menus.get(i).icon);
            ((TextView) item.findViewById(R.id.tv_text)).setText(menus.get(i).text);
            if (i == 0) {
                item.setBackground(states(R.drawable.popup_top, R.drawable.popup_top_pressed));
            } else if (i == menus.size() - 1) {
                item.setBackground(states(R.drawable.popup_bottom, R.drawable.popup_bottom_pressed));
            } else {
                item.setBackground(states(R.drawable.popup_middle, R.drawable.popup_middle_pressed));
            }
            final int position = i;
            item.setOnClickListener(v -> {
                popup.dismiss();
                if (listener != null) {
                    listener.onMenuItemClick(position);
                }
            });
            items.addView(item);
        }
        return this;
    }

    public UIPopupMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public UIPopupMenu setAnimationEnable(boolean enable) {
        popup.setAnimationStyle(enable ? R.style.PopupMenuStyle : 0);
        return this;
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        setWindowAlpha(alpha);
        popup.showAsDropDown(anchor, xoff, yoff);
    }

    private StateListDrawable states(int normal, int pressed) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, activity.getDrawable(pressed));
        states.addState(new int[0], activity.getDrawable(normal));
        return states;
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
