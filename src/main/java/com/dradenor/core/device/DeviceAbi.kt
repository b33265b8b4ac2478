/*
 * Tells whether the process is 64-bit (below API 23, whether any 64-bit ABI exists) and lists the
 * device ABIs.
 */
package com.dradenor.core.device

import android.os.Build

/** The CPU ABIs the device (and this process) runs. */
object DeviceAbi {

    /** Whether the app runs as a 64-bit process. */
    fun is64Bit(): Boolean =
        if (Build.VERSION.SDK_INT >= 23) android.os.Process.is64Bit() else Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()

    fun supportedAbis(): Array<String> = Build.SUPPORTED_ABIS
}
