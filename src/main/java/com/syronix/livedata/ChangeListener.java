package com.syronix.livedata;

/** Told of each change of an observed value, with the value before and after. */
public interface ChangeListener<T> {
    void onChanged(T oldValue, T newValue);
}
