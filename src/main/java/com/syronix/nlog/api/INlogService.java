/*
 * A router-found stats service with several logEvent overloads: by key/values, with a callback, or
 * with a number. Only the four logEvent methods must be implemented, because log is built on top
 * of them.
 */
package com.syronix.nlog.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dradenor.nlog.core.NlogFacade;

/**
 * Stats service found through the router (RouterUtils.getService).
 */
public interface INlogService extends IProvider {

    void logEvent(String eventid, String... keyValues);

    void logEvent(String eventid, NlogFacade.NlogCallback nlogCallback);

    void logEvent(String eventid, NlogFacade.NlogCallback nlogCallback, String... keyValues);

    void logEvent(String eventid, int number, String... keyValues);

    /** Logs an event of a project with its public flag; the same as logEvent(projectName, publicFlag, params). */
    default void log(String projectName, int publicFlag, String... params) {
        // publicFlag is passed in the number slot of logEvent(String, int, String...), so the flag
        // is what an implementation receives as number.
        logEvent(projectName, publicFlag, params);
    }
}
