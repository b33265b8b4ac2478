// Stand-in for the NatCorder recorder plugin's crash hook (api.natsuite.natcorder.utility): the
// host sets one reporter; the recorder hands it the throwables it catches.
package api.natsuite.natcorder.utility;

public abstract class MP4RecorderExceptionReporter {

    private static volatile MP4RecorderExceptionReporter reporter;

    public static void setExceptionReporter(MP4RecorderExceptionReporter r) {
        reporter = r;
    }

    /** Called by the recorder with a throwable it caught; goes to the reporter if one is set. */
    public static void report(Throwable e) {
        MP4RecorderExceptionReporter r = reporter;
        if (r != null) r.reportCrash(e);
    }

    protected abstract void reportCrash(Throwable e);
}
