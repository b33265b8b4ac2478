/*
 * Matches a finished system download to the row this app stored for it, asks the media scanner to
 * index the file, and removes the row.
 */
package com.dradenor.sports.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dradenor.sports.db.SportsDatabase;
import com.dradenor.sports.db.model.SystemDownloadTaskModel;
import com.dradenor.sports.db.table.SystemDownloadTaskTable;
import com.dradenor.sports.utils.DownloadUtils;

import java.io.File;

/**
 * Receives the system download-complete broadcast. For a download this app queued (a row in
 * SystemDownloadTaskTable), the finished file is handed to the media scanner so that saved
 * pictures and videos show in the gallery, and the row is removed.
 */
public class CompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        // -1 is the default when the broadcast carries no id, and such a broadcast is ignored.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Without an initialised database SystemDownloadTaskTable would throw, so the broadcast is
        // dropped instead.
        if (id == -1 || SportsDatabase.get() == null) {
            return;
        }
        // The lookups and the delete run inside a catch that only prints the error, so a failure
        // ends the broadcast without crashing the process.
        try {
            SystemDownloadTaskModel model = SystemDownloadTaskTable.get(id);
            // Downloads with no row were not recorded in the table and are left alone.
            if (model == null) {
                return;
            }
            String path = DownloadUtils.getDownloadedPath(context, id);
            // With no path the scan is skipped, but the row is still removed.
            if (!TextUtils.isEmpty(path)) {
                Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scan.setData(Uri.fromFile(new File(path)));
                context.sendBroadcast(scan);
            }
            SystemDownloadTaskTable.delete("id=?", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
