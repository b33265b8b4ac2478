/*
 * Wraps a NetDataSource in suspend calls that each return a Result. Two calls upload lists of
 * files with lists of keys, and one sends a finish report with no files. Each call builds its
 * request input from its arguments, reading app id, cuid and device id from AppContextHolder where
 * the input needs them. onCleared empties the data source's cache.
 */
package com.dradenor.sportlab.repository

import com.baidu.homework.base.AppContextHolder
import com.dradenor.base.net.coroutine.awaitResponse
import com.dradenor.base.net.coroutine.awaitUpload
import com.dradenor.base.netdata.NetDataSource
import com.dradenor.sportlab.models.GtactivityTaskUserAdvance
import com.dradenor.sportlab.models.SportsActivitySetvideo
import com.dradenor.sportlab.models.UcenterJumpDistinguishVideo
import java.io.File

/**
 * With no argument, each repository builds its own NetDataSource, so onCleared only clears that
 * instance's cache.
 */
class SportLabRepository(private val mNetDataSource: NetDataSource = NetDataSource()) {

    /**
     * 上传文件
     */
    suspend fun uploadVideoFile(type: Int, role: Int, keys: List<String>?, values: List<File>?): Result<UcenterJumpDistinguishVideo> {
        return mNetDataSource.awaitUpload(
            UcenterJumpDistinguishVideo.Input.buildInput(type, role),
            keys, values
        )
    }

    /**
     * 设置视频信息
     */
    suspend fun setVideoResource(type: Int, keys: List<String>?, values: List<File>?): Result<SportsActivitySetvideo> {
        return mNetDataSource.awaitUpload(
            SportsActivitySetvideo.Input.buildInput(type,AppContextHolder.getAppId()),
            keys, values
        )
    }

    /**
     * 完成活动调用gt
     */
    suspend fun finishActivityUploadGt(trajectory: String?, finishType: String?, videoId: String?): Result<GtactivityTaskUserAdvance> {
        // This call sends no files, so it uses awaitResponse. The input's argument order differs
        // from this method's: videoId comes before the app id, and finishType comes after the
        // cuid.
        return mNetDataSource.awaitResponse(
            GtactivityTaskUserAdvance.Input.buildInput(trajectory,videoId, AppContextHolder.getAppId(), AppContextHolder.getCuid(), finishType,AppContextHolder.getDeviceId())
        )
    }

    fun onCleared() {
        mNetDataSource.clearCache()
    }
}
