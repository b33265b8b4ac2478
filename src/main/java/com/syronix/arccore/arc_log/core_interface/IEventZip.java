/*
 * The callback contract that carries the zipped file's path.
 */
package com.syronix.arccore.arc_log.core_interface;

/**
 * Told by the (handle-based) Arc core once a log file has been zipped.
 */
public interface IEventZip {

    void onZipped(String zipFilePath);
}
