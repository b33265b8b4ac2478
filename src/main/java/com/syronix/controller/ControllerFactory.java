/*
 * Turns a sport description into the controller that runs it. The SportInfo overload tests the
 * sport id against a chain of KeyCodes predicates and builds the controller for the first
 * predicate that accepts it, passing on the same context, sport info and delegate. The SportConfig
 * overload builds a dynamic keep-style controller for the KEEP and IMITATE target types only. Both
 * overloads throw RuntimeException rather than return null when nothing matches, so a caller gets
 * either a ready controller or an exception. The methods are static and keep no state, so each
 * call creates a new controller.
 */
package com.syronix.controller;

import android.content.Context;

import com.syronix.controller.cetixi.CeTiXiController;
import com.syronix.controller.donttouchredball.DontTouchRedBallController;
import com.syronix.controller.dynamickeepsport.DynamicKeepSportController;
import com.syronix.controller.feetjack.FeetJackController;
import com.syronix.controller.gaotaituijizhang.GaoTaiTuiJiZhangController;
import com.syronix.controller.generickeepsport.GenericKeepSportController;
import com.syronix.controller.jianbudun.JianBuDunController;
import com.syronix.controller.jump.jumpjack.JumpJackController;
import com.syronix.controller.jump.jumprope.JumpRopeController;
import com.syronix.controller.jumpcross.JumpCrossController;
import com.syronix.controller.jumpforwardbackward.JumpForwardBackwardController;
import com.syronix.controller.jumpinplace.JumpInPlaceController;
import com.syronix.controller.jumplateral.JumpLateralController;
import com.syronix.controller.jumpswitchforwardbackward.JumpSwitchForwardBackwardController;
import com.syronix.controller.jumpswitchstep.JumpSwitchStepController;
import com.syronix.controller.kaihetiaoxiadun.KaiHeTiaoXiaDunController;
import com.syronix.controller.kneeraisepress.KneeRaisePressController;
import com.syronix.controller.kousuanmoqiu.KouSuanMoQiuController;
import com.syronix.controller.kousuanmoqiunew.KouSuanMoQiuNewController;
import com.syronix.controller.kuoxiong.KuoXiongController;
import com.syronix.controller.lab.LabSportController;
import com.syronix.controller.sequentialtouchball.SequentialTouchBallController;
import com.syronix.controller.setofffireworks.SetOffFireWorksController;
import com.syronix.controller.sitreach.SitReachController;
import com.syronix.controller.situp.SitUpController;
import com.syronix.controller.squatupdown.SquatUpDownController;
import com.syronix.controller.stepcolorblocks.StepColorBlocksController;
import com.syronix.controller.stepswitchforwardbackward.StepSwitchForwardBackwardController;
import com.syronix.controller.thighraise.ThighRaiseController;
import com.syronix.controller.tijianzi.TiJianZiController;
import com.syronix.controller.titunpao.TiTunPaoController;
import com.syronix.controller.touchball.TouchBallController;
import com.syronix.controller.xiangputiao.XiangPuTiaoController;
import com.syronix.controller.yuandizhiquan.YuanDiZhiQuanController;
import com.syronix.sport.config.KeyCodes;
import com.syronix.sport.config.SportConfig;
import com.syronix.sport.config.SportInfo;

public class ControllerFactory {

    /**
     * Predicates run top to bottom and the first that returns true decides, so if two KeyCodes
     * checks ever accepted the same id, only the earlier branch could be reached for it.
     * getSportId() is read again for every test; reaching the lab branch means 36 predicate calls
     * have already returned false.
     */
    public static AbsSportController createController(Context context, SportInfo sportInfo, IControllerDelegate controllerDelegate) {

        // Starts as null, but every branch below either assigns it or throws, so this method never
        // returns null.
        AbsSportController controller = null;
        // JumpRopeController is also returned for isPaperClampJumpRope further down, so two separate id
        // checks lead to the same controller.
        if (KeyCodes.isJumpRope(sportInfo.getSportId())) {
            controller = new JumpRopeController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isJumpJack(sportInfo.getSportId())) {
            controller = new JumpJackController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isTouchBall(sportInfo.getSportId())) {
            controller = new TouchBallController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKouSuanMoQiuNew(sportInfo.getSportId())) {
            controller = new KouSuanMoQiuNewController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isStepColorBlocks(sportInfo.getSportId())) {
            controller = new StepColorBlocksController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isSetOffFireWorks(sportInfo.getSportId())) {
            controller = new SetOffFireWorksController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKouSuanMoQiu(sportInfo.getSportId())) {
            controller = new KouSuanMoQiuController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isDontTouchRedBall(sportInfo.getSportId())) {
            controller = new DontTouchRedBallController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isSequentialTouchBall(sportInfo.getSportId())) {
            controller = new SequentialTouchBallController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isSitUp(sportInfo.getSportId())) {
            controller = new SitUpController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isSitReach(sportInfo.getSportId())) {
            controller = new SitReachController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isJumpLateral(sportInfo.getSportId())) {
            controller = new JumpLateralController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isJumpInPlace(sportInfo.getSportId())) {
            controller = new JumpInPlaceController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isJumpSwitchForwardBackward(sportInfo.getSportId())) {
            controller = new JumpSwitchForwardBackwardController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isStepSwitchForwardBackward(sportInfo.getSportId())) {
            controller = new StepSwitchForwardBackwardController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isJumpCross(sportInfo.getSportId())) {
            controller = new JumpCrossController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isJumpForwardBackward(sportInfo.getSportId())) {
            controller = new JumpForwardBackwardController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isJumpSwitchStep(sportInfo.getSportId())) {
            controller = new JumpSwitchStepController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isFeetJack(sportInfo.getSportId())) {
            controller = new FeetJackController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKneeRaisePress(sportInfo.getSportId())) {
            controller = new KneeRaisePressController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isSquatUpDown(sportInfo.getSportId())) {
            controller = new SquatUpDownController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isThighRaise(sportInfo.getSportId())) {
            controller = new ThighRaiseController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKaiHeTiaoXiaDun(sportInfo.getSportId())) {
            controller = new KaiHeTiaoXiaDunController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isTiTunPao(sportInfo.getSportId())) {
            controller = new TiTunPaoController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isJianBuDun(sportInfo.getSportId())) {
            controller = new JianBuDunController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isYuanDiZhiQuan(sportInfo.getSportId())) {
            controller = new YuanDiZhiQuanController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isXiangPuTiao(sportInfo.getSportId())) {
            controller = new XiangPuTiaoController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isGaoTaiTuiJiZhang(sportInfo.getSportId())) {
            controller = new GaoTaiTuiJiZhangController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isCeTiXi(sportInfo.getSportId())) {
            controller = new CeTiXiController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKuoXiong(sportInfo.getSportId())) {
            controller = new KuoXiongController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isTiJianZi(sportInfo.getSportId())) {
            controller = new TiJianZiController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isLegStretch(sportInfo.getSportId())
                || KeyCodes.isForearmStretch(sportInfo.getSportId())
                || KeyCodes.isMartialArtSquat(sportInfo.getSportId())
                || KeyCodes.isYanShiPingHeng(sportInfo.getSportId())) {
            controller = new GenericKeepSportController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isPaperClampJumpRope(sportInfo.getSportId())) {
            controller = new JumpRopeController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isLabSport(sportInfo.getSportId())) {
            // The last known sport; an id that gets past this test has failed every predicate
            // above.
            controller = new LabSportController(context, sportInfo, controllerDelegate);

        } else {
            // An unmatched id is treated as an error rather than a null result, and the message
            // carries the id so the failing input can be seen.
            throw new RuntimeException("unknown sportId:" + sportInfo.getSportId());
        }

        return controller;
    }

    /**
     * Chooses by target type rather than by sport id, and builds the controller from the
     * SportConfig instead of a SportInfo.
     */
    public static AbsSportController createController(Context context, SportConfig sportConfig, IControllerDelegate controllerDelegate) {

        AbsSportController controller = null;
        // The IMITATE test runs only when the KEEP test fails, and either match leads to the same
        // DynamicKeepSportController.
        if (SportConfig.SportType.KEEP.matches(sportConfig.getTargetType()) ||
                SportConfig.SportType.IMITATE.matches(sportConfig.getTargetType())) {
            controller = new DynamicKeepSportController(context, sportConfig, controllerDelegate);
        } else {
            // Any target type other than KEEP or IMITATE ends here with a RuntimeException.
            throw new RuntimeException("unknown sportId:" + sportConfig.getDifficulty());
        }

        return controller;
    }

}
