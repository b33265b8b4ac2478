/*
 * Demonstrates five kinds of drop-down and dialog menus, each opened from its own view in the
 * layout. initViews finds the trigger views, fills the shared item lists through initData, then
 * attaches click and long-click listeners that build a fresh menu from those lists on every press.
 * The last trigger keeps its builder, and the view returned by show, in fields. A press while that
 * menu is open then adds items to it instead of opening another. Most item listeners are empty, so
 * only some variants react to a selection, by showing a toast.
 */
package com.syronix.design.test;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.syronix.design.DesignResourceIds;
import com.syronix.design.base.CompatTitleActivity;
import com.syronix.design.menu.CommonMenuBuilder;
import com.syronix.design.menu.DialogMenuBuilder;
import com.syronix.design.menu.IconMenuBuilder;
import com.syronix.design.menu.MoreMenuBuilder;
import com.syronix.design.menu.TextMenuBuilder;
import com.syronix.design.menu.listener.MenuItemClickListener;
import com.syronix.design.menu.model.MenuGroup;
import com.syronix.design.menu.model.MenuIconItem;
import com.syronix.design.menu.model.MenuTextItem;
import com.syronix.design.menu.view.CommonMenuView;
import com.syronix.design.menu.view.MoreMenuView;

import java.util.ArrayList;
import java.util.List;

public class TestMenuActivity extends CompatTitleActivity{

    /**
     * Built once by initData; the same list instances are handed to every menu built on every
     * later press.
     */
    private List<MenuIconItem> iconMenuItems;
    private List<MenuTextItem> textMenuItems;
    private List<MenuTextItem> statusMenuItems;
    private List<MenuGroup> groupMenuItems;

    /**
     * Both stay null until the first press on the last trigger, then hold the most recently built
     * common menu; that click handler checks the builder to choose between adding items and
     * building anew.
     */
    private CommonMenuBuilder commonMenuBuilder;
    private CommonMenuView commonMenuView;

    public static Intent createTestMenuIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, TestMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
	
	@Override
    public int getLayoutId() {
        return DesignResourceIds.layout.activity_menu_test;
    }

    @Override
    public void initViews() {
        setTitleText("下拉菜单");

        View popMenuView = findViewById(DesignResourceIds.id.uxc_menu_pop);
        View singleMenuView = findViewById(DesignResourceIds.id.uxc_single_menu);
        View moreMenuView = findViewById(DesignResourceIds.id.uxc_more_menu);
        View moreMenuView1 = findViewById(DesignResourceIds.id.uxc_more_menu1);
        View moreMenuView2 = findViewById(DesignResourceIds.id.uxc_more_menu2);
        View moreMenuView3 = findViewById(DesignResourceIds.id.uxc_more_menu3);

        // Every click handler reads the lists this assigns, so it has to run before any press can
        // arrive; running it inside initViews, before the listeners are set, meets that.
        initData();

        popMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new builder and menu are made on each press and nothing is kept; the icon menu
                // shows the three iconMenuItems entries, anchored to this view.
                new IconMenuBuilder(TestMenuActivity.this)
                        .setAnchorView(popMenuView)
                        .setItems(iconMenuItems)
                        .setOnItemClickListener(new MenuItemClickListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onItemClick(View v, int index, int itemIndex) {

                            }
                        }).show();
            }
        });

        singleMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern with the text builder and the three textMenuItems entries;
                // selections have no effect because onItemClick is empty.
                new TextMenuBuilder(TestMenuActivity.this)
                        .setAnchorView(singleMenuView)
                        .setItems(textMenuItems)
                        .setOnItemClickListener(new MenuItemClickListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onItemClick(View v, int index, int itemIndex) {

                            }
                        }).show();
            }
        });

        moreMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the five statusMenuItems without setting a span count or multi-choice.
                new MoreMenuBuilder(TestMenuActivity.this)
                        .setAnchorView(moreMenuView)
                        .setItems(statusMenuItems)
                        .setOnItemClickListener(new MenuItemClickListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onItemClick(View v, int index, int itemIndex) {

                            }
                        }).show();
            }
        });

        moreMenuView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same items as the previous menu, but with a span count of 4 and with
                // multi-choice turned on after the listener is set.
                new MoreMenuBuilder(TestMenuActivity.this)
                        .setAnchorView(moreMenuView)
                        .setItems(statusMenuItems)
                        .setSpanCount(4)
                        .setOnItemClickListener(new MenuItemClickListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onItemClick(View v, int index, int itemIndex) {

                            }
                        }).setMultiChoice(true)
                        .show();
            }
        });
        moreMenuView1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-press variant keeps the span count of 4, passes false to
                // setOutsideTouchable and leaves multi-choice unset.
                new MoreMenuBuilder(TestMenuActivity.this)
                        .setAnchorView(moreMenuView)
                        .setItems(statusMenuItems)
                        .setOutsideTouchable(false)
                        .setSpanCount(4)
                        .setOnItemClickListener(new MenuItemClickListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onItemClick(View v, int index, int itemIndex) {

                            }
                        })
                        .show();
                // Returning false leaves the long press unconsumed, so when the finger lifts, this
                // view's click listener can also run.
                return false;
            }
        });

        moreMenuView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builder takes the grouped items rather than a flat list, plus a tip
                // line, a button label and button style 4.
                new DialogMenuBuilder(TestMenuActivity.this)
                        .setSpanCount(4)
                        .setAnchorView(moreMenuView2)
                        .setItems(groupMenuItems)
                        .setOnItemClickListener(new MenuItemClickListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onItemClick(View v, int index, int itemIndex) {

                            }
                        }).setTipText("定位失败，重新定位中")
                        .setButtonText("确认")
                        .setButtonStyle(4)
                        .show();

            }
        });
        moreMenuView2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Unlike the click variant, this one reports selections: the item listener toasts
                // the itemIndex it receives, and a separate more-menu listener toasts a fixed
                // message.
                new DialogMenuBuilder(TestMenuActivity.this)
                        .setSpanCount(4)
                        .setAnchorView(moreMenuView2)
                        .setOutsideTouchable(false)
                        .setItems(groupMenuItems)
                        .setOnItemClickListener(new MenuItemClickListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onItemClick(View v, int index, int itemIndex) {
                                Toast.makeText(TestMenuActivity.this, "点击了 " + itemIndex, Toast.LENGTH_SHORT).show();
                            }
                        }).setOnMoreMenuClickListener(new MoreMenuView.OnMoreMenuClickListener() {
                            @Override
                            public void onClick() {
                                Toast.makeText(TestMenuActivity.this, "点击了 ", Toast.LENGTH_SHORT).show();
                            }
                        }).show();
                // Same unconsumed return as the long press above, so the click listener can fire
                // on release too.
                return false;
            }
        });

        moreMenuView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the menu built on an earlier press is still open, the five status items are
                // appended to its view and no second menu is built; the arguments 1 and true are
                // passed straight to addItems.
                if(commonMenuBuilder != null && commonMenuBuilder.isShowing()){
                    commonMenuView.addItems(statusMenuItems,1,true);
                }else{
                    // On the first press, or once the earlier menu has stopped showing, a new
                    // builder replaces the stored one. It gets menu style 2, the grouped items,
                    // outside touches allowed, single choice and a span count of 4.
                    commonMenuBuilder = (CommonMenuBuilder)new CommonMenuBuilder(TestMenuActivity.this)
                        .setMenuStyle(2)
                        .setAnchorView(moreMenuView3)
                        .setItems(groupMenuItems)
                        .setOutsideTouchable(true)
                        .setMultiChoice(false)
                        .setSpanCount(4)
                        .setOnItemClickListener(new MenuItemClickListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onItemClick(View v, int index, int itemIndex) {
                                Toast.makeText(TestMenuActivity.this, "点击了 " + itemIndex, Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setTipText("定位失败，重新定位中")
                        .setButtonText("确认")
                        .setButtonStyle(4)
                        .setOnCommonMenuClickListener(new CommonMenuView.OnCommonMenuClickListener() {
                            @Override
                            public void onClick() {
                                Toast.makeText(TestMenuActivity.this, "点击了 ", Toast.LENGTH_SHORT).show();
                            }
                        });
                    // show returns the menu view, which is cast and stored so that later presses
                    // can add items to it while isShowing stays true.
                    commonMenuView = (CommonMenuView) commonMenuBuilder.show();
                }
            }
        });
    }

    /**
     * Builds the four item lists with fixed labels; each MenuTextItem gets a label, a boolean flag
     * and its loop index as the last argument.
     */
    private void initData(){
        iconMenuItems = new ArrayList<>();
        MenuIconItem MenuIconItem1 = null;
        // Three iterations, one per branch, each pairing one icon resource with one title, so the
        // list ends with three items in branch order.
        for (int i = 0; i < 3; i++) {
            MenuIconItem1 = new MenuIconItem();
            if(i == 0){
                MenuIconItem1.setIconRes(DesignResourceIds.drawable.nav_icon_share);
                MenuIconItem1.setTitle("分享");
                iconMenuItems.add(MenuIconItem1);
            }else if(i == 1){
                MenuIconItem1.setIconRes(DesignResourceIds.drawable.nav_icon_shopping);
                MenuIconItem1.setTitle("购物");
                iconMenuItems.add(MenuIconItem1);
            }else{
                MenuIconItem1.setIconRes(DesignResourceIds.drawable.nav_icon_subscribe);
                MenuIconItem1.setTitle("收藏");
                iconMenuItems.add(MenuIconItem1);
            }
        }

        textMenuItems = new ArrayList<>();
        MenuTextItem MenuTextItem = null;
        // All three branches build the same kind of entry, so the list holds three items whose
        // label suffix and index are 0, 1 and 2, all with the flag false.
        for (int i = 0; i < 3; i++) {
            if(i == 0){
                MenuTextItem = new MenuTextItem("列表文案单行" + i,false,i);
                textMenuItems.add(MenuTextItem);
            } else if(i == 1){
                MenuTextItem = new MenuTextItem("列表文案单行" + i,false,i);
                textMenuItems.add(MenuTextItem);
            } else {
                MenuTextItem = new MenuTextItem("列表文案单行" + i,false,i);
                textMenuItems.add(MenuTextItem);
            }
        }

        statusMenuItems = new ArrayList<>();
        MenuTextItem= null;
        // Indices 0 to 3 pass false and use one label prefix, and index 4 passes true with the
        // other, giving five items with only the last flagged.
        for (int i = 0; i < 5; i++) {
            if(i <= 3){
                MenuTextItem = new MenuTextItem("正常态" + i,false,i);
                statusMenuItems.add(MenuTextItem);
            }else{
                MenuTextItem = new MenuTextItem("选中态" + i,true,i);
                statusMenuItems.add(MenuTextItem);
            }
        }

        groupMenuItems = new ArrayList<>();
        MenuGroup MenuGroup = null;


        // Produces three groups with ids 0, 1 and 2: group 0 gets its own title and a single item,
        // while groups 1 and 2 share a title and get 20 items each.
        for (int i = 0; i < 3; i++) {
            if(i == 0){
                MenuGroup = new MenuGroup(i,"年级");
                ArrayList<MenuTextItem> cList = new ArrayList<>();
                // The loop runs once, with ii = 0, so this group holds one unflagged item whose
                // label matches the tip text the dialog menus show.
                for (int ii = 0; ii < 1; ii++) {
                    if(ii <= 3){
                        MenuTextItem = new MenuTextItem("定位失败，重新定位中",false,ii);
                        cList.add(MenuTextItem);
                    }else{
                        MenuTextItem = new MenuTextItem("选中态" + ii,true,ii);
                        cList.add(MenuTextItem);
                    }
                }
                MenuGroup.setItems(cList);
                groupMenuItems.add(MenuGroup);
            }else{
                MenuGroup = new MenuGroup(i,"学科");
                ArrayList<MenuTextItem> cList = new ArrayList<>();
                // In each of these groups, ii from 0 to 3 gives four unflagged items and ii from 4
                // to 19 gives sixteen flagged ones.
                for (int ii = 0; ii < 20; ii++) {
                    if(ii <= 3){
                        MenuTextItem = new MenuTextItem("正常态" + ii,false,ii);
                        cList.add(MenuTextItem);
                    }else{
                        MenuTextItem = new MenuTextItem("选中态" + ii,true,ii);
                        cList.add(MenuTextItem);
                    }
                }
                MenuGroup.setItems(cList);
                groupMenuItems.add(MenuGroup);
            }
        }

    }

}
