/*
 * Supplies a ViewPager with one JumpSceneCategoryView per scene tab. Tab data is keyed by scene
 * type, and SceneTabMapper turns a pager position into that key (0 to 1, 1 to 2), so the page
 * count, titles and page contents all read the same map. Each page built in instantiateItem
 * receives the current click and new-scene callbacks and is recorded as a weak reference at its
 * position in categoryViews. getCurrentScene and checkItemExposure read those references back by
 * index. updateTabData and the two setters must run before pages are built for their values to
 * reach those pages.
 */
package com.dradenor.jump.views.scene;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dradenor.jump.models.JumpScene;
import com.dradenor.jump.utils.EventReporter;
import com.dradenor.jump.views.scene.JumpShowSceneTabStripView.JumpSceneTab;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ScenePagerAdapter extends PagerAdapter {
    /**
     * Weak references let a removed page be reclaimed; lookups treat a cleared or missing entry as
     * no page.
     */
    private final List<WeakReference<JumpSceneCategoryView>> categoryViews;
    private Function2<? super JumpScene, ? super Boolean, Unit> onItemClick;
    private Function2<? super Integer, ? super Boolean, Unit> onNewSceneChange;
    private final Context context;
    /**
     * Set to 1 here, then passed to every new page and reported as the event's type.
     */
    private int sceneType;
    private final Map<Integer, JumpSceneTab> tabData;
    private final ViewPager viewPager;

    public ScenePagerAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        this.tabData = new LinkedHashMap();
        this.categoryViews = new ArrayList();
        this.sceneType = 1;
    }

    /**
     * Replaces every tab at once; the keys are scene types, not pager positions.
     */
    public final void updateTabData(Map<Integer, JumpSceneTab> data) {
        this.tabData.clear();
        this.tabData.putAll(data);
    }

    public final void setOnItemClick(Function2<? super JumpScene, ? super Boolean, Unit> function2) {
        this.onItemClick = function2;
    }

    public final void setOnNewSceneChange(Function2<? super Integer, ? super Boolean, Unit> function2) {
        this.onNewSceneChange = function2;
    }

    /**
     * Takes a scene type rather than a position: 1 reads the page at index 0 and 2 reads the page
     * at index 1. Any other value, a missing page or a reclaimed page returns null.
     */
    public final JumpScene getCurrentScene(int i) {
        WeakReference<JumpSceneCategoryView> weakReference;
        WeakReference<JumpSceneCategoryView> weakReference2;
        if (i == 1) {
            List<WeakReference<JumpSceneCategoryView>> list = this.categoryViews;
            JumpSceneCategoryView jumpSceneCategoryView = null;
            if (list != null && (weakReference = (WeakReference) CollectionsKt.getOrNull(list, 0)) != null) {
                jumpSceneCategoryView = weakReference.get();
            }
            if (jumpSceneCategoryView != null) {
                return jumpSceneCategoryView.getCurrentSelect();
            }
            return null;
        } else if (i != 2) {
            return null;
        } else {
            List<WeakReference<JumpSceneCategoryView>> list2 = this.categoryViews;
            JumpSceneCategoryView jumpSceneCategoryView2 = null;
            if (list2 != null && (weakReference2 = (WeakReference) CollectionsKt.getOrNull(list2, 1)) != null) {
                jumpSceneCategoryView2 = weakReference2.get();
            }
            if (jumpSceneCategoryView2 != null) {
                return jumpSceneCategoryView2.getCurrentSelect();
            }
            return null;
        }
    }

    /**
     * Takes a pager position directly, unlike getCurrentScene; an out-of-range or reclaimed entry
     * does nothing.
     */
    public final void checkItemExposure(int i) {
        WeakReference<JumpSceneCategoryView> weakReference;
        JumpSceneCategoryView jumpSceneCategoryView = null;
        List<WeakReference<JumpSceneCategoryView>> list = this.categoryViews;
        if (list != null && (weakReference = (WeakReference) CollectionsKt.getOrNull(list, i)) != null) {
            jumpSceneCategoryView = weakReference.get();
        }
        if (jumpSceneCategoryView != null) {
            jumpSceneCategoryView.checkItemExposure();
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup container, int i, Object object) {
        container.removeView((View) object);
        // The entry at this position is taken out of the list, so every entry after it moves down
        // one index.
        this.categoryViews.remove(i);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so equality is the whole
        // test.
        return Intrinsics.areEqual(view, object);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        // One page per tab entry; an empty map gives no pages.
        return this.tabData.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public CharSequence getPageTitle(int i) {
        // A position with no tab, such as 2, which maps to -1, gets an empty title.
        JumpSceneTab jumpSceneTab = this.tabData.get(Integer.valueOf(SceneTabMapper.toSceneType(i)));
        String title = jumpSceneTab != null ? jumpSceneTab.getTitle() : null;
        return title == null ? "" : title;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup container, int i) {
        // A fresh view is built on every call. Missing tab data falls back to an empty list, 0
        // coins and no rope rank.
        JumpSceneCategoryView jumpSceneCategoryView = new JumpSceneCategoryView(this.context, this.viewPager, i, this.sceneType, null, 0);
        int sceneType = SceneTabMapper.toSceneType(i);
        JumpSceneTab jumpSceneTab = this.tabData.get(Integer.valueOf(sceneType));
        List<JumpScene> data = jumpSceneTab != null ? jumpSceneTab.getData() : null;
        if (data == null) {
            data = CollectionsKt.emptyList();
        }
        JumpSceneTab jumpSceneTab2 = this.tabData.get(Integer.valueOf(sceneType));
        int ownCoin = jumpSceneTab2 != null ? jumpSceneTab2.getOwnCoin() : 0;
        JumpSceneTab jumpSceneTab3 = this.tabData.get(Integer.valueOf(sceneType));
        jumpSceneCategoryView.update(data, sceneType, ownCoin, jumpSceneTab3 != null ? jumpSceneTab3.isRopeRank() : false);
        jumpSceneCategoryView.setOnItemClick(this.onItemClick);
        jumpSceneCategoryView.setOnNewSceneChangeAction(this.onNewSceneChange);
        // The page fills the pager in both directions.
        container.addView(jumpSceneCategoryView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inserted at index i so that list order follows pager positions for the lookups above.
        this.categoryViews.add(i, new WeakReference<>(jumpSceneCategoryView));
        ViewPager viewPager = this.viewPager;
        // The exposure event fires only for the page that is current when it is built, for example
        // position 0 on first display, with tap_type set to that position.
        if (viewPager != null && viewPager.getCurrentItem() == i) {
            EventReporter.reportEvent("EUE_065", "tap_type", String.valueOf(i), "type", String.valueOf(this.sceneType));
        }
        return jumpSceneCategoryView;
    }
}
