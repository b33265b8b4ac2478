/*
 * Plain holder filled by the caller; FireworksRenderer reads every field on each change and treats
 * a null file as hiding the layer.
 */
package com.syronix.view;

import org.libpag.PAGFile;

/**
 * One frame of a PAG page shown by FireworksRenderer: the page, its play time (µs), its place and
 * size in view pixels, and whether to reload the page even when it is the same file.
 */
public class FireworksFrame {
    public PAGFile file;
    public long progress;
    public int x;
    public int y;
    public int width2;
    public int height2;
    public boolean forceReload;
}
