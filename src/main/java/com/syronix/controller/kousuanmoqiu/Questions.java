/*
 * Gson root whose "questions" key holds the per-level question lists.
 */
package com.syronix.controller.kousuanmoqiu;

import com.google.gson.annotations.SerializedName;

public class Questions {
    @SerializedName("questions")
    public QuestionsContent mQuestionsContent;
}
