/*
 * Public-field options for IFetchImgExport; quality starts at 80, others zero.
 */
package com.syronix.export;

/** How a fetched image is returned: size limits and quality. */
public class FetchImgOptions {
    public int maxWidth;
    public int maxHeight;
    public int quality = 80;
    public int source;
}
