package com.syronix.common.web;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

/**
 * Wraps WebSettings so callers can work with a null settings object. Each setter then does
 * nothing, and each getter returns a default.
 */
public class WebSettingsWrapper {

    private final WebSettings settings;

    private UserAgentListener userAgentListener;

    /**
     * Package-private, so only classes in this package can build a wrapper.
     */
    WebSettingsWrapper(WebSettings settings) {
        this.settings = settings;
    }

    /**
     * Sets whether the WebView should support zooming using its on-screen zoom
     * controls and gestures. The particular zoom mechanisms that should be used
     * can be set with {@link #setBuiltInZoomControls}.
     *
     * @param support whether the WebView should support zoom
     */
    public void setSupportZoom(boolean support) {
        if (settings != null) {
            settings.setSupportZoom(support);
        }
    }

    /**
     * Sets whether playing HTML video requires user gestures.
     *
     * @param require true if HTML5 video requires user gestures
     */
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        if (settings != null) {
            settings.setMediaPlaybackRequiresUserGesture(require);
        }
    }

    /**
     * Sets whether the WebView should use its built-in zoom mechanisms.
     * Whether the on-screen controls are displayed can be set with
     * {@link #setDisplayZoomControls}.
     *
     * @param enabled whether the WebView should use its built-in zoom mechanisms
     */
    public void setBuiltInZoomControls(boolean enabled) {
        if (settings != null) {
            settings.setBuiltInZoomControls(enabled);
        }
    }

    /**
     * Sets whether the WebView should display on-screen zoom controls when
     * using the built-in zoom mechanisms.
     *
     * @param enabled whether the WebView should display on-screen zoom controls
     *
     * @see #setBuiltInZoomControls
     */
    public void setDisplayZoomControls(boolean enabled) {

        if (settings != null) {
            settings.setDisplayZoomControls(enabled);
        }
    }

    /**
     * Sets whether this WebView should enable support for the {@code "file://"} scheme.
     *
     * @param supported whether to enable support for read access
     */
    public void setAllowFileAccess(boolean supported) {
        if (settings != null) {
            settings.setAllowFileAccess(supported);
        }
    }

    public void setLoadWithOverviewMode(boolean enabled) {
        if (settings != null) {
            settings.setLoadWithOverviewMode(enabled);
        }
    }

    @Deprecated
    public void setSaveFormData(boolean save) {
        if (settings != null) {
            settings.setSaveFormData(save);
        }
    }

    @Deprecated
    public void setSavePassword(boolean save) {
        if (settings != null) {
            settings.setSavePassword(save);
        }
    }

    /**
     * The value is a percentage of the normal text size; 100 means no scaling and 150 means 1.5
     * times.
     */
    public synchronized void setTextZoom(int textZoom) {
        if (settings != null) {
            settings.setTextZoom(textZoom);
        }
    }

    public void setUseWideViewPort(boolean use) {
        if (settings != null) {
            settings.setUseWideViewPort(use);
        }
    }

    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        if (settings != null) {
            // Mapped by constant name, so every wrapper constant must exist in
            // WebSettings.LayoutAlgorithm, or valueOf throws IllegalArgumentException.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.valueOf(l.name()));
        }
    }


    public void setLoadsImagesAutomatically(boolean flag) {
        if (settings != null) {
            settings.setLoadsImagesAutomatically(flag);
        }
    }

    public boolean getLoadsImagesAutomatically() {
        if (settings != null) {
            return settings.getLoadsImagesAutomatically();
        }
        // With no settings, images are reported as not loading automatically.
        return false;
    }

    public void setBlockNetworkImage(boolean flag) {
        if (settings != null) {
            settings.setBlockNetworkImage(flag);
        }
    }


    public void setJavaScriptEnabled(boolean flag) {
        if (settings != null) {
            settings.setJavaScriptEnabled(flag);
        }
    }

    public void setAllowUniversalAccessFromFileURLs(boolean enabled) {
        if (settings != null) {
            settings.setAllowUniversalAccessFromFileURLs(enabled);
        }
    }

    public void setAllowFileAccessFromFileURLs(boolean enabled) {
        if (settings != null) {
            settings.setAllowFileAccessFromFileURLs(enabled);
        }
    }

    @Deprecated
    public void setDatabasePath(String databasePath) {
        if (settings != null) {
            settings.setDatabasePath(databasePath);
        }
    }

    public void setDatabaseEnabled(boolean flag) {
        if (settings != null) {
            settings.setDatabaseEnabled(flag);
        }
    }

    public void setDomStorageEnabled(boolean flag) {
        if (settings != null) {
            settings.setDomStorageEnabled(flag);
        }
    }

    public synchronized void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        if (settings != null) {
            settings.setJavaScriptCanOpenWindowsAutomatically(flag);
        }
    }


    public void setDefaultTextEncodingName(String encoding) {
        if (settings != null) {
            settings.setDefaultTextEncodingName(encoding);
        }
    }

    public void setUserAgentString(String ua) {
        if (settings != null) {
            // The listener is told only after the value is applied, and never when settings is
            // null.
            settings.setUserAgentString(ua);
            notifyUserAgentStringSet(ua);
        }

    }

    public String getUserAgentString() {
        if (settings != null) {
            return settings.getUserAgentString();
        }
        // With no settings this returns an empty string rather than null.
        return "";
    }

    /**
     * Static, so it needs only a Context and no wrapper instance.
     */
    public static String getDefaultUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);

    }


    public void setMixedContentMode(int mode) {
        // Mixed content modes exist only from Lollipop; on older versions the call is skipped.
        if (settings != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(mode);
        }
    }


    /**
     * Mirrors {@link WebSettings.LayoutAlgorithm}; values are mapped by name.
     */
    public enum LayoutAlgorithm {
        /**
         * Names must match WebSettings.LayoutAlgorithm exactly, because setLayoutAlgorithm maps
         * them by name.
         */
        NORMAL,
        @Deprecated
        SINGLE_COLUMN,
        @Deprecated
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }

    public void setUserAgentListener(UserAgentListener userAgentListener) {
        // Only one listener is kept; setting another replaces it, and null removes it.
        this.userAgentListener = userAgentListener;
    }

    private void notifyUserAgentStringSet(String userAgentString) {
        if (this.userAgentListener != null) {
            this.userAgentListener.onUserAgentStringSet(userAgentString);
        }
    }
}
