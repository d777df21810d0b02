// A small working replacement of com.google.android.material.bottomnavigation.BottomNavigationView
// for this project (not the library itself): a row of items (icon over title) from the menu named
// by the app:menu attribute. Each item view has the menu item's id and selects it when clicked;
// badges show over the icons. Changes made through getMenu() show at once.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.badge.BadgeDrawable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.IdentityHashMap;
import java.util.Map;

public class BottomNavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private static final int[] CHECKED = {android.R.attr.state_checked};
    private static final int[] UNCHECKED = {};

    private final Menu mRealMenu;
    private final Menu mMenu;
    private final Map<Object, Object> mProxies = new IdentityHashMap<>();
    private final SparseArray<BadgeDrawable> mBadges = new SparseArray<>();
    private OnNavigationItemSelectedListener mListener;
    private ColorStateList mIconTint;
    private ColorStateList mTextColor;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        mRealMenu = new PopupMenu(context, this).getMenu();
        mMenu = (Menu) proxy(Menu.class, mRealMenu);
        int menuRes = 0;
        // Attributes are matched by name alone, whatever their namespace, and only resource
        // references count, so a literal colour in itemIconTint or itemTextColor is ignored here;
        // Material reads them as styled attributes.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int res = attrs.getAttributeResourceValue(i, 0);
            if ("menu".equals(name)) {
                menuRes = res;
            } else if ("itemIconTint".equals(name) && res != 0) {
                mIconTint = context.getColorStateList(res);
            } else if ("itemTextColor".equals(name) && res != 0) {
                mTextColor = context.getColorStateList(res);
            }
        }
        if (mTextColor == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
            int primary = a.getColor(0, 0xFF3F51B5);
            a.recycle();
            mTextColor = new ColorStateList(new int[][]{CHECKED, UNCHECKED}, new int[]{primary, 0x8A000000});
        }
        if (menuRes != 0) {
            // Any number of items is inflated here, whereas Material throws
            // IllegalArgumentException for more than five.
            new MenuInflater(context).inflate(menuRes, mRealMenu);
        }
        if (mRealMenu.size() > 0) {
            mRealMenu.getItem(0).setChecked(true);
        }
        refresh();
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    /** Selects the item as a tap on it would: the listener is told, and the item is checked if it agrees. */
    public void setSelectedItemId(int itemId) {
        MenuItem item = mRealMenu.findItem(itemId);
        if (item == null) {
            return;
        }
        if (mListener == null || mListener.onNavigationItemSelected((MenuItem) proxy(MenuItem.class, item))) {
            // Items of a checkableBehavior="single" group uncheck the others themselves.
            item.setChecked(true);
            for (int i = 0; i < mRealMenu.size(); i++) {
                MenuItem other = mRealMenu.getItem(i);
                if (other != item && other.isChecked()) {
                    other.setChecked(false);
                }
            }
        }
        refresh();
    }

    public BadgeDrawable getOrCreateBadge(int menuItemId) {
        BadgeDrawable badge = mBadges.get(menuItemId);
        if (badge == null) {
            badge = new BadgeDrawable(getContext());
            mBadges.put(menuItemId, badge);
            refresh();
        }
        return badge;
    }

    public BadgeDrawable getBadge(int menuItemId) {
        return mBadges.get(menuItemId);
    }

    public void removeBadge(int menuItemId) {
        mBadges.remove(menuItemId);
        refresh();
    }

    private Object proxy(Class<?> type, Object target) {
        if (target == null) {
            return null;
        }
        Object known = mProxies.get(target);
        if (known != null) {
            return known;
        }
        InvocationHandler handler = (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("equals")) {
                return proxy == args[0];
            }
            if (name.equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (result instanceof MenuItem) {
                result = result == target ? proxy : proxy(MenuItem.class, result);
            }
            if (name.startsWith("set") || name.startsWith("add") || name.startsWith("remove") || name.equals("clear")) {
                refresh();
            }
            return result;
        };
        Object created = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
        mProxies.put(target, created);
        return created;
    }

    /** Builds the item views again from the menu's visible items. */
    private void refresh() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mRealMenu.size(); i++) {
            final MenuItem item = mRealMenu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            int[] state = item.isChecked() ? CHECKED : UNCHECKED;
            FrameLayout cell = new FrameLayout(getContext());
            cell.setId(item.getItemId());
            cell.setSelected(item.isChecked());
            cell.setEnabled(item.isEnabled());
            cell.setContentDescription(item.getTitle());
            cell.setOnClickListener(v -> setSelectedItemId(item.getItemId()));
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            // Without itemIconTint the icons keep their own colours here, whereas Material falls
            // back to a tint taken from the theme.
            if (mIconTint != null) {
                icon.setImageTintList(ColorStateList.valueOf(mIconTint.getColorForState(state, Color.GRAY)));
            }
            int iconSize = Math.round(24 * density);
            column.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            // Every visible item shows its title here, while Material's default label mode shows
            // only the selected item's label once there are four or more items.
            title.setText(item.getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setTextColor(mTextColor.getColorForState(state, Color.GRAY));
            title.setSingleLine();
            // Its own width, so the column is as wide as the whole label and not only the icon.
            column.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            cell.addView(column, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            BadgeDrawable badge = mBadges.get(item.getItemId());
            if (badge != null) {
                ImageView badgeView = new ImageView(getContext());
                badgeView.setImageDrawable(badge);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                lp.leftMargin = Math.round(20 * density);
                lp.topMargin = Math.round(4 * density);
                cell.addView(badgeView, lp);
            }
            int padding = Math.round(6 * density);
            cell.setPadding(0, padding, 0, padding);
            addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
