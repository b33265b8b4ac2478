/*
 * Acts as the launch screen: it sets up a full-screen immersive window, waits for the privacy
 * agreement, then runs startup checks, an A/B test request and the routing that picks the next
 * screen. Control passes from onCreate to the privacy callback, then to startInitFlow, then to the
 * A/B callback, and finally to navigateNext. On first use navigateNext opens the registration
 * screen and is re-entered through onActivityResult; otherwise it resolves a deep link into one or
 * two intents. Those intents are stored in pendingNavigation and launched no sooner than 300 ms
 * after startTime, after which the activity finishes, with tracking events sent at each exit
 * point.
 */
package com.dradenor.sports.activity.init

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.syronix.rlog.logger.AppDotEvent
import com.syronix.timing.DefaultTimingPolicy
import com.syronix.timing.TimingTracker
import com.dradenor.bfsports.R
import com.dradenor.sports.activity.index.IndexActivity
import com.dradenor.sports.activity.register.RegisterSelectActivity
import com.dradenor.sports.base.AppCore
import com.dradenor.sports.base.LaunchTimer
import com.dradenor.sports.base.PrivacyDialogHelper
import com.dradenor.sports.base.StartUpPrefs
import com.dradenor.sports.common.extras.ExtraChecker
import com.dradenor.sports.receiver.HomeKeyWatcher
import com.dradenor.sports.stat.StatUtilsKt.sendStatArgs
import com.dradenor.sports.utils.OverseasUtils
import com.dradenor.sports.utils.RLogHelper
import com.dradenor.sports.utils.UriRouter
import com.dradenor.sports.utils.UrlWhitelist
import com.dradenor.sports.utils.abtest.ABTestUtil

class InitActivity : FragmentActivity(), HomeKeyWatcher.OnHomeKeyListener {
    /**
     * A single reusable runnable; each navigateNext call overwrites both stored intents, so only
     * the latest routing decision is launched.
     */
    private val pendingNavigation = PendingNavigation()
    private var homeKeyReceiver: HomeKeyWatcher? = null
    /**
     * Set in startInitFlow; navigateNext measures the 300 ms minimum display time from this value.
     */
    private var startTime: Long = 0
    /**
     * Becomes true only after both early-exit checks in startInitFlow pass; finish reports it
     * together with the page timing.
     */
    private var initStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Page timing starts here and is reported from finish, whichever path ends the activity.
        TimingTracker.startPageTiming()
        setupWindow(this, R.layout.activity_init)

        // All init work waits for this callback; the result code is not inspected, so
        // startInitFlow runs whenever the helper invokes it.
        PrivacyDialogHelper.ensurePrivacyAgreed(this) { code ->
            startInitFlow()
        }
    }

    /**
     * Any throwable, including one from the reflective field write, skips every later step in the
     * block silently and onCreate carries on.
     */
    private fun setupWindow(activity: Activity, layoutId: Int) {
        try {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (Build.VERSION.SDK_INT >= 28) {
                // 内容延伸到刘海区域
                val attributes = activity.window.attributes
                attributes.javaClass.getField("layoutInDisplayCutoutMode").set(attributes, 1)
                activity.window.attributes = attributes
            }
            activity.setContentView(layoutId)
            val decorView = activity.window.decorView
            if (Build.VERSION.SDK_INT in 12..18) {
                decorView.systemUiVisibility = 8
            } else if (Build.VERSION.SDK_INT >= 19) {
                // On API 19 and above the status and navigation bars are hidden and layout extends
                // beneath them; IMMERSIVE keeps them hidden until the user swipes.
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)
            }
        } catch (e: Throwable) {
            // ignore
        }
    }

    private fun startInitFlow() {
        // Created only here, so before the privacy callback fires the home and recent callbacks
        // cannot arrive, and onDestroy finds null.
        homeKeyReceiver = HomeKeyWatcher(this, this)

        // The same timestamp feeds LaunchTimer and the local base for the 300 ms delay.
        LaunchTimer.initActStartTime = SystemClock.elapsedRealtime()
        startTime = LaunchTimer.initActStartTime
        reportPerfUsage()

        // 检查额外数据
        val extras = intent?.extras
        // When the extras checker flags the incoming extras, the activity closes at once without
        // setting initStarted, so finish reports the timing with false.
        if (extras != null && ExtraChecker.checkExtras(AppCore.getApplication(), extras)) {
            sendStatArgs("INIT_ACTIVITY_FINISH_1")
            RLogHelper.sendEventIfEnabled(AppDotEvent("INIT_ACTIVITY_FINISH_1"))
            finish()
            return
        }

        // 检查是否已有Activity
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
            intent.action != null && intent.action == Intent.ACTION_MAIN) {
            // Reached when a launcher MAIN intent arrives in a task where this activity is not the
            // root; the screen closes instead of starting another launch flow.
            sendStatArgs("INIT_ACTIVITY_FINISH_2")
            RLogHelper.sendEventIfEnabled(AppDotEvent("INIT_ACTIVITY_FINISH_2"))
            finish()
            return
        }

        AppCore.setCurrentActivity(this)

        OverseasUtils.checkIpStatus(this)

        // Set before the A/B request so that any finish coming from navigation reports a started
        // init.
        initStarted = true

        // AB测试
        LaunchTimer.initRequestStartTime = SystemClock.elapsedRealtime()
        // navigateNext runs whether or not the request succeeded; the success flag is ignored, and
        // the two timestamps bracket the round trip.
        ABTestUtil.INSTANCE.requestABTestInfo { requestSuccess ->
            LaunchTimer.initRequestEndTime = SystemClock.elapsedRealtime()
            navigateNext()
        }

        LaunchTimer.initActCreateTime = SystemClock.elapsedRealtime()
        sendStatArgs("INIT_ACTIVITY_CREATE")
        RLogHelper.sendEventIfEnabled(AppDotEvent("INIT_ACTIVITY_CREATE"))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The IP check repeats on each new intent once the privacy prompt is no longer pending.
        if (!PrivacyDialogHelper.isPrivacyPending()) {
            OverseasUtils.checkIpStatus(this)
        }
    }

    /**
     * The page timing report still runs if super.finish throws.
     */
    override fun finish() {
        try {
            super.finish()
        } catch (e: Exception) {
            // ignore
        }
        TimingTracker.reportPageTiming(initStarted, DefaultTimingPolicy())
    }

    private fun navigateNext() {
        // The A/B callback or the registration result can arrive after the activity is already
        // finishing; nothing is routed then.
        if (isFinishing) return

        // 没有用过软件，跳注册页面
        if (!StartUpPrefs.getInstance().getBoolean("init_info", false)) {
            // The flag is written before registration is launched, so the re-entry from
            // onActivityResult skips this branch and continues to routing.
            StartUpPrefs.getInstance().putBoolean("init_info", true)
            startActivityForResult(RegisterSelectActivity.createIntent(this), 100)
            return
        }

        // 处理DeepLink/URL Scheme跳转
        var mainIntent: Intent? = null
        var extraIntent: Intent? = null

        val data = intent?.data
        if (data != null && "bfsports" == data.scheme && "sports.example" == data.host) {
            val uri = data.toString()
            val replacedUri = uri.replace("bfsports://sports.example", "app://sports")

            // 二跳URL检查
            val targetUrl = UriRouter.getQueryParam(data, "url", replacedUri)
            // The url query parameter, defaulting to the rewritten URI itself, must pass the
            // whitelist; otherwise the link is dropped and the index screen opens.
            if (UrlWhitelist.isWhitelistedUrl(targetUrl)) {
                mainIntent = UriRouter.buildIntentForUri(this, replacedUri)
                if (mainIntent != null) {
                    val stayApp = UriRouter.getIntQueryParam(data, "stayApp", 1)
                    if (stayApp == 1) {
                        if (!replacedUri.startsWith("app://sports/index")) {
                            extraIntent = mainIntent
                            mainIntent = IndexActivity.createClearTopIntent(this)
                        }
                    }
                }
            } else {
                mainIntent = IndexActivity.createClearTopIntent(this)
            }
        }

        // Covers every fallback: no deep link, a non-matching link, or buildIntentForUri returning
        // null.
        if (mainIntent == null) {
            mainIntent = IndexActivity.createClearTopIntent(this)
        }

        pendingNavigation.setMainIntent(mainIntent)
        pendingNavigation.setSecondaryIntent(extraIntent)

        // Keeps the screen visible at least 300 ms from startTime. For example, 120 ms elapsed
        // posts the launch with a 180 ms delay, while 350 ms gives -50 and launches at once.
        val elapsed = 300 - (SystemClock.elapsedRealtime() - startTime)
        if (elapsed > 0) {
            val mainHandler = com.baidu.homework.common.async.ThreadUtils.getMainHandler()
            mainHandler.postDelayed(pendingNavigation, elapsed)
        } else {
            pendingNavigation.run()
        }
    }

    /**
     * In Android's Activity, startActivity also passes through this method, so every launch from
     * here, the registration screen included, is dropped with only an event logged when
     * shouldAllowIntent returns true; other launch failures are printed and swallowed.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (OverseasUtils.shouldAllowIntent(intent)) {
            sendStatArgs("OVER_SEA_DIALOG_HIT")
            RLogHelper.sendEventIfEnabled(AppDotEvent("OVER_SEA_DIALOG_HIT"))
            return
        }
        try {
            super.startActivityForResult(intent, requestCode, options)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the registration request re-enters routing, and any result code is accepted.
        if (requestCode == 100) {
            navigateNext()
        }
    }

    /**
     * Sends the class name as ext1, only when RLog is enabled.
     */
    private fun reportPerfUsage() {
        if (RLogHelper.isEnabled()) {
            val dot = AppDotEvent("BasePerf_UsageInit")
            dot.ext1 = javaClass.name
            RLogHelper.sendEvent(dot)
        }
    }

    /**
     * Tracking for back, home and recent keys is suppressed while the privacy prompt is pending;
     * back still closes the activity either way.
     */
    override fun onBackPressed() {
        if (!PrivacyDialogHelper.isPrivacyPending()) {
            sendStatArgs("INIT_ACTIVITY_BACK_PRESS")
            RLogHelper.sendEventIfEnabled(AppDotEvent("INIT_ACTIVITY_BACK_PRESS"))
        }
        super.onBackPressed()
    }

    override fun onHomeKey() {
        if (!PrivacyDialogHelper.isPrivacyPending()) {
            sendStatArgs("INIT_ACTIVITY_HOME_PRESS")
            RLogHelper.sendEventIfEnabled(AppDotEvent("INIT_ACTIVITY_HOME_PRESS"))
        }
    }

    override fun onRecentApps() {
        if (!PrivacyDialogHelper.isPrivacyPending()) {
            sendStatArgs("INIT_ACTIVITY_RECENT_PRESS")
            RLogHelper.sendEventIfEnabled(AppDotEvent("INIT_ACTIVITY_RECENT_PRESS"))
        }
    }

    override fun onDestroy() {
        try {
            // homeKeyReceiver is null when startInitFlow never ran; unregister errors are ignored.
            homeKeyReceiver?.unregister()
        } catch (e: Throwable) {
            // ignore
        }
        super.onDestroy()
    }

    private inner class PendingNavigation : Runnable {
        private var mainIntent: Intent? = null
        private var secondaryIntent: Intent? = null

        fun setMainIntent(intent: Intent?) {
            mainIntent = intent
        }

        fun setSecondaryIntent(intent: Intent?) {
            secondaryIntent = intent
        }

        override fun run() {
            val destActivity = mainIntent
            // Nothing happens when mainIntent is null or isForbidden returns true, and the
            // activity then stays open. Main is started before secondary, so the secondary screen
            // ends up on top.
            if (destActivity != null && !OverseasUtils.isForbidden()) {
                startActivity(destActivity)
                val secondary = secondaryIntent
                if (secondary != null) {
                    startActivity(secondary)
                }
                // The fade applies to the launch just made and to this activity's exit.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                LaunchTimer.initActEndTime = SystemClock.elapsedRealtime()
                sendStatArgs("INIT_ACTIVITY_FINISH_NORMAL")
                RLogHelper.sendEventIfEnabled(AppDotEvent("INIT_ACTIVITY_FINISH_NORMAL"))
                finish()
            }
        }
    }

    companion object
}
