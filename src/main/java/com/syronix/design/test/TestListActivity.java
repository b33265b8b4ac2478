/*
 * Demonstrates list item layouts by finding four item views in the activity layout and giving each
 * the same pair of styled tag labels. initViews looks up each item by ID and passes it to
 * bindTagViews. bindTagViews finds a left and a right TagTextView inside that item and gives both
 * the same background colour, radius, text, size and text colour.
 */
package com.syronix.design.test;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.syronix.design.DesignResourceIds;
import com.syronix.design.base.CompatTitleActivity;
import com.syronix.design.tag.TagTextView;

public class TestListActivity extends CompatTitleActivity{

    public static Intent createTestListIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, TestListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
	
	@Override
    public int getLayoutId() {
        return DesignResourceIds.layout.activity_list_test;
    }

    @Override
    public void initViews() {
        setTitleText("list item");

        View singleLineTitleListStyle = findViewById(DesignResourceIds.id.singleline_title_list_style_test1);
        bindTagViews(singleLineTitleListStyle);

        View doubleLineListStyle1 = findViewById(DesignResourceIds.id.doubleline_list_style1_test1);
        bindTagViews(doubleLineListStyle1);

        View doubleLineListStyle2 = findViewById(DesignResourceIds.id.doubleline_list_style1_test2);
        bindTagViews(doubleLineListStyle2);

        // The variable is reused for the fourth item; the item it held before has already been
        // styled, so reassigning it loses nothing.
        doubleLineListStyle2 = findViewById(DesignResourceIds.id.doubleline_list_style2_test1);
        bindTagViews(doubleLineListStyle2);

    }

    /**
     * The lookups are scoped to the given item view, so the same child IDs can appear in every
     * item; if either ID is absent, findViewById returns null and the calls below throw.
     */
    private void bindTagViews(View view) {
        TagTextView tagTextView = view.findViewById(DesignResourceIds.id.tag_title_left_first_tv);
        tagTextView.bindSolidView(ContextCompat.getColor(this, DesignResourceIds.color.c7_1),TagTextView.TAG_RADIUS_2DP).setText("标签");
        // SP units make the size of 10 scale with the user's font-size setting.
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        tagTextView.setTextColor(ContextCompat.getColor(this, DesignResourceIds.color.c2_1));


        TagTextView rightTagTextView = view.findViewById(DesignResourceIds.id.tag_title_right_first_tv);
        rightTagTextView.bindSolidView(ContextCompat.getColor(this, DesignResourceIds.color.c7_1),TagTextView.TAG_RADIUS_2DP).setText("标签");
        rightTagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        rightTagTextView.setTextColor(ContextCompat.getColor(this, DesignResourceIds.color.c2_1));

    }

}
