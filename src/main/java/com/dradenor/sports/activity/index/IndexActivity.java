/*
 * Hosts three tab pages inside index_content and keeps each one alive once created, switching
 * between them by hiding and showing in a single fragment transaction. selectTab is the one path
 * for tab clicks, the starting tab, saved state and new intents. It also updates the tab views'
 * selected state and notifies the page through IndexPageListener. onCreate binds the tab views and
 * takes back restored fragments by tag. It then selects a tab, reports launch timing, posts the
 * once-per-process startup tasks and builds the popup queue, which onResume asks to start.
 */
package com.dradenor.sports.activity.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.homework.startup.task.DelayTaskRunner;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.base.BaseActivity;
import com.dradenor.sports.activity.base.BaseLibActivity;
import com.dradenor.sports.activity.home2.HomeFragmentV2;
import com.dradenor.sports.activity.index.startup.CheckAppInfoTask;
import com.dradenor.sports.activity.index.startup.DpSdkInitTask;
import com.dradenor.sports.activity.index.startup.InstallReportTask;
import com.dradenor.sports.activity.index.startup.OaidTask;
import com.dradenor.sports.activity.index.task.AttributionTask;
import com.dradenor.sports.activity.index.task.IndexTask;
import com.dradenor.sports.activity.index.task.IndexTaskManager;
import com.dradenor.sports.activity.index.task.PartnerTask;
import com.dradenor.sports.activity.my.MyFragment;
import com.dradenor.sports.activity.sport.SportFragment;
import com.dradenor.sports.base.LaunchTimer;
import com.dradenor.sports.base.ViewPreloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部三个 Tab（首页、运动、我的），每个 Tab 一个 Fragment。
 * <p>
 * Tabs are created on first selection and then shown/hidden. Tapping the current tab again asks
 * its page to refresh. The first creation in a process posts the index startup tasks; every
 * creation sets up the popup queue (attribution, partner dialog).
 */
public class IndexActivity extends BaseActivity {

    /** Tab to show, one of TAB_HOME, TAB_SPORT, TAB_MY. */
    public static final String INPUT_TAB = "INPUT_TAB";

    /**
     * Tab numbers double as indexes into the fragment, tag, view and icon arrays below, so they
     * must stay within 0 to TAB_COUNT - 1.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_SPORT = 1;
    public static final int TAB_MY = 2;
    static final int TAB_COUNT = 3;

    private static final String KEY_CURRENT_TAB = "index_current_tab";
    /**
     * Parallel arrays indexed by tab. The tags are how onCreate finds restored pages again; if a
     * tag changes between runs, a restored page is not found and a second copy is added.
     */
    private static final String[] FRAGMENT_TAGS = {"index_tab_home", "index_tab_sport", "index_tab_my"};
    private static final int[] TAB_VIEW_IDS = {R.id.index_tab_home, R.id.index_tab_sport, R.id.index_tab_my};
    private static final int[] TAB_ICON_IDS = {R.id.index_tab_home_icon, R.id.index_tab_sport_icon, R.id.index_tab_my_icon};

    /** The index startup tasks run once per process. */
    private static boolean startupTasksPosted;

    /**
     * An entry stays null until that tab is first shown or a restored fragment is found for it;
     * selectTab fills it.
     */
    private final Fragment[] fragments = new Fragment[TAB_COUNT];
    private final View[] tabViews = new View[TAB_COUNT];
    /**
     * -1 matches no tab, so the first selectTab always runs a transaction, even for TAB_HOME.
     */
    private int currentTab = -1;
    private IndexTaskManager taskManager;
    private LoadingDialog dialogUtil;

    /**
     * Implemented by the tab pages. onTabSelected and onPageSelected are called when the page
     * becomes the current tab, onTabRefresh when the current tab is tapped again.
     */
    public interface IndexPageListener {
        default void onTabSelected() {
        }

        default void onPageSelected() {
        }

        default void onTabRefresh() {
        }
    }

    /** Older name of a tab page. */
    public interface TabPage extends IndexPageListener {
    }

    /**
     * Puts no tab extra in the intent, so onNewIntent keeps whatever tab is current.
     */
    public static Intent createClearTopIntent(Context context) {
        return createClearTopIntent(context, -1);
    }

    /**
     * Brings the index to the top of the task (closing the screens above it); tab below 0 keeps
     * the current tab.
     */
    public static Intent createClearTopIntent(Context context, int tab) {
        Intent intent = new Intent(context, IndexActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Starting an activity from a non-activity context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (tab >= 0) {
            intent.putExtra(INPUT_TAB, tab);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so the measured launch includes the base class's setup.
        LaunchTimer.mainActStartTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
        // onDestroy clears this again on every destruction, including recreation, after which the
        // new instance sets it here.
        BaseLibActivity.sIndexCreated = true;

        // Uses a view inflated ahead of time when ViewPreloader has one, otherwise inflates the
        // same layout now.
        View root = ViewPreloader.obtainView(this, R.layout.activity_index);
        if (root != null) {
            setContentView(root);
        } else {
            setContentView(R.layout.activity_index);
        }
        bindTabs();

        // Pages restored by the fragment manager are taken back instead of created again.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAB_COUNT; i++) {
            fragments[i] = fm.findFragmentByTag(FRAGMENT_TAGS[i]);
        }
        // Saved state wins over the intent, so a recreated activity returns to the tab it had, for
        // example SPORT even if the intent asked for HOME. Both sources default to TAB_HOME.
        int tab = savedInstanceState != null
                ? savedInstanceState.getInt(KEY_CURRENT_TAB, TAB_HOME)
                : getIntent().getIntExtra(INPUT_TAB, TAB_HOME);
        selectTab(tab);

        LaunchTimer.mainActCreateTime = SystemClock.elapsedRealtime();
        LaunchTimer.instance.postLaunchReport(this);

        runStartupTasks();
        setupPopupQueue();
    }

    private void bindTabs() {
        for (int i = 0; i < TAB_COUNT; i++) {
            final int index = i;
            View tab = findViewById(TAB_VIEW_IDS[i]);
            tabViews[i] = tab;
            ImageView icon = findViewById(TAB_ICON_IDS[i]);
            // -1 means there is no configured icon, and the layout's own image is kept.
            int iconRes = IndexPageConfig.INSTANCE.getTabIconRes(i);
            if (icon != null && iconRes != -1) {
                icon.setImageResource(iconRes);
            }
            // A missing tab view gets no click listener, and selectTab skips it when marking the
            // selection.
            if (tab != null) {
                // Tapping the tab that is already current reaches selectTab's refresh branch.
                tab.setOnClickListener(v -> selectTab(index));
            }
        }
    }

    /**
     * The fragment of a tab, or null if that tab was not shown yet.
     */
    public Fragment getFragment(int index) {
        // An out-of-range index gives null instead of throwing.
        if (index < 0 || index >= TAB_COUNT) {
            return null;
        }
        return fragments[index];
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Shows the tab's page (creating it the first time) and hides the others. An unknown tab
     * shows home; the current tab asks its page to refresh.
     */
    public void selectTab(int tab) {
        // For example, selectTab(5) or selectTab(-1) shows TAB_HOME.
        if (tab < 0 || tab >= TAB_COUNT) {
            tab = TAB_HOME;
        }
        // A repeat counts only when the page exists. Nothing is hidden or shown then, and
        // onTabSelected is not called.
        if (tab == currentTab && fragments[tab] != null) {
            if (fragments[tab] instanceof IndexPageListener) {
                ((IndexPageListener) fragments[tab]).onTabRefresh();
            }
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hides every other existing page, restored ones included, so only the target stays
        // visible.
        for (int i = 0; i < TAB_COUNT; i++) {
            if (i != tab && fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        Fragment target = fragments[tab];
        // The first selection creates the page and adds it under its tag; later selections only
        // show it.
        if (target == null) {
            target = createFragment(tab);
            fragments[tab] = target;
            ft.add(R.id.index_content, target, FRAGMENT_TAGS[tab]);
        } else {
            ft.show(target);
        }
        // commitNow runs the transaction before returning, so the page is attached before the
        // listeners below are called. The AllowingStateLoss form lets it run even after the state
        // was saved.
        ft.commitNowAllowingStateLoss();
        // Set only after the commit, so the recorded tab always names a page that was added or
        // shown.
        currentTab = tab;
        for (int i = 0; i < TAB_COUNT; i++) {
            if (tabViews[i] != null) {
                tabViews[i].setSelected(i == tab);
            }
        }
        // Both callbacks run on every real switch and never on a repeat tap, which calls
        // onTabRefresh instead.
        if (target instanceof IndexPageListener) {
            ((IndexPageListener) target).onTabSelected();
            ((IndexPageListener) target).onPageSelected();
        }
    }

    /**
     * The default branch also covers TAB_HOME, since selectTab has already mapped out-of-range
     * values to TAB_HOME.
     */
    private static Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_SPORT:
                return new SportFragment();
            case TAB_MY:
                return new MyFragment();
            case TAB_HOME:
            default:
                return new HomeFragmentV2();
        }
    }

    /**
     * Check app info and install report after 100 ms, OAID after 3 s, the anti-fraud SDK after
     * 5 s (DelayTaskRunner delays each task by its priority).
     */
    private void runStartupTasks() {
        // The flag is set before posting, so any later creation in the same process returns here.
        if (startupTasksPosted) {
            return;
        }
        startupTasksPosted = true;
        // The runner is given the Application, not this activity.
        DelayTaskRunner runner = new DelayTaskRunner(getApplication());
        runner.addTask(new CheckAppInfoTask());
        runner.addTask(new InstallReportTask());
        runner.addTask(new OaidTask());
        runner.addTask(new DpSdkInitTask());
        runner.start();
    }

    /**
     * The popups of the index run one after another, lowest priority value first: attribution (2),
     * then the partner dialog (4).
     */
    private void setupPopupQueue() {
        // A single LoadingDialog that the queued tasks share through getDialogUtil.
        dialogUtil = new LoadingDialog();
        taskManager = new IndexTaskManager(this, new IndexTaskManager.TaskCallbacks() {
            @Override
            public boolean canRunTasks() {
                // Tasks may run only while this activity is not finishing.
                return !isFinishing();
            }

            @Override
            public LoadingDialog getDialogUtil() {
                return dialogUtil;
            }
        });
        List<IndexTask> tasks = new ArrayList<>();
        tasks.add(new AttributionTask());
        tasks.add(new PartnerTask());
        taskManager.addTasks(tasks);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the queue to start on every resume, not just once. taskManager is null only if
        // onCreate never reached setupPopupQueue.
        if (taskManager != null) {
            taskManager.requestStart();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this newer one.
        setIntent(intent);
        // Only an explicit tab extra changes tabs, so an intent from createClearTopIntent without
        // a tab leaves the page as it is. Naming the tab that is already current triggers
        // onTabRefresh.
        if (intent != null && intent.hasExtra(INPUT_TAB)) {
            selectTab(intent.getIntExtra(INPUT_TAB, TAB_HOME));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back before it looks at the intent's tab.
        outState.putInt(KEY_CURRENT_TAB, currentTab);
    }

    @Override
    protected void onDestroy() {
        BaseLibActivity.sIndexCreated = false;
        super.onDestroy();
    }
}
