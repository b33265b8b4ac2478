/*
 * Immutable holder for the host's export implementations, which page actions reach through
 * HybridContext.getBridge(). All eight are fixed by the single constructor and exposed by plain
 * getters with no null checks, so a caller must test a getter's result before using it. JumpState
 * returns no bridge at all, so with that context callers already meet null at getBridge().
 */
package com.syronix.export;

/**
 * The host's implementations of what pages may ask for: debug page, download, log report, login,
 * image preview, payment, image fetch and share. Each may be null when the host has none.
 */
public class HybridBridge {
    private final IDebugExport debug;
    private final IDownloadExport download;
    private final ILogReportExport logReport;
    private final ILoginExport login;
    private final IImagePreviewExport imagePreview;
    private final IFePayExport pay;
    private final IFetchImgExport fetchImg;
    private final IShareExport share;

    /**
     * Every parameter has a distinct interface type, so swapping two arguments fails to compile
     * instead of mixing up services.
     */
    public HybridBridge(IDebugExport debug, IDownloadExport download, ILogReportExport logReport, ILoginExport login,
                        IImagePreviewExport imagePreview, IFePayExport pay, IFetchImgExport fetchImg, IShareExport share) {
        this.debug = debug;
        this.download = download;
        this.logReport = logReport;
        this.login = login;
        this.imagePreview = imagePreview;
        this.pay = pay;
        this.fetchImg = fetchImg;
        this.share = share;
    }

    public IDebugExport getDebug() {
        return debug;
    }

    public IDownloadExport getDownload() {
        return download;
    }

    public ILogReportExport getLogReport() {
        return logReport;
    }

    public ILoginExport getLogin() {
        return login;
    }

    public IImagePreviewExport getImagePreview() {
        return imagePreview;
    }

    public IFePayExport getPay() {
        return pay;
    }

    public IFetchImgExport getFetchImg() {
        return fetchImg;
    }

    public IShareExport getShare() {
        return share;
    }
}
