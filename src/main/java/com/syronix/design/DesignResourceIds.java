/*
 * Maps the design kit's resource names onto the app's generated R values, grouped by resource type
 * like an R class, so kit code can refer to its ids through this one class.
 */
package com.syronix.design;

import com.dradenor.bfsports.R;

/** The design kit's resource ids (its R): the values of the app R. */
public final class DesignResourceIds {

    private DesignResourceIds() {
    }

    /**
     * Each constant is copied from the app R field of the same name; if a resource is removed
     * there, this class stops compiling.
     */
    public static final class layout {
        public static final int activity_menu_test = R.layout.activity_menu_test;
        public static final int activity_list_test = R.layout.activity_list_test;
        public static final int activity_fillet_test = R.layout.activity_fillet_test;
    }

    /**
     * Ids are listed one by one; a view id used by kit code but missing here has to be added
     * together with its app R entry.
     */
    public static final class id {
        public static final int uxc_menu_pop = R.id.uxc_menu_pop;
        public static final int uxc_single_menu = R.id.uxc_single_menu;
        public static final int uxc_more_menu = R.id.uxc_more_menu;
        public static final int uxc_more_menu1 = R.id.uxc_more_menu1;
        public static final int uxc_more_menu2 = R.id.uxc_more_menu2;
        public static final int uxc_more_menu3 = R.id.uxc_more_menu3;
        public static final int singleline_title_list_style_test1 = R.id.singleline_title_list_style_test1;
        public static final int doubleline_list_style1_test1 = R.id.doubleline_list_style1_test1;
        public static final int doubleline_list_style1_test2 = R.id.doubleline_list_style1_test2;
        public static final int doubleline_list_style2_test1 = R.id.doubleline_list_style2_test1;
        public static final int tag_title_left_first_tv = R.id.tag_title_left_first_tv;
        public static final int tag_title_right_first_tv = R.id.tag_title_right_first_tv;
        public static final int roundRecyclingImageView1 = R.id.roundRecyclingImageView1;
        public static final int roundRecyclingImageView2 = R.id.roundRecyclingImageView2;
        public static final int roundRecyclingImageView3 = R.id.roundRecyclingImageView3;
        public static final int roundRecyclingImageView4 = R.id.roundRecyclingImageView4;
    }

    /**
     * Drawables, colours and dimensions follow the same pattern: one field per name, with its
     * value taken from the app R.
     */
    public static final class drawable {
        public static final int nav_icon_share = R.drawable.nav_icon_share;
        public static final int nav_icon_shopping = R.drawable.nav_icon_shopping;
        public static final int nav_icon_subscribe = R.drawable.nav_icon_subscribe;
        public static final int c3_1 = R.drawable.c3_1;
    }

    /**
     * These are colour resource ids, not colour values; resolve them through the resources before
     * use.
     */
    public static final class color {
        public static final int c2_1 = R.color.c2_1;
        public static final int c7_1 = R.color.c7_1;
    }

    /**
     * These are dimension resource ids, not pixel sizes; resolve them with the resources to get a
     * size.
     */
    public static final class dimen {
        public static final int F_Mini = R.dimen.F_Mini;
        public static final int F_Small = R.dimen.F_Small;
        public static final int F_Large = R.dimen.F_Large;
        public static final int F_Max = R.dimen.F_Max;
    }
}
