// Stand-in for the native Arc log core (libArcCore.so with libc++_shared.so), which a JVM host
// cannot load. It keeps the registered channels, writes each log line to the channel's current
// file under <dataDir>/<userId>/<roomId>/, and on an upload request for a channel whose upload is
// on hands each finished file of that channel to the registered IArcUpload. The upload URL is
// the path of the Arc upload service on the app's current base URL (NetInitializer).
package com.syronix.arccore.arc_log;

import com.baidu.homework.base.NetInitializer;
import com.syronix.arccore.arc_log.core_interface.IArcUpload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ArcCoreNative {

    static final String UPLOAD_PATH = "/uploader/v1/upload";

    private static final Map<String, ArcLogConfig> channels = new LinkedHashMap<>();
    private static final Map<String, File> current = new LinkedHashMap<>();
    private static ArcLogHeaderInfo header;
    private static IArcUpload uploader;
    private static long userId;
    private static long roomId;

    private ArcCoreNative() {
    }

    /** Nothing to load on the host: the core is always there. */
    static void load() {
    }

    static synchronized int registerWithConfigs(ArcLogConfig[] configs) {
        if (configs == null || configs.length == 0) {
            return -1;
        }
        channels.clear();
        current.clear();
        for (ArcLogConfig c : configs) {
            if (c == null || c.channelName == null || c.channelName.isEmpty()) {
                return -2;
            }
            channels.put(c.channelName, c);
        }
        userId = configs[0].userId;
        return 0;
    }

    static synchronized void setFileHeader(ArcLogHeaderInfo info) {
        header = info;
    }

    static synchronized void setUploader(IArcUpload upload) {
        uploader = upload;
    }

    static synchronized void updateUserId(long uid) {
        if (uid != userId) {
            current.clear();
        }
        userId = uid;
    }

    static synchronized void updateRoomId(long rid) {
        if (rid != roomId) {
            current.clear();
        }
        roomId = rid;
    }

    static synchronized int writeLog(String topic, int level, String fileName, String functionName,
                                     String log, String traceId, int line, long oldTimestamp) {
        ArcLogConfig c = channels.get(topic);
        if (c == null) {
            return -3;
        }
        File file = current.get(topic);
        try {
            if (file == null || (c.maxFileSize > 0 && file.length() >= c.maxFileSize)) {
                file = newFile(c);
                current.put(topic, file);
            }
            try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                w.write(System.currentTimeMillis() + "\t" + level + "\t" + fileName + "\t" + functionName
                        + "\t" + log + "\t" + traceId + "\t" + line + "\t" + oldTimestamp + "\n");
            }
            if (c.debugOutput) {
                System.out.println("[arc:" + topic + "] " + fileName + " " + functionName);
            }
            return 0;
        } catch (IOException e) {
            return -4;
        }
    }

    /** Uploads the files of channel topic (its current file is closed first). */
    static void localToCloud(String topic) {
        List<File> files = new ArrayList<>();
        IArcUpload up;
        synchronized (ArcCoreNative.class) {
            ArcLogConfig c = channels.get(topic);
            up = uploader;
            if (c == null || !c.uploadEnabled || up == null) {
                return;
            }
            current.remove(topic);
            File[] uids = new File(c.dataDir).listFiles(File::isDirectory);
            if (uids != null) {
                for (File uidDir : uids) {
                    File[] rooms = uidDir.listFiles(File::isDirectory);
                    if (rooms == null) {
                        continue;
                    }
                    for (File roomDir : rooms) {
                        File[] logs = roomDir.listFiles(f -> f.isFile() && f.length() > 0);
                        if (logs != null) {
                            for (File f : logs) {
                                files.add(f);
                            }
                        }
                    }
                }
            }
        }
        String url;
        try {
            url = NetInitializer.getConfig().getBaseUrl() + UPLOAD_PATH;
        } catch (IllegalStateException e) {
            return;
        }
        for (File f : files) {
            up.upload("log", url, f);
        }
    }

    private static File newFile(ArcLogConfig c) throws IOException {
        File dir = new File(c.dataDir, userId + "/" + roomId);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File file = new File(dir, c.channelName + "_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ".log");
        ArcLogHeaderInfo h = header;
        if (h != null) {
            try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                w.write("# " + h.brandAndModel + " | " + h.osVersion + " | " + h.cpuAbi + " | "
                        + h.screenResolution + " | " + h.appVersionInfo + "\n");
            }
        }
        return file;
    }
}
