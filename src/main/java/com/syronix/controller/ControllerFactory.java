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

/**
 * Picks the concrete sport controller for a sport id or a sport config. Callers always get a
 * non-null controller or an exception.
 */
public class ControllerFactory {

    /**
     * Checks run top to bottom and the first match wins. The same context, sportInfo and delegate
     * go to whichever controller is built.
     */
    public static AbsSportController createController(Context context, SportInfo sportInfo, IControllerDelegate controllerDelegate) {

        AbsSportController controller = null;
        // JumpRopeController is also returned for isKeyCode32 further down, so two separate id
        // checks lead to the same controller.
        if (KeyCodes.isDigitOrSoftKey(sportInfo.getSportId())) {
            controller = new JumpRopeController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode11(sportInfo.getSportId())) {
            controller = new JumpJackController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode12(sportInfo.getSportId())) {
            controller = new TouchBallController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isShiftLeft(sportInfo.getSportId())) {
            controller = new KouSuanMoQiuNewController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isAltRight(sportInfo.getSportId())) {
            controller = new StepColorBlocksController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isAltLeft(sportInfo.getSportId())) {
            controller = new SetOffFireWorksController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyQ(sportInfo.getSportId())) {
            controller = new KouSuanMoQiuController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyU(sportInfo.getSportId())) {
            controller = new DontTouchRedBallController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyV(sportInfo.getSportId())) {
            controller = new SequentialTouchBallController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode13(sportInfo.getSportId())) {
            controller = new SitUpController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode14(sportInfo.getSportId())) {
            controller = new SitReachController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode15(sportInfo.getSportId())) {
            controller = new JumpLateralController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode16(sportInfo.getSportId())) {
            controller = new JumpInPlaceController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode17(sportInfo.getSportId())) {
            controller = new JumpSwitchForwardBackwardController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode18(sportInfo.getSportId())) {
            controller = new StepSwitchForwardBackwardController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode19(sportInfo.getSportId())) {
            controller = new JumpCrossController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode20(sportInfo.getSportId())) {
            controller = new JumpForwardBackwardController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode21(sportInfo.getSportId())) {
            controller = new JumpSwitchStepController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode25(sportInfo.getSportId())) {
            controller = new FeetJackController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode26(sportInfo.getSportId())) {
            controller = new KneeRaisePressController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode27(sportInfo.getSportId())) {
            controller = new SquatUpDownController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode28(sportInfo.getSportId())) {
            controller = new ThighRaiseController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode33(sportInfo.getSportId())) {
            controller = new KaiHeTiaoXiaDunController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode34(sportInfo.getSportId())) {
            controller = new TiTunPaoController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode35(sportInfo.getSportId())) {
            controller = new JianBuDunController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode36(sportInfo.getSportId())) {
            controller = new YuanDiZhiQuanController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode37(sportInfo.getSportId())) {
            controller = new XiangPuTiaoController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyJ(sportInfo.getSportId())) {
            controller = new GaoTaiTuiJiZhangController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyK(sportInfo.getSportId())) {
            controller = new CeTiXiController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyL(sportInfo.getSportId())) {
            controller = new KuoXiongController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyN(sportInfo.getSportId())) {
            controller = new TiJianZiController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode23(sportInfo.getSportId())
                || KeyCodes.isKeyCode24(sportInfo.getSportId())
                || KeyCodes.isKeyCode29(sportInfo.getSportId())
                || KeyCodes.isKeyM(sportInfo.getSportId())) {
            controller = new GenericKeepSportController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isKeyCode32(sportInfo.getSportId())) {
            controller = new JumpRopeController(context, sportInfo, controllerDelegate);

        } else if (KeyCodes.isCustomKey(sportInfo.getSportId())) {
            controller = new LabSportController(context, sportInfo, controllerDelegate);

        } else {
            // An unmatched id throws instead of returning null, so callers need no null check.
            throw new RuntimeException("unknown sportId:" + sportInfo.getSportId());
        }

        return controller;
    }

    /**
     * Config-driven variant. Only KEEP and IMITATE target types are supported; both get
     * DynamicKeepSportController.
     */
    public static AbsSportController createController(Context context, SportConfig sportConfig, IControllerDelegate controllerDelegate) {

        AbsSportController controller = null;
        if (SportConfig.SportType.KEEP.matches(sportConfig.getTargetType()) ||
                SportConfig.SportType.IMITATE.matches(sportConfig.getTargetType())) {
            controller = new DynamicKeepSportController(context, sportConfig, controllerDelegate);
        } else {
            throw new RuntimeException("unknown sportId:" + sportConfig.getDifficulty());
        }

        return controller;
    }

}
