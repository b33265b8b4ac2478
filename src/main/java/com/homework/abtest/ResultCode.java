package com.homework.abtest;

/**
 * Outcome of one experiment request.
 */
public enum ResultCode {
    /** The server answered; its experiments are now the current ones. */
    SUCCESS,
    /** No answer (network or HTTP error); the previous experiments stay. */
    NET_ERROR,
    /** The answer was not an experiment list or carried an error number; the previous experiments stay. */
    DATA_ERROR
}
