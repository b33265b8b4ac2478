/*
 * Answers the canIUse plugin call by passing the requested schema to CanIUseUtil.validate and
 * turning the kind of result it returns into a state code and a message.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_canIUseModel;
import com.syronix.action.utils.CanIUseUtil;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * 该class 为HYCore.canIUse action的实现
 */
public final class CoreCanIUsePluginAction {

    public final void onPluginAction(PluginCall call, HYCore_canIUseModel.Param param, ResponseCallback<HYCore_canIUseModel.Result> callback) throws ClassNotFoundException {
        HYCore_canIUseModel.Result result = new HYCore_canIUseModel.Result();
        String schema = param.schema;
        CanIUseUtil.ValidateResult validateResult = CanIUseUtil.validate(schema);
        // Success maps to state 1 and Error to state 0, and both copy their text into
        // result.error, so on success that field carries the message. A result of neither kind is
        // sent with its fields as the Result constructor left them.
        if (validateResult instanceof CanIUseUtil.ValidateResult.Success) {
            result.state = 1L;
            result.error = ((CanIUseUtil.ValidateResult.Success) validateResult).getMsg();
        } else if (validateResult instanceof CanIUseUtil.ValidateResult.Error) {
            result.state = 0L;
            result.error = ((CanIUseUtil.ValidateResult.Error) validateResult).getError();
        }
        callback.callback(result);
    }
}
