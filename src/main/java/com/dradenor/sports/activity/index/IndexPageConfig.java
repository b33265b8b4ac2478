/*
 * Keeps the three home tabs' selector drawables and animation asset paths in two parallel static
 * lists, filled once in the static block and read by tab index through the singleton INSTANCE.
 * Position i in both lists belongs to the same tab, so the two lists must be extended together.
 */
package com.dradenor.sports.activity.index;

import com.dradenor.bfsports.R;

import java.util.ArrayList;
import java.util.List;

/** 首页 Tab 的图标/动画资源配置。 */
public final class IndexPageConfig {

    public static final IndexPageConfig INSTANCE = new IndexPageConfig();

    private IndexPageConfig() {
    }

    private static final List<Integer> tabIconResIds = new ArrayList<>();
    private static final List<String> tabAnimPaths = new ArrayList<>();

    static {
        tabIconResIds.clear();
        tabIconResIds.add(R.drawable.index_tab_home_selector);
        tabIconResIds.add(R.drawable.index_tab_sport_selector);
        tabIconResIds.add(R.drawable.index_tab_my_selector);

        tabAnimPaths.clear();
        tabAnimPaths.add("anim/index/home_data.json");
        tabAnimPaths.add("anim/index/sport_data.json");
        tabAnimPaths.add("anim/index/my_data.json");
    }

    /** 返回索引对应的 Tab 动画，合法范围之外返回空串。 */
    public final String getTabAnimPath(int index) {
        // An index such as 3 or -1 returns an empty string instead of throwing.
        if (index < 0 || index >= tabAnimPaths.size()) {
            return "";
        }
        return tabAnimPaths.get(index);
    }

    /** 返回索引对应的 Tab 图标资源，合法范围之外返回 -1。 */
    public final int getTabIconRes(int index) {
        if (index < 0 || index >= tabIconResIds.size()) {
            return -1;
        }
        return tabIconResIds.get(index);
    }
}
