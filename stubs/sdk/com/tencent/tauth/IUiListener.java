// Stands in for the QQ open SDK's IUiListener (com.tencent.tauth), which no registry serves:
// the result callbacks of a QQ login or share (see Tencent).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
