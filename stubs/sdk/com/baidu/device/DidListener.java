// Stand-in for the device-id SDK (com.baidu.device): told once the device id is known.
package com.baidu.device;

import android.content.Context;

public interface DidListener {

    void onDidReceived(Context context, DidData didData);
}
