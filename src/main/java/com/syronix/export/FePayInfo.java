/*
 * Mutable bean carrying a page's payment request to IFePayExport.fePay: a parameter string, an int
 * channel and an int of extra parameters. It can be filled by the three-argument constructor, or
 * built empty and set field by field; nothing here checks the values.
 */
package com.syronix.export;

/** What a page asks to pay: the pay parameters, the channel and extra parameters. */
public class FePayInfo {
    private String payParams;
    private int payChannel;
    private int extParams;

    public FePayInfo() {
    }

    public FePayInfo(String payParams, int payChannel, int extParams) {
        this.payParams = payParams;
        this.payChannel = payChannel;
        this.extParams = extParams;
    }

    public String getPayParams() {
        return payParams;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public int getExtParams() {
        return extParams;
    }

    public void setExtParams(int extParams) {
        this.extParams = extParams;
    }
}
