/*
 * Draws one tab of a pager indicator, either as a text title or as an image, with an optional dot.
 * updateItems stores the item list and picks the item at the selected offset. createView inflates
 * the tab layout, keeps its title, image and dot views in fields, and then passes the index and
 * this object to the create action. updateSelection restyles those views for the current item.
 * Each createView call replaces the kept views, so later calls to setDotVisible and
 * updateSelection act on the most recently created one.
 */
package com.dradenor.jump.views.scene;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.homework.common.net.img.ImageLoader;
import com.syronix.design.tabbar.indicators.TabItem;
import com.syronix.design.tabbar.indicators.TabPageIndicatorV2;
import com.dradenor.jump.JumpResources;
import com.dradenor.jump.viewmodel.ui.UiExtensionsKt;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class SceneTabItemView extends TabPageIndicatorV2.ItemView<TabItem> {
    public static final Companion Companion = new Companion();

    /**
     * The create action runs at the end of every createView, after the child views have been
     * found, so it can already call setDotVisible.
     */
    public SceneTabItemView(Context context,  Function2<? super Integer, ? super SceneTabItemView, Unit> createAction) {
        this.context = context;
        this.itemCreateAction = (Function2<Integer, SceneTabItemView, Unit>) createAction;
        this.items = (List)new ArrayList();
    }
    private final Context context;
    private final  Function2<Integer, SceneTabItemView, Unit> itemCreateAction;
    private TextView titleView;
    private View dotView;
    private ImageView typeImage;
    private int selectedPosition;
    private final List<TabItem> items;
    /**
     * The item styled by updateSelection; it stays null until updateItems receives an offset
     * inside the list.
     */
    private TabItem currentItem;
    

    /**
     * Does nothing until createView has found the dot view.
     */
    public final void setDotVisible(boolean visible) {
        if (visible) {
            View view = dotView;
            if (view != null) {
                UiExtensionsKt.show(view);
            }
        } else {
            View view2 = dotView;
            if (view2 != null) {
                UiExtensionsKt.gone(view2);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void updateItems(int selectedOffset, List<TabItem> items2) {
        items.clear();
        items.addAll(items2 == null ? CollectionsKt.emptyList() : items2);
        // An offset at or past the end keeps the previous currentItem instead of clearing it.
        if (selectedOffset < items.size()) {
            currentItem = items.get(selectedOffset);
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater, int index) {
        // Inflated without a parent, so the layout params set below are the only ones the tab
        // gets.
        View view = layoutInflater.inflate(JumpResources.LayoutRes.jump_scene_pager_indicator_item_layout, null);
        titleView = (TextView) view.findViewById(JumpResources.IdRes.view_pager_indicator_name);
        TextView textView = titleView;
        if (textView != null) {
            textView.setIncludeFontPadding(false);
        }
        typeImage = (ImageView) view.findViewById(JumpResources.IdRes.type_pic);
        dotView = view.findViewById(JumpResources.IdRes.dot);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The WRAP_CONTENT width is overwritten, which fixes each tab at 65 dp wide and as tall as
        // the strip.
        layoutParams.width = UiExtensionsKt.dpToPx(65);
        view.setLayoutParams(layoutParams);
        itemCreateAction.invoke(Integer.valueOf(index), this);
        return view;
    }

    /**
     * Type 0 shows the title text and type 1 shows the image; a null item or any other type
     * changes nothing except selectedPosition.
     */
    @Override
    public void updateSelection(int selected, boolean selectAble) {
        selectedPosition = selected;
        Integer type = currentItem == null ? null : currentItem.getType();
        if (type != null && type.intValue() == 0) {
            TextView textView = titleView;
            if (textView != null) {
                UiExtensionsKt.show(textView);
            }
            ImageView imageView = typeImage;
            if (imageView != null) {
                UiExtensionsKt.hide(imageView);
            }
            TextView textView2 = titleView;
            if (textView2 != null) {
                textView2.setText(currentItem == null ? null : currentItem.getTitle());
            }
            TextView textView3 = titleView;
            TextPaint paint = textView3 == null ? null : textView3.getPaint();
            // Both states are white. Selected is 18 sp and bold, unselected 16 sp and regular.
            if (selectAble) {
                TextView textView4 = titleView;
                if (textView4 != null) {
                    textView4.setTextColor(ContextCompat.getColor(context, JumpResources.Color2.white));
                }
                TextView textView5 = titleView;
                if (textView5 != null) {
                    textView5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                }
                if (paint != null) {
                    // Fake bold thickens strokes on the paint itself, so the unselected branch has
                    // to reset it.
                    paint.setFakeBoldText(true);
                }
            } else {
                TextView textView6 = titleView;
                if (textView6 != null) {
                    textView6.setTextColor(ContextCompat.getColor(context, JumpResources.Color2.white));
                }
                TextView textView7 = titleView;
                if (textView7 != null) {
                    textView7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                }
                if (paint != null) {
                    paint.setFakeBoldText(false);
                }
            }
        } else if (type != null && type.intValue() == 1) {
            TextView textView8 = titleView;
            if (textView8 != null) {
                UiExtensionsKt.hide(textView8);
            }
            ImageView imageView2 = typeImage;
            if (imageView2 != null) {
                UiExtensionsKt.show(imageView2);
            }
            ImageView imageView3 = typeImage;
            ViewGroup.LayoutParams layoutParams = imageView3 == null ? null : imageView3.getLayoutParams();
            // Height and width are changed only when the image's params are RelativeLayout params.
            RelativeLayout.LayoutParams layoutParams2 = layoutParams instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams)layoutParams : null;
            if (selectAble) {
                if (layoutParams2 != null) {
                    layoutParams2.height = UiExtensionsKt.dpToPx(18);
                }
                TabItem tabItem = currentItem;
                boolean z = false;
                if (tabItem != null && tabItem.getHeight() == 0) {
                    z = true;
                }
                if (!z && currentItem != null && layoutParams2 != null) {
                    // The width keeps the item's aspect ratio at the new height, using integer
                    // division. With dpToPx(18) at 54 px and an item of 200 by 100, the width is
                    // 54 * 200 / 100 = 108 px. A zero height skips this step so there is no
                    // division by zero.
                    layoutParams2.width = (UiExtensionsKt.dpToPx(18) * currentItem.getWidth()) / currentItem.getHeight();
                }
            } else {
                if (layoutParams2 != null) {
                    // Unselected image tabs shrink to 14 dp tall, with the width scaled the same
                    // way.
                    layoutParams2.height = UiExtensionsKt.dpToPx(14);
                }
                TabItem tabItem2 = currentItem;
                boolean z2 = false;
                if (tabItem2 != null && tabItem2.getHeight() == 0) {
                    z2 = true;
                }
                if (!z2 && currentItem != null && layoutParams2 != null) {
                    layoutParams2.width = (UiExtensionsKt.dpToPx(14) * currentItem.getWidth()) / currentItem.getHeight();
                }
            }
            ImageView imageView4 = typeImage;
            if (imageView4 != null) {
                // Reassigning the params is what makes the changed height and width take effect.
                imageView4.setLayoutParams(layoutParams2);
            }
            // The image is requested on every selection change, whether the tab is selected or
            // not.
            ImageLoader.getInstance().load(currentItem == null ? null : currentItem.getImageUrl()).into(typeImage);
        }
    }
}
