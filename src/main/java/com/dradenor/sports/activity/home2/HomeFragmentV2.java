/*
 * Builds the home page as a fragment. It reuses or inflates a root view, sets up a fading status
 * bar and a RecyclerView whose adapter receives one item per home section, and draws a floating
 * partner view with a countdown. A HomeViewModelV2 scoped to this fragment is sent Reload on start
 * and Refresh on resume, and its UI state flow is bound through PartnerStatusBinder and
 * StatusBinder, whose handlers call back into the static accessors here. Whether the partner shows
 * depends on the static partnerAllowed flag, the shared LoadState and a saved close date;
 * onDestroy resets the first two.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.ui.util.DisplayUtil;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.baidu.homework.common.utils.RootViewUtils;
import com.baidu.homework.common.utils.StatusBarUtils;
import com.syronix.rlog.logger.AppDotEvent;
import com.dradenor.base.ui.flow.LifecycleFlowBinder;
import com.dradenor.jump.utils.LoadState;
import com.dradenor.jump.utils.SportLogger;
import com.dradenor.jump.views.JumpPartnerView;
import com.dradenor.parent.ext.ViewFinder;
import com.dradenor.parent.ext.ViewUtils;
import com.dradenor.parent.liveeventbus.LiveEventBus;
import com.dradenor.parent.liveeventbus.core.LiveEventChannel;
import com.dradenor.parent.view.ViewContainer;
import com.dradenor.sports.activity.base.BaseFragment;
import com.dradenor.sports.activity.home.data.HomePreference;
import com.dradenor.sports.activity.home2.items.HomeVariant;
import com.dradenor.sports.activity.home2.adapter.HomeListAdapterV2;
import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.index.task.PartnerTask;
import com.dradenor.sports.base.ViewPreloader;
import com.dradenor.sports.stat.StatUtilsKt;
import com.dradenor.sports.utils.RLogHelper;
import com.dradenor.sports.utils.UriRouter;
import com.dradenor.sports.utils.UserInfoManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 新版首页
 */
public final class HomeFragmentV2 extends BaseFragment implements IndexActivity.IndexPageListener {

    /**
     * Created once as a static, so code elsewhere can change partnerAllowed through it without
     * holding a fragment instance.
     */
    public static final HomeCompanion companion = new HomeCompanion(null);
    /**
     * Shared by the whole process, not per instance: a value set by the partner event or the
     * companion lasts until onDestroy sets it back to true.
     */
    private static boolean partnerAllowed = true;
    /**
     * Null until setupRecyclerView runs with an activity; the status handlers check for null and
     * drop items until then.
     */
    private HomeListAdapterV2 adapter;
    /**
     * These three Lazy fields come from ViewFinder.bind, with this fragment as a ViewContainer and
     * a view id, and are read only through the typed getters below.
     */
    private final Lazy recyclerView;
    private final Lazy partnerView;
    private final Lazy statusBarView;
    /**
     * Built by createViewModelLazy, so the view model is created on the first getViewModel call
     * and kept in the store chosen by ViewModelStoreProvider.
     */
    private final Lazy viewModel;
    private final Lazy logger;

    public HomeFragmentV2() {
        ViewContainer container = (ViewContainer) this;
        recyclerView = ViewFinder.bind(container, com.dradenor.bfsports.R.id.home_rv_list);
        partnerView = ViewFinder.bind(container, com.dradenor.bfsports.R.id.partner_view);
        statusBarView = ViewFinder.bind(container, com.dradenor.bfsports.R.id.home_status_bar);
        Fragment fragment = this;
        Function0<Fragment> ownerProducer = new FragmentProvider(fragment);
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(fragment, Reflection.getOrCreateKotlinClass(HomeViewModelV2.class),
                new ViewModelStoreProvider(ownerProducer), new ViewModelFactoryProvider(ownerProducer, fragment));
        logger = LazyKt.lazy(LoggerProvider.INSTANCE);
    }

    /**
     * These static accessors let the handler and binder classes in this package reach private
     * members; each one only forwards to the instance.
     */
    public static final SportLogger getLoggerOf(HomeFragmentV2 fragment) {
        return fragment.getLogger();
    }

    public static final void updatePartnerViewOf(HomeFragmentV2 fragment, int state) {
        fragment.updatePartnerView(state);
    }

    public static final void setPartnerAllowed(boolean allowed) {
        HomeFragmentV2.partnerAllowed = allowed;
    }

    public static final HomeListAdapterV2 getAdapterOf(HomeFragmentV2 fragment) {
        return fragment.adapter;
    }

    public static final View getStatusBarOf(HomeFragmentV2 fragment) {
        return fragment.getStatusBar();
    }

    public static final void postBackgroundUpdateOf(HomeFragmentV2 fragment) {
        fragment.postBackgroundUpdate();
    }

    private final RecyclerView getRecyclerView() {
        return (RecyclerView) this.recyclerView.getValue();
    }

    private final JumpPartnerView getPartnerView() {
        Object value = this.partnerView.getValue();
        return (JumpPartnerView) value;
    }

    private final View getStatusBar() {
        return (View) this.statusBarView.getValue();
    }

    private final HomeViewModelV2 getViewModel() {
        return (HomeViewModelV2) this.viewModel.getValue();
    }

    private final SportLogger getLogger() {
        return (SportLogger) this.logger.getValue();
    }

    public static final class HomeCompanion {
        private HomeCompanion() {
        }

        public HomeCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final void setPartnerAllowed(boolean allow) {
            HomeFragmentV2.setPartnerAllowed(allow);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        StatUtilsKt.sendStatArgs("HOME_FRAGMENT_onCreateView");
        RLogHelper.INSTANCE.sendEventIfEnabled(new AppDotEvent("HOME_FRAGMENT_onCreateView"));
        // A root view kept from an earlier creation is reused as it is. Otherwise a view is taken
        // from ViewPreloader, and only if that gives null is the layout inflated without attaching
        // it to the container.
        if (getMRootView() == null) {
            setMRootView(ViewPreloader.obtainView((Activity) getActivity(), getLayoutResId()));
            if (getMRootView() == null) {
                setMRootView(inflater.inflate(getLayoutResId(), container, false));
            }
        }
        RootViewUtils.prepare(getMRootView());
        return getMRootView();
    }

    @Override
    protected void initViews() {
        StatUtilsKt.sendStatArgs("HOME_FRAGMENT_initViews");
        // Order matters: setupRecyclerView must create the adapter before observeUiStates starts
        // the collectors, whose handlers drop items while the adapter is null.
        setupStatusBar();
        setupRecyclerView();
        observeUiStates();
        logGradeStats();
        Context context = getContext();
        // The partner view's lifecycle observer and the partner event are registered only when the
        // context is itself a LifecycleOwner; otherwise neither is set up.
        LifecycleOwner ownerOrNull = context instanceof LifecycleOwner ? (LifecycleOwner) context : null;
        if (ownerOrNull != null) {
            getPartnerView().addLifecycleObserver(ownerOrNull);
            LiveEventChannel eventChannel = LiveEventBus.Companion.get("HOME_PARTNER_EVENT");
            if (eventChannel != null) {
                HomeFragmentV2 fragment = this;
                // Each Boolean published on the partner event channel is passed to
                // onPartnerAllowChanged.
                eventChannel.observe((LifecycleOwner) this,
                        (Observer<Boolean>) isAllow -> onPartnerAllowChanged(fragment, isAllow));
            }
        }
    }

    private static final void onPartnerAllowChanged(HomeFragmentV2 fragment, Boolean isAllow) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(isAllow, "isAllow");
        // The assignment stores the new flag, and its value is also the condition. True redraws
        // the partner with the state last saved in LoadState; false only stores the flag and
        // leaves the view as it is.
        if (partnerAllowed = isAllow) {
            fragment.updatePartnerView(LoadState.INSTANCE.getState());
        }
    }

    private final void logGradeStats() {
        // Sends one FO8_026 stat per view setup, carrying the user's grade, sex type and the page
        // type code of the current HomeVariant.
        UserInfo it = UserInfoManager.INSTANCE.getUserInfoOrDefault();
        int grade = it.grade;
        int sex = it.sex.getSexType();
        String gradeValue = String.valueOf(grade);
        String sexValue = String.valueOf(sex);
        StatUtilsKt.sendStatArgs("FO8_026", "gradeId", gradeValue, "sex", sexValue, "abTestId", "homePagenew", "abGroup", HomeVariant.instance.getPageTypeCode());
        RLogHelper.INSTANCE.sendEventIfEnabled(new AppDotEvent("FO8_026"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reload is sent on every start, including returns from the background, not only on the
        // first one.
        getViewModel().handleEvent(HomeViewModelV2.ViewEvent.Reload.INSTANCE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the gate is not open, the same refresh is posted 2000 ms later on the main thread
        // instead of being dropped.
        // The gate is open once the partner dialog task is done (the dialog was already shown).
        if (PartnerTask.Companion.isDialogNeeded()) {
            // This branch is taken when isDialogNeeded returns true, so the immediate refresh
            // belongs to that case and the delayed one to false.
            getViewModel().handleEvent(HomeViewModelV2.ViewEvent.Refresh.INSTANCE);
        } else {
            HomeFragmentV2 fragment = this;
            new Handler(Looper.getMainLooper()).postDelayed(() -> refreshPartnerStatus(fragment), 2000L);
        }
        StatUtilsKt.sendStatArgs("HOME_FRAGMENT_onResume");
        RLogHelper.INSTANCE.sendEventIfEnabled(new AppDotEvent("HOME_FRAGMENT_onResume"));
    }

    private static final void refreshPartnerStatus(HomeFragmentV2 fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getViewModel().handleEvent(HomeViewModelV2.ViewEvent.Refresh.INSTANCE);
    }

    /**
     * Being selected in the index needs no action here, so the interface method stays empty.
     */
    @Override
    public void onPageSelected() {
    }

    @Override
    public void onDestroy() {
        StatUtilsKt.sendStatArgs("HOME_FRAGMENT_onDestroy");
        RLogHelper.INSTANCE.sendEventIfEnabled(new AppDotEvent("HOME_FRAGMENT_onDestroy"));
        // Both partner flags are static, so they are reset here to keep a later instance from
        // inheriting this one's hidden or loaded state.
        partnerAllowed = true;
        LoadState.INSTANCE.reset();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return com.dradenor.bfsports.R.layout.fragment_home_v2;
    }

    private final void updatePartnerView(int state) {
        // The state is saved before the checks so that onPartnerAllowChanged can redraw with it
        // later, even when the view stays hidden now.
        LoadState.INSTANCE.setState(state);
        // The view is hidden and its playback stopped unless all three hold: the partner is
        // allowed, LoadState is valid, and no close has been recorded for today.
        if (!(partnerAllowed && LoadState.INSTANCE.isStateValid() && shouldShowPartner())) {
            getPartnerView().stopPlay();
            ViewUtils.gone(getPartnerView());
            return;
        }
        final JumpPartnerView partner = getPartnerView();
        ViewUtils.visible(partner);
        final TextView clock = partner.getClock();
        ViewUtils.visible(clock);
        clock.setText(buildPartnerText(state));

        final ImageView closeView = partner.getCloseView();
        ViewUtils.visible(closeView);
        HomeFragmentV2 fragment = this;
        // The listener captures this call's state, so the close stat reports the state that was
        // shown; each call replaces the previous listeners.
        closeView.setOnClickListener(view -> handleCloseClick(partner, fragment, state, view));

        partner.startPlay();
        partner.setOnClickListener(view -> handleJumpClick(fragment, state, view));
        // Every successful show sends FO8_091. Status is 0 when no time is left and 1 otherwise,
        // and isLogin is 1 for a passport login.
        StatUtilsKt.sendStatArgs("FO8_091", "status", state == 0 ? "0" : "1", "isLogin", LoginManager.getInstance().isPassportLogin() ? "1" : "0");
    }

    private static final void handleCloseClick(JumpPartnerView partner, HomeFragmentV2 fragment, int state, View closeView) {
        Intrinsics.checkNotNullParameter(partner, "$this_run");
        // Stops playback and records today as the close date, so shouldShowPartner returns false
        // for the rest of the day. It then hides the view and sends FO8_093.
        partner.stopPlay();
        fragment.markPartnerClosedToday();
        ViewUtils.gone(fragment.getPartnerView());
        StatUtilsKt.sendStatArgs("FO8_093", "status", state == 0 ? "0" : "1", "isLogin", LoginManager.getInstance().isPassportLogin() ? "1" : "0");
    }

    private static final void handleJumpClick(HomeFragmentV2 fragment, int state, View v) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Context context = fragment.getContext();
        // Does nothing at all, not even the stat, when the fragment's context is not an Activity.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            // Marks LoadState ready, then opens the jump-rope page through UriRouter with the
            // partner entry source and sends FO8_092.
            LoadState.INSTANCE.setReady(true);
            UriRouter.openUri(activity, "app://sports/jumprope?type=1&time=60&jumpfrom=partner1");
            StatUtilsKt.sendStatArgs("FO8_092", "status", state == 0 ? "0" : "1", "jumpfrom", "partner", "isLogin", LoginManager.getInstance().isPassportLogin() ? "1" : "0");
        }
    }

    private final void observeUiStates() {
        LifecycleOwner owner = this;
        // Both bindings collect the same getUiStates flow in this fragment's lifecycle scope: one
        // for the partner part and one for the nine list parts. Each binder registers its own
        // collectors when it is invoked.
        LifecycleFlowBinder.flowOnLifecycle(getViewModel().getUiStates(), LifecycleOwnerKt.getLifecycleScope(owner), getLifecycle(), null, new PartnerStatusBinder(this), 4, null);

        LifecycleFlowBinder.flowOnLifecycle(getViewModel().getUiStates(), LifecycleOwnerKt.getLifecycleScope(owner), getLifecycle(), null, new StatusBinder(this), 4, null);
    }

    private final void setupRecyclerView() {
        RecyclerView recycler = getRecyclerView();
        Context context = recycler.getContext();
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recycler.setLayoutManager(linearLayoutManager);
        // Without an activity no adapter is created and this.adapter stays null, so every list
        // item submitted afterwards is dropped.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            RecyclerView.Adapter adapter = new HomeListAdapterV2(activity, getRecyclerView(), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    HomeFragmentV2.postBackgroundUpdateOf(HomeFragmentV2.this);
                    return Unit.INSTANCE;
                }
            });

            recycler.setAdapter(adapter);
            this.adapter = (HomeListAdapterV2) adapter;
        }
    }

    private final void postBackgroundUpdate() {
        // The color is applied through View.post, so it runs later on the UI thread; with no root
        // view nothing is posted.
        View view = getMRootView();
        if (view != null) {
            HomeFragmentV2 fragment = this;
            view.post(() -> applyBackgroundColor(fragment));
        }
    }

    // Page type "B" gets a white background, the others a light grey one; black if the color lookup fails.
    private static final void applyBackgroundColor(HomeFragmentV2 fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The page type is compared to "B" with areEqual, so a null page type takes the grey
        // branch.
        boolean isTypeB = Intrinsics.areEqual((Object) HomeVariant.instance.getPageType(), (Object) "B");
        Object fallback = -16777216;
        if (isTypeB) {
            View mRootView = fragment.getMRootView();
            if (mRootView != null) {
                Object result;
                // Any Throwable from the lookup becomes a Result failure, which the next statement
                // replaces with the fallback.
                try {
                    result = ContextCompat.getColor(AppContextHolder.getApplication(), com.dradenor.bfsports.R.color.white);
                } catch (Throwable e) {
                    result = kotlin.ResultKt.createFailure(e);
                }
                mRootView.setBackgroundColor(((Number) (!(result instanceof kotlin.Result.Failure) ? result : fallback)).intValue());
            }
            return;
        }
        View mRootView2 = fragment.getMRootView();
        if (mRootView2 != null) {
            Object result;
            try {
                result = ContextCompat.getColor(AppContextHolder.getApplication(), com.dradenor.bfsports.R.color.color_f7f9fa);
            } catch (Throwable e) {
                result = kotlin.ResultKt.createFailure(e);
            }
            mRootView2.setBackgroundColor(((Number) (!(result instanceof kotlin.Result.Failure) ? result : fallback)).intValue());
        }
    }

    private final void setupStatusBar() {
        // The placeholder view gets the height that StatusBarUtils reports for the status bar, and
        // the full width.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        getStatusBar().setLayoutParams(layoutParams);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            // A running sum of vertical scroll deltas since the listener was added. It can go
            // below zero, which the alpha clamp absorbs.
            private float scrolledY;

            // Fades the status bar in over the first 100dp of scrolling.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                this.scrolledY += (float) dy;
                View statusBarOf = HomeFragmentV2.getStatusBarOf(HomeFragmentV2.this);
                // Example: where 100 dp is 300 px, a total of 150 px gives alpha 0.5, 450 px is
                // capped at 1, and a negative total gives 0.
                float alpha = kotlin.ranges.RangesKt.coerceAtLeast(this.scrolledY / DisplayUtil.dp2px(AppContextHolder.getApplication(), 100), 0.0f);
                statusBarOf.setAlpha(kotlin.ranges.RangesKt.coerceAtMost(alpha, 1.0f));
            }
        });
    }

    // i is the remaining time in seconds, shown as days and hours.
    private final String buildPartnerText(int i) {
        // Zero means no time is left and shows the exchange prompt instead of a countdown.
        if (i == 0) {
            return "去兑换搭子";
        }
        // Example: 90000 gives 1 day with 3600 s left, so 1 hour, shown as 1 day 1 hour. 7200
        // gives 0 days 2 hours, and 1800 gives 0 and 0, which is the under-one-hour text.
        int day = i / 86400;
        int hour = (i % 86400) / 3600;
        return day == 0 && hour == 0 ? "剩不到1时陪伴" : day == 0 ? "剩" + hour + "时陪伴" : "剩" + day + "天" + hour + "时陪伴";
    }

    // The partner stays hidden for the rest of the day once it was closed.
    private final boolean shouldShowPartner() {
        // Today's key is a yyyyMMdd string in the device's default time zone.
        // markPartnerClosedToday writes the same format, and the two must stay identical for the
        // comparison to match.
        String todaySnapshot = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());

        String savedDate = PreferenceHelper.getString(HomePreference.KEY_CLOSE_PARTNER_DATE);
        // No saved close date, whether null or empty, means the partner was never closed and may
        // show.
        if (savedDate == null || savedDate.length() == 0) {
            return true;
        }
        return !Intrinsics.areEqual((Object) savedDate, (Object) todaySnapshot);
    }

    private final void markPartnerClosedToday() {
        // Overwrites any earlier date, so only the latest close counts.
        String todaySnapshot = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        PreferenceHelper.putString(HomePreference.KEY_CLOSE_PARTNER_DATE, todaySnapshot);
    }
}
