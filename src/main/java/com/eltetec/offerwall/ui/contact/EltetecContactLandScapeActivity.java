package com.eltetec.offerwall.ui.contact;

/**
 * The contact form as started for a landscape offerwall. EltetecContactActivity already picks the
 * landscape layout and orientation from the view info; this class gives the screen its own
 * manifest entry, declared in landscape.
 */
public class EltetecContactLandScapeActivity extends EltetecContactActivity {
}
