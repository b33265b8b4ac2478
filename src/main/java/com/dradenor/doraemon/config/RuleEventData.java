/*
 * Pairs one RuleConfigBean.Rule with an ig flag, a ps string list and an eid string. The ig, ps
 * and eid JSON keys match those inside Rule. Only eid has a getter; the other values are read by
 * equals, hashCode and toString. The constructor rejects null for ps, eid and rules, so an object
 * it builds holds no null reference.
 */
package com.dradenor.doraemon.config;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RuleEventData {

    @SerializedName("ig")
    private final boolean ig;

    @SerializedName("ps")
    private final List<String> ps;

    @SerializedName("eid")
    private final String eid;

    @SerializedName("rules")
    private final RuleConfigBean.Rule rules;

    public final String getEid() {
        return this.eid;
    }

    public RuleEventData(boolean ig, List<String> ps, String eid, RuleConfigBean.Rule rules) {
        Intrinsics.checkNotNullParameter(ps, "ps");
        Intrinsics.checkNotNullParameter(eid, "eid");
        Intrinsics.checkNotNullParameter(rules, "rules");
        this.ig = ig;
        this.ps = ps;
        this.eid = eid;
        this.rules = rules;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RuleEventData) {
                RuleEventData ruleEventData = (RuleEventData) obj;
                // rules is compared through Rule.equals, so two events wrapping separate rules
                // with equal content are equal.
                if (this.ig != ruleEventData.ig || !Intrinsics.areEqual(this.ps, ruleEventData.ps) || !Intrinsics.areEqual((Object) this.eid, (Object) ruleEventData.eid) || !Intrinsics.areEqual(this.rules, ruleEventData.rules)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int igValue = this.ig ? 1 : 0;
        // true starts the hash at 31 and false at 0. Then ps, eid and rules are folded in with the
        // same multiply-by-31 step.
        int igHash = igValue * 31;
        List<String> ps = this.ps;
        int psHash = (igHash + (ps != null ? ps.hashCode() : 0)) * 31;
        String eid = this.eid;
        int eidHash = (psHash + (eid != null ? eid.hashCode() : 0)) * 31;
        RuleConfigBean.Rule rules = this.rules;
        return eidHash + (rules != null ? rules.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "RuleEventData(ig=" + this.ig + ", ps=" + this.ps + ", eid=" + this.eid + ", rules=" + this.rules + ")";
    }
}
