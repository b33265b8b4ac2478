// Stand-in for the device camera + on-device pose model pair (part of the replay seam used by the
// ZybAISDK, ZybImageProcessor and CameraTextureView stand-ins). No camera and no model run here:
// frames and model outputs are read from a plain text file that a person writes.
//
// The file is named by the system property "syronix.replay.file" (or the environment variable
// SYRONIX_REPLAY_FILE); ReplayStream.setFile(path) sets it from code. Format, one item per line,
// '#' starts a comment, blank lines are skipped:
//
//   fps 30                 camera pace in frames per second (default 30)
//   size 640 480 90        preview width, height and orientation (default 640 480 90)
//   loop 0                 1 = start again after the last frame (default 0: the camera then
//                          delivers no more frames)
//   frame v0 v1 vis  v0 v1 vis  ... (14 body points x 3 values = 42 numbers, normalized 0..1, in
//                          BodyPart order: r_shoulder r_elbow r_hand l_shoulder l_elbow l_hand
//                          r_hip r_knee r_foot l_hip l_knee l_foot head neck; v1 is horizontal,
//                          v0 vertical, vis the visibility) followed by optional key=value items
//                          for what the native call returns on that frame:
//                            ready=1 count=12 status=1 interrupts=0   the getSport tail
//                            score=87                                 the form score ([89])
//                            luma=20                                  the image's brightness (Y, default 128)
//                          any other key=value is kept for the strategy stand-ins (get(key);
//                          list values such as ball0=1:0:0.5:0.3 as text, getText(key)).
//   repeat N               repeats the previous frame line N more times
//
// Each camera frame the CameraTextureView stand-in delivers is tied to one frame line; the image
// processor carries the tie to its output and the SDK answers from the line of its input image.
package com.syronix.ai;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ReplayStream {

    /** One recorded frame: 42 point values and the native call's values. */
    public static final class Frame {
        public final int index;
        public final float[] points;
        public final Map<String, Float> values;
        public final Map<String, String> texts;

        Frame(int index, float[] points, Map<String, Float> values, Map<String, String> texts) {
            this.index = index;
            this.points = points;
            this.values = values;
            this.texts = texts;
        }

        /** The raw text of a key=value item (for list values such as a ball "1:0:0.5:0.3"). */
        public String getText(String key) {
            return texts.get(key);
        }

        public float get(String key, float defaultValue) {
            Float v = values.get(key);
            return v == null ? defaultValue : v;
        }

        public boolean has(String key) {
            return values.containsKey(key);
        }
    }

    private static volatile String fileOverride;
    private static ReplayStream loaded;
    private static String loadedPath;

    private static final Map<byte[], Frame> TAGS = Collections.synchronizedMap(new WeakHashMap<>());

    public final int fps;
    public final int width;
    public final int height;
    public final int orientation;
    public final boolean loop;
    public final List<Frame> frames;

    private ReplayStream(int fps, int width, int height, int orientation, boolean loop, List<Frame> frames) {
        this.fps = fps;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.loop = loop;
        this.frames = frames;
    }

    public static void setFile(String path) {
        fileOverride = path;
    }

    public static String getFilePath() {
        if (fileOverride != null) {
            return fileOverride;
        }
        String p = System.getProperty("syronix.replay.file");
        if (p == null || p.isEmpty()) {
            p = System.getenv("SYRONIX_REPLAY_FILE");
        }
        return p;
    }

    /** The stream of the file the setting names, or an empty stream when none is named/readable. */
    public static synchronized ReplayStream get() {
        String path = getFilePath();
        // A named file is read once per path, so edits made to it later are not seen until the
        // path changes, while with no path an empty stream is built again on each call.
        if (loaded != null && path != null && path.equals(loadedPath)) {
            return loaded;
        }
        loadedPath = path;
        loaded = read(path);
        return loaded;
    }

    static ReplayStream read(String path) {
        int fps = 30, w = 640, h = 480, orientation = 90;
        boolean loop = false;
        List<Frame> frames = new ArrayList<>();
        if (path == null || !new File(path).isFile()) {
            return new ReplayStream(fps, w, h, orientation, false, frames);
        }
        // A bad number or a missing value after fps, size, loop or repeat ends the read: the error
        // is printed, and the stream keeps only the settings and frames read before that line.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            Frame last = null;
            while ((line = reader.readLine()) != null) {
                int hash = line.indexOf('#');
                if (hash >= 0) {
                    line = line.substring(0, hash);
                }
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                String[] t = line.split("\\s+");
                switch (t[0]) {
                    case "fps":
                        fps = Math.max(1, Integer.parseInt(t[1]));
                        break;
                    case "size":
                        w = Integer.parseInt(t[1]);
                        h = Integer.parseInt(t[2]);
                        if (t.length > 3) {
                            orientation = Integer.parseInt(t[3]);
                        }
                        break;
                    case "loop":
                        loop = "1".equals(t[1]) || "true".equals(t[1]);
                        break;
                    case "repeat":
                        if (last != null) {
                            int n = Integer.parseInt(t[1]);
                            for (int i = 0; i < n; i++) {
                                // Repeated frames share the earlier line's point array and maps,
                                // so a change to one of them shows in all of them.
                                last = new Frame(frames.size(), last.points, last.values, last.texts);
                                frames.add(last);
                            }
                        }
                        break;
                    case "frame": {
                        float[] points = new float[42];
                        Map<String, Float> values = new HashMap<>();
                        Map<String, String> texts = new HashMap<>();
                        int p = 0;
                        for (int i = 1; i < t.length; i++) {
                            int eq = t[i].indexOf('=');
                            if (eq > 0) {
                                String key = t[i].substring(0, eq);
                                String raw = t[i].substring(eq + 1);
                                texts.put(key, raw);
                                try {
                                    values.put(key, Float.parseFloat(raw));
                                } catch (NumberFormatException notANumber) {
                                    // a list value: kept as text only
                                }
                            } else if (p < 42) {
                                // Numbers past the 42nd are dropped, and points a line does not
                                // give stay 0.
                                points[p++] = Float.parseFloat(t[i]);
                            }
                        }
                        last = new Frame(frames.size(), points, values, texts);
                        frames.add(last);
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("ReplayStream: can't read " + path + ": " + e);
        }
        return new ReplayStream(fps, w, h, orientation, loop, Collections.unmodifiableList(frames));
    }

    private static final Map<float[], Frame> RESULTS = Collections.synchronizedMap(new WeakHashMap<>());
    private static volatile Frame lastAnswered;

    /** Ties a model result to the frame it was answered from (the strategy stand-ins read it). */
    public static void tagResult(float[] result, Frame frame) {
        if (result != null && frame != null) {
            RESULTS.put(result, frame);
        }
        lastAnswered = frame;
    }

    /**
     * The frame a model result came from; for a copy of a result, the frame of the latest model
     * answer.
     */
    public static Frame frameOfResult(float[] result) {
        Frame frame = result == null ? null : RESULTS.get(result);
        return frame != null ? frame : lastAnswered;
    }

    /** Ties an image buffer to a frame (camera output, processor output). */
    public static void tag(byte[] image, Frame frame) {
        if (image != null && frame != null) {
            TAGS.put(image, frame);
        }
    }

    /** The frame an image buffer came from, or null. */
    public static Frame frameOf(byte[] image) {
        return image == null ? null : TAGS.get(image);
    }
}
