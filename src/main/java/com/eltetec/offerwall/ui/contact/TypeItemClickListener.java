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
        // An out-of-range position selects nothing. Type 0 passes the name; other types pass the
        // AdInfo at the same position.
        if (dialog.typeNames != null && dialog.typeNames.size() > position) {
            if (type == 0) {
                dialog.listener.onTypeSelected((String) dialog.typeNames.get(position));
            } else {
                if (dialog.adNames != null && position < dialog.adNames.size()) {
                    dialog.listener.onAdSelected((AdInfo) dialog.adNames.get(position));
                }
            }
        }

        // Closes the dialog after any click, even one that selected nothing.
        dialog.dismissDialog();
    }
}
