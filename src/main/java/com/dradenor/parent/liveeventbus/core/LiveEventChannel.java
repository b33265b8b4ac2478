/*
 * Wraps one MutableLiveData with a version counter that blocks replays. Each post on the main
 * thread increments version. Each observer's wrapper remembers the version current when it was
 * added and passes a value on only once version has moved past the last one it saw. Posts from
 * other threads are re-posted to the main looper, so the counter and the data change together on
 * one thread.
 */
package com.dradenor.parent.liveeventbus.core;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * One event key. Posts from any thread reach observers on the main thread, while their owner is
 * at least started. Events are not sticky: an observer gets only the events posted after it was
 * added.
 */
public class LiveEventChannel<T> {
    private final String key;
    private final MutableLiveData<T> liveData = new MutableLiveData<>();
    private int version;
    /**
     * Maps the caller's observer to its wrapper, because LiveData only knows the wrapper. There is
     * no locking here, so observe and remove belong on the main thread, as LiveData's observe
     * methods require.
     */
    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

    public LiveEventChannel(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void post(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            version++;
            liveData.setValue(value);
        } else {
            // Each value is captured in its own runnable, and the main looper runs the runnables
            // in the order they were posted.
            new android.os.Handler(Looper.getMainLooper()).post(() -> post(value));
        }
    }

    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        liveData.observe(owner, wrap(observer));
    }

    public void observeForever(@NonNull Observer<? super T> observer) {
        liveData.observeForever(wrap(observer));
    }

    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = wrappers.remove(observer);
        if (wrapper != null) {
            liveData.removeObserver(wrapper);
        }
    }

    private Observer<T> wrap(Observer<? super T> observer) {
        final int startVersion = version;
        Observer<T> wrapper = new Observer<T>() {
            private int seen = startVersion;

            @Override
            public void onChanged(T value) {
                // Example: an observer added at version 3 starts with seen 3. LiveData replays the
                // last value on attach, but seen equals version, so that value is dropped. After a
                // post version is 4, so the next onChanged passes and seen becomes 4. An owner
                // that is inactive during several posts gets only the latest value once it is
                // active again.
                if (seen >= version) {
                    return;
                }
                seen = version;
                observer.onChanged(value);
            }
        };
        wrappers.put(observer, wrapper);
        return wrapper;
    }
}
