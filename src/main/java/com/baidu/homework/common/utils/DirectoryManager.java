/*
 * Exposes part of FileUtils' working directories under its own enum. Each DirectoryType holds the
 * matching FileUtils.FileDirectory, and getDirectory resolves it there, so the folder is created
 * on access.
 */
package com.baidu.homework.common.utils;

import java.io.File;

/**
 * Working directories by type; {@link FileUtils} owns them.
 */
public class DirectoryManager {

    /**
     * Only four of FileDirectory's values are mapped here.
     */
    public enum DirectoryType {
        DEFAULT(FileUtils.FileDirectory.DEFAULT),
        CACHE(FileUtils.FileDirectory.CACHE),
        IMAGE(FileUtils.FileDirectory.IMAGE),
        TEMP(FileUtils.FileDirectory.TEMP);

        final FileUtils.FileDirectory directory;

        DirectoryType(FileUtils.FileDirectory directory) {
            this.directory = directory;
        }
    }

    public static File getDirectory(DirectoryType type) {
        return FileUtils.getDirectory(type.directory);
    }
}
