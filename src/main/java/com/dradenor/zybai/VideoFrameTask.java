/*
 * Saves one frame of a video as an image file off the main thread, then hands the file to a
 * callback on the main thread. Call execute with two strings, the video source and the output
 * path. doInBackground extracts and saves the frame, and onPostExecute passes the file, or null on
 * any failure, to FrameCallback.
 */
package com.dradenor.zybai;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.baidu.homework.common.utils.BitmapUtil;

import java.io.File;

public class VideoFrameTask extends AsyncTask<String, Integer, File> {
    /**
     * 异步任务执行完后的回调
     */
    private FrameCallback callback;

    public VideoFrameTask(FrameCallback callback) {
        this.callback = callback;
    }

    @Override
    protected File doInBackground(String... strings) {
        return extractFrame(strings);
    }

    @Override
    protected void onPostExecute(File file) {
        deliverFrame(file);
    }

    /**
     * 提取视频帧图片
     *
     * @return 视频帧文件
     */
    protected File extractFrame(String... params) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap;
        File dst;
        try {
            //传入视频地址
            retriever.setDataSource(params[0]);
            //取得视频的第0秒的缩略图
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            dst = new File(params[1]);
            // Saves at quality 100; any exception in these steps, such as a missing second
            // argument, makes the task return null.
            BitmapUtil.saveToFile(bitmap, dst, 100);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Releases the retriever on both the success and failure paths.
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return dst;
    }

    /**
     * 通知任务执行完毕
     */
    protected void deliverFrame(File file) {
        this.callback.onFrameReady(file);
    }

    public interface FrameCallback {
        void onFrameReady(File file);
    }
}
