/*
 * Adds only aliases to the parent view model. Each is one call to an inherited method, so state,
 * threading and notification stay the parent's.
 */
package com.syronix.render;

import com.syronix.lifecycle.TaskExecutor;
import com.syronix.view.BaseRenderer;

/**
 * The same view model as com.syronix.viewmodel.ShaderBeanViewModel, under the names its Kotlin
 * callers use: obtain() = getValue(), render(bean) = setValue(bean), setChangeListener(renderer)
 * = addObserver(renderer).
 */
public class ShaderBeanViewModel<T> extends com.syronix.viewmodel.ShaderBeanViewModel<T> {

    public ShaderBeanViewModel(T bean, TaskExecutor executor) {
        // Both arguments go to the parent unchanged.
        super(bean, executor);
    }

    public T obtain() {
        return getValue();
    }

    public void render(T bean) {
        setValue(bean);
    }

    public void setChangeListener(BaseRenderer renderer) {
        addObserver(renderer);
    }
}
