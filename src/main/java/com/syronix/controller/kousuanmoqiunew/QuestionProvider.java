/*
 * Parses a question list from JSON and serves its items by index. init clears the ready flag
 * first, then sets it only when at least one question was parsed; a null result or a null list
 * counts as zero questions.
 */
package com.syronix.controller.kousuanmoqiunew;

import kotlin.collections.CollectionsKt;

import com.syronix.controller.kousuanmoqiu.QuestionItem;
import com.syronix.controller.kousuanmoqiu.QuestionsContentNew;
import com.syronix.log.ConfigParser;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class QuestionProvider {
    private QuestionsContentNew mQuestions;
    private int mQuestionCount;
    private volatile boolean mIsInitialized ;

    public final void init(String json) {
        // Readers checking the volatile flag see not-ready while parsing replaces the content.
        mIsInitialized = false;
        mQuestions = (QuestionsContentNew) ConfigParser.parseJson(json, (Type) QuestionsContentNew.class);

        int count;
        if(mQuestions != null) {
            ArrayList<QuestionItem> questionsList = mQuestions.questionsList;
            if(questionsList != null) {
                count = questionsList.size();
            } else {
                count = 0;
            }
        } else {
            count = 0;
        }
        mQuestionCount = count;
        // An empty or unparsable list leaves the provider not ready.
        mIsInitialized = count > 0;
    }

    public final boolean isInitialized() {
        return this.mIsInitialized;
    }

    public final int getQuestionCount() {
        return this.mQuestionCount;
    }


    public final QuestionItem getQuestionItem(int questionId) {
        QuestionsContentNew questions = this.mQuestions;
        if(questions != null) {
            ArrayList questionsList = questions.questionsList;
            // getOrNull gives null for an index below 0 or at or past the list size instead of
            // throwing.
            return questionsList != null ? (QuestionItem) CollectionsKt.getOrNull(questionsList, questionId) : null;
        } else {
            return  null;
        }
    }
}
