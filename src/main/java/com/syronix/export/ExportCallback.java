/*
 * Callback carrying one int status; ILoginExport.logout reports through it.
 */
package com.syronix.export;

/** A status code answer of the host. */
public interface ExportCallback {
    void exportCallback(int status);
}
