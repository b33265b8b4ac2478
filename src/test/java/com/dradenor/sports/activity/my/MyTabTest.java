/*
 * Checks the My tab of the index screen in both login states against a stub server started once
 * for the class. Each test clears the process-wide login and opens the tab. It then polls the UI
 * with AppStart.await, because the tab fills in from asynchronous server calls. The logged-in
 * tests first run logIn, which drives the real account requests against the stub server and reads
 * the SMS code back from its account store. findText, clickable and tapAfterThrottle find a label
 * in the visible view tree, climb to the view that handles its click, and return the screen a tap
 * started.
 */
package com.dradenor.sports.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.activity.user.newpassport.ChoiceLoginModeNewActivity;
import com.baidu.homework.activity.user.passport.ZybussSession;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.index.IndexTabs;
import com.dradenor.sports.activity.my.data.MyPreference;
import com.dradenor.sports.common.net.model.v1.SportsUserUpdate;
import com.dradenor.api.AccountApi;
import com.syronix.page.params.WebPageParams;
import com.baidu.homework.common.net.NetError;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The My tab logged out and logged in, with the user center list from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * Set once per class; logIn needs it to read the SMS code the stub server recorded for a
     * phone.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = AppStart.server();
    }

    @Before
    public void consent() {
        IndexTabs.pastConsent();
        // The login state lives in a process-wide session: each test starts logged out.
        LoginManager.getInstance().clearLoginState(true);
    }

    @Test
    public void loggedOutShowsDefaultNameAndLoginButton() {
        // get() returns the created activity, but the tab's content still arrives asynchronously,
        // so every check below waits instead of reading at once.
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_MY).get();
        TextView name = index.findViewById(R.id.nick_name_small);
        // Guests are shown in the small nickname view; the logged-in test reads nick_name_big
        // instead.
        AppStart.await(() -> "登录/注册".contentEquals(name.getText()));
        assertEquals(View.VISIBLE, index.findViewById(R.id.login).getVisibility());
        // The tab's medal calls answered for a guest: the medal bubble (show), the catalogue's ids
        // kept (all); none opens the login (the random medal: MedalTest).
        AppStart.await(() -> index.findViewById(R.id.my_medal_bubble).getVisibility() == View.VISIBLE
                && !PreferenceHelper.getString(MyPreference.DIALOG_MEDALS_INFO).isEmpty());
        // Drains every screen the tab has started so far; the loop ends when
        // getNextStartedActivity returns null, and none of them may be the login choice screen.
        for (Intent i; (i = shadowOf(index).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(index, ChoiceLoginModeNewActivity.class), i.getComponent());
        }
    }

    @Test
    public void loggedInShowsNameAndServerFunctionList() {
        // Each test logs in with its own phone number, so the code the stub server recorded for
        // that phone belongs to this test alone.
        logIn(server, "13800000001", "Xiaoming");
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_MY).get();
        TextView name = index.findViewById(R.id.nick_name_big);
        AppStart.await(() -> "Xiaoming".contentEquals(name.getText()));
        assertEquals(View.GONE, index.findViewById(R.id.login).getVisibility());
        // await returns the found view and keeps polling while findText returns null, so this
        // passes only once the server's list has rendered the entry.
        assertNotNull(AppStart.await(() -> findText(index.findViewById(R.id.recycler_view), "Sport records")));
    }

    @Test
    public void loggedOutLoginButtonAndNeedLoginEntryOpenLoginScreen() {
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_MY).get();
        // The list must render before tapping; this entry needs a login, so both taps below must
        // land on the login choice screen.
        View entry = AppStart.await(() -> findText(index.findViewById(R.id.recycler_view), "My medals"));
        assertEquals(ChoiceLoginModeNewActivity.class.getName(), tapAfterThrottle(index, index.findViewById(R.id.login)).getComponent().getClassName());
        // The label itself may carry no click listener; clickable climbs to the row that does.
        assertEquals(ChoiceLoginModeNewActivity.class.getName(), tapAfterThrottle(index, clickable(entry)).getComponent().getClassName());
        // An entry that needs no login opens at once.
        View feedback = findText(index.findViewById(R.id.recycler_view), "Feedback");
        // The web screen's target address is read from the extra the tap put on its intent.
        assertEquals("zyb://sport-base/page/feedback", tapAfterThrottle(index, clickable(feedback)).getStringExtra(WebPageParams.EXTRA_URL));
    }

    @Test
    public void loggedInHeaderTapOpensProfilePage() {
        logIn(server, "13800000002", "Xiaohong");
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_MY).get();
        AppStart.await(() -> "Xiaohong".contentEquals(((TextView) index.findViewById(R.id.nick_name_big)).getText()));
        // The header's click area, not the name text, is what opens the profile page.
        Intent next = tapAfterThrottle(index, index.findViewById(R.id.head_click_area));
        assertEquals("zyb://sport-base/page/profile", next.getStringExtra(WebPageParams.EXTRA_URL));
    }

    // ---- helpers ----

    /** Taps {@code view} once LoginManager's 1 s login throttle has passed on the paused clock; the screen it started. */
    static Intent tapAfterThrottle(IndexActivity index, View view) {
        // Advances the paused main looper by 2 s, more than the 1 s throttle. A tap that follows
        // an earlier one is then not swallowed, and any tasks due in that time also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // performClick returns true only when a listener ran, so a false here means the view has
        // no handler.
        assertTrue(view.performClick());
        AppStart.idle();
        // Null when the tap started nothing, which makes the caller's getComponent or
        // getStringExtra throw.
        return shadowOf(index).getNextStartedActivity();
    }

    /**
     * Logs in as the SMS login screen does: a code sent to the phone, the token login with it,
     * the session saved and the user info fetched; then the name set as the profile page sets it.
     */
    public static void logIn(StubServer server, String phone, String uname) {
        Application app = RuntimeEnvironment.getApplication();
        // Holds either the send result or a NetError; await returns as soon as it is non-null, so
        // a failure also ends the wait.
        AtomicReference<Object> sent = new AtomicReference<>();
        AccountApi.getInstance().getLoginToken(app, phone, 86, "", "", "", sent::set, errors(sent));
        AppStart.await(sent::get);
        String code = server.accounts.lastCode(phone);
        // A null here means the stub server recorded no code for this phone, so the token login
        // below could not succeed.
        assertNotNull("no SMS code sent", code);
        AtomicReference<Object> user = new AtomicReference<>();
        // Inside the token login's success callback the token is saved to the session first and
        // only then is the user info requested, in the order the login screen uses.
        AccountApi.getInstance().tokenLogin(app, phone, code, 1, "", "", "", "", result -> {
            ZybussSession.getInstance().saveToken(result.message);
            LoginManager.getInstance().requestUserInfo(app, new NetCallbacks.ResponseListener<UserInfo>() {
                @Override
                public void onResponse(UserInfo response) {
                    user.set(response);
                }
            }, errors(user));
        }, errors(user));
        // The awaited value is the message, so if the info request failed the NetError's text
        // shows instead of a UserInfo.
        assertTrue(String.valueOf(AppStart.await(user::get)), user.get() instanceof UserInfo);
        AtomicReference<Object> updated = new AtomicReference<>();
        NetCallbacks.request(app, SportsUserUpdate.Input.buildInput("", uname, 1, 0, 3),
                new NetCallbacks.ResponseListener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        updated.set("ok");
                    }
                }, errors(updated));
        // Only the success callback writes "ok"; an error stores the NetError, and the assertion
        // then fails with it.
        assertEquals("ok", AppStart.await(updated::get));
        // Confirms the whole sequence left the shared session logged in for the tab about to open.
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }

    /**
     * Routes a failure into the same reference the success writes, so one await covers both
     * outcomes and the assertion after it tells them apart.
     */
    private static NetCallbacks.ErrorListener errors(AtomicReference<Object> into) {
        return new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                into.set(error);
            }
        };
    }

    static View findText(View view, String text) {
        // A view that is not VISIBLE is skipped with its whole subtree, so a label that exists but
        // is hidden counts as not found; null input returns null.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the CharSequence directly, so styled or span text matches without
        // a toString.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            // Depth first in child order: the first match wins, so a duplicate label later in the
            // tree is never returned.
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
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
