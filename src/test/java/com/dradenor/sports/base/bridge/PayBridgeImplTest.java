/*
 * Opens a pay page and calls the host bridge's fePay with a fixed order. The callback's status and
 * result are joined as "status result" in an AtomicReference, and pay() waits for that text. By
 * default the attempt comes back as "-1 4000". A WeChat pay success arriving meanwhile does not
 * change that. An answer carrying code 40006 with a sub_code comes back as -4 and the sub-code.
 */
package com.dradenor.sports.base.bridge;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;
import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.wxapi.WXPayEntryActivity;
import com.dradenor.bfsports.wxapi.WeChatApp;
import com.dradenor.sports.activity.web.WebPages;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.syronix.export.FePayInfo;
import com.syronix.export.HybridManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** A page's pay request through the host's pay bridge reaches the billing stand-in, and its answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class PayBridgeImplTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    /**
     * The answer set through setAnswerForTest is static, so it is cleared after every test so that
     * the punished answer cannot leak into the others.
     */
    @After
    public void restoreBilling() {
        PayTask.setAnswerForTest(null);
    }

    private AtomicReference<String> startPay() {
        WebPages.startApp();
        ZybWebActivity activity = WebPages.open(AppStart.server().baseUrl() + "/static/pay.html");
        AtomicReference<String> answer = new AtomicReference<>();
        HybridManager.getInstance().getHost().getBridge().getPay().fePay(activity,
                new FePayInfo("order_id=42", 1, 1), (status, result) -> answer.set(status + " " + result));
        return answer;
    }

    private String pay() {
        // The method reference evaluates startPay() once, and the wait then polls get() on that
        // single reference.
        return AppStart.await(startPay()::get);
    }

    @Test
    public void payAttemptComesBackUnpaid() {
        assertEquals("-1 4000", pay());
    }

    @Test
    public void strayWeChatPaySuccessLeavesAlipayOrderUnpaid() {
        AtomicReference<String> answer = startPay();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // A successful WeChat pay reply is delivered while the order is pending; the expected
        // answer stays the unpaid one, so this reply does not settle the order.
        WeChatApp.reply(WXPayEntryActivity.class, 5, paid);
        assertEquals("-1 4000", AppStart.await(answer::get));
    }

    @Test
    public void punishedMerchantAnswerCarriesSubCode() {
        // resultStatus 4000 with code 40006 and sub_code ACQ.PUNISHED turns the answer into status
        // -4, with the sub_code as the result instead of the 4000 of a plain unpaid attempt.
        PayTask.setAnswerForTest("resultStatus={4000};memo={};result={{\"alipay_trade_app_pay_response\":{\"code\":40006,\"sub_code\":\"ACQ.PUNISHED\"}}}");
        assertEquals("-4 ACQ.PUNISHED", pay());
    }
}
