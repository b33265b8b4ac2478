/*
 * Runs one batch of startup tasks per start() call, in dependency order, across the calling thread
 * and a shared worker pool. addTask queues tasks and rejects a repeated class for the life of the
 * process. start snapshots the queue and sorts it into a topological order. It then gives every
 * task a CountDownLatch keyed by its class and dispatches the batch. Dependents await their
 * dependencies' latches before executing, and start itself awaits the latches of the waited worker
 * tasks. Companion.init must come before start; the process name is read once and cached.
 */
package com.homework.startup.task;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.homework.graph.TopologicalGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 启动任务分发器
 * <p>
 * Usage: {@code AppRuntime.Companion.init(app).setLogEnabled(b)}, then {@code addTask(...)} for
 * every task, then {@code start()} on the main thread. start() skips tasks meant for another
 * process, orders the rest by {@link PreStatus#getDependencies()} (a cycle throws
 * IllegalStateException), runs tasks that execute immediately on the calling thread and the others
 * on worker threads, and returns once every task has run except the worker tasks whose
 * {@link PreStatus#needWait()} is false. A task class runs at most once per process. An exception
 * thrown by a task is logged and does not stop the others.
 */
public final class AppRuntime {

    /**
     * Also used by DelayTaskRunner for its debug and failure logs.
     */
    static final String TAG = "AppRuntime";

    /**
     * Kotlin-style companion, so Java callers write {@code AppRuntime.Companion.getInstance()}.
     */
    public static final Companion Companion = new Companion();

    public static final AppRuntime INSTANCE = new AppRuntime();

    /**
     * Set by Companion.init; start refuses to run while it is null.
     */
    private static volatile Application application;

    /**
     * Only gates the debug output of log(); task failures go to Log.e regardless.
     */
    private static volatile boolean logEnabled;

    /**
     * Cached on the first isMainProcess call; empty when the name could not be read.
     */
    private static volatile String processName;

    /**
     * Built on the first submit by getExecutor and reused by every later batch; only touched under
     * the class lock.
     */
    private static ExecutorService executor;

    /**
     * Classes already added to a batch; a second task of the same class is ignored.
     */
    private static final Set<Class<?>> added = new HashSet<>();

    /**
     * Queue for the next start, guarded by its own lock, separate from the lock on added.
     */
    private final List<PreStatus> tasks = new ArrayList<>();

    private AppRuntime() {
    }

    /**
     * The Application given to init, or null before init.
     */
    public Context getContext() {
        return application;
    }

    public AppRuntime setLogEnabled(boolean enabled) {
        // The flag is static, so it also switches DelayTaskRunner's debug output.
        logEnabled = enabled;
        return this;
    }

    /**
     * Adds a task to the next start(). A task whose class was added before, in this batch or an
     * earlier one, is ignored.
     */
    public void addTask(PreStatus task) {
        if (task == null) {
            return;
        }
        synchronized (added) {
            // Set.add returns false for a class seen before, so the first instance of a class
            // wins, even after its batch has already run.
            if (!added.add(task.getClass())) {
                log("ignore " + task.getName() + ": already added");
                return;
            }
        }
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /**
     * Runs the tasks added since the last start(). Meant for the main thread.
     */
    public void start() {
        // Throws before touching the queue, so tasks added before init stay queued for a start
        // after init.
        if (application == null) {
            throw new IllegalStateException("AppRuntime.Companion.init(Application) was not called");
        }
        List<PreStatus> batch;
        synchronized (tasks) {
            // Snapshot and clear under one lock: tasks added while this batch runs wait for the
            // next start.
            batch = new ArrayList<>(tasks);
            tasks.clear();
        }
        long begin = SystemClock.elapsedRealtime();
        boolean mainProcess = isMainProcess(application);
        // A dependency cycle throws here after the queue was already cleared, so none of this
        // batch runs.
        List<PreStatus> order = sort(batch);

        // One latch per task class; classes are unique in a batch because addTask rejects repeats.
        // A latch at zero means the task ran, failed, was interrupted or was skipped.
        Map<Class<?>, CountDownLatch> finished = new HashMap<>();
        for (PreStatus task : order) {
            finished.put(task.getClass(), new CountDownLatch(1));
        }
        List<PreStatus> waitFor = new ArrayList<>();
        // Tasks handed to the pool by the first pass, so the second pass does not submit them
        // twice.
        Set<PreStatus> submitted = new HashSet<>();

        // Worker tasks without dependencies that ask for it go to the pool first.
        for (PreStatus task : order) {
            // A task for another process fails this test and is left to the second pass, which
            // skips it and releases its latch.
            if (!task.executeImmediately() && task.submitImmediately() && isEmpty(task.getDependencies())
                    && runsInProcess(task, mainProcess)) {
                submit(task, Collections.<CountDownLatch>emptyList(), finished.get(task.getClass()));
                submitted.add(task);
                if (task.needWait()) {
                    waitFor.add(task);
                }
            }
        }

        // Walks the topological order, so by the time a task is reached each of its dependencies
        // has run inline, been submitted or been skipped.
        for (PreStatus task : order) {
            if (submitted.contains(task)) {
                continue;
            }
            CountDownLatch done = finished.get(task.getClass());
            if (!runsInProcess(task, mainProcess)) {
                log("skip " + task.getName() + ": process type " + task.getProcessType());
                // Releasing a skipped task's latch lets its dependents run instead of blocking
                // forever.
                done.countDown();
                continue;
            }
            List<CountDownLatch> dependencies = dependencyLatches(task, finished);
            if (task.executeImmediately()) {
                // Blocks the calling thread until its dependencies finish, including dependencies
                // running on workers.
                run(task, dependencies, done);
            } else {
                submit(task, dependencies, done);
                // A worker task with needWait false may still be running when start returns.
                if (task.needWait()) {
                    waitFor.add(task);
                }
            }
        }

        // Waits in order; a latch already at zero returns at once, so the total wait is about that
        // of the slowest waited task.
        for (PreStatus task : waitFor) {
            try {
                finished.get(task.getClass()).await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                log("interrupted while waiting for " + task.getName());
                // Gives up on the remaining waits and restores the interrupt flag so the caller
                // can see it.
                break;
            }
        }
        log("start() took " + (SystemClock.elapsedRealtime() - begin) + " ms for " + order.size() + " tasks");
    }

    /**
     * Units first, then by dispatch priority, then in the order added; dependencies come before
     * the tasks that need them.
     */
    private static List<PreStatus> sort(List<PreStatus> batch) {
        // Sorts a copy, so the caller's list keeps its order.
        List<PreStatus> list = new ArrayList<>(batch);
        // List.sort is stable, so equal keys keep the order in which they were added.
        list.sort((a, b) -> {
            if (a.isUnit() != b.isUnit()) {
                return a.isUnit() ? -1 : 1;
            }
            return Integer.compare(a.getDispatchPriority(), b.getDispatchPriority());
        });
        // Maps each class to its position after the priority sort; graph edges use these
        // positions.
        Map<Class<?>, Integer> index = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            index.put(list.get(i).getClass(), i);
        }
        TopologicalGraph graph = new TopologicalGraph(list.size());
        for (int i = 0; i < list.size(); i++) {
            List<Class<? extends PreStatus>> dependencies = list.get(i).getDependencies();
            if (dependencies == null) {
                continue;
            }
            for (Class<? extends PreStatus> dependency : dependencies) {
                Integer from = index.get(dependency);
                if (from == null) {
                    log(list.get(i).getName() + ": dependency " + dependency + " not in this batch, ignored");
                } else {
                    // Edge from dependency to dependent: if B sits at 1 and needs A at 2, the edge
                    // 2→1 makes A come out before B.
                    graph.addEdge(from, i);
                }
            }
        }
        Vector<Integer> sorted;
        try {
            sorted = graph.topologicalSort();
        } catch (IllegalStateException e) {
            // Any IllegalStateException from the graph is rethrown with a message naming the task
            // dependencies.
            throw new IllegalStateException("AppRuntime: the task dependencies form a cycle", e);
        }
        List<PreStatus> order = new ArrayList<>(list.size());
        // Turns the sorted positions back into the tasks they stand for.
        for (int i : sorted) {
            order.add(list.get(i));
        }
        return order;
    }

    private static List<CountDownLatch> dependencyLatches(PreStatus task, Map<Class<?>, CountDownLatch> finished) {
        List<CountDownLatch> latches = new ArrayList<>();
        List<Class<? extends PreStatus>> dependencies = task.getDependencies();
        if (dependencies != null) {
            for (Class<? extends PreStatus> dependency : dependencies) {
                // A dependency outside the batch has no latch and is not awaited; a skipped one
                // has a latch that is already released.
                CountDownLatch latch = finished.get(dependency);
                if (latch != null) {
                    latches.add(latch);
                }
            }
        }
        return latches;
    }

    private static void submit(final PreStatus task, final List<CountDownLatch> dependencies,
                               final CountDownLatch done) {
        // Tasks go to the pool in dependency order and the pool takes them first in, first out, so
        // a worker only waits for tasks that have already started.
        getExecutor().execute(() -> run(task, dependencies, done));
    }

    /**
     * Waits for the dependencies, runs the task and always counts down done.
     */
    private static void run(PreStatus task, List<CountDownLatch> dependencies, CountDownLatch done) {
        try {
            // Each latch only ever opens, so awaiting them one after another ends when the last
            // dependency has finished.
            for (CountDownLatch latch : dependencies) {
                latch.await();
            }
            long begin = SystemClock.elapsedRealtime();
            task.execute();
            log(task.getName() + " done in " + (SystemClock.elapsedRealtime() - begin) + " ms on "
                    + Thread.currentThread().getName());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            log(task.getName() + " not run: interrupted");
        } catch (Throwable e) {
            Log.e(TAG, task.getName() + " failed", e);
        } finally {
            // Counting down in finally means a failed or interrupted task never leaves dependents
            // or start waiting.
            done.countDown();
        }
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Worker pool: CPU count minus one threads, kept between 2 and 5; idle threads end after
     * 5 seconds.
     */
    private static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // 8 CPUs give min(7, 5) = 5 threads; 2 CPUs give min(1, 5) = 1, raised to 2.
            int size = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 5));
            final AtomicInteger count = new AtomicInteger();
            ThreadFactory factory = runnable -> {
                // Threads are named AppRuntime-1, AppRuntime-2 and so on, and are daemons so they
                // never hold the process open.
                Thread thread = new Thread(runnable, "AppRuntime-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            };
            ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 5L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), factory);
            // Core threads also end after 5 s idle, so the pool holds no threads between batches;
            // a later submit starts new ones.
            pool.allowCoreThreadTimeOut(true);
            executor = pool;
        }
        return executor;
    }

    static boolean runsInProcess(PreStatus task, boolean mainProcess) {
        // A task returning, say, 7 matches the default branch and runs in every process.
        switch (task.getProcessType()) {
            case PreStatus.PROCESS_MAIN:
                return mainProcess;
            case PreStatus.PROCESS_OTHER:
                return !mainProcess;
            default:
                return true;
        }
    }

    /**
     * True when the current process name equals the package name. An unknown name counts as the
     * main process.
     */
    static boolean isMainProcess(Context context) {
        // Reads the volatile once into a local; a null means the name has not been read yet.
        String name = processName;
        if (name == null) {
            name = readProcessName(context);
            processName = name;
        }
        // An empty name counts as main, so a failed read never skips PROCESS_MAIN tasks.
        return name.isEmpty() || name.equals(context.getPackageName());
    }

    private static String readProcessName(Context context) {
        // On API 28 and above the platform returns the name directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            return name == null ? "" : name;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // Older platforms: the entry whose pid equals this process's pid gives the
                    // name.
                    if (info.pid == pid) {
                        return info.processName == null ? "" : info.processName;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while querying the ActivityManager falls back to the empty name.
            log("cannot read the process name: " + e);
        }
        return "";
    }

    static void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Stores the Application and returns the runtime. Call before start().
         */
        public AppRuntime init(Application app) {
            // Rejects null so start's check on application can rely on a real Application.
            if (app == null) {
                throw new IllegalArgumentException("app == null");
            }
            // A later init replaces the stored Application and returns the same runtime.
            application = app;
            return INSTANCE;
        }

        public AppRuntime getInstance() {
            return INSTANCE;
        }

        /**
         * True once init has been called and this is the main process.
         */
        public boolean isEnabled() {
            Application app = application;
            // Reads the volatile once, so the null check and the process check use the same
            // Application.
            return app != null && isMainProcess(app);
        }
    }
}
