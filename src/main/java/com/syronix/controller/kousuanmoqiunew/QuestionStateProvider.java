/*
 * Lazily creates one state per question id through the subclass's createInstance and caches it in
 * insertion order. isFirstFrame is true until getQuestionState first runs for an id; reset makes
 * every id first again.
 */
package com.syronix.controller.kousuanmoqiunew;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class QuestionStateProvider<T extends Object> {
    private final Map<Integer, T> mQuestionStateMap;

    public QuestionStateProvider() {
        this.mQuestionStateMap = new LinkedHashMap();
    }

    protected abstract T createInstance(int questionId);

    public final boolean isFirstFrame(int questionId) {
        return !this.mQuestionStateMap.containsKey(questionId);
    }

    public final T getQuestionState(int questionId) {
        Map map = this.mQuestionStateMap;
        Object cached = map.get(questionId);
        // A null from createInstance is still stored, so isFirstFrame turns false, yet the next
        // call creates again because get returns null.
        if (cached == null) {
            T state = this.createInstance(questionId);
            this.mQuestionStateMap.put(questionId, state);
            cached = state;
        }

        Object state = cached;
        return (T) state;
    }

    public final void reset() {
        this.mQuestionStateMap.clear();
    }
}
