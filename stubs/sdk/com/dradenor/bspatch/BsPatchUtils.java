// Stand-in for the native bspatch library (binary diff patcher). The native code cannot run on
// this host, so no patch is applied: patch() reports failure and the caller fetches the full file.
package com.dradenor.bspatch;

public final class BsPatchUtils {

    private BsPatchUtils() {
    }

    /**
     * Would write newFile = oldFile + patchFile. Returns 0 on success; here always -1 (not applied).
     */
    public static int patch(String oldFile, String newFile, String patchFile) {
        return -1;
    }
}
