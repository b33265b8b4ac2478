/*
 * Routes front-end pay requests to the IPayService found through RouterUtils and relays its result
 * to the FePayCallback. fePay takes the params, channel and extra params from FePayInfo, and the
 * callback later receives the service's status and result string. If no service is registered, the
 * callback gets -1 at once with a failure message. onFePayActivityResult logs both codes but
 * passes only resultCode and data to PayManager.
 */
package com.dradenor.sports.base.bridge;

import android.app.Activity;
import android.content.Intent;

import com.syronix.export.FePayCallback;
import com.syronix.export.IFePayExport;
import com.syronix.pay.PayManager;
import com.syronix.pay.api.IPayService;
import com.syronix.pay.api.PayCallback;
import com.syronix.pay.log.PayLog;
import com.dradenor.router.RouterUtils;

/**
* 支付 Bridge 接口实现类
*/
public class PayBridgeImpl implements IFePayExport {

   @Override
   public void fePay(final Activity activity, final com.syronix.export.FePayInfo payInfo, final FePayCallback callback) {

       PayLog.logErrorWithTrace("CoreFePayAction fe pay isNewSdk go newPay");

       // 获取支付服务实例
       IPayService payService = RouterUtils.getService(IPayService.class);

       if (payService != null) {
           // Debug mode is turned on for every payment, before startPay, whatever the build.
           payService.setDebugMode(true);

           payService.startPay(activity, payInfo.getPayParams(), payInfo.getPayChannel(), payInfo.getExtParams(), new PayCallback() {
               @Override
               public void onPayResult(int status, int payChannel, String result) {
                   // The log line reads the channel from payInfo, not the payChannel argument the
                   // service reports.
                   PayLog.logInfo("fe pay: payChannel: " + payInfo.getPayChannel() + " status: " + status + " result " + result);
                   if (callback != null) {
                       callback.fePayCallback(status, result);
                   }
               }
           });
       } else {
           // PayService 为空，直接返回失败
           if (callback != null) {
               callback.fePayCallback(-1, "支付失败，PayService为空");
           }
       }
   }

   @Override
   public void onFePayActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
       PayLog.logInfo("fe pay: onFePayActivity requestCode: " + requestCode + " resultCode: " + resultCode);
       PayManager.getInstance().onActivityResult(resultCode, data);
   }
}
