// Stand-in for the device-id SDK (com.baidu.device): the id it issued.
package com.baidu.device;

public final class DidData {

    private final String did;

    public DidData(String did) {
        this.did = did;
    }

    public String getDid() {
        return did;
    }
}
