/*
 * Gson mapping of the question lists by level keys "l1" to "l5"; a key missing from the JSON
 * leaves its list null, not empty.
 */
package com.syronix.controller.kousuanmoqiu;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuestionsContent {
    @SerializedName("l1")
    public ArrayList<QuestionItem> mLevelOneItems;
    @SerializedName("l2")
    public ArrayList<QuestionItem> mLevelTwoItems;
    @SerializedName("l3")
    public ArrayList<QuestionItem> mLevelThreeItems;
    @SerializedName("l4")
    public ArrayList<QuestionItem> mLevelFourItems;
    @SerializedName("l5")
    public ArrayList<QuestionItem> mLevelFiveItems;
}
