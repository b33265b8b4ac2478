/*
 * Holds one question as read by Gson from the "content", "answer" and "errorAnswer" keys. isValid
 * accepts the item only when all three are non-empty and the content is not blank after trimming.
 * Each getter returns its value trimmed, or "" when it is null or empty.
 */
package com.syronix.controller.kousuanmoqiu;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class QuestionItem {
    @SerializedName("content")
    public String mContent;
    @SerializedName("answer")
    public String mAnswer;
    @SerializedName("errorAnswer")
    public String mErrorAnswer;

    public boolean isValid() {
        if (TextUtils.isEmpty(mContent) ||
                TextUtils.isEmpty(mContent.trim()) ||
                TextUtils.isEmpty(mAnswer) ||
                TextUtils.isEmpty(mErrorAnswer)) {

            return false;
        } else {

            return true;
        }
    }

    public String getTrimContent() {
        if (!TextUtils.isEmpty(mContent)) {

            return mContent.trim();
        } else {

            return "";
        }
    }

    public String getRightAnswer() {
        if (!TextUtils.isEmpty(mAnswer)) {

            return mAnswer.trim();
        } else {

            return "";
        }
    }

    public String getWrongAnswer() {
        if (!TextUtils.isEmpty(mErrorAnswer)) {

            return mErrorAnswer.trim();
        } else {

            return "";
        }
    }
}
