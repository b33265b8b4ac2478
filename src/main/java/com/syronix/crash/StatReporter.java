/*
 * Sends statistics events and crashes to one static listener installed with setListener; while
 * none is set they go nowhere, though crashes still print their stack trace. Event names pass
 * through StatSwitchMap before delivery.
 */
package com.syronix.crash;

public class StatReporter {
    private static ReportListener listener;

    public static void setListener(ReportListener listener) {
        StatReporter.listener = listener;
    }

    public interface ReportListener {
        void reportCrash(Throwable t);

        void onNlogStatEvent(String event, String[] params);
    }

    public static void reportSampled(String event, int sample, String... params) {
        // reportEvent maps the event name itself
        if (isSampled(sample)) {
            reportEvent(event, params);
        }
    }

    public static void reportEvent(String event, String... params) {
        event = mapEventName(event);
        if (listener != null) {
            listener.onNlogStatEvent(event, params);
        }
    }

    public static void reportThrowable(Throwable t) {
        t.printStackTrace();
        if (listener != null) {
            listener.reportCrash(t);
        }
    }

    /**
     * Sample is a percentage: 100 always passes, otherwise a random value in [0, 100) must fall
     * below it, so 30 passes about 30% of calls, 0 or less never, above 100 always.
     */
    private static boolean isSampled(int sample) {
        if (sample == 100) {
            return true;
        }
        double rand = 100 * Math.random();
        boolean isSample = rand < sample;
        return isSample;
    }

    private static String mapEventName(String event) {
        return StatSwitchMap.getSwitchName(event);
    }
}
