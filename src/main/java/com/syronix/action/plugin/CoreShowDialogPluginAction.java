/*
 * Shows a native message dialog for a hybrid plugin call and reports how it was closed as a string
 * code in the result's res field. Request fields are first copied into a DialogBean, from either
 * the plugin Param or a raw JSONObject, and onPluginAction builds the dialog from that bean. Each
 * button click and each cancel sends one result through the callback.
 */
package com.syronix.action.plugin;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.syronix.action.model.HYCore_showDialogModel;
import com.syronix.hybrid.plugin.call.PluginCall;

import java.io.Serializable;

import org.json.JSONObject;

public class CoreShowDialogPluginAction extends AbsPluginAction<HYCore_showDialogModel.Param, HYCore_showDialogModel.Result> {

    /**
     * Holds the dialog settings filled by both getDialogBean overloads; cancelOutSide is 1 when a
     * tap outside may dismiss the dialog.
     */
    public static class DialogBean implements Serializable {
        public String title;
        public String description;
        public String negative;
        public String positive;
        public String neutral;
        public int cancelOutSide;
    }

    private static final String INPUT_TITLE = "title";
    private static final String INPUT_DESCRIPTION = "description";
    private static final String INPUT_NEGATIVE = "negativeText";
    private static final String INPUT_POSITIVE = "positiveText";
    private static final String INPUT_NEUTRAL = "neutralText";
    private static final String INPUT_CANCEL_OUTSIDE = "cancelOutside";//是否可以点击外部取消弹窗，1表示可以点击，0表示不允许，不传就是允许
    private static final String RES = "res";
    /**
     * Codes placed in Result.res: 1 for the left (negative) button, 2 for the right (positive)
     * button, 3 for the neutral button and 4 for a cancel.
     */
    private static final String RES_NEGA = "1";
    private static final String RES_POSI = "2";
    private static final String RES_NEU = "3";
    private static final String RES_CANCEL = "4";//点击外部取消按钮
    public void onPluginAction(PluginCall pluginCall, HYCore_showDialogModel.Param param, ResponseCallback<HYCore_showDialogModel.Result> callback) {
        DialogBean dialogBean = getDialogBean(param);
        LoadingDialog.MessageDialogBuilder builder = new LoadingDialog().messageDialog(pluginCall.getActivity());
        if (!TextUtils.isEmpty(dialogBean.title)) {
            builder.title(dialogBean.title);
        }
        if (!TextUtils.isEmpty(dialogBean.description)) {
            builder.description(dialogBean.description);
        }
        // With neutral text set, the negative and positive texts are ignored and the neutral label
        // goes on the right button, whose click reports "3"; no left text is set here, so the left
        // handler does nothing.
        if (!TextUtils.isEmpty(dialogBean.neutral)) {
            builder.rightButton(dialogBean.neutral).listener(new LoadingDialog.DialogButtonListener() {
                @Override
                public void OnLeftButtonClick() {
                }

                @Override
                public void OnRightButtonClick() {
                    returnCallback(callback, RES_NEU);
                }
            });
        } else {
            // Without neutral text, a left click reports "1" and a right click reports "2"; null
            // or empty labels are passed to the builder unchanged.
            builder.leftButton(dialogBean.negative).rightButton(dialogBean.positive).listener(new LoadingDialog.DialogButtonListener() {
                @Override
                public void OnLeftButtonClick() {
                    returnCallback(callback, RES_NEGA);
                }

                @Override
                public void OnRightButtonClick() {
                    returnCallback(callback, RES_POSI);
                }
            });
        }

        // Any value other than 1, including 0, stops outside taps from dismissing the dialog; for
        // example, the JSON path with no cancelOutside key gives 1, so outside taps are allowed.
        builder.canceledOnTouchOutside(dialogBean.cancelOutSide == 1);


        // The listener is attached to the dialog returned by show(); Android calls it when the
        // dialog is cancelled, such as by an allowed outside tap, and the result is then "4".
        builder.show().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                returnCallback(callback, RES_CANCEL);
            }
        });
    }

    private void returnCallback(ResponseCallback<HYCore_showDialogModel.Result> callback, String res) {
        HYCore_showDialogModel.Result result = new HYCore_showDialogModel.Result();
        result.res = res;
        callback.callback(result);
    }

    public static DialogBean getDialogBean(HYCore_showDialogModel.Param param) {
        DialogBean dialogBean = new DialogBean();
        dialogBean.title = param.title;
        dialogBean.description = param.description;
        dialogBean.negative = param.negativeText;
        dialogBean.positive = param.positiveText;
        dialogBean.neutral = param.neutralText;
        // The cast narrows cancelOutside to int before onPluginAction tests it against 1.
        dialogBean.cancelOutSide = (int) param.cancelOutside;
        return dialogBean;
    }

    /**
     * Missing string keys become empty strings through optString, which onPluginAction treats the
     * same as absent text.
     */
    public static DialogBean getDialogBean(JSONObject jsonObject) {
        DialogBean dialogBean = new DialogBean();
        dialogBean.title = jsonObject.optString(INPUT_TITLE);
        dialogBean.description = jsonObject.optString(INPUT_DESCRIPTION);
        dialogBean.negative = jsonObject.optString(INPUT_NEGATIVE);
        dialogBean.positive = jsonObject.optString(INPUT_POSITIVE);
        dialogBean.neutral = jsonObject.optString(INPUT_NEUTRAL);
        dialogBean.cancelOutSide = jsonObject.optInt(INPUT_CANCEL_OUTSIDE, 1);//默认可以点击外部取消
        return dialogBean;
    }
}
