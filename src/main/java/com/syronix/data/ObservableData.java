/*
 * Holds one value and sends each change to its listeners as an (old, new) pair, routing the update
 * through the executor when called off its thread. With no executor, every change is delivered at
 * once on the caller's thread.
 */
package com.syronix.data;

import com.syronix.livedata.ChangeListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value whose changes reach its listeners on the thread of a {@link TaskExecutor2}:
 * {@link #setValue} on that thread, {@link #postValue} from any thread.
 */
public class ObservableData<T> {

    private final TaskExecutor2 executor;
    private final CopyOnWriteArrayList<ChangeListener<T>> listeners = new CopyOnWriteArrayList<>();
    private volatile T value;

    public ObservableData(TaskExecutor2 executor) {
        this.executor = executor;
    }

    public T getValue() {
        return value;
    }

    public void observe(ChangeListener<T> listener) {
        if (listener != null) {
            // addIfAbsent keeps a listener from being registered twice, so each listener gets one
            // call per change.
            listeners.addIfAbsent(listener);
        }
    }

    public void removeObserver(ChangeListener<T> listener) {
        listeners.remove(listener);
    }

    /** Sets the value and tells the listeners, on the executor's thread (or at once when already there). */
    public void setValue(T newValue) {
        if (executor == null || executor.isCurrentThread()) {
            dispatch(newValue);
        } else {
            postValue(newValue);
        }
    }

    public void postValue(final T newValue) {
        if (executor == null) {
            dispatch(newValue);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(newValue);
            }
        });
    }

    private void dispatch(T newValue) {
        // Old and new are paired here, on the delivering thread; listeners are told even when the
        // new value equals the old.
        T old = value;
        value = newValue;
        for (ChangeListener<T> l : listeners) {
            l.onChanged(old, newValue);
        }
    }
}
