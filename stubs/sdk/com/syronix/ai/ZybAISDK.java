// Stand-in for the on-device pose SDK (native library) com.syronix.ai.ZybAISDK. No model runs:
// every call answers with the values recorded for the frame its input image came from, read from
// the replay file described in ReplayStream (the setting "syronix.replay.file"). An image that is
// not tied to a recorded frame (or no file) gives an all-zero result: no body in view.
//
// Result layouts, as the callers read them:
//   getBodylandmarkZyb:             42 point values + the 4-value tail (46 floats)
//   getSport:                       42 point values + tail [ready, count, status, interrupts]
//   getSportPersonWithBodyLandmark: 90 floats, [0..41] the points, [89] the form score
// init checks that the three paths exist (status 0 when they do, -1 otherwise).
package com.syronix.ai;

import java.io.File;

public class ZybAISDK {

    /** Extra information the SDK reports beside its result (the recorded key=value items). */
    public static class ZybExtraInformation {
        private String extraInformation = "";

        public String getExtraInformation() {
            return extraInformation;
        }

        void setExtraInformation(String text) {
            this.extraInformation = text;
        }
    }

    private static volatile int initStatus = -1;

    public static synchronized void init(String configPath, String workPath, String modelDir) {
        boolean ok = exists(configPath) && exists(workPath) && exists(modelDir);
        initStatus = ok ? 0 : -1;
    }

    private static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static int getInitStatus() {
        return initStatus;
    }

    public static synchronized void release() {
        initStatus = -1;
    }

    public static float[] getBodylandmarkZyb(byte[] image, int width, int height, int format, String tag,
                                             ZybExtraInformation info, int rotation) {
        return withTail(ReplayStream.frameOf(image), info);
    }

    /**
     * With reset true the named sport's counting restarts; the recorded counts are the file's, so
     * nothing is kept here and an empty result is returned.
     */
    public static float[] getSport(byte[] image, int width, int height, int format, String tag,
                                   ZybExtraInformation info, int rotation, String sportName, boolean reset) {
        if (reset) {
            return new float[0];
        }
        return withTail(ReplayStream.frameOf(image), info);
    }

    public static float[] getSportPersonWithBodyLandmark(byte[] image, int width, int height, int format, String tag,
                                                         ZybExtraInformation info, int rotation) {
        ReplayStream.Frame frame = ReplayStream.frameOf(image);
        float[] result = new float[90];
        if (frame != null) {
            System.arraycopy(frame.points, 0, result, 0, 42);
            result[89] = frame.get("score", 0.0F);
            describe(frame, info);
        }
        ReplayStream.tagResult(result, frame);
        return result;
    }

    /** Writes the image as NV21 bytes to path; true when written. */
    public static boolean testInputImage(byte[] image, int width, int height, int format, String path, int angle) {
        if (image == null || path == null) {
            return false;
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            out.write(image);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private static float[] withTail(ReplayStream.Frame frame, ZybExtraInformation info) {
        float[] result = new float[46];
        if (frame != null) {
            System.arraycopy(frame.points, 0, result, 0, 42);
            result[42] = frame.get("ready", 0.0F);
            result[43] = frame.get("count", 0.0F);
            result[44] = frame.get("status", 0.0F);
            result[45] = frame.get("interrupts", 0.0F);
            describe(frame, info);
        }
        ReplayStream.tagResult(result, frame);
        return result;
    }

    private static void describe(ReplayStream.Frame frame, ZybExtraInformation info) {
        if (info != null) {
            info.setExtraInformation(frame.values.toString());
        }
    }
}
