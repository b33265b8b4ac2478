/*
 * Checks that the app syncs its module list with the stub server at start, and that downloading
 * the module "bfsports_oaid_cert" yields a file whose MD5 equals the server's hash for it. The
 * test waits three times in order: for a sync in the server's log, for the module in
 * RouterManager's bean, and then for either download callback.
 */
package com.syronix.zpm;

import static org.junit.Assert.assertEquals;

import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.base.BackgroundServicesTest;
import com.syronix.zpm.bean.ZPMBean;
import com.syronix.zpm.core.RouterManager;
import com.syronix.zpm.core.callback.DownloadCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZpmManagerTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = AppStart.server();
    }

    @Test
    public void moduleListSyncsAtStartAndAModuleDownloadsWithItsMd5() throws Exception {
        BackgroundServicesTest.startApp();
        // Waits until the server has recorded at least one module-list sync.
        AppStart.await(() -> !server.modules.syncs().isEmpty());
        // The app's module list, not only the server's log, must hold the module before it is asked for.
        AppStart.await(() -> {
            ZPMBean bean = RouterManager.getInstance().getZpmBean();
            // Each level is checked for null because the bean and its data may still be unfilled
            // while the sync is in progress.
            return bean != null && bean.data != null && bean.data.modules != null
                    && bean.data.modules.containsKey("bfsports_oaid_cert");
        });
        // Only one of the two references is expected to be set: the file path on success, or the
        // error code and message on failure.
        AtomicReference<String> path = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        ZpmManager.getInstance().downloadModule("bfsports_oaid_cert", new DownloadCallback() {
            // Left empty because only the finished file is checked, not the module record.
            @Override
            public void onModuleDownloadSuccess(ZPMBean.Data.Module module) {
            }

            @Override
            public void onFileDownloadSuccess(String filePath) {
                path.set(filePath);
            }

            @Override
            public void onError(int code, String msg) {
                error.set(code + " " + msg);
            }

            @Override
            public void progressChanged(long current, long total) {
            }
        });
        // Either outcome ends the wait, so a failed download is reported by the next assertion
        // rather than left waiting.
        AppStart.await(() -> path.get() != null || error.get() != null);
        // On failure, the assertion message shows the code and text that onError gave.
        assertEquals(null, error.get());
        byte[] data = Files.readAllBytes(new File(path.get()).toPath());
        // The 1 makes the BigInteger positive, and %032x pads with zeros. For example, a digest
        // whose first byte is 0x0a would give 31 digits from toString(16), but 32 here, with a
        // leading 0.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        // The server's hash must be in the same lowercase 32-digit form for the strings to be
        // equal.
        assertEquals(server.modules.hash("bfsports_oaid_cert"), md5);
    }
}
