/*
 * Groups a local id with three file paths, each nullable yet defaulting to empty.
 */
package com.dradenor.jump.models

data class JumpResultData(var localId: String? = "",
                          var jpgFilePath: String? = "",
                          var mp4FilePath: String? = "",
                          var recFilePath: String? = "")
