package com.dradenor.sports.activity.my.wiget;

import androidx.viewpager2.widget.ViewPager2;

public final class BannerPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public void onPageSelected(int i) {
    }

    BannerPageChangeCallback() {
    }
}
