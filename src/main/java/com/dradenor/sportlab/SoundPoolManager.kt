/*
 * A process-wide singleton that wraps a single SoundPool and plays prompt sounds by constant. On
 * first use it builds the pool and starts loading every raw audio resource, storing each returned
 * sample id in soundMap under the matching constant. playSound initialises lazily, then maps a
 * constant to its sample id and plays it. Error prompts go through a throttle that skips a repeat
 * of the same prompt within 3 seconds and stops the previous error stream. If a play returns no
 * stream, soundPoolPlay remembers the sample so the load-complete listener can replay it once that
 * sample finishes loading.
 */
package com.dradenor.sportlab

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import com.baidu.homework.base.AppContextHolder
import com.syronix.log.Logger

/**
 * The constructor is private, so the companion's instance is the only object, and every caller
 * shares its pool, map and throttle state.
 */
class SoundPoolManager private constructor() {

    companion object {

        @JvmField
        val instance: SoundPoolManager = SoundPoolManager()

        fun getInstance() = instance

        //获取人声的id
        const val VOICE_START_DETECT = 17//准备开始检测
        /**
         * These constants are keys into soundMap, not resource or sample ids. The groups use
         * separate ranges (0–4, 10–20, 101–132, 201–207), and every key must stay unique because a
         * repeated key would overwrite another sound's entry in the HashMap.
         */
        const val DETECT_SUCCESS = 0//检测成功
        const val JUMP_START = 1//起跳开始
        const val JUMP_END = 2//起跳结束
        const val COUNT_DOWN_5 = 3//5秒倒计时
        const val BREAK_RECORD = 4//打破记录

        //20秒声音                40              60             80             120
        const val VOICE_20 = 121;const val VOICE_40 = 122;const val VOICE_60 = 123;const val VOICE_80 = 124; const val VOICE_120 = 125
        //140              160              180               220                240
        const val VOICE_140 = 126;const val VOICE_160 = 127;const val VOICE_180 = 128;const val VOICE_220 = 129; const val VOICE_240 = 130
        //260              280
        const val VOICE_260 = 131;const val VOICE_280 = 132

        //检测成功        //起跳开始            //起跳结束
        const val VOICE_DETECT_SUCCESS = 10  ;const val VOICE_JUMP_START = 11;const val VOICE_JUMP_END = 12 /*结束按键区分*/ ;
        //打破记录      //5秒倒计时      //最后10秒的倒计时         //通用中场休息声音         //20秒倒计时
        const val VOICE_BREAK_RECORD = 14; const val VOICE_COUNT_DOWN_5 = 13; const val VOICE_10_LEFT = 15; const val VOICE_HALF_TIME = 16;const val VOICE_COUNT_DOWN_20 = 18
        //前半场剩余20秒
        const val VOICE_HALF_COUNT = 19
        //开闭合模式结束
        const val VOICE_OPEN_CLOSE_END = 20
        //识别错
        const val VOICE_ERROR_FAR = 201;const val VOICE_ERROR_NEAR = 202;const val VOICE_ERROR_LIGHT_HIGH = 203
        const val VOICE_ERROR_LIGHT_LOW = 204;const val VOICE_ERROR_SHAKE = 205; const val VOICE_ERROR_TILT = 206
        //炸金花
        const val VOICE_BLING = 207
        //提示 //count
        //50              100             150               200               250
        const val VOICE_50 = 101;const val VOICE_100 = 102;const val VOICE_150 = 103;const val VOICE_200 = 104;const val VOICE_250 = 105
        //300            350              400            450                500
        const val VOICE_300 = 106;const val VOICE_350 = 107;const val VOICE_400 = 108;const val VOICE_450 = 109;const val VOICE_500 = 110
        //550            600              650             700               750
        const val VOICE_550 = 111;const val VOICE_600 = 112;const val VOICE_650 = 113;const val VOICE_700 = 114;const val VOICE_750 = 115
        //800              850           900            950            1000
        const val VOICE_800 = 116;const val VOICE_850 = 117;const val VOICE_900 = 118;const val VOICE_950 = 119;const val VOICE_1000 = 120
    }

    /**
     * Set to true only after the pool is built and every load request has been issued. Loading is
     * asynchronous, so true does not mean the samples are ready to play.
     */
    var isInit = false
        private set

    private val CONTEXT: Context = AppContextHolder.getApplication()
    /**
     * The monitor for the second null check in initSoundPool, so that two threads racing on first
     * use build only one pool.
     */
    private var  lockKey:Any = Any()
    private var mSoundPool: SoundPool? = null
    //最新录制的声音ID（ActivityDestroy的时候可直接调用）
    private var lastVoiceId:Int = 0
    //需要使用播放可重试时，需要监听失败的声音ID
    private var failureSoundId:Int = 0

    /**
     * Maps a constant to the sample id returned by SoundPool.load. Values are nullable because
     * load is called through mSoundPool?.
     */
    private val soundMap:HashMap<Int,Int?> = hashMapOf<Int,Int?>()

    //分别记录最新的错误提示音频ID和播放时间，最新播放id相同并且时间小于3秒时，不播放
    private var lastErrorSteamId:Int = 0
    /**
     * The throttle only updates this and lastErrorResId when an error prompt actually plays, so a
     * suppressed repeat does not extend the 3-second window.
     */
    private var lastErrorTime:Long = 0
    private var lastErrorResId = 0

    private val log = Logger.getLogger("SportLabBaseActivity")

    /**
     * Double-checked creation: the pool is only built while mSoundPool is null. The listener is
     * therefore registered only by the call that builds the pool, and listeners passed on later
     * calls are ignored. After releaseSound sets the pool to null, the next call rebuilds it and
     * reloads every sample.
     */
    fun initSoundPool(listener: SoundPool.OnLoadCompleteListener?){
        if(mSoundPool == null){
            synchronized(lockKey){
                if(mSoundPool == null){
                    try {
                        //noinspection deprecation
                        mSoundPool = if (Build.VERSION.SDK_INT >= 21) {
                            val builder = SoundPool.Builder()
                            // Up to 10 streams can play at once on API 21 and above, while the
                            // legacy constructor allows only 1, so there a new play can cut off
                            // the current one.
                            builder.setMaxStreams(10)
                            val attrBuilder = AudioAttributes.Builder()
                            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            builder.setAudioAttributes(attrBuilder.build())
                            builder.build()
                        } else {
                            SoundPool(1, AudioManager.STREAM_MUSIC, 0)
                        }
                        initSoundMap(listener)
                        isInit = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun initSoundMap(listener: SoundPool.OnLoadCompleteListener?){
        // Called once per sample as it finishes loading, and status 0 means success. If the sample
        // that just loaded is the one a failed play recorded, it is played now and the retry is
        // cleared, so each failure is retried at most once. The caller's listener is then told
        // about every sample.
        mSoundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
            if(failureSoundId != 0 && failureSoundId == sampleId && status == 0){
                log.e("播放失败重新尝试 failureResId:$failureSoundId sampleId:${sampleId}")
                //大概率是第一次播放失败，延迟播放
                soundPoolPlay(failureSoundId)
                failureSoundId = 0
            }
            listener?.onLoadComplete(soundPool,sampleId,status)
        }

        // load returns immediately with a sample id (priority argument 1) while decoding continues
        // in the background. Playing that id before its load completes can return 0, which is the
        // case the retry above handles.
        soundMap[VOICE_START_DETECT] = mSoundPool?.load(CONTEXT, R.raw.sport_lab_voice_start_detect,1)
        soundMap[DETECT_SUCCESS] = mSoundPool?.load(CONTEXT, R.raw.detect_success,1)
        soundMap[JUMP_START] = mSoundPool?.load(CONTEXT, R.raw.jump_start,1)
        soundMap[JUMP_END] = mSoundPool?.load(CONTEXT, R.raw.jump_end, 1)
        soundMap[COUNT_DOWN_5] = mSoundPool?.load(CONTEXT, R.raw.count_down_5, 1)
        soundMap[BREAK_RECORD] = mSoundPool?.load(CONTEXT, R.raw.bread_record, 1)
        soundMap[VOICE_DETECT_SUCCESS] = mSoundPool?.load(CONTEXT, R.raw.voice_detect_success,1)
        soundMap[VOICE_JUMP_START] = mSoundPool?.load(CONTEXT, R.raw.voice_jump_start,1)
        soundMap[VOICE_JUMP_END] = mSoundPool?.load(CONTEXT, R.raw.voice_jump_end, 1)
        //结束 区分声音，只针对开闭合
        soundMap[VOICE_OPEN_CLOSE_END] = mSoundPool?.load(CONTEXT, R.raw.jump_end_open_close, 1)
        soundMap[VOICE_COUNT_DOWN_5] = mSoundPool?.load(CONTEXT,R.raw.voice_count_down_5,1)
        soundMap[VOICE_BREAK_RECORD] = mSoundPool?.load(CONTEXT,R.raw.voice_break_record,1)
        soundMap[VOICE_10_LEFT] = mSoundPool?.load(CONTEXT,R.raw.voice_10_left,1)
        soundMap[VOICE_HALF_TIME] = mSoundPool?.load(CONTEXT,R.raw.voice_half_time,1)
        soundMap[VOICE_COUNT_DOWN_20] = mSoundPool?.load(CONTEXT,R.raw.voice_count_down_20,1)
        soundMap[VOICE_HALF_COUNT] = mSoundPool?.load(CONTEXT,R.raw.voice_half_count,1)
        //数字加载
        soundMap[VOICE_20] = mSoundPool?.load(CONTEXT,R.raw.voice_20,1)
        soundMap[VOICE_40] = mSoundPool?.load(CONTEXT,R.raw.voice_40,1)
        soundMap[VOICE_60] = mSoundPool?.load(CONTEXT,R.raw.voice_60,1)
        soundMap[VOICE_80] = mSoundPool?.load(CONTEXT,R.raw.voice_80,1)
        soundMap[VOICE_120] = mSoundPool?.load(CONTEXT,R.raw.voice_120,1)
        soundMap[VOICE_140] = mSoundPool?.load(CONTEXT,R.raw.voice_140,1)
        soundMap[VOICE_160] = mSoundPool?.load(CONTEXT,R.raw.voice_160,1)
        soundMap[VOICE_180] = mSoundPool?.load(CONTEXT,R.raw.voice_180,1)
        soundMap[VOICE_220] = mSoundPool?.load(CONTEXT,R.raw.voice_220,1)
        soundMap[VOICE_240] = mSoundPool?.load(CONTEXT,R.raw.voice_240,1)
        soundMap[VOICE_260] = mSoundPool?.load(CONTEXT,R.raw.voice_260,1)
        soundMap[VOICE_280] = mSoundPool?.load(CONTEXT,R.raw.voice_280,1)
        //炸金花
        soundMap[VOICE_BLING] = mSoundPool?.load(CONTEXT,R.raw.jump_bling_bling,1)
        soundMap[VOICE_50] = mSoundPool?.load(CONTEXT, R.raw.voice_50, 1)
        soundMap[VOICE_100] = mSoundPool?.load(CONTEXT,R.raw.voice_100,1)
        soundMap[VOICE_150] = mSoundPool?.load(CONTEXT,R.raw.voice_150,1)
        soundMap[VOICE_200] = mSoundPool?.load(CONTEXT,R.raw.voice_200,1)
        soundMap[VOICE_250] = mSoundPool?.load(CONTEXT,R.raw.voice_250,1)
        soundMap[VOICE_300] = mSoundPool?.load(CONTEXT,R.raw.voice_300,1)
        soundMap[VOICE_350] = mSoundPool?.load(CONTEXT,R.raw.voice_350,1)
        soundMap[VOICE_400] = mSoundPool?.load(CONTEXT,R.raw.voice_400,1)
        soundMap[VOICE_450] = mSoundPool?.load(CONTEXT,R.raw.voice_450,1)
        soundMap[VOICE_500] = mSoundPool?.load(CONTEXT,R.raw.voice_500,1)
        soundMap[VOICE_550] = mSoundPool?.load(CONTEXT,R.raw.voice_550,1)
        soundMap[VOICE_600] = mSoundPool?.load(CONTEXT,R.raw.voice_600,1)
        soundMap[VOICE_650] = mSoundPool?.load(CONTEXT,R.raw.voice_650,1)
        soundMap[VOICE_700] = mSoundPool?.load(CONTEXT,R.raw.voice_700,1)
        soundMap[VOICE_750] = mSoundPool?.load(CONTEXT,R.raw.voice_750,1)
        soundMap[VOICE_800] = mSoundPool?.load(CONTEXT,R.raw.voice_800,1)
        soundMap[VOICE_850] = mSoundPool?.load(CONTEXT,R.raw.voice_850,1)
        soundMap[VOICE_900] = mSoundPool?.load(CONTEXT,R.raw.voice_900,1)
        soundMap[VOICE_950] = mSoundPool?.load(CONTEXT,R.raw.voice_950,1)
        soundMap[VOICE_1000] = mSoundPool?.load(CONTEXT,R.raw.voice_1000,1)
        //错误提示
        soundMap[VOICE_ERROR_NEAR] = mSoundPool?.load(CONTEXT,R.raw.voice_error_far_or_near,1)
        soundMap[VOICE_ERROR_FAR] = mSoundPool?.load(CONTEXT,R.raw.voice_error_far_or_near,1)
        soundMap[VOICE_ERROR_LIGHT_HIGH] = mSoundPool?.load(CONTEXT,R.raw.voice_error_light_high,1)
        soundMap[VOICE_ERROR_LIGHT_LOW] = mSoundPool?.load(CONTEXT,R.raw.voice_error_light_low,1)
        soundMap[VOICE_ERROR_SHAKE] = mSoundPool?.load(CONTEXT,R.raw.voice_error_shake,1)
        soundMap[VOICE_ERROR_TILT] = mSoundPool?.load(CONTEXT,R.raw.voice_error_angle,1)
    }


    /**
     * Returns a SoundPool stream id, or 0 when nothing played. For example, if error 201 plays at
     * t=1000 ms and 201 is requested again at t=3500, 2500 < 3000, so the earlier stream id is
     * returned without replaying. At t=4100 the gap is 3100, so the old stream is stopped and 201
     * plays again. A different error code plays at once. The left and right volumes apply only to
     * non-error sounds.
     */
    fun playSound(soundId: Int, listener: SoundPool.OnLoadCompleteListener? = null, left:Float = 1f, right:Float=1f): Int{
        initSoundPool(listener)

        when(soundId){
            VOICE_ERROR_FAR, VOICE_ERROR_NEAR, VOICE_ERROR_LIGHT_HIGH, VOICE_ERROR_LIGHT_LOW, VOICE_ERROR_SHAKE,
            VOICE_ERROR_TILT -> {
                //根据最后一个错误提示判断是否需要播放
                val currentTimeMillis = System.currentTimeMillis();
                if (soundId == lastErrorResId && currentTimeMillis - lastErrorTime < 3000) { //最近播放的和当前播放的相同，并且时长3秒内播放；不连续播放提示音
                    return lastErrorSteamId
                }
                stopErrorSound()
                // A key with no loaded sample falls back to 0, which play does not accept as a
                // sample id, so the stream id becomes 0.
                lastErrorSteamId =  soundPoolPlay(soundMap[soundId]?:0)
                lastErrorResId = soundId
                lastErrorTime = System.currentTimeMillis()
                return lastErrorSteamId
            }
            else ->{
                // An unknown key, or a sample that failed to load, returns 0 without calling play.
                val targetId = soundMap[soundId]?: 0
                log.e("playSound soundId:$targetId")
                return if(targetId != 0){
                    soundPoolPlay(targetId, left, right)
                }else{
                    0
                }
            }
        }
    }

    /**
     * Returns the loaded sample id, or null if the key was never loaded.
     */
    fun getSoundId(soundId:Int):Int?{
        return soundMap[soundId]
    }

    /**
     * Takes a sample id from soundMap, not a constant. It plays once (loop 0) at normal rate with
     * priority 1. It returns 0 when the pool is null or the play fails. The failed sample is then
     * kept for the load listener to retry, and only one pending retry is remembered, so a later
     * failure replaces it.
     */
    fun soundPoolPlay(soundId: Int, left:Float = 1f, right:Float=1f):Int{
        val steamId = mSoundPool?.play(soundId, left, right, 1, 0, 1.0f) ?: 0
        lastVoiceId = steamId
        failureSoundId = if(steamId != 0) 0 else soundId
        return steamId
    }

    /**
     * soundMap, lastVoiceId and the error state are left as they are. The next initSoundPool
     * reloads the samples and overwrites the map entries.
     */
    fun releaseSound(){
        mSoundPool?.release()
        mSoundPool = null
    }

    /**
     * A non-zero target is stopped directly. Otherwise the most recent stream from soundPoolPlay
     * is stopped, or nothing happens if none has played.
     */
    fun stopSound(targetId:Int = 0){
        log.e("stopSound targetId:$targetId lastVoiceId:$lastVoiceId")
        if(targetId != 0){
            mSoundPool?.stop(targetId)
        }else if(lastVoiceId != 0){
            mSoundPool?.stop(lastVoiceId)
        }
    }

    /**
     * Stops only the stream from the last error prompt that actually played.
     */
    fun stopErrorSound(){
        if(lastErrorSteamId != 0){
            mSoundPool?.stop(lastErrorSteamId)
        }
    }

    /**
     * Calls stop with the value stored for every key in soundMap, and does nothing when the pool
     * is null. The pool and its loaded samples stay in place, and releaseSound is what frees them.
     */
    fun onDestroy() {
        val keySet = soundMap.keys
        for (next in keySet) {
            mSoundPool?.let {
                val soundId = soundMap[next]?:0
                it.stop(soundId)
            }
        }
    }
}
