// Stand-in for the private Cronet bridge's trace record (app.okhttp3.cronet.TraceInfo).
package app.okhttp3.cronet;

public class TraceInfo {
    public String type;
    public String subType;
    public String name;
    public String detail;
    public long cost;
    public int errorCode;
    public String errorReason;
    public long time;
}
