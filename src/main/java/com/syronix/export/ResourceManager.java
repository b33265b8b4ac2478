package com.syronix.export;

import java.io.File;

/** Where the hybrid module keeps its offline files. */
public interface ResourceManager {
    File getCacheDir();
}
