/*
 * Shows a non-cancelable, untitled popup list of choices for one of three option types, with
 * labels built from string resources looked up by name. show first closes any earlier popup, then
 * fills items for the type and binds them through OptionAdapter. It also installs an
 * OptionItemClickListener, which reports the pick to the SelectionListener and then closes the
 * popup. items is shared state: the click listener reads the chosen label from it by position.
 */
package com.eltetec.offerwall.ui.target;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;

public class OptionDialog {
	static final String TAG = "OptionDialog";

	private Context context;
	private Dialog dialog;
	SelectionListener listener;
	ArrayList items;

	public OptionDialog(Context context, SelectionListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void show(int type) {
		// Closing the earlier popup first keeps repeated show calls from stacking windows.
		dismissDialog();

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getWindow can return null, so the transparent background is set only when a window
		// exists.
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		
		dialog.setContentView(context.getResources().getIdentifier("layout_eltetec_list", "layout", context.getPackageName()));
		ListView listView = (ListView) dialog
				.findViewById(context.getResources().getIdentifier("listview_eltetec", "id", context.getPackageName()));

		loadItems(type);

		OptionAdapter optionAdapter = new OptionAdapter(context, items);
		listView.setAdapter(optionAdapter);
		listView.setOnItemClickListener(new OptionItemClickListener(this, type));

		// Back press and outside touches do not close it, so closing goes through a row click.
		dialog.setCancelable(false);
		dialog.show();
	}

	final void dismissDialog() {
		try {
			// Only a dialog that is showing gets dismissed and cleared; a hidden one keeps its
			// reference.
			if (dialog == null) {
				return;
			} else {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// type: 0 = telecom, 1 = sex, 2 = birth year
	private void loadItems(int type) {
		// A fresh list is built on every show. An unknown type leaves it empty, so the popup shows
		// no rows.
		items = new ArrayList();
		switch (type) {
		case 0:
			items.add(context.getString(context.getResources().getIdentifier("eltetec_offerwall_skt", "string", context.getPackageName())));
			items.add(context.getString(context.getResources().getIdentifier("eltetec_offerwall_kt", "string", context.getPackageName())));
			items.add(context.getString(context.getResources().getIdentifier("eltetec_offerwall_lgt", "string", context.getPackageName())));
			break;

		case 1:
			items.add(context.getString(context.getResources().getIdentifier("eltetec_offerwall_male", "string", context.getPackageName())));
			items.add(context.getString(context.getResources().getIdentifier("eltetec_offerwall_female", "string", context.getPackageName())));
			break;

		// Lists years from the current calendar year down to 1945, newest first, each followed by
		// the age-unit string. That gives now minus 1944 rows.
		case 2:
			final int now = Calendar.getInstance().get(Calendar.YEAR);
			for (int i = now; i >= 1945; i--) {
				String str = i + context.getString(context.getResources().getIdentifier("eltetec_offerwall_age_unit", "string", context.getPackageName()));
				items.add(str);
			}
			break;
		}
	}
}
