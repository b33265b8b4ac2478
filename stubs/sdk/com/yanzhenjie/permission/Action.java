// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no reachable registry serves.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
