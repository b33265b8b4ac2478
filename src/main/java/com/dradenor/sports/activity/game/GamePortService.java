/*
 * Bound service that carries out the game activity's network and statistics work through the
 * GameAidlInterface binder. Each binder call is posted to the main thread with MainThread.post,
 * and results come back through IRequestCallback. A result upload sends the report, saves the
 * returned id in resultId for getState, extracts a preview frame, replies to the caller, and may
 * then upload the image and video as multipart. A separate end report is sent when the GT type is
 * 1.
 */
package com.dradenor.sports.activity.game;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.stat.StatisticsBase;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.NumberParser;
import com.baidu.homework.common.utils.UrlUtils;
import com.syronix.log.JsonStepIterator;
import com.dradenor.bfsports.GameAidlInterface;
import com.dradenor.bfsports.IRequestCallback;
import com.dradenor.bfsports.UploadData;
import com.dradenor.concurrent.MainThread;
import com.dradenor.jump.models.GtJumpEndReport;
import com.dradenor.jump.models.SportsJumpReport;
import com.dradenor.jump.models.SportsJumpSetvideo;
import com.dradenor.jump.utils.SportLogger;
import com.dradenor.sports.base.AppCore;
import com.dradenor.zybai.VideoFrameTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GamePortService extends Service {
    /**
     * Shared between uploadGameData, which writes it, and getState, which reads it. It is 0 until
     * the first report succeeds and is overwritten by each later one.
     */
    private int resultId;
    private SportLogger logger = new SportLogger("gamelog2");

    /**
     * Every client receives the same binder instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private Binder binder = new GameAidlInterface.Stub() {

        // Runs on a binder thread. The statistics event is posted to the main thread with the same
        // action and extras.
        @Override
        public void sendBatch(String action, String[] extras) {
            logger.logVerbose("sendState--" + action + "-" + Arrays.toString(extras));
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    StatisticsBase.onEventParams(action, extras);
                }
            });
        }

        @Override
        public int getState() {
            logger.logVerbose("mResultID-" + resultId);
            return resultId;
        }

        // The PortRequest is built and sent on the main thread. The callback receives the raw
        // response text, or an empty string on a network error.
        @Override
        public void request(final String url, final String path, final String param, final String method,
                            final IRequestCallback callback) throws RemoteException {

            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    // PortRequest.create takes the HTTP method as its second argument; only the
                    // exact string "POST" selects POST.
                    PortRequest request = PortRequest.create(path, method, param);
                    NetCallbacks.send(AppCore.getApplication(), request, new NetCallbacks.ResponseListener() {
                        @Override
                        public void onResponse(Object o) {
                            handleResponse((String) o);
                        }

                        public void handleResponse(String response) {
                            logger.logVerbose("webRequest成功-" + response);
                            try {
                                callback.onResult(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new NetCallbacks.ErrorListener() {
                        @Override
                        public void onErrorResponse(NetError error) {
                            logger.logVerbose("webRequest失败");
                            try {
                                callback.onResult("");
                            } catch (Exception e) {
                                error.printStackTrace();
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void upload(UploadData data) throws RemoteException {

        }

        // Hands the work to uploadGameData on the main thread.
        @Override
        public void uploadWithCallback(final UploadData data, final IRequestCallback callback)
                throws RemoteException {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    uploadGameData(data, callback);
                }
            });
        }
    };

    /**
     * The report and the GT end report are sent independently, and the GT send does not wait for
     * the report's outcome. Only the report's outcome reaches the callback; a GT failure is only
     * logged.
     */
    private void uploadGameData(final UploadData data, final IRequestCallback callback) {
        // The fields that UploadData does not carry are passed as 0 or an empty string. passId is
        // text and is parsed with parseLongSafe.
        SportsJumpReport.Input input = SportsJumpReport.Input.buildInput(data.getType(),
                data.getDuration(),
                data.getNum(), data.getInterruptTimes(), data.getDetail(), data.getLocalId(),
                data.getJumpFrom(), data.getIsPx(),
                data.getScore(), data.getGrade(), data.getSex(), 0, 0, data.getGtType(),
                data.getGtBehaviorId(), data.getGtTaskId(), data.getGtActivityId(), "", "", NumberParser.parseLongSafe(data.getPassId()),
                0);
        NetCallbacks.send(AppCore.getApplication(), input, new NetCallbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                handleReport((SportsJumpReport) o);
            }

            public void handleReport(SportsJumpReport postResult) {
                logger.logVerbose("数据上传成功");
                // The id is saved before the video step, so a later getState returns it even if
                // the video is never uploaded.
                resultId = postResult.id;
                uploadVideo(data, postResult.id, callback);
            }
        }, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                logger.logVerbose("数据上传失败");
                try {
                    // When the report fails, the video step is skipped, and the callback gets code
                    // -1.
                    callback.onResult("{\"code\":\"-1\"}");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        logger.logVerbose("GT数据=" + data.getGtActivityId() + "-" + data.getGtTaskId() + "-" + data.getGtBehaviorId());
        // The GT end report is sent only when gtType is exactly 1.
        if (data.getGtType() == 1) {
            GtJumpEndReport.Input gtInput = GtJumpEndReport.Input.buildInput(data.getGtActivityId(), data.getGtTaskId(),
                    data.getGtBehaviorId());
            NetCallbacks.send(AppCore.getApplication(), gtInput, new NetCallbacks.ResponseListener() {
                @Override
                public void onResponse(Object o) {
                    handleReport(o);
                }

                public void handleReport(Object postResult) {
                    logger.logVerbose("GT数据上传成功");
                }
            }, new NetCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    logger.logVerbose("GT数据上传失败");
                }
            });
        }
    }

    /**
     * The callback always gets {"code":"0"}: right away when either media path is empty, and
     * otherwise as soon as the frame task finishes, before any video upload. The game therefore
     * never waits for the video.
     */
    private void uploadVideo(UploadData data, int logId, IRequestCallback callback) {
        logger.logVerbose("uploadVideoData--" + data.getVideoPath() + "-" + data.getImagePath());
        if (!TextUtils.isEmpty(data.getVideoPath()) && !TextUtils.isEmpty(data.getImagePath())) {
            File videoFile = new File(data.getVideoPath());
            VideoFrameTask task = new VideoFrameTask(new VideoFrameTask.FrameCallback() {
                @Override
                public void onFrameReady(File previewImage) {
                    try {
                        callback.onResult("{\"code\":\"0\"}");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // No upload takes place when the preview image is missing, the video file is
                    // missing, or the video is too large.
                    if (previewImage == null || !previewImage.exists()) {
                        return;
                    }
                    if (!videoFile.exists()) {
                        return;
                    }
                    // 视频不小于 20MB 时不上传
                    if (videoFile.length() >= 20 * 1024 * 1024) {
                        // The limit is 20 * 1024 * 1024 = 20,971,520 bytes, so a 21,000,000-byte
                        // file is skipped.
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("preview_fps", 30);
                        jsonObject.put("model_fps", 30);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SportsJumpSetvideo.Input input = SportsJumpSetvideo.Input.buildInput(logId,
                            jsonObject.toString(), 0, 0.0F);
                    // The keys and the files are matched by position, so "img" goes with the
                    // preview image and "video" with the video file.
                    List<String> fileKeys = new ArrayList<>(2);
                    fileKeys.add("img");
                    fileKeys.add("video");
                    List<File> fileValues = new ArrayList<>(2);
                    fileValues.add(previewImage);
                    fileValues.add(videoFile);
                    NetCallbacks.sendMultipart(AppCore.getApplication(), input, fileKeys, fileValues, new NetCallbacks.ResponseListener() {
                        @Override
                        public void onResponse(Object o) {
                            handleSetvideo((SportsJumpSetvideo) o);
                        }

                        public void handleSetvideo(SportsJumpSetvideo postResult) {
                            logger.logVerbose("视频上传成功");
                            // Records a statistics event only after the video upload succeeds. A
                            // failed upload is only logged.
                            StatisticsBase.onEventParams("EUE_018", new String[]{"type", "22"});
                        }
                    }, new NetCallbacks.ErrorListener() {
                        @Override
                        public void onErrorResponse(NetError error) {
                            logger.logVerbose("视频上传失败");
                        }
                    });
                }
            });
            // Passes the video path and the target image path to the frame task. onFrameReady
            // fires when it finishes.
            task.execute(data.getVideoPath(), data.getImagePath());
        } else {
            try {
                callback.onResult("{\"code\":\"0\"}");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request input for the service's generic web calls. The response class is String, so the
     * success listener receives the raw body.
     */
    static class PortRequest extends InputBase {
        private StringBuilder queryBuilder = new StringBuilder();
        /**
         * Filled once by parseParams, and getParams hands out copies so the stored map cannot be
         * changed from outside.
         */
        private Map<String, Object> params = new HashMap<>();

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.putAll(this.params);
            return map;
        }


        private PortRequest(String path, String method, String param) {
            __aClass = String.class;
            // The path is given a leading "/"; "a/b" becomes "/a/b".
            __url = "/" + path;
            __method = method.equals("POST") ? 1 : 0;
            parseParams(param);
        }

        /**
         * The query text always starts with "&" after the "?". For example, path "a/b" with one
         * parameter k gives host + "/a/b?&k=" followed by the encoded value.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getHost(__pid));
            builder.append(__url).append("?").append(queryBuilder);
            return builder.toString();
        }

        /**
         * Each key and value that JsonStepIterator reports is stored in params and appended to the
         * query string.
         */
        private void parseParams(String param) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                JsonStepIterator.forEachStep(jsonObject, new JsonStepIterator.StepCallback() {
                    @Override
                    public void onStep(String key, String value) {
                        params.put(key, value);
                        queryBuilder.append("&" + key + "=").append(UrlUtils.encode(value));
                    }
                });
            } catch (Exception e) {
                // When the param text is not valid JSON, the request is sent with whatever
                // parameters were collected before the failure, which is none if parsing fails at
                // the start.
                e.printStackTrace();
            }
        }

        public static PortRequest create(String path, String method, String param) {
            return new PortRequest(path, method, param);
        }
    }

}
