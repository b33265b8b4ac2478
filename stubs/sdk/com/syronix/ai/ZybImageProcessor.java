// Stand-in for the native image pre-processor of the pose SDK (com.syronix.ai.ZybImageProcessor):
// turns an NV21 preview frame into the model's input size. Here it scales the luma and chroma
// planes (nearest neighbour) so the short side is the given target size, turning by the
// orientation, and carries the replay frame tie (see ReplayStream) to its output.
package com.syronix.ai;

public class ZybImageProcessor {
    private final int srcWidth;
    private final int srcHeight;
    private final int orientation;
    private final int destWidth;
    private final int destHeight;

    public ZybImageProcessor(int width, int height, int targetSize, int orientation) {
        this.srcWidth = width;
        this.srcHeight = height;
        this.orientation = ((orientation % 360) + 360) % 360;
        int w = this.orientation % 180 == 0 ? width : height;
        int h = this.orientation % 180 == 0 ? height : width;
        float scale = Math.min(w, h) <= 0 ? 1.0F : targetSize / (float) Math.min(w, h);
        this.destWidth = Math.max(2, ((int) (w * scale)) & ~1);
        this.destHeight = Math.max(2, ((int) (h * scale)) & ~1);
    }

    public byte[] process(byte[] nv21) {
        byte[] out = new byte[destWidth * destHeight * 3 / 2];
        for (int y = 0; y < destHeight; y++) {
            for (int x = 0; x < destWidth; x++) {
                int[] s = source(x, y, destWidth, destHeight, srcWidth, srcHeight);
                int si = s[1] * srcWidth + s[0];
                if (si < nv21.length) {
                    out[y * destWidth + x] = nv21[si];
                }
            }
        }
        int frame = destWidth * destHeight;
        int srcFrame = srcWidth * srcHeight;
        for (int y = 0; y < destHeight / 2; y++) {
            for (int x = 0; x < destWidth / 2; x++) {
                int[] s = source(x, y, destWidth / 2, destHeight / 2, srcWidth / 2, srcHeight / 2);
                int si = srcFrame + (s[1] * (srcWidth / 2) + s[0]) * 2;
                int di = frame + (y * (destWidth / 2) + x) * 2;
                if (si + 1 < nv21.length) {
                    out[di] = nv21[si];
                    out[di + 1] = nv21[si + 1];
                }
            }
        }
        ReplayStream.tag(out, ReplayStream.frameOf(nv21));
        return out;
    }

    /** Source pixel of a destination pixel, undoing the turn and the scale. */
    private int[] source(int x, int y, int dw, int dh, int sw, int sh) {
        float u = (x + 0.5F) / dw;
        float v = (y + 0.5F) / dh;
        float su, sv;
        switch (orientation) {
            case 90:
                su = v; sv = 1.0F - u;
                break;
            case 180:
                su = 1.0F - u; sv = 1.0F - v;
                break;
            case 270:
                su = 1.0F - v; sv = u;
                break;
            default:
                su = u; sv = v;
                break;
        }
        int sx = Math.min(sw - 1, Math.max(0, (int) (su * sw)));
        int sy = Math.min(sh - 1, Math.max(0, (int) (sv * sh)));
        return new int[]{sx, sy};
    }

    public int getDestWidth() {
        return destWidth;
    }

    public int getDestHeight() {
        return destHeight;
    }
}
