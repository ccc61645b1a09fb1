/*
 * Caches a row's label view so recycled rows skip findViewById.
 */
package com.eltetec.offerwall.ui.target;

import android.widget.TextView;

class ViewHolder
{
	final OptionAdapter owner;

	TextView label;

	ViewHolder(OptionAdapter owner) {
		this.owner = owner;
	}
}
