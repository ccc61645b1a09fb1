package com.eltetec.offerwall.ui.contact;

import com.eltetec.offerwall.model.AdInfo;

/**
 * Receives a pick from QuestionTypeDialog: a question type name, or one of the joined ads.
 */
public interface TypeSelectListener {

    void onTypeSelected(String type);

    void onAdSelected(AdInfo ad);
}
