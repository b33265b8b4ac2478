/*
 * Gson mapping of one flat question list under the "list" key.
 */
package com.syronix.controller.kousuanmoqiu;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuestionsContentNew {
    @SerializedName("list")
    public ArrayList<QuestionItem> questionsList;
}
