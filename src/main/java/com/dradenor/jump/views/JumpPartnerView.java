/*
 * Inflates a partner card and plays PAG animations from the app's assets one after another, in
 * shuffled order. The constructor wraps each of ten asset paths in a lazy loader, and
 * initPagFileList forces seven of them into mPagList, keeping only those that loaded. pagRunnable
 * plays the file at pagIndex, then reposts itself on the view after that file's duration to move
 * on. startPlay and stopPlay schedule and cancel that chain; addLifecycleObserver ties them to
 * resume and pause, and detaching from the window also stops it.
 */
package com.dradenor.jump.views;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dradenor.jump.JumpResources;
import com.dradenor.jump.router.SportRouteHelper;
import com.dradenor.jump.utils.SportLogger;
import com.dradenor.jump.utils.SportTypeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.libpag.PAGComposition;
import org.libpag.PAGFile;
import org.libpag.PAGImageView;

public final class JumpPartnerView extends ConstraintLayout {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared folder prefix that every asset path below starts with.
     */
    private static final String SubCategory = "pag/";
    public static final String PAG_BGSZ = "pag/pag_bgsz_84.pag";
    public static final String PAG_XZ = "pag/pag_xz_84.pag";
    public static final String PAG_ZTT = "pag/pag_ztt_55.pag";
    public static final String PAG_YDP = "pag/pag_ydp_84.pag";
    public static final String PAG_ZL = "pag/pag_zl_84.pag";
    public static final String PAG_ZJPD = "pag/pag_zjpd_79.pag";
    public static final String PAG_YQTS = "pag/pag_yqts_79.pag";
    public static final String PAG_TYTSNS = "pag/pag_tytsns_79.pag";
    public static final String PAG_PXB = "pag/pag_pxb_169.pag";
    public static final String PAG_DTT = "pag/pag_dtt_72.pag";
    /**
     * Of the three type values, setType acts only on TYPE_HOME_DIALOG.
     */
    public static final int TYPE_HOME_DIALOG = 1;
    public static final int TYPE_HOME_PAGE_SHOW = 2;
    public static final int TYPE_SPORT_REC_SHOW = 3;
    /**
     * Index of the next file to play in mPagList; it may reach or pass the list size, and
     * pagRunnable resets it to 0 when that happens.
     */
    private int pagIndex;
    /**
     * Read once at construction; when true, stopPlay also flushes the PAG view.
     */
    private final boolean isCallPagRelease;
    /**
     * Playback order: holds only files that loaded, shuffled at init and again at the end of each
     * full pass.
     */
    private List<PAGFile> mPagList;
    private final Lazy mPagFileBGSZ$delegate;
    private final Lazy mPagFileTYTSNS$delegate;
    private final Lazy mPagFileXZ$delegate;
    private final Lazy mPagFileYDP$delegate;
    private final Lazy mPagFileYQTS$delegate;
    private final Lazy mPagFileZJPD$delegate;
    private final Lazy mPagFileZTT$delegate;
    private final Lazy mPagFileDTT$delegate;
    private final Lazy mPagFilePXB$delegate;
    private final Lazy mPagFileZL$delegate;
    private final PAGImageView mPagView;
    private final TextView mTvClock;
    private final ImageView mIvCLose;
    /**
     * Self-reposting playback step, built after initPagFileList so the list is filled before any
     * post can run it.
     */
    private final Runnable pagRunnable;

    public JumpPartnerView(Context context) {
        // Mask 6 sets bits 2 and 4, so both the attribute set and the style attribute take their
        // defaults.
        this(context, null, 0, 6, null);
    }

    public JumpPartnerView(Context context, AttributeSet attributeSet) {
        // Mask 4 defaults only the style attribute to 0 and keeps the given attribute set.
        this(context, attributeSet, 0, 4, null);
    }

    // Default-argument bridge: bit 2 defaults the attribute set, bit 4 the style attribute.
    public JumpPartnerView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker marker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public JumpPartnerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mPagList = new ArrayList();
        // Each lazy uses Kotlin's default synchronized mode, so a file is loaded at most once and
        // every getter call returns that same instance.
        this.mPagFileBGSZ$delegate = LazyKt.lazy(new BgszPagLoader());
        this.mPagFileTYTSNS$delegate = LazyKt.lazy(new TytsnsPagLoader());
        this.mPagFileXZ$delegate = LazyKt.lazy(new XzPagLoader());
        this.mPagFileYDP$delegate = LazyKt.lazy(new YdpPagLoader());
        this.mPagFileYQTS$delegate = LazyKt.lazy(new YqtsPagLoader());
        this.mPagFileZJPD$delegate = LazyKt.lazy(new ZjpdPagLoader());
        this.mPagFileZTT$delegate = LazyKt.lazy(new ZttPagLoader());
        this.mPagFileDTT$delegate = LazyKt.lazy(new DttPagLoader());
        this.mPagFilePXB$delegate = LazyKt.lazy(new PxbPagLoader());
        this.mPagFileZL$delegate = LazyKt.lazy(new ZlPagLoader());
        this.isCallPagRelease = SportRouteHelper.INSTANCE.isDebugMode();
        // Attaches the layout to this view, so the findViewById lookups below find its children.
        LayoutInflater.from(context).inflate(JumpResources.LayoutRes.jump_sport_partner, (ViewGroup) this);
        this.mPagView = (PAGImageView) findViewById(JumpResources.IdRes.pag_view);
        this.mTvClock = (TextView) findViewById(JumpResources.IdRes.tv_partner_clock);
        this.mIvCLose = (ImageView) findViewById(JumpResources.IdRes.iv_close);
        // Forces seven of the lazy loaders now, so those assets load during construction rather
        // than on first play.
        initPagFileList();
        // Plays the animations one after another, reshuffling once every file has been shown.
        this.pagRunnable = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // With no loaded files it returns without reposting, so the chain ends until
                // startPlay is called again.
                if (JumpPartnerView.this.mPagList.size() <= 0) {
                    return;
                }
                // The check uses >= rather than ==, so an index left past the end by setType
                // removing a file still wraps. With seven files, indexes 0 to 6 play, and on the
                // eighth run the index is 7, so it resets to 0 and reshuffles; each file therefore
                // plays once per pass.
                if (JumpPartnerView.this.pagIndex >= JumpPartnerView.this.mPagList.size()) {
                    JumpPartnerView.this.pagIndex = 0;
                    Collections.shuffle(JumpPartnerView.this.mPagList);
                }
                PAGFile pagFile = (PAGFile) JumpPartnerView.this.mPagList.get(JumpPartnerView.this.pagIndex);
                // Dividing by 1000 turns the PAG duration into the milliseconds postDelayed
                // expects; for example 3,000,000 gives a 3000 ms delay.
                long duration = pagFile.duration() / 1000;
                PAGImageView pAGImageView = JumpPartnerView.this.mPagView;
                pAGImageView.setComposition((PAGComposition) pagFile);
                // Repeats the composition until the next run sets a new one.
                pAGImageView.setRepeatCount(-1);
                pAGImageView.play();
                if (SportRouteHelper.INSTANCE.isEnabled()) {
                    SportLogger.Companion.logDebug("bfyd", "duration:" + duration);
                }
                JumpPartnerView jumpPartnerView = JumpPartnerView.this;
                // The index advances before the repost, so the delayed run picks the next file.
                jumpPartnerView.pagIndex = jumpPartnerView.pagIndex + 1;
                JumpPartnerView.this.postDelayed(this, duration);
            }
        };
    }

    /**
     * The first call runs the loader and may read the asset; later calls return the cached result,
     * which may be null if loading failed.
     */
    private final PAGFile getMPagFileBGSZ() {
        return (PAGFile) this.mPagFileBGSZ$delegate.getValue();
    }

    private final PAGFile getMPagFileTYTSNS() {
        return (PAGFile) this.mPagFileTYTSNS$delegate.getValue();
    }

    private final PAGFile getMPagFileXZ() {
        return (PAGFile) this.mPagFileXZ$delegate.getValue();
    }

    private final PAGFile getMPagFileYDP() {
        return (PAGFile) this.mPagFileYDP$delegate.getValue();
    }

    private final PAGFile getMPagFileYQTS() {
        return (PAGFile) this.mPagFileYQTS$delegate.getValue();
    }

    private final PAGFile getMPagFileZJPD() {
        return (PAGFile) this.mPagFileZJPD$delegate.getValue();
    }

    private final PAGFile getMPagFileZTT() {
        return (PAGFile) this.mPagFileZTT$delegate.getValue();
    }

    private final PAGFile getMPagFileDTT() {
        return (PAGFile) this.mPagFileDTT$delegate.getValue();
    }

    private final PAGFile getMPagFilePXB() {
        return (PAGFile) this.mPagFilePXB$delegate.getValue();
    }

    private final PAGFile getMPagFileZL() {
        return (PAGFile) this.mPagFileZL$delegate.getValue();
    }

    /**
     * Each call registers a new observer; calling twice gives two, but startPlay clears pending
     * runs first, so only one playback chain stays active.
     */
    public final void addLifecycleObserver(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner2) {
                JumpPartnerView.this.startPlay();
            }

            @Override
            public void onPause(LifecycleOwner owner2) {
                JumpPartnerView.this.stopPlay();
            }
        });
    }

    public final PAGImageView getPagView() {
        return this.mPagView;
    }

    public final TextView getClock() {
        return this.mTvClock;
    }

    public final ImageView getCloseView() {
        return this.mIvCLose;
    }

    /**
     * Only TYPE_HOME_DIALOG changes anything. Other types keep the full list.
     */
    public final void setType(int type) {
        if (type != TYPE_HOME_DIALOG) {
            return;
        }
        this.mPagList.remove(getMPagFileBGSZ());
    }

    public final void startPlay() {
        // Removing any pending run first means repeated starts, such as several resumes, leave
        // only one chain, so files are not skipped by two chains advancing pagIndex.
        removeCallbacks(this.pagRunnable);
        // Posting rather than calling run directly defers the first play to the view's message
        // queue and keeps pagIndex where the last stop left it.
        post(this.pagRunnable);
    }

    public final void stopPlay() {
        // Cancels the next scheduled step; the current composition keeps whatever state the view
        // holds unless it is flushed below.
        removeCallbacks(this.pagRunnable);
        if (this.isCallPagRelease) {
            SportTypeUtils.log("isCallPagRelease is true");
            this.mPagView.flush();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops before the superclass detach so no delayed run fires on a detached view.
        stopPlay();
        super.onDetachedFromWindow();
    }

    /**
     * Each loader class is a zero-argument Kotlin function that loads one asset path through the
     * enclosing view's context; the lazy field calls it at most once.
     */
    final class BgszPagLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
        BgszPagLoader() {
            super(0);
        }

        @Override
        public final PAGFile invoke() {
            return JumpPartnerView.this.loadAssetsPagFile(JumpPartnerView.PAG_BGSZ);
        }
    }

    final class TytsnsPagLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
        TytsnsPagLoader() {
            super(0);
        }

        @Override
        public final PAGFile invoke() {
            return JumpPartnerView.this.loadAssetsPagFile(JumpPartnerView.PAG_TYTSNS);
        }
    }

    final class XzPagLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
        XzPagLoader() {
            super(0);
        }

        @Override
        public final PAGFile invoke() {
            return JumpPartnerView.this.loadAssetsPagFile(JumpPartnerView.PAG_XZ);
        }
    }

    final class YdpPagLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
        YdpPagLoader() {
            super(0);
        }

        @Override
        public final PAGFile invoke() {
            return JumpPartnerView.this.loadAssetsPagFile(JumpPartnerView.PAG_YDP);
        }
    }

    final class YqtsPagLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
        YqtsPagLoader() {
            super(0);
        }

        @Override
        public final PAGFile invoke() {
            return JumpPartnerView.this.loadAssetsPagFile(JumpPartnerView.PAG_YQTS);
        }
    }

    final class ZjpdPagLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
        ZjpdPagLoader() {
            super(0);
        }

        @Override
        public final PAGFile invoke() {
            // This literal is the same path as PAG_ZJPD.
            return JumpPartnerView.this.loadAssetsPagFile("pag/pag_zjpd_79.pag");
        }
    }

    final class ZttPagLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
        ZttPagLoader() {
            super(0);
        }

        @Override
        public final PAGFile invoke() {
            return JumpPartnerView.this.loadAssetsPagFile(JumpPartnerView.PAG_ZTT);
        }
    }

    final class DttPagLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
        DttPagLoader() {
            super(0);
        }

        @Override
        public final PAGFile invoke() {
            return JumpPartnerView.this.loadAssetsPagFile(JumpPartnerView.PAG_DTT);
        }
    }

    final class PxbPagLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
        PxbPagLoader() {
            super(0);
        }

        @Override
        public final PAGFile invoke() {
            return JumpPartnerView.this.loadAssetsPagFile(JumpPartnerView.PAG_PXB);
        }
    }

    final class ZlPagLoader extends Lambda<PAGFile> implements Function0<PAGFile> {
        ZlPagLoader() {
            super(0);
        }

        @Override
        public final PAGFile invoke() {
            return JumpPartnerView.this.loadAssetsPagFile(JumpPartnerView.PAG_ZL);
        }
    }

    private final void initPagFileList() {
        // A file is added only when its load returned non-null, so the list may hold fewer than
        // seven entries or none.
        PAGFile mPagFileZJPD = getMPagFileZJPD();
        if (mPagFileZJPD != null) {
            this.mPagList.add(mPagFileZJPD);
        }
        PAGFile mPagFileYQTS = getMPagFileYQTS();
        if (mPagFileYQTS != null) {
            this.mPagList.add(mPagFileYQTS);
        }
        PAGFile mPagFileTYTSNS = getMPagFileTYTSNS();
        if (mPagFileTYTSNS != null) {
            this.mPagList.add(mPagFileTYTSNS);
        }
        PAGFile mPagFileZTT = getMPagFileZTT();
        if (mPagFileZTT != null) {
            this.mPagList.add(mPagFileZTT);
        }
        PAGFile mPagFileYDP = getMPagFileYDP();
        if (mPagFileYDP != null) {
            this.mPagList.add(mPagFileYDP);
        }
        PAGFile mPagFileXZ = getMPagFileXZ();
        if (mPagFileXZ != null) {
            this.mPagList.add(mPagFileXZ);
        }
        PAGFile mPagFileBGSZ = getMPagFileBGSZ();
        if (mPagFileBGSZ != null) {
            this.mPagList.add(mPagFileBGSZ);
        }
        // Shuffles once here so the first pass starts in a random order; later passes reshuffle in
        // pagRunnable.
        Collections.shuffle(this.mPagList);
    }

    // Returns null when the asset cannot be loaded.
    private final PAGFile loadAssetsPagFile(String str) {
        PAGFile pagFile = null;
        try {
            pagFile = PAGFile.Load(getContext().getAssets(), str);
        } catch (Throwable th) {
            pagFile = null;
        }
        return pagFile;
    }

    /**
     * Holds no members; it exists only as the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
