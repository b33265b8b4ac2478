/*
 * Gives read access to one shared dynamic configuration model, held in a static field that update
 * sets and destroy clears. Each getter reads the field once into a local, walks the nested base,
 * config, UI or audio models, and returns a fixed default when any link is null. A default is 249
 * or 490 for sizes, 2 for the sport mode, an empty string for text and paths, null for the bitmap,
 * and false for flags. The two file-based getters join the base model's resource directory with a
 * file name from the config and check that the file exists.
 */
package com.dradenor.jump.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.homework.common.utils.BitmapUtil;

import java.io.File;

public final class DyHelper {

    /**
     * Static, so every caller of INSTANCE sees the same model until the next update or destroy.
     */
    private static DyTotalModel mDyModel;

    public static final int MODE_KEEP = 0x2;

    /**
     * The private constructor makes this the only instance; it holds no state of its own because
     * mDyModel is static.
     */
    public static final DyHelper INSTANCE = new DyHelper();

    private DyHelper() {

    }

    /**
     * Replaces the model outright; passing null has the same effect as destroy.
     */
    public final void update(DyTotalModel DyModel) {
        mDyModel = DyModel;
    }


    /**
     * Check whether the landscape view.
     */
    public final boolean  isLandScape() {
        DyTotalModel DyTotalModel = mDyModel;
        if (DyTotalModel != null) {
            SBaseModel SBaseModel = DyTotalModel.getBaseModel();
            // Only an isHorizonal value of exactly 1 counts as landscape; a missing model, a
            // missing base model or any other value gives false.
            return SBaseModel != null && SBaseModel.isHorizonal() == 1;
        }
        return false;
    }

    public final  int getRecImgH() {
        DyTotalModel DyTotalModel = mDyModel;
        if (DyTotalModel != null) {
            SConfigModel SConfigModel = DyTotalModel.getConfigModel();
            if (SConfigModel != null) {
                DyUiModel DyUiModel = SConfigModel.getUi_model();
                // A missing UI model gives 249, the same value returned when the model or config
                // is missing.
                return DyUiModel == null ? 249 : DyUiModel.getManSizeH();
            }
        }
        return 249;
    }

    /**
     * Get the width of Resource
     */
    public final   int getRecImgW() {


        DyTotalModel DyTotalModel = mDyModel;
        if (DyTotalModel != null) {
            SConfigModel SConfigModel = DyTotalModel.getConfigModel();
            if (SConfigModel != null) {



                DyUiModel DyUiModel = SConfigModel.getUi_model();
                // Same fallback chain as getRecImgH, with 490 as the default.
                return DyUiModel == null ? 490 : DyUiModel.getManSizeW();
            }
        }
        return 490;
    }


    public final    Bitmap getRecImg() {
        try {
            DyTotalModel DyTotalModel = mDyModel;
            SBaseModel baseModel = DyTotalModel == null ? null : DyTotalModel.getBaseModel();
            String dyPath = baseModel == null ? null : baseModel.getDyResourcePath();


            DyTotalModel DyModel = mDyModel;
            SConfigModel configModel = DyModel == null ? null : DyModel.getConfigModel();
            DyUiModel uiModel = configModel == null ? null : configModel.getUi_model();
            String manImg = uiModel == null ? null : uiModel.getManImg();

            // File(parent, child) accepts a null parent and then uses the name alone; a null
            // manImg makes the constructor throw, and the catch turns that into a null result.
            File perfecpFile = new File(dyPath, manImg);
            if (perfecpFile.exists()) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inSampleSize = 1;

                // inSampleSize 1 decodes at full size; the mode argument evaluates to 8 (0x2
                // shifted left by 2).
                return BitmapUtil.decodeFile(perfecpFile.getAbsolutePath(), opt, MODE_KEEP << 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public final   boolean isDynamic() {
        // True from an update with a non-null model until destroy or an update with null.
        return mDyModel != null;
    }
    /**
     * Get user guide video address.
     */
    public final   String getVideoUrl() {
        DyTotalModel DyModel = mDyModel;
        if (DyModel != null) {
            SConfigModel SConfigModel = DyModel.getConfigModel();
            if (SConfigModel != null) {
                DyAudioModel DyAudioModel = SConfigModel.getAudio_model();
                if (DyAudioModel != null) {


                    String guideVideo = DyAudioModel.getGuideVideo();
                    // A null guide video and any missing level of the model both give the empty
                    // string, so this method never returns null.
                    return guideVideo == null ? "" : guideVideo;
                }
            }
        }
        return "";

    }

    public final   boolean  isSideWayRec() {
        // Fixed to false whatever the model holds.
        return false;
    }


    /**
     * home   getTips
     */
    public final  String getHomeTips() {
        DyTotalModel DyTotalModel = mDyModel;
        if (DyTotalModel != null) {
            SConfigModel SConfigModel = DyTotalModel.getConfigModel();
            if (SConfigModel != null) {
                DyUiModel DyUiModel = SConfigModel.getUi_model();
                if (DyUiModel != null) {
                    String tips = DyUiModel.getHomeTipsStr();
                    // Same empty-string fallback as getVideoUrl, applied to the UI model's home
                    // tips.
                    return tips == null ? "" : tips;
                }
            }
        }
        return "";
    }

    public final   int getSportMode() {
        DyTotalModel DyTotalModel = mDyModel;
        if (DyTotalModel != null) {
            SBaseModel SBaseModel = DyTotalModel.getBaseModel();
            if (SBaseModel != null) {
                return SBaseModel.getSport_type();
            }
        }
        // 2 is returned when no model or base model is present.
        return 2;
    }




    public final String getSportName() {
        DyTotalModel DyTotalModel = mDyModel;
        if (DyTotalModel != null) {
            SConfigModel SConfigModel = DyTotalModel.getConfigModel();
            if (SConfigModel != null) {
                DyUiModel DyUiModel = SConfigModel.getUi_model();
                if (DyUiModel != null) {
                    String goalStr = DyUiModel.getGoalViewStr();
                    // Returns the UI model's goal view text, or the empty string if it or any
                    // parent model is missing.
                    return goalStr == null ? "" : goalStr;
                }
            }
        }
        return "";

    }



    public final  void destroy() {
        mDyModel = null;
    }

    public final String
    getBgmPath() {

        DyTotalModel DyTotalModel = mDyModel;
        if (DyTotalModel == null) {
            return "";
        }
        try {

            SBaseModel baseModel = DyTotalModel.getBaseModel();
            String dyPath = baseModel == null ? null : baseModel.getDyResourcePath();
            String bgmAudio = null;
            SConfigModel config = DyTotalModel.getConfigModel();
            if (config != null) {
                DyAudioModel audioModel = config.getAudio_model();
                if (audioModel != null) {
                    bgmAudio = audioModel.getBgmAudio();
                }
            }

            // Only an existing file yields a path; a missing file, no model, or a null audio name
            // (the constructor throws and the catch handles it) all give the empty string.
            File bgmFile = new File(dyPath, bgmAudio);
            if (bgmFile.exists()) {
                return bgmFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";

    }


}
