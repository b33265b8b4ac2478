package com.syronix.export;

import android.app.Activity;

/** Opens a URL of a page in the host. */
public interface Navigator {
    boolean open(Activity activity, String url);
}
