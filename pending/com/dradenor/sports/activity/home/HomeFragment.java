/*
 * Home tab screen that shows a list backed by HomeListAdapter, fades a status bar backdrop in as
 * the list scrolls, and hides a floating button during long downward scrolls. The view model comes
 * lazily from the three helper lambdas built in the constructor. It is told to refresh on each
 * onStart and when request 1001 returns. Its UI state flow is collected on this fragment's
 * lifecycle into a StatusBinder. The root view may come from LayoutCache and is kept across
 * onCreateView calls. The adapter exists only if an activity was attached when initViews ran.
 */
package com.dradenor.sports.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.ranges.RangesKt;

import com.baidu.homework.app.AppHolder;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.ui.util.ScreenUtils;
import com.baidu.homework.common.utils.StatusBarUtils;
import com.baidu.homework.common.utils.ViewUtils;
import com.dradenor.base.ui.flow.FlowExt;
import com.dradenor.bfsports.R;
import com.dradenor.parent.extension.ViewBindings;
import com.dradenor.sports.activity.base.BaseFragment;
import com.dradenor.sports.activity.home.adapter.HomeListAdapter;
import com.dradenor.sports.activity.home.view.HomeFloatingButton;
import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;
import com.dradenor.sports.activity.home2.abtest.HomeAbTest;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.base.LayoutCache;
import com.dradenor.sports.stats.StatsLogger;
import com.dradenor.sports.utils.UserHelper;

import java.util.ArrayList;

import kotlinx.coroutines.flow.Flow;

public final class HomeFragment extends BaseFragment implements IndexActivity.TabPage {
    /**
     * Null until initViews runs with an attached activity; the private uses check for null, but
     * the static getter can hand out null.
     */
    private HomeListAdapter listAdapter;
    /**
     * Resolved from the layout by id through ViewBindings on first use.
     */
    private final Lazy recyclerViewLazy = ViewBindings.bindView(this, R.id.home_rv_list);
    private final Lazy statusBarViewLazy = ViewBindings.bindView(this, R.id.home_status_bar);
    private final Lazy floatButtonLazy = ViewBindings.bindView(this, R.id.hfb_button);
    private final Lazy viewModelLazy;

    public HomeFragment() {
        // The fragment itself is the owner: HomeFragment$b returns it, HomeFragment$c reads its
        // ViewModelStore and HomeFragment$d picks the factory, so the view model lives in this
        // fragment's store.
        Function0<Fragment> ownerProducer = new HomeFragment$b(this);
        viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(HomeViewModel.class),
                new HomeFragment$c(ownerProducer), new HomeFragment$d(ownerProducer, this));
    }

    // Accessors used by the state handlers and the scroll listener
    public static final View getStatusBarViewOf(HomeFragment fragment) {
        return fragment.getStatusBarView();
    }

    public static final HomeFloatingButton getFloatButtonOf(HomeFragment fragment) {
        return fragment.getFloatButton();
    }

    /**
     * May return null when initViews found no activity.
     */
    public static final HomeListAdapter getListAdapterOf(HomeFragment fragment) {
        return fragment.listAdapter;
    }

    public static final void refreshAdapterOf(HomeFragment fragment) {
        fragment.refreshAdapter();
    }

    /**
     * Selecting this tab does no work here; reloading happens in onStart instead.
     */
    @Override
    public void onTabSelected() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    private final RecyclerView getRecyclerView() {
        return (RecyclerView) this.recyclerViewLazy.getValue();
    }

    private final View getStatusBarView() {
        return (View) this.statusBarViewLazy.getValue();
    }

    private final HomeFloatingButton getFloatButton() {
        return (HomeFloatingButton) this.floatButtonLazy.getValue();
    }

    private final HomeViewModel getViewModel() {
        return (HomeViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // A root view kept from an earlier call is reused; otherwise a cached layout for this
        // activity is tried before inflating a fresh one.
        if (getMRootView() == null) {
            setMRootView(LayoutCache.getCachedView((Activity) getActivity(), getLayoutResId()));
            if (getMRootView() == null) {
                setMRootView(layoutInflater.inflate(getLayoutResId(), viewGroup, false));
            }
        }
        // Detaching first lets a reused or cached view be returned and added again without the
        // framework rejecting a child that already has a parent.
        ViewUtils.removeFromParent(getMRootView());
        return getMRootView();
    }

    @Override
    protected void initViews() {
        initScrollListener();
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        FragmentActivity activity = getActivity();
        // Without an attached activity no adapter is created, and the later refresh and release
        // calls then skip it.
        if (activity != null) {
            ComponentActivity componentActivity = (ComponentActivity) activity;
            RecyclerView recyclerView2 = getRecyclerView();
            Intrinsics.checkNotNullExpressionValue(recyclerView2, "mRecyclerView");
            this.listAdapter = new HomeListAdapter(componentActivity, recyclerView2);
            getRecyclerView().setAdapter(this.listAdapter);
        }
        observeUiState();
        // One stats event per initViews records the user's grade, sex type and A/B group for the
        // home page test.
        UserInfo userInfo = UserHelper.INSTANCE.getUserInfo();
        int grade = userInfo.grade;
        int sexType = userInfo.sex.getSexType();
        StatsLogger.log("FO8_026", "gradeId", String.valueOf(grade), "sex", String.valueOf(sexType), "abTestId", "homePage", "abGroup", HomeAbTest.INSTANCE.getAbGroup());
    }

    private final void initScrollListener() {
        // The backdrop is sized to the real status bar height so it covers exactly that strip.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        getStatusBarView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // recentDeltas holds the positive dy steps since the last batch or idle state; totalDy
            // is the running sum of every dy since the listener was added.
            private final ArrayList<Integer> recentDeltas = new ArrayList<>();
            private float totalDy;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                // For example, if 100dp is 300px, a totalDy of 150 gives alpha 0.5, a negative
                // total clamps to 0 and anything past 300 stays at 1.
                this.totalDy += dy;
                // The status bar background fades in over the first 100dp of scrolling
                HomeFragment.getStatusBarViewOf(HomeFragment.this).setAlpha(RangesKt.coerceAtMost(RangesKt.coerceAtLeast(this.totalDy / ScreenUtils.dp2px((Context) AppHolder.getApplication(), 100), 0.0f), 1.0f));
                // Each completed batch of 20 downward steps asks the button to animate out again.
                if (checkBatch(dy)) {
                    HomeFragment.getFloatButtonOf(HomeFragment.this).animateOut();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                super.onScrollStateChanged(recyclerView, newState);
                // The button comes back and the batch count starts over.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    HomeFragment.getFloatButtonOf(HomeFragment.this).animateIn();
                    this.recentDeltas.clear();
                }
            }

            // Returns true once every 20 downward scroll steps
            private final boolean checkBatch(int dy) {
                // Upward or zero steps are ignored, so they neither count toward nor reset the
                // batch.
                if (dy > 0) {
                    this.recentDeltas.add(Integer.valueOf(dy));
                }
                // The size is read before clearing, so step 20 returns true and starts a new
                // batch; steps 1 to 19 return false, and step 40 returns true again.
                boolean reached = this.recentDeltas.size() == 20;
                if (this.recentDeltas.size() >= 20) {
                    this.recentDeltas.clear();
                }
                return reached;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads the view model state, and the adapter is refreshed alongside it.
        getViewModel().dispatch(HomeViewModel.HomeEvent.Refresh.INSTANCE);
        refreshAdapter();
    }

    private final void refreshAdapter() {
        HomeListAdapter homeListAdapter = this.listAdapter;
        if (homeListAdapter != null) {
            homeListAdapter.refresh();
        }
    }

    private final void observeUiState() {
        Flow<HomeViewModel.UiState> uiState = getViewModel().getUiState();
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
        // Collection is tied to this fragment's lifecycle, and each UI state goes to a
        // StatusBinder built around this fragment.
        FlowExt.flowOnLifecycle$default(uiState, lifecycleScope, lifecycle, null, new StatusBinder(this), 4, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 triggers a reload; other results are just passed to the
        // superclass.
        if (requestCode == 1001) {
            getViewModel().dispatch(HomeViewModel.HomeEvent.Refresh.INSTANCE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release happens only in onDestroy; because the root view is kept and reused across
        // onCreateView calls, the adapter stays live for the fragment's whole life.
        HomeListAdapter homeListAdapter = this.listAdapter;
        if (homeListAdapter != null) {
            homeListAdapter.release();
        }
    }
}
