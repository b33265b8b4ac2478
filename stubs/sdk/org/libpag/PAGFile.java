// Stand-in for the PAG animation library's file type (org.libpag.PAGFile). PAG data is not
// decoded here: Load reads the asset (null when it is missing, as the library answers for a file
// it can't load). A plain-text asset may give its size and length in lines "width=", "height=",
// "duration_us="; any other file is taken as 1 second long at 0x0.
package org.libpag;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class PAGFile extends PAGComposition {
    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    public String path() {
        return path;
    }

    public static PAGFile Load(AssetManager assets, String path) {
        if (assets == null || path == null) {
            return null;
        }
        byte[] data;
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            return null;
        }
        PAGFile file = new PAGFile(path);
        file.durationMicros = 1_000_000L;
        // Unlike libpag, which decodes binary PAG data, the bytes are read here as UTF-8 key=value
        // lines; bad numbers and unknown keys are skipped, and a repeated key keeps its last
        // value.
        for (String line : new String(data, StandardCharsets.UTF_8).split("\n")) {
            String[] kv = line.trim().split("=", 2);
            if (kv.length != 2) {
                continue;
            }
            try {
                switch (kv[0]) {
                    case "width": file.width = Integer.parseInt(kv[1].trim()); break;
                    case "height": file.height = Integer.parseInt(kv[1].trim()); break;
                    case "duration_us": file.durationMicros = Long.parseLong(kv[1].trim()); break;
                    default: break;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return file;
    }
}
