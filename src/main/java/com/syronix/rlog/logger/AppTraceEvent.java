/*
 * A trace event of kind "trace" whose description is fixed at construction and whose cost and
 * result are set afterwards.
 */
package com.syronix.rlog.logger;

import java.util.List;

/**
 * A trace of one operation (a network request, ...): type, sub type, detail, cost and result.
 */
public class AppTraceEvent extends BaseEvent {

    private final String type;
    private final String subType;
    private final String detail;
    private int cost;
    private int errorCode;
    private String errorReason;

    public AppTraceEvent(String type, String subType, String name, String detail) {
        super("trace", name);
        this.type = type;
        this.subType = subType;
        this.detail = detail;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    @Override
    protected void addParams(List<String> out) {
        // Appended after BaseEvent's fields, in this order. cost and errorCode always appear, as
        // "0" by default, while null or empty texts are skipped.
        put(out, "type", type);
        put(out, "subType", subType);
        put(out, "detail", detail);
        put(out, "cost", String.valueOf(cost));
        put(out, "errorCode", String.valueOf(errorCode));
        put(out, "errorReason", errorReason);
    }
}
