package com.dradenor.sports.activity.game;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.FileUtils;
import com.dradenor.annotation.FeAction;
import com.dradenor.jump.utils.SportLogger;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

@FeAction(name = "zyb_getGameLocalFile")
public final class GetGameLocalFileAction extends WebAction {
    private final SportLogger log = new SportLogger("gamelog");

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.ReturnCallback returnCallback) {
        if (activity == null) {
            return;
        }
        try {
            // JSONObject.get throws when "localId" is absent, which lands in the catch with no
            // reply. A number value becomes its text here, for example 42 becomes "42".
            String valueOf = String.valueOf(jSONObject != null ? jSONObject.get("localId") : null);
            this.log.logVerbose("localId-" + valueOf);
            // An empty or whitespace-only id skips the lookup and returns two empty URLs.
            if (!isBlank(valueOf)) {
                JSONObject jSONObject2 = new JSONObject();
                File directory = FileUtils.getDirectory(FileUtils.FileDirectory.OUTPUT);
                File file2 = new File(directory, valueOf + ".jpg");
                File file3 = new File(directory, valueOf + ".mp4");
                // An id such as "../x" resolves outside the directory, so the file is dropped and
                // its URL left empty.
                if (!isInsideDirectory(directory, file2)) {
                    file2 = null;
                }
                if (!isInsideDirectory(directory, file3)) {
                    file3 = null;
                }
                jSONObject2.put("pic_url", isValidFile(file2) ? "zybfile://" + file2 : "");
                jSONObject2.put("video_url", isValidFile(file3) ? "zybfile://" + file3 : "");
                SportLogger sportLogger = this.log;
                StringBuilder sb = new StringBuilder();
                sb.append("videourl-");
                sb.append(isValidFile(file3) ? "zybfile://" + file3 : "");
                sportLogger.logVerbose(sb.toString());
                returnCallback.call(jSONObject2);
                return;
            }
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("pic_url", "");
            jSONObject3.put("video_url", "");
            returnCallback.call(jSONObject3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for an empty string because the loop never runs.
     */
    private static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares canonical paths with a trailing separator added, so "/a/output2/f" does not count
     * as inside "/a/output". A null directory means the canonical working directory, and any
     * IOException gives false.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = (directory != null ? directory : new File("")).getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Null, missing and zero-length files all count as absent.
     */
    private final boolean isValidFile(File file) {
        return file != null && file.exists() && file.length() > 0;
    }
}
