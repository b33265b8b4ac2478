/*
 * Lists requested resources and lets a handler grant them or deny.
 */
package com.syronix.common.web;

public interface PermissionRequest {
    String[] getResources();

    void grant(String[] resources);

    void deny();
}
