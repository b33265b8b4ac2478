/*
 * Keeps the latest bean and pushes every change to the registered renderers. setValue swaps the
 * value at once, so getValue sees it straight away, then runs onChanged(old, new) for each
 * observer, inline when no executor was given or as one task on the executor.
 */
package com.syronix.viewmodel;

import com.syronix.lifecycle.TaskExecutor;
import com.syronix.view.BaseRenderer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the current bean of a layer and tells its renderers (onChanged(old, new)) on the render
 * thread whenever setValue gives a new one. The old value is the previous reference (the same
 * object when a caller fills its bean in place).
 */
public class ShaderBeanViewModel<T> {
    private final TaskExecutor executor;
    /**
     * Copy-on-write, so the notify loop can iterate on the executor thread while observers are
     * added or removed from another.
     */
    private final CopyOnWriteArrayList<BaseRenderer> observers = new CopyOnWriteArrayList<>();
    private volatile T value;

    public ShaderBeanViewModel(T bean, TaskExecutor executor) {
        this.value = bean;
        this.executor = executor;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T newValue) {
        // Captured before the swap, so the task reports the pair as it was at this call even if
        // another setValue runs before the task does.
        final T oldValue = value;
        value = newValue;
        Runnable notify = () -> {
            for (BaseRenderer observer : observers) {
                observer.onChanged(oldValue, newValue);
            }
        };
        if (executor == null) {
            notify.run();
        } else {
            executor.execute(notify);
        }
    }

    public void addObserver(BaseRenderer renderer) {
        // Null and already registered renderers are ignored, so each renderer hears each change
        // once.
        if (renderer != null && !observers.contains(renderer)) {
            observers.add(renderer);
        }
    }

    public void removeObserver(BaseRenderer renderer) {
        observers.remove(renderer);
    }
}
