/*
 * Pairs one question with one answer; isOpen starts false.
 */
package com.app.letsdiskussapp.DataModel;

public class PostAnswerData
 {
    public PostQuestionData Question;
    public PostAnsData Answer;
    public boolean isOpen = false;
}
