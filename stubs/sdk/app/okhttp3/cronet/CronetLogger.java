// Stand-in for the private Cronet bridge's logger callback (app.okhttp3.cronet.CronetLogger).
package app.okhttp3.cronet;

public interface CronetLogger {

    void onEvent(String event, String... args);

    void onError(Throwable throwable);
}
