/*
 * Robolectric tests that open the index on its home tab against the test server started by
 * AppStart and check three things: which items the home list adapter holds, what their holders
 * show and which screen a tap starts. Helpers poll through AppStart.await until the adapter's
 * private data list, copied by reflection, contains the wanted item kinds. They then scroll,
 * measure and lay out the RecyclerView by hand so that a holder exists, find a view by its text or
 * its click listener, and tap it after idling the main looper past the click throttle. Tests that
 * need other content point the static ServerConfig.ServerEnv.TEMP.url at a server built from
 * edited JSON, then restore it and stop that server in finally, because later tests in the process
 * read the same static.
 */
package com.dradenor.sports.activity.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.R;
import com.dradenor.jump.JumpIndexActivity;
import com.dradenor.jump.views.JumpPartnerView;
import com.dradenor.parent.ui.banner.KSPager2;
import com.dradenor.sports.activity.game.GameActivity;
import com.dradenor.sports.activity.game.GameJumpHelper;
import com.dradenor.sports.activity.home2.adapter.HomeListAdapterV2;
import com.dradenor.sports.activity.home2.items.HomeItem;
import com.dradenor.sports.activity.home2.items.HomeVariant;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.index.IndexTabs;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.base.ServerConfig;
import com.dradenor.sports.base.StartUpPrefs;
import com.syronix.page.params.WebPageParams;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The home tab as the index shows it, fed by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Runs once before any test, so the server is up when the first index asks for its feed; tests
     * call AppStart.server() again later only to read its base URL.
     */
    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    /**
     * Runs before each test, so every index opened below starts past the consent screen.
     */
    @Before
    public void consent() {
        IndexTabs.pastConsent();
    }

    @Test
    public void homeFeedFilledFromServerSortedByPriority() {
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_HOME).get();
        // Polls until at least one item of each listed kind is in the adapter, so none of the find
        // calls below can return null.
        List<HomeItem> items = awaitItems(index, HomeItem.SaleItem.class, HomeItem.NativeItem.class,
                HomeItem.ActivityItem.class, HomeItem.FunItem.class, HomeItem.SportsListItem.class);
        HomeItem.SaleItem sale = find(items, HomeItem.SaleItem.class);
        assertEquals("zyb://sport-base/page/sale", sale.getOperatorItem().list.get(0).url);
        assertEquals("Jump rope", find(items, HomeItem.NativeItem.class).getOperatorItem().list.get(0).title);
        // Each adjacent pair must be non-decreasing, so ties in priority pass; a list of zero or
        // one item passes without a check.
        for (int i = 1; i < items.size(); i++) {
            assertTrue(items.get(i - 1).getPriority() <= items.get(i).getPriority());
        }
    }

    @Test
    public void failingNativeRequestFallsBackToLocalEntries() throws Exception {
        // A server whose content lacks the fixed-entry list answers that request with an error.
        StubServer failing = AppStart.serverWith(json -> json.replace("\"/sports/index/native\"", "\"/sports/index/native-gone\""));
        // The old URL is kept so that the finally block can put the static back for the tests that
        // follow.
        String host = ServerConfig.ServerEnv.TEMP.url;
        ServerConfig.ServerEnv.TEMP.url = failing.baseUrl();
        try {
            IndexActivity index = IndexTabs.open(IndexActivity.TAB_HOME).get();
            List<HomeItem> items = awaitItems(index, HomeItem.NativeItem.class, HomeItem.SportsListItem.class);
            // With the native request failing, the first fixed entry takes its title from this
            // local string resource, while the sports list still comes from the server.
            String local = RuntimeEnvironment.getApplication().getString(R.string.home2_fixed_default_item_name_ai);
            assertEquals(local, find(items, HomeItem.NativeItem.class).getOperatorItem().list.get(0).title);
            assertEquals("Jump rope", find(items, HomeItem.SportsListItem.class).getOperatorItem().list.get(0).title);
        } finally {
            ServerConfig.ServerEnv.TEMP.url = host;
            failing.stop();
        }
    }

    @Test
    public void bannerTapOpensWebPage() {
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_HOME).get();
        List<HomeItem> items = awaitItems(index, HomeItem.SaleItem.class);
        // holderView needs an adapter position, which is the index of the sale item in the
        // adapter's snapshot.
        View holder = holderView(index, items.indexOf(find(items, HomeItem.SaleItem.class)));
        View banner = holder.findViewById(R.id.homeBannerLayout);
        // firstClickable takes the first view under the banner layout, depth first, that has a
        // click listener; clickable then fails the test if there is none.
        assertTrue(clickable(firstClickable(banner)).performClick());
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals("com.dradenor.sports.activity.web.ZybWebActivity", next.getComponent().getClassName());
        ZybWebActivity web = Robolectric.buildActivity(ZybWebActivity.class, next).setup().get();
        String loaded = shadowOf(web.getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(AppStart.server().baseUrl() + "/sport-base/page/sale.html"));
    }

    @Test
    public void partnerViewShowsExpiryAndCloseHidesItForTheDay() {
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_HOME).get();
        JumpPartnerView partner = index.findViewById(R.id.partner_view);
        // The partner view becomes visible only after its data arrives, so the test polls for it
        // instead of checking right away.
        AppStart.await(() -> partner.getVisibility() == View.VISIBLE);
        assertEquals("去兑换搭子", partner.getClock().getText().toString());
        partner.getCloseView().performClick();
        assertEquals(View.GONE, partner.getVisibility());
        // A second index checks that the dismissal was stored. Its feed has arrived and the looper
        // is idle before the check, so a late show would already have happened.
        IndexActivity again = IndexTabs.open(IndexActivity.TAB_HOME).get();
        JumpPartnerView partner2 = again.findViewById(R.id.partner_view);
        awaitItems(again, HomeItem.SportsListItem.class);
        AppStart.idle();
        assertFalse(partner2.getVisibility() == View.VISIBLE);
    }

    @Test
    public void fixedEntryTapOpensTargetAndRemembersNewMarkCleared() {
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_HOME).get();
        // shown finds the TextView with this text inside the native item's holder, and clickable
        // walks up from it to the ancestor that carries the listener.
        View entry = clickable(shown(index, HomeItem.NativeItem.class, "All sports"));
        View mark = entry.findViewById(R.id.home_fixed_new);
        // The holder is read before the tap so that the same mark view can be checked after it.
        assertEquals(View.VISIBLE, mark.getVisibility());
        Intent next = tapAfterThrottle(index, entry);
        assertEquals(IndexActivity.TAB_SPORT, next.getIntExtra(IndexActivity.INPUT_TAB, -1));
        assertFalse(mark.getVisibility() == View.VISIBLE);
        // The preference key is the page type followed by 2. With the default type "A" it is "A2",
        // and its value 1 records that the mark was cleared.
        assertEquals(1, StartUpPrefs.getInstance().getInt(HomeVariant.instance.getPageType() + 2, -1));
    }

    @Test
    public void sportListAndQuickPracticeTapsOpenTheirWorkout() {
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_HOME).get();
        Intent sport = tapAfterThrottle(index, shown(index, HomeItem.SportsListItem.class, "Free jump"));
        assertEquals(JumpIndexActivity.class.getName(), sport.getComponent().getClassName());
        // The sports-list entry passes its workout type as the int extra "type".
        assertEquals(2, sport.getIntExtra("type", 0));
        Intent quick = tapAfterThrottle(index, shown(index, HomeItem.RecommendItem.class, "2 min jump"));
        assertEquals(JumpIndexActivity.class.getName(), quick.getComponent().getClassName());
        // The "2 min jump" quick practice passes its length in seconds: 2 × 60 = 120.
        assertEquals(120, quick.getIntExtra("time", 0));
    }

    @Test
    public void pageTypesBAndCShowTheTopSectionThatOpensTheJump() throws Exception {
        String host = ServerConfig.ServerEnv.TEMP.url;
        List<StubServer> typed = new ArrayList<>();
        try {
            for (String type : new String[]{"B", "C"}) {
                // The regex matches the "homePagenew" entry whose type is "1" and whose value is
                // "A". It keeps everything before the value through $1 and swaps only the letter,
                // so each server differs only in the page type.
                typed.add(AppStart.serverWith(json -> json.replaceFirst("(\"homePagenew\",\\s*\"type\": \"1\",\\s*\"value\": )\"A\"",
                        "$1\"" + type + "\"")));
                // The app is pointed at the server made in this round of the loop, which is the
                // last one added.
                ServerConfig.ServerEnv.TEMP.url = typed.get(typed.size() - 1).baseUrl();
                // Consent is passed again so that the app reads the page type from the new server,
                // and the await holds until that type has taken effect.
                IndexTabs.pastConsent();
                AppStart.await(() -> type.equals(HomeVariant.instance.getPageType()));
                IndexActivity index = IndexTabs.open(IndexActivity.TAB_HOME).get();
                // Page type B shows the secondary top item and C shows the primary one.
                Class<? extends HomeItem.TopOperatorItem> kind = type.equals("B") ? HomeItem.TopSecondaryItem.class : HomeItem.TopPrimaryItem.class;
                // The server keeps the top entries of the page type that the request names.
                assertEquals(type.equals("B") ? 2 : 1, find(awaitItems(index, kind), kind).getOperatorItem().list.size());
                // The first top image is tapped; its intent carries the jump source "shouyetop".
                Intent jump = tapAfterThrottle(index, holderOf(index, kind).findViewById(R.id.home_top_image_1));
                assertEquals("shouyetop", jump.getStringExtra("jumpfrom"));
            }
        } finally {
            // Besides the URL, the page type must go back to "A" before the servers stop, or later
            // tests would open a B or C home page.
            ServerConfig.ServerEnv.TEMP.url = host;
            IndexTabs.pastConsent();
            AppStart.await(() -> "A".equals(HomeVariant.instance.getPageType()));
            typed.forEach(StubServer::stop);
        }
    }

    @Test
    public void checkInRowShowsDaysAndOpensTheTask() {
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_HOME).get();
        View row = holderOf(index, HomeItem.TaskItem.class);
        // The expected text is formatted from the same resource with the item's own days count, so
        // the test holds for any number the server sends.
        long days = find(items(index), HomeItem.TaskItem.class).getOperatorItem().days;
        assertEquals(index.getString(R.string.f_home_check_in_days, days),
                ((TextView) row.findViewById(R.id.home_check_in_days)).getText().toString());
        Intent task = tapAfterThrottle(index, row.findViewById(R.id.home_check_in_button));
        assertEquals("zyb://sport-base/page/task", task.getStringExtra(WebPageParams.EXTRA_URL));
    }

    @Test
    public void popularActivitiesPlayTheirPagerBesideEndCardsOrShowAGrid() throws Exception {
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_HOME).get();
        // home_hot_banner is the auto-playing pager inside the popular-activities holder.
        KSPager2 pager = holderOf(index, HomeItem.ActivityItem.class).findViewById(R.id.home_hot_banner);
        // The pager moves on to the second activity by itself, and a tap opens that one.
        View second = AppStart.await(() -> {
            // Each poll moves the paused clock on by 300 ms and lays out the list again. It
            // returns the "Rope marathon" view only when the pager rests on index 1 with no scroll
            // in progress; until then it returns null and the await keeps polling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            layOut(index.findViewById(R.id.home_rv_list), 1920);
            boolean settled = pager.getCurrentItem() == 1 && pager.getViewPager2().getScrollState() == ViewPager2.SCROLL_STATE_IDLE;
            return settled ? findText(pager, "Rope marathon") : null;
        });
        assertTrue(clickable(second).performClick());
        assertEquals("zyb://sport-base/page/activity?id=4", shadowOf(index).getNextStartedActivity().getStringExtra(WebPageParams.EXTRA_URL));
        // "Class ranking" sits beside the pager rather than in it, and it opens activity 3.
        assertTrue(clickable(shown(index, HomeItem.ActivityItem.class, "Class ranking")).performClick());
        assertEquals("zyb://sport-base/page/activity?id=3", shadowOf(index).getNextStartedActivity().getStringExtra(WebPageParams.EXTRA_URL));

        // Without a pager item the activities show as a grid.
        StubServer grid = AppStart.serverWith(json -> json.replaceAll("\"type\": 1,(\\s*\"url\": \"zyb://sport-base/page/activity)", "\"type\": 0,$1"));
        String host = ServerConfig.ServerEnv.TEMP.url;
        ServerConfig.ServerEnv.TEMP.url = grid.baseUrl();
        try {
            IndexActivity again = IndexTabs.open(IndexActivity.TAB_HOME).get();
            Intent page = tapAfterThrottle(again, shown(again, HomeItem.ActivityItem.class, "Rope marathon"));
            assertEquals("zyb://sport-base/page/activity?id=4", page.getStringExtra(WebPageParams.EXTRA_URL));
            // With no pager items, the pager view is gone and the activities are tapped from the
            // grid instead.
            assertEquals(View.GONE, holderOf(again, HomeItem.ActivityItem.class).findViewById(R.id.home_hot_banner).getVisibility());
        } finally {
            ServerConfig.ServerEnv.TEMP.url = host;
            grid.stop();
        }
    }

    @Test
    public void funSportItemOpensItsGameAndMoreOpensTheFunPage() {
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_HOME).get();
        Intent game = tapAfterThrottle(index, shown(index, HomeItem.FunItem.class, "Fruit jump"));
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The game intent carries a serialized GameJumpHelper.GameInfo, whose type is 4 for this
        // entry.
        assertEquals(4, ((GameJumpHelper.GameInfo) game.getSerializableExtra("gameinfo")).getType());
        Intent more = tapAfterThrottle(index, holderOf(index, HomeItem.FunItem.class).findViewById(R.id.home_fun_sport_more));
        assertEquals("zyb://sport-v3/page/tabloidSports/index?from=shouyefunmore", more.getStringExtra(WebPageParams.EXTRA_URL));
    }

    @Test
    public void scrollingToTheEndAddsBottomTipAndFadesInStatusStrip() {
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_HOME).get();
        // The status strip is read through a static accessor on the home fragment.
        View strip = HomeFragmentV2.getStatusBarOf((HomeFragmentV2) index.getFragment(IndexActivity.TAB_HOME));
        RecyclerView list = index.findViewById(R.id.home_rv_list);
        // Both kinds must be in the feed first, so the list is long enough to scroll.
        awaitItems(index, HomeItem.SportsListItem.class, HomeItem.RecommendItem.class);
        // At the top of the list the strip is fully transparent.
        assertEquals(0f, strip.getAlpha(), 0f);
        // Each poll lays out the list at height 800, asks for a scroll far past its end and lets
        // 500 ms pass. The await ends once an EndItem has been added to the adapter.
        AppStart.await(() -> {
            layOut(list, 800);
            list.smoothScrollBy(0, 100_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return find(items(index), HomeItem.EndItem.class);
        });
        // After the scroll to the end, the strip has faded fully in.
        assertEquals(1f, strip.getAlpha(), 0f);
    }

    // ---- helpers --------------------------------------------------------------------------

    @SafeVarargs
    static List<HomeItem> awaitItems(IndexActivity index, Class<? extends HomeItem>... kinds) {
        // Returns null while any listed kind is missing, which makes the await poll again; called
        // with no kinds, it returns the first snapshot.
        return AppStart.await(() -> {
            List<HomeItem> items = items(index);
            for (Class<? extends HomeItem> k : kinds) if (find(items, k) == null) return null;
            return items;
        });
    }

    @SuppressWarnings("unchecked")
    static List<HomeItem> items(IndexActivity index) {
        // Before the home fragment or its adapter exists, the result is an empty list, so
        // awaitItems keeps waiting rather than failing.
        HomeFragmentV2 home = (HomeFragmentV2) index.getFragment(IndexActivity.TAB_HOME);
        HomeListAdapterV2 adapter = home == null ? null : HomeFragmentV2.getAdapterOf(home);
        if (adapter == null) return new ArrayList<>();
        try {
            // dataList is private, so reflection reads it. The copy gives callers a snapshot that
            // later feed updates cannot change under them.
            Field f = HomeListAdapterV2.class.getDeclaredField("dataList");
            f.setAccessible(true);
            return new ArrayList<>((List<HomeItem>) f.get(adapter));
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test at once instead of being polled.
            throw new AssertionError(e);
        }
    }

    static <T extends HomeItem> T find(List<HomeItem> items, Class<T> kind) {
        // Returns the first item that is an instance of kind, subclasses included, or null when
        // there is none.
        for (HomeItem i : items) if (kind.isInstance(i)) return kind.cast(i);
        return null;
    }

    static View holderView(IndexActivity index, int position) {
        RecyclerView list = index.findViewById(R.id.home_rv_list);
        // A RecyclerView creates holders only while it lays out, so the scroll is followed by an
        // exact 1080×1920 measure and layout before the holder is looked up.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Pending main-looper work runs before the wait for the holder at that position.
        AppStart.idle();
        return AppStart.await(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
            return h == null ? null : h.itemView;
        });
    }

    /** The view of the holder that shows {@code kind}, laid out again while the feed still changes. */
    static View holderOf(IndexActivity index, Class<? extends HomeItem> kind) {
        RecyclerView list = index.findViewById(R.id.home_rv_list);
        return AppStart.await(() -> {
            List<HomeItem> items = items(index);
            // The position is worked out again on every poll, because the feed can add or reorder
            // items between polls; a negative position means the kind is not in the feed yet.
            int position = items.indexOf(find(items, kind));
            if (position < 0) return null;
            list.scrollToPosition(position);
            layOut(list, 1920);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
            return h == null ? null : h.itemView;
        });
    }

    /** The view showing {@code text} in the holder of {@code kind}, once its own list has laid it out. */
    static View shown(IndexActivity index, Class<? extends HomeItem> kind, String text) {
        // findText gives null until the text is shown, and holderOf waits itself, so both the
        // holder and the text inside it are awaited.
        return AppStart.await(() -> findText(holderOf(index, kind), text));
    }

    static void layOut(RecyclerView list, int height) {
        // Width is always exactly 1080, and height is the caller's choice.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** Taps {@code view} once the 800 ms click throttle has passed on the paused clock; the screen it started. */
    static Intent tapAfterThrottle(IndexActivity index, View view) {
        // One second on the paused clock is more than the throttle, so the previous tap in the
        // same test cannot swallow this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(clickable(view).performClick());
        // If the tap started no screen, the result is null and the caller's next assertion fails
        // on it.
        return shadowOf(index).getNextStartedActivity();
    }

    static View findText(View view, String text) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the shown CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                // The search is depth first, and the first match in child order wins.
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View firstClickable(View view) {
        // Unlike findText, this ignores visibility and can return the given view itself.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = firstClickable(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static View clickable(View view) {
        assertNotNull(view);
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        return target;
    }
}
