/*
 * Inflates its layout into itself and keeps the parts it needs; the setters then fill them: the
 * title text, a custom view in a frame, and a row of menu texts that is rebuilt on each call.
 */
package com.taobao.alijk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;

/**
 * The screens' own action bar: back, a title or a custom view, and option menus.
 */
public class CustomActionBar extends LinearLayout {

    public enum Style {
    }

    private final TextView mBack;
    private final FrameLayout mCustomFrame;
    private final TextView mTitle;
    private final LinearLayout mMenus;

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout's views to this bar, so the lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.ddt_action_bar, this, true);
        mBack = (TextView) findViewById(R.id.ddt_action_bar_back);
        mCustomFrame = (FrameLayout) findViewById(R.id.ddt_action_bar_custom);
        mTitle = (TextView) findViewById(R.id.ddt_action_bar_title);
        mMenus = (LinearLayout) findViewById(R.id.ddt_action_bar_menus);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setBackListener(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    /**
     * Shows the view in place of the title.
     */
    public void setCustomView(View view) {
        // Clears the frame first, so only the latest view shows.
        mCustomFrame.removeAllViews();
        mCustomFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * One text per menu, its view id the menu's id; a tap hands that view to the listener.
     */
    public void setMenus(MenuItem[] menus, View.OnClickListener listener) {
        // Rebuilding from scratch means repeated calls replace the menus instead of adding to
        // them; an empty array leaves no menus.
        mMenus.removeAllViews();
        for (MenuItem menu : menus) {
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ddt_action_bar_menu, mMenus, false);
            // The listener can tell menus apart by the view's id, which is the MenuItem id.
            item.setId(menu.id);
            item.setText(menu.title);
            item.setOnClickListener(listener);
            mMenus.addView(item);
        }
    }

    public void setMenusVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden row takes no space.
        mMenus.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
