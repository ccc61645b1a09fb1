/*
 * The point history as started from a landscape contact form. EltetecHistoryActivity already locks
 * the orientation and picks two items per row from the view info; this class gives the screen its
 * own manifest entry, declared in landscape.
 */
package com.eltetec.offerwall.ui.history;

public class EltetecHistoryLandScapeActivity extends EltetecHistoryActivity {
}
