/*
 * Inflates layouts ahead of time on a worker pool, so an activity can take a ready view instead of
 * inflating it on the main thread. preload starts one FutureTask per layout id and keeps it in a
 * SparseArray. obtainView removes that task and uses its view if inflation had begun; otherwise it
 * cancels the task and falls back to a normal inflate. Preloaded views are built on a
 * MutableContextWrapper, which obtainView repoints at the real activity, and preloading turns
 * itself off once a check finds an assist inflate thread.
 */
package com.dradenor.sports.base;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Process;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.homework.executor.ThreadPools;
import com.dradenor.bfsports.R;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ViewPreloader {
    private static Object preloadLock = new Object();
    // True when the system provides its own assist inflate thread; preloading is then skipped.
    private static volatile Boolean inflateDisabled;

    static class PreloadTask extends FutureTask<View> {
        /**
         * Set once the callable has passed the disable check, meaning inflation has begun;
         * obtainView waits only on tasks where this is true.
         */
        private volatile boolean inflated;

        public boolean isInflated() {
            return inflated;
        }

        public void setInflated(boolean inflated) {
            this.inflated = inflated;
        }

        public PreloadTask(Callable<View> callable) {
            super(callable);
        }

        @Override
        protected void setException(Throwable t) {
            super.setException(t);
        }
    }

    /**
     * Keyed by layout resource id; a second preload of the same id replaces the earlier task in
     * the map.
     */
    private static final SparseArray<PreloadTask> preloadedViews = new SparseArray<>();


    public static void preload(Context context, boolean enableSkinSoftChange, int layoutResId) {
        // startPreload returns null when preloading is known to be disabled; null is then stored,
        // and obtainView treats it as nothing preloaded.
        PreloadTask task = startPreload(context, enableSkinSoftChange, layoutResId);
        preloadedViews.put(layoutResId, task);
    }

    public static View obtainView(Activity activity, int layoutResId) {
        PreloadTask task = takePreloaded(layoutResId);
        View view = null;
        if (task != null) {
            if (task.isInflated()) {
                try {
                    // Waits at most 200 ms. A timeout or a failed inflation leaves view null, so
                    // the layout is inflated directly below.
                    view = task.get(200, TimeUnit.MILLISECONDS);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                // Inflation has not started, so the task is cancelled with interruption and its
                // result is never used.
                task.cancel(true);
            }
        }
        // Runs before the fallback, so only a preloaded view is repointed; when view is still null
        // it returns at once.
        attachContext(view, activity);
        if (view == null) {
            try {
                // Errors from the fallback inflate are swallowed, so this method can still return
                // null.
                view = View.inflate(activity, layoutResId, null);
            } catch (Throwable t) {
            }
        }
        return view;
    }

    public static PreloadTask takePreloaded(int layoutResId) {
        // Removing the entry means each preloaded view is handed out at most once.
        PreloadTask task = preloadedViews.get(layoutResId);
        if (task != null) {
            preloadedViews.remove(layoutResId);
        }
        return task;
    }

    private static void attachContext(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        Context preloadedCtx = view.getContext();
        // Only views created through PreloadInflater carry this wrapper. Setting its base to the
        // activity lets the view's later context lookups reach the activity instead of the preload
        // context.
        if (preloadedCtx instanceof MutableContextWrapper) {
            ((MutableContextWrapper) preloadedCtx).setBaseContext(context);
        }
    }

    private static PreloadTask startPreload(final Context context, final boolean enableMutableSkinChenge, final int layoutResId) {
        // Once the check has found an assist thread, no task is created at all. Before the first
        // check, tasks are created and make the decision inside the callable.
        if (inflateDisabled != null && inflateDisabled) return null;
        final PreloadTask[] tasks = new PreloadTask[1];
        // The one-element array lets the lambda refer to its own task, which is assigned only
        // after the constructor returns.
        tasks[0] = new PreloadTask((Callable<View>) () -> {
            if (inflateDisabled == null) {
                synchronized (preloadLock) {
                    if (inflateDisabled == null) {
                        // Double-checked under preloadLock so that the reflective class lookup
                        // runs only once across worker threads.
                        inflateDisabled = isAssistThreadAvailable();
                    }
                }
            }
            if (inflateDisabled) {
                return null;
            } else {
                tasks[0].setInflated(true);
            }
            // Android thread priorities run lower-is-higher, so -4 raises this worker above the
            // default of 0.
            Process.setThreadPriority(-4);
            Thread.currentThread().setContextClassLoader(context.getClassLoader());
            final long t1 = System.currentTimeMillis();
            final PreloadInflater[] inflaters = new PreloadInflater[1];
            // The themed wrapper returns this same inflater for LAYOUT_INFLATER_SERVICE, so nested
            // inflation, such as inside custom views, also goes through it.
            inflaters[0] = new PreloadInflater(new ContextThemeWrapper(context, R.style.IndexActivityTheme) {
                @Override
                public Object getSystemService(String name) {
                    return Context.LAYOUT_INFLATER_SERVICE.equals(name) ? inflaters[0] : super.getSystemService(name);
                }
            }, enableMutableSkinChenge);
            View view = inflaters[0].inflate(layoutResId, null);
            tasks[0] = null;
            return view;
        });
        ThreadPools.instance.getExecutor().execute(tasks[0]);
        return tasks[0];
    }

    private static class PreloadInflater extends LayoutInflater implements LayoutInflater.Factory {
        private static final String[] PRELOAD_PREFIXES = {"android.widget.", "android.view.", "android.webkit.", "android.app."};

        boolean useCache;
        Context baseContext;

        /**
         * Wraps the given context in the MutableContextWrapper that attachContext later repoints;
         * registering itself as factory routes every tag through onCreateView below.
         */
        PreloadInflater(Context context, boolean onlyIgnoreTag) {
            super(new MutableContextWrapper(context));
            baseContext = getContext();
            useCache = onlyIgnoreTag;
            setFactory(this);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new PreloadInflater(newContext, useCache);
        }

        @Override
        public View onCreateView(String name, Context ctx, AttributeSet attr) {
            View view = null;
            // A view tag names its real class in the class attribute, which then replaces the tag
            // name.
            if (name.equals("view")) {
                name = attr.getAttributeValue(null, "class");
            }
            try {
                // A name without a dot is tried against each framework prefix in turn; for
                // example, TextView resolves as android.widget.TextView. The first prefix that
                // yields a view wins, and if none does, null lets normal inflation handle the tag.
                // Names with a dot are created as fully qualified classes.
                if (-1 == name.indexOf('.')) {
                    if (name.equals("View") || name.equals("ViewStub")) {
                        view = onCreateView(name, attr);
                    }
                    for (String prefix : PRELOAD_PREFIXES) {
                        try {
                            view = createView(name, prefix, attr);
                            if (view != null) {
                                return view;
                            }
                        } catch (ClassNotFoundException e) {
                        }
                    }
                } else {
                    view = createView(name, null, attr);
                }
            } catch (ClassNotFoundException e) {
            }
            return view;
        }
    }

    /**
     * Probes by reflection for either of two framework class names; the preload callable caches
     * the result in inflateDisabled.
     */
    static boolean isAssistThreadAvailable() {
        try {
            Class.forName("android.view.View$AssitThread");
            return true;
        } catch (ClassNotFoundException e) {
            try {
                Class.forName("android.view.ViewInjector$AssitThread");
                return true;
            } catch (ClassNotFoundException exception) {
                return false;
            }
        }
    }
}
