/*
 * Holds the menu settings from chained setters and turns them into a shown menu: show() asks the
 * subclass for a content view, then puts it in a bottom dialog or a popup dropping down from the
 * anchor. Grid subclasses pass their views through setUpGridView, which converts the item list
 * into groups with itemsAsGroups before rendering. The latest popup and dialog are kept so
 * isShowing() and dismiss() work on whichever is open, and the item listener's onDismiss is
 * reported once per show().
 */
package com.syronix.design.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syronix.design.menu.listener.MenuItemClickListener;
import com.syronix.design.menu.model.MenuGroup;
import com.syronix.design.menu.model.MenuTextItem;
import com.syronix.design.menu.view.CommonMenuView;
import com.syronix.design.menu.view.MoreMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the design menu builders: the anchor the menu drops down from, its items, the
 * click listener and the grid settings. Each builder makes its own content view; {@link #show()}
 * drops it down from the anchor in a popup (or in a dialog, see {@link #showsAsDialog()}) and
 * returns it.
 */
public abstract class MenuBuilder {

    protected final Context context;
    protected View anchorView;
    /**
     * May mix MenuGroup and MenuTextItem entries; never null, because setItems replaces null with
     * an empty list.
     */
    protected List<?> items = new ArrayList<>();
    protected MenuItemClickListener itemClickListener;
    /**
     * Columns of the grid views, 3 unless set.
     */
    protected int spanCount = 3;
    protected boolean multiChoice;
    protected boolean outsideTouchable = true;
    protected CharSequence tipText;
    protected CharSequence buttonText;
    /**
     * Style codes passed unchanged to the grid views.
     */
    protected int buttonStyle;
    protected int menuStyle;
    protected MoreMenuView.OnMoreMenuClickListener moreMenuClickListener;
    protected CommonMenuView.OnCommonMenuClickListener commonMenuClickListener;

    /**
     * The popup and dialog from the latest show(); never cleared, so isShowing() also checks that
     * they are still showing.
     */
    private PopupWindow popupWindow;
    private Dialog dialog;
    /**
     * Reset at each show() so onDismiss fires at most once per opening.
     */
    private boolean dismissReported;

    protected MenuBuilder(Context context) {
        this.context = context;
    }

    public MenuBuilder setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public MenuBuilder setItems(List<?> items) {
        this.items = items != null ? items : new ArrayList<>();
        return this;
    }

    public MenuBuilder setOnItemClickListener(MenuItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public MenuBuilder setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public MenuBuilder setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
        return this;
    }

    /** Whether a touch outside the menu closes it (default true). */
    public MenuBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public MenuBuilder setTipText(CharSequence tipText) {
        this.tipText = tipText;
        return this;
    }

    public MenuBuilder setButtonText(CharSequence buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public MenuBuilder setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
        return this;
    }

    public MenuBuilder setMenuStyle(int menuStyle) {
        this.menuStyle = menuStyle;
        return this;
    }

    public MenuBuilder setOnMoreMenuClickListener(MoreMenuView.OnMoreMenuClickListener listener) {
        this.moreMenuClickListener = listener;
        return this;
    }

    public MenuBuilder setOnCommonMenuClickListener(CommonMenuView.OnCommonMenuClickListener listener) {
        this.commonMenuClickListener = listener;
        return this;
    }

    /** The menu's view, built from the settings above. */
    protected abstract View createContentView();

    /** True for menus that open as a dialog instead of dropping down from the anchor. */
    protected boolean showsAsDialog() {
        return false;
    }

    /** The items as groups: groups stay, a flat list of rows becomes one untitled group. */
    protected List<MenuGroup> itemsAsGroups() {
        // Groups keep their order; all loose rows go into one untitled group with id 0, placed
        // where the first loose row appeared: [G1, a, G2, b] becomes [G1, {a, b}, G2]. Entries of
        // other types are dropped.
        List<MenuGroup> groups = new ArrayList<>();
        MenuGroup flat = null;
        for (Object o : items) {
            if (o instanceof MenuGroup) {
                groups.add((MenuGroup) o);
            } else if (o instanceof MenuTextItem) {
                if (flat == null) {
                    flat = new MenuGroup(0, null);
                    flat.setItems(new ArrayList<MenuTextItem>());
                    groups.add(flat);
                }
                flat.getItems().add((MenuTextItem) o);
            }
        }
        return groups;
    }

    protected MoreMenuView setUpGridView(MoreMenuView view) {
        // Settings are pushed first and render() runs last, so it draws with all of them.
        view.setGroups(itemsAsGroups());
        view.setSpanCount(spanCount);
        view.setMultiChoice(multiChoice);
        view.setTipText(tipText);
        view.setButtonText(buttonText);
        view.setButtonStyle(buttonStyle);
        view.setOnItemClickListener(itemClickListener);
        view.setOnMoreMenuClickListener(moreMenuClickListener);
        view.render();
        return view;
    }

    public boolean isShowing() {
        return (popupWindow != null && popupWindow.isShowing()) || (dialog != null && dialog.isShowing());
    }

    public void dismiss() {
        // Each window is closed only while showing; the dismiss listeners set in show() then
        // report onDismiss.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void reportDismiss() {
        // Guards against a second report for the same opening.
        if (!dismissReported) {
            dismissReported = true;
            if (itemClickListener != null) {
                itemClickListener.onDismiss();
            }
        }
    }

    /** Opens the menu and returns its view. */
    public View show() {
        // The content view is built anew on each show(), so setting changes made since the last
        // show take effect.
        View content = createContentView();
        dismissReported = false;
        // A missing anchor falls back to the bottom dialog, the same as dialog menus.
        if (showsAsDialog() || anchorView == null) {
            dialog = new Dialog(context);
            dialog.setContentView(content);
            // With outsideTouchable false, a touch outside leaves the dialog open.
            dialog.setCanceledOnTouchOutside(outsideTouchable);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    reportDismiss();
                }
            });
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            // Shown only when the context is not a finishing activity; the content view is
            // returned either way, unshown in that case.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                dialog.show();
                if (dialog.getWindow() != null) {
                    // Full width is set after show(), once the window is up; the height wraps the
                    // content.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            return content;
        }
        // Full width under the anchor; the focusable flag passed here is replaced below by
        // outsideTouchable.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets the popup react to outside touches; transparent keeps the
        // content's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(outsideTouchable);
        // Focus follows the same flag, so with false the popup takes no focus and stays open on
        // outside touches and back.
        popupWindow.setFocusable(outsideTouchable);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                reportDismiss();
            }
        });
        // Drops down below the anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchorView);
        return content;
    }
}
