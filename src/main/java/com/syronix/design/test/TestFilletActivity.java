/*
 * Shows one drawable in four rounded image views that differ only in corner radius, so the radii
 * from four dimension resources can be compared side by side. getLayoutId supplies the layout,
 * initViews looks up and configures its views, and the static factory builds the Intent that opens
 * the screen.
 */
package com.syronix.design.test;

import android.content.Context;
import android.content.Intent;

import com.syronix.design.DesignResourceIds;
import com.syronix.design.base.CompatTitleActivity;
import com.syronix.design.widget.RoundRecyclingImageView;

public class TestFilletActivity extends CompatTitleActivity{

    /**
     * Sized for exactly the four views configured in initViews, which fills the slots in index
     * order 0 to 3.
     */
    private RoundRecyclingImageView[] imageViews = new RoundRecyclingImageView[4];

    public static Intent createTestFilletIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, TestFilletActivity.class);
        // NEW_TASK lets the Intent be started from a Context that is not an Activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
	
	@Override
    public int getLayoutId() {
        return DesignResourceIds.layout.activity_fillet_test;
    }

    @Override
    public void initViews() {
        setTitleText("Fillet");

        imageViews[0] = (RoundRecyclingImageView) findViewById(DesignResourceIds.id.roundRecyclingImageView1);
        imageViews[0].bind("", DesignResourceIds.drawable.c3_1, DesignResourceIds.drawable.c3_1);
        // Only the radius resource changes between the four views: F_Mini here, then F_Small,
        // F_Large and F_Max below.
        imageViews[0].setCornerRadiusForDimen(DesignResourceIds.dimen.F_Mini);

        imageViews[1] = (RoundRecyclingImageView) findViewById(DesignResourceIds.id.roundRecyclingImageView2);
        imageViews[1].bind("", DesignResourceIds.drawable.c3_1, DesignResourceIds.drawable.c3_1);
        imageViews[1].setCornerRadiusForDimen(DesignResourceIds.dimen.F_Small);

        imageViews[2] = (RoundRecyclingImageView) findViewById(DesignResourceIds.id.roundRecyclingImageView3);
        imageViews[2].bind("", DesignResourceIds.drawable.c3_1, DesignResourceIds.drawable.c3_1);
        imageViews[2].setCornerRadiusForDimen(DesignResourceIds.dimen.F_Large);

        imageViews[3] = (RoundRecyclingImageView) findViewById(DesignResourceIds.id.roundRecyclingImageView4);
        imageViews[3].bind("", DesignResourceIds.drawable.c3_1, DesignResourceIds.drawable.c3_1);
        imageViews[3].setCornerRadiusForDimen(DesignResourceIds.dimen.F_Max);
    }
}
