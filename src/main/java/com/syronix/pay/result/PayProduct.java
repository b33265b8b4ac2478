/*
 * Pairs each PayCode value with a description that PayResultHandler sends as the source field of
 * payment events, and maps a raw int code back to its product. Only PAY_COMPOSITION_GAME has a
 * non-empty description.
 */
package com.syronix.pay.result;

import java.util.HashMap;
import java.util.Map;

import com.syronix.pay.api.PayCode;

/**
 * 支付商品类型
 */
public enum PayProduct {
    PAY_DEFAULT(PayCode.PAY_DEFAULT.code, ""),
    PAY_ACTIVATE_PLAN(PayCode.PAY_ACTIVATE_PLAN.code, ""),
    PAY_SINGLE_ORDER(PayCode.PAY_SINGLE_ORDER.code, ""),
    PAY_MONTH(PayCode.PAY_MONTH.code, ""),
    PAY_RENEWALS(PayCode.PAY_RENEWALS.code, ""),
    PAY_TUTOR_FIRST_ORDER(PayCode.PAY_TUTOR_FIRST_ORDER.code, ""),
    PAY_TUTOR_TIMES_ORDER(PayCode.PAY_TUTOR_TIMES_ORDER.code, ""),
    PAY_COMPOSITION_GAME(PayCode.PAY_COMPOSITION_GAME.code, "作文大赛出书订单");

    private int code;
    private String description;

    PayProduct(int code, String desc) {
        this.code = code;
        description = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Rebuilds a code-to-product map on every call, then looks the code up; an unknown code such
     * as 2 or 3 returns PAY_DEFAULT rather than null. Because the codes are unique, no entry
     * overwrites another.
     */
    public static PayProduct fromCode(int payCode) {
        Map<Integer, PayProduct> map = new HashMap<>();
        PayProduct[] payProduct = PayProduct.values();
        for (PayProduct p : payProduct) {
            map.put(p.code, p);
        }

        if (map.containsKey(payCode)) {
            return map.get(payCode);
        }

        return PAY_DEFAULT;
    }
}
