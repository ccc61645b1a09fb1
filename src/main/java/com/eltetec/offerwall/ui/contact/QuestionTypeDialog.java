/*
 * Shows a non-cancelable list dialog of either the five fixed question-type strings or the names
 * of a given ad list. Taps are forwarded to a TypeSelectListener through TypeItemClickListener.
 * typeNames and ads are package-visible so that listener can map a tapped position back to a name
 * or an AdInfo. show builds a new Dialog each time, closing any earlier one first.
 */
package com.eltetec.offerwall.ui.contact;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ListView;

import com.eltetec.offerwall.model.AdInfo;
import com.eltetec.offerwall.ui.target.OptionAdapter;
import com.eltetec.offerwall.ui.target.OptionDialog;

import java.util.ArrayList;

public class QuestionTypeDialog {

    private Dialog dialog;
    private Context context;
    /**
     * Receives the chosen type name or AdInfo from TypeItemClickListener.
     */
    TypeSelectListener listener;
    static final String TAG = OptionDialog.class.getSimpleName();

    /**
     * Rebuilt on every show call and used both as the adapter rows and as the lookup for a tapped
     * position.
     */
    ArrayList typeNames;
    ArrayList ads;

    public QuestionTypeDialog(Context context, TypeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show(int type, ArrayList ads) {
        // Closes any dialog still showing from an earlier call before it is replaced.
        dismissDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the list layout's own drawing show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setContentView(context.getResources().getIdentifier("layout_eltetec_list", "layout", context.getPackageName()));
        ListView listview = (ListView) dialog.findViewById(context.getResources().getIdentifier("listview_eltetec", "id", context.getPackageName()));

        // A null list selects the fixed types; any non-null list, even an empty one, selects ad
        // mode.
        if (ads == null) {
            fillDefaultTypes();
        } else {
            // ads keeps the AdInfo list in the same order as typeNames, so one position maps
            // to both.
            this.ads = ads;
            fillAdNames(ads);
        }

        OptionAdapter adapter = new OptionAdapter(context, typeNames);
        listview.setAdapter(adapter);
        // The mode is handed to the item listener so a tap yields a type name in mode 0 and an
        // AdInfo otherwise.
        listview.setOnItemClickListener(new TypeItemClickListener(this, type));
        // The back key and outside taps cannot close the dialog; it closes only through
        // dismissDialog, which the item listener calls after each tap.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Returns at once when no dialog was built. Exceptions from dismiss are caught and printed.
     */
    final void dismissDialog() {
        try {
            if (dialog == null) return;
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillDefaultTypes() {
        typeNames = new ArrayList();
        // The first entry is the same type1 text that validateInput treats as no type chosen.
        typeNames.add(context.getString(context.getResources().getIdentifier("eltetec_offerwall_question_type1", "string", context.getPackageName())));
        typeNames.add(context.getString(context.getResources().getIdentifier("eltetec_offerwall_question_type2", "string", context.getPackageName())));
        typeNames.add(context.getString(context.getResources().getIdentifier("eltetec_offerwall_question_type3", "string", context.getPackageName())));
        typeNames.add(context.getString(context.getResources().getIdentifier("eltetec_offerwall_question_type4", "string", context.getPackageName())));
        typeNames.add(context.getString(context.getResources().getIdentifier("eltetec_offerwall_question_type5", "string", context.getPackageName())));
    }

    private void fillAdNames(ArrayList ads) {
        typeNames = new ArrayList();
        for (int i = 0; i < ads.size(); i++) {
            // Every element must be an AdInfo or the cast throws. Row i shows the name of ads[i],
            // preserving the position mapping.
            typeNames.add(((AdInfo) ads.get(i)).getAdName());
        }
    }
}
