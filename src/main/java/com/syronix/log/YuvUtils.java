/*
 * Turns an NV21 frame (a full-size luma plane followed by interleaved V/U pairs at half
 * resolution) a quarter turn into a new buffer, with an optional mirror. Both public methods hand
 * off to turn. It moves the luma plane and then the chroma pairs, using the same index mapping for
 * each.
 */
package com.syronix.log;

/**
 * NV21 frame turns. Both results are height x width (the frame turned a quarter).
 */
public class YuvUtils {

    /** Turns an NV21 frame of width x height a quarter clockwise. */
    public static byte[] rotate(byte[] data, int width, int height) {
        return turn(data, width, height, false);
    }

    /** Turns an NV21 frame a quarter clockwise and mirrors it left-right (front camera). */
    public static byte[] mirror(byte[] data, int width, int height) {
        return turn(data, width, height, true);
    }

    /**
     * The output is always width*height*3/2 bytes, and the input array is only read.
     */
    private static byte[] turn(byte[] data, int width, int height, boolean mirror) {
        int frameSize = width * height;
        byte[] out = new byte[frameSize * 3 / 2];
        // luma: new width = height, new height = width
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row y becomes column height-1-y and column x becomes row x, and an output row is
                // height bytes long. For example, with width 4 and height 2, pixel (3,0) lands at
                // 3*2+1 = 7.
                int nx = height - 1 - y;
                int ny = x;
                if (mirror) {
                    // The mirror flips the new column back to y, so the mirrored result is a plain
                    // transpose where out[x*height+y] = data[y*width+x].
                    nx = height - 1 - nx;
                }
                out[ny * height + nx] = data[y * width + x];
            }
        }
        // chroma: interleaved V/U pairs at half resolution
        int cw = width / 2;
        int ch = height / 2;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int nx = ch - 1 - y;
                int ny = x;
                if (mirror) {
                    nx = ch - 1 - nx;
                }
                int src = frameSize + (y * cw + x) * 2;
                int dst = frameSize + (ny * ch + nx) * 2;
                // Any pair that would fall outside either buffer is skipped, and its output bytes
                // stay zero.
                if (src + 1 < data.length && dst + 1 < out.length) {
                    out[dst] = data[src];
                    out[dst + 1] = data[src + 1];
                }
            }
        }
        return out;
    }
}
