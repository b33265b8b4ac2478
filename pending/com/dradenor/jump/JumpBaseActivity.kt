package com.dradenor.jump

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.common.utils.PreferenceHelper
import com.syronix.hybrid.util.NlogUtils
import com.syronix.crash.StatReporter
import com.dradenor.base.ExceptionReporter
import com.dradenor.base.ui.flow.LifecycleFlowBinder
import com.dradenor.jump.models.JumpBgm
import com.dradenor.jump.models.JumpScene
import com.dradenor.jump.router.SportRouteHelper
import com.dradenor.jump.utils.EventReporter
import com.dradenor.jump.utils.OrientationDetect
import com.dradenor.jump.utils.SceneGuideHelper
import com.dradenor.jump.utils.SportConfigUtils
import com.dradenor.jump.utils.SportTypeUtils
import com.dradenor.jump.viewmodel.ModelState
import com.dradenor.jump.viewmodel.SportUiStates
import com.dradenor.jump.viewmodel.ui.ViewUtils
import com.dradenor.jump.views.JumpStartDetectView
import com.dradenor.jump.views.scene.JumpShowSceneTabStripView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.reflect.KProperty1

open class JumpBaseActivity {

    class FlowBinder(private val activity: JumpBaseActivity) {

        fun bindFlows(
            flow: Flow<SportUiStates>,
            scope: CoroutineScope,
            lastValues: ArrayMap<KProperty1<*, *>, Any?>,
        ) {
            // Only a Success state is handled here, and only model types 1, 2 and 3; any other
            // type is ignored.
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::preStatus, reuse = false
            ) { value ->
                if (value is ModelState.Success) {
                    val pre = value.resultModel
                    when (pre.modelType) {
                        1 -> {
                            activity.stateModel.canEnterCoin = pre.canEnterCoin
                            if (activity.sceneModel2.isPkOnline) {
                                // In an online PK an empty rival list cannot start a match, so the
                                // activity closes after the toast instead of staying on a broken
                                // screen.
                                if (pre.pkOnline.rivalDetail.isEmpty()) {
                                    SportTypeUtils.showToast("网络错误，配置请求失败，请稍后再试。")
                                    activity.finish()
                                } else {
                                    activity.stateModel.pkOnline = pre.pkOnline
                                    // The pre-show runs 3.5 s after this state arrives and the
                                    // dismiss at 5.5 s, so the pre-show stays up for about 2 s.
                                    activity.postDelayedAction(3500L, PkPreShowAction(activity, pre))
                                    activity.postDelayedAction(5500L, PkPreDismissAction(activity))
                                }
                            }
                        }
                        2 -> {
                            val sceneExist = pre.hasSceneData
                            activity.stateModel.hasSceneData = sceneExist
                            // When neither the scene nor the effect exists, the current models are
                            // kept with both ids reset to 0 instead of adopting the models from
                            // the result.
                            if (!pre.sceneModel.sceneHave && !pre.effectModel.sceneHave) {
                                activity.stateModel.sceneModel.sceneId = 0
                                activity.stateModel.effectModel.sceneId = 0
                                activity.updateScene(activity.stateModel.sceneModel, activity.stateModel.effectModel)
                            } else {
                                activity.stateModel.sceneModel = pre.sceneModel
                                activity.stateModel.effectModel = pre.effectModel
                                activity.updateScene(activity.stateModel.sceneModel, activity.stateModel.effectModel)
                            }
                            if (activity.isPartnerPlay) {
                                // The partner status is pushed to the view whether it is true or
                                // false; only a true value prepares and starts the player.
                                val isPartner = pre.effectModel.isPartner.also {
                                    activity.startDetectView?.setPartnerStatus(it)
                                }
                                if (isPartner) {
                                    // prepare() runs on the calling thread and start() on the IO
                                    // dispatcher, tied to the activity's lifecycle scope.
                                    PlayerController.getInstance().prepare()
                                    activity.lifecycleScope.launch(Dispatchers.IO) {
                                        PlayerController.getInstance().start()
                                    }
                                }
                            }
                            // The scene icon is shown only for non-text sports that have both
                            // scene data and scene support.
                            if (activity.isTextSport() || !pre.hasSceneData || !activity.hasSceneSupport) {
                                activity.startDetectView?.showSceneIcon(false)
                            } else {
                                activity.startDetectView?.showSceneIcon(true)
                                if (SceneGuideHelper.shouldAutoShow()) {
                                    // The auto-show first goes through the view's message queue
                                    // and then waits another 300 ms.
                                    activity.startDetectView?.post { scheduleShowScene(activity) }
                                }
                            }
                        }
                        3 -> {
                            activity.stateModel.ksTouchBall = pre.ksTouchBall
                        }
                    }
                }
            }
            // Every binding shares the same flow, scope and lastValues map, each keyed by its own
            // SportUiStates property.
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::jumpState, false,
                JumpStateChangeHandler(activity)
            )
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::reportStatus, false,
                SceneStateHandler(activity)
            )
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::sceneNewStatus, false,
                SceneNewBubbleHandler(activity)
            )
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::numStatus, false,
                RopeCountHandler(activity)
            )
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::timeStatus, false,
                TimeStateHandler(activity)
            )
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::breakCountStatus, false,
                BreakCountHandler(activity)
            )
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::recordStatus, false,
                NewRecordHandler(activity)
            )
        }

        private fun scheduleShowScene(activity: JumpBaseActivity) {
            // 场景显示延迟 300ms 执行
            activity.postDelayedAction(300L) {
                activity.showScenePanel(activity.startDetectView?.showScene)
            }
        }
    }

    class RopeTaskRunner(private val activity: JumpBaseActivity) {

        fun startRope() {
            // The recording file path is passed here, while DetectTaskRunner passes detectPath to
            // the same call.
            activity.ropeManager?.startDetect(activity.recordModel.recFilePath)
        }
    }

    class DetectTaskRunner(private val activity: JumpBaseActivity) {

        fun startDetect() {
            activity.ropeManager?.startDetect(activity.detectPath)
        }
    }

    class BgmSelectCallback(
        private val selectedIndex: Ref.IntRef,
        private val selectedBgm: Ref.ObjectRef<JumpBgm>,
        private val activity: JumpBaseActivity,
    ) : (Boolean, JumpBgm, Int) -> Unit {
        override fun invoke(selected: Boolean, model: JumpBgm, index: Int) {
            // The refs carry the last choice back to whoever created this callback; the bgm starts
            // playing right away.
            selectedIndex.element = index
            selectedBgm.element = model
            activity.playBgm(model.bgmRes)
            EventReporter.report("EUE_068", "backgroundMusic_Index", model.bgmId.toString())
        }
    }

    class StartDetectClickListener(
        private val detectView: JumpStartDetectView,
    ) : (View, Boolean) -> Unit {
        override fun invoke(view: View, clicked: Boolean) {
            if (clicked) {
                detectView.textGone()
                EventReporter.report("GMC_001", "type", detectView.type.toString(), "stage", "identify")
            }
        }
    }

    class TabDotCallback(
        private val tabStrip: JumpShowSceneTabStripView,
    ) : (Int, Boolean) -> Unit {
        override fun invoke(index: Int, visible: Boolean) {
            tabStrip.setTabDotVisibility(index, visible)
        }
    }

    class EnergyTextCallback(
        private val textView: TextView,
        private val energy: Ref.IntRef,
    ) : (Int) -> Unit {
        override fun invoke(value: Int) {
            // Visibility is checked again on every update, so a change to the energy switch takes
            // effect on the next value.
            if (SportRouteHelper.isEnergyEnabled()) {
                ViewUtils.showView(textView)
            } else {
                ViewUtils.hideView(textView)
            }
            energy.element = value
            // 超过 99999 时显示为 99999+
            val text = if (energy.element > 99999) "99999+" else energy.element.toString()
            textView.text = "能量值：$text"
        }
    }

    class SceneSelectCallback(
        private val activity: JumpBaseActivity,
        private val popup: PopupWindow,
    ) : (JumpScene, Boolean) -> Unit {
        override fun invoke(scene: JumpScene, dismiss: Boolean) {
            // Both models start from the current state, so a scene that is neither garb nor effect
            // re-applies the existing pair. A scene that is both replaces both.
            var sceneModel = activity.stateModel.sceneModel
            var effectModel = activity.stateModel.effectModel
            if (scene.isGarbScene) {
                EventReporter.report(
                    "EUE_067", "prop_type", if (scene.sceneId == 0) "0" else "a", "prop_index",
                    scene.sceneId.toString(), "type", activity.sportType.toString()
                )
                sceneModel = scene
            }
            if (scene.isEffectScene) {
                // This flag is read before the switch, so the toast fires only when it was set and
                // the newly chosen effect has no partner.
                val partnerShown = PreferenceHelper.getBoolean(JumpPreference.KEY_PARTNER_PRE_STATUS)
                EventReporter.report(
                    "EUE_067", "prop_type", if (scene.sceneId != 0) "b" else "0", "prop_index",
                    scene.sceneId.toString(), "type", activity.sportType.toString()
                )
                if (activity.isPartnerPlay) {
                    activity.startDetectView?.setPartnerStatus(scene.isPartner)
                    if (scene.isPartner) {
                        PlayerController.getInstance().prepare()
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            PlayerController.getInstance().start()
                        }
                    }
                    if (partnerShown && !scene.isPartner) {
                        SportTypeUtils.showToast("动动休息会儿，下次来特效区叫我！")
                    }
                }
                effectModel = scene
            }
            activity.updateScene(sceneModel, effectModel)
            activity.sceneViewModel.selectScene(activity, scene.sceneId, scene.sceneCategory)
            if (dismiss) {
                popup.dismiss()
            }
        }
    }

    class OrientationCallback(
        private val detect: OrientationDetect,
        private val activity: JumpBaseActivity,
    ) : (Int) -> Unit {
        override fun invoke(state: Int) {
            // Detection is switched off on the first callback, so later orientation changes do not
            // run this again.
            detect.disable()
            // Extended sport types expect state 3 and all others expect state 0; any other state
            // counts as landscape here.
            val isLandscape = if (SportTypeUtils.isExtendedType(activity.sportType)) {
                state != 3
            } else {
                state != 0
            }
            // 方向不符时跳转方向检测页，否则直接继续检测
            if (SportConfigUtils.isHuaweiOrientationDefault() && isLandscape && activity.orientationMode == 1
                && !activity.isFinishing && !activity.isLandscapeLocked
            ) {
                // The result comes back under request code 630. The orientation stays not-ready on
                // this path.
                activity.startActivityForResult(
                        JumpOrientationDetectActivity.createIntent(
                                activity,
                                activity.sportType,
                                activity.jumpFrom
                        ),
                        630
                )
                // Passing 0, 0 removes the transition animation for the orientation page.
                activity.overridePendingTransition(0, 0)
            } else {
                activity.ropeManager?.setOrientationReady(true)
            }
        }
    }

    class ReportHandler : StatReporter.ReportListener {
        override fun onNlogStatEvent(event: String?, args: Array<out String>?) {
            when {
                // A null event is dropped. Null or empty args use the overload that takes only the
                // event.
                event == null -> {
                }
                args.isNullOrEmpty() -> NlogUtils.statNlog(event)
                else -> NlogUtils.statNlog(event, *args)
            }
        }

        override fun reportCrash(e: Throwable?) {
            ExceptionReporter.report(e)
        }

    }
}
