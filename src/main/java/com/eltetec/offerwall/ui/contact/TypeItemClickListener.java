/*
 * Turns a tapped row of QuestionTypeDialog into a selection for its listener, then closes the
 * dialog. Mode 0 reports the row's type name; other modes report the AdInfo at that position.
 */
package com.eltetec.offerwall.ui.contact;

import android.view.View;
import android.widget.AdapterView;

import com.eltetec.offerwall.model.AdInfo;
import com.eltetec.offerwall.utils.log.Logger;

class TypeItemClickListener implements AdapterView.OnItemClickListener {

    final QuestionTypeDialog dialog;
    final int type;

    TypeItemClickListener(QuestionTypeDialog dialog, int type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug(QuestionTypeDialog.TAG, "onItemClick : position=" + position);
        // A position beyond the row list reports nothing, but the dialog still closes below.
        if (dialog.typeNames != null && dialog.typeNames.size() > position) {
            if (type == 0) {
                dialog.listener.onTypeSelected((String) dialog.typeNames.get(position));
            } else {
                // The ads list is checked separately, because in type mode it is not filled and in
                // ad mode its size sets the valid range.
                if (dialog.ads != null && position < dialog.ads.size()) {
                    dialog.listener.onAdSelected((AdInfo) dialog.ads.get(position));
                }
            }
        }

        // Runs after every tap, whether or not a selection was reported, since the dialog cannot
        // be cancelled any other way.
        dialog.dismissDialog();
    }
}
