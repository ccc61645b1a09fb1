/*
 * Turns a row click in the option popup into the SelectionListener call that matches its type,
 * then closes the popup.
 */
package com.eltetec.offerwall.ui.target;

import android.view.View;
import android.widget.AdapterView;

import com.eltetec.offerwall.utils.log.Logger;

class OptionItemClickListener implements AdapterView.OnItemClickListener {
	final OptionDialog owner;
	final  int type;

	OptionItemClickListener(OptionDialog owner, int type) {
		this.owner = owner;
		this.type = type;

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Logger.debug(OptionDialog.TAG, "onItemClick : position=" + position);
		if (owner.items != null) {
			// A position past the end of the list sends nothing, but the popup still closes.
			if (owner.items.size() > position) {
				if (type == 0) {
					owner.listener.onTelecomSelected((String) owner.items.get(position));
				} else if (type == 1) {
					// Sex is sent as position plus one, so the first row gives 1 and the second
					// gives 2. This matches the range TargetSelectionListener accepts.
					owner.listener.onSexSelected(position + 1);
				} else if (type == 2) {
					owner.listener.onAgeSelected((String) owner.items.get(position));
				}
			}
		}
		owner.dismissDialog();
	}
}
