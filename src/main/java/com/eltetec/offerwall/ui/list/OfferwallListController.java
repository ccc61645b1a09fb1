/*
 * Builds the offerwall screen and drives its loading cycle. createView inflates one of three
 * layouts by offerwall type (above 2, below 2, exactly 2), binds the tabs, then starts the
 * permission step. Settings, targeting, offer, start and completion requests each go through a new
 * SettingsLoader that reports to the one shared loaderCallback, and small listener and runnable
 * classes hold this controller and call its package-private members. The full offer list lives in
 * offerwallItems; applyTabFilter derives the subset for selectedTab, and updateLayout builds an
 * adapter on first use and later only swaps its items. createView must run first, since it sets
 * reqCloseListener, listView and offerwallItems.
 */
package com.eltetec.offerwall.ui.list;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetec.offerwall.EltetecOfferwall;
import com.eltetec.offerwall.EltetecOfferwallReqCloseListener;
import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.model.ResultInfo;
import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.ui.EltetecPermissionActivity;
import com.eltetec.offerwall.ui.contact.EltetecContactActivity;
import com.eltetec.offerwall.ui.contact.EltetecContactLandScapeActivity;
import com.eltetec.offerwall.ui.target.TargetCallback;
import com.eltetec.offerwall.ui.target.TargetDialog;
import com.eltetec.offerwall.utils.abuse.AbuseChecker;
import com.eltetec.offerwall.utils.loader.SettingsLoaderCallback;
import com.eltetec.offerwall.utils.loader.SettingsLoader;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.permission.PermissionUtils;
import com.eltetec.offerwall.utils.preference.Preferences;
import com.eltetec.offerwall.utils.view.dialog.PermissionDialog;
import com.eltetec.offerwall.utils.view.imageview.EltetecCornerNetImageView;
import com.eltetec.offerwall.utils.view.dialog.LoadingDialog;

import java.util.ArrayList;

public class OfferwallListController {
    /**
     * Package-private so helper classes such as InstallConfirmCallback log under the same tag.
     */
    static final String TAG = "OfferwallListController";

    /**
     * context, userInfo and listView are package-private because helper classes read them; the
     * scroll runnables use listView directly.
     */
    Context context;
    UserInfo userInfo;
    ListView listView;
    private LinearLayout gridLayout;
    /**
     * Adapters are created lazily by updateLayout; null means the first load, which also adds
     * header and footer views, while non-null means later loads only replace the items.
     */
    private OfferListAdapter listAdapter;
    private OfferGridAdapter gridAdapter;

    /**
     * Holds every loaded offer, unfiltered; createView starts it empty and applyTabFilter reads it
     * as a list of OfferwallInfo to build each tab's subset.
     */
    ArrayList offerwallItems;

    /**
     * Built once with this controller; every SettingsLoader created here gets this same callback,
     * so all request results arrive at one handler.
     */
    private SettingsLoaderCallback loaderCallback = new OfferwallLoadCallback(this);
    private TargetCallback popupCallback = new PopupResultCallback(this);
    private OfferActionListener itemClickListener = new ItemActionCallback(this);

    /**
     * Set by createView; every path that closes the offerwall (permission denial, abuse dialog)
     * calls it, so createView must have run first.
     */
    EltetecOfferwallReqCloseListener reqCloseListener;

    /**
     * When true, list and grid layouts show a title even if the view info's isTitleVisible is
     * false.
     */
    private boolean showHeader;

    /**
     * Set true only by showTargetPopup; refreshOfferwall uses it to choose between requesting
     * settings again and reloading the offer list.
     */
    boolean popupShown;
    boolean listLoaded;

    /**
     * Created on first use and reused for every later show and hide.
     */
    private LoadingDialog loadingDialog;
    private TargetDialog targetPopup;
    private RelativeLayout containerLayout;

    private RelativeLayout topLayout;
    private LinearLayout bottomLayout;

    private LinearLayout tabBar;
    private TextView headerTitle;
    private EltetecCornerNetImageView cornerImageView;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private TextView tab4Text;
    private TextView tab5Text;
    /**
     * tab3Layout is hidden by updateLayout when ticketing is not visible; tab5Layout is always
     * hidden by bindTabs.
     */
    private LinearLayout tab3Layout;
    private LinearLayout tab5Layout;
    private LinearLayout tabLine;

    /**
     * Bound only for the grid layout (type 2), and updateLayout touches it only in that branch.
     */
    private LinearLayout gapLayout;
    private TextView emptyText;

    /**
     * Tab index 0 to 4 for tabs 1 to 5; starting at 0 means selecting the first tab is a no-op in
     * selectTab.
     */
    private int selectedTab;

    public OfferwallListController(Context context, UserInfo userInfo, boolean showHeader) {
        this.context = context;
        this.userInfo = userInfo;
        this.showHeader = showHeader;

        popupShown = false;
        listLoaded = false;

        selectedTab = 0;

        // Reads userInfo.getViewInfo() at once, so both userInfo and its view info must be
        // non-null when constructing.
        Logger.info(TAG, "new offerwall list : " + userInfo.getViewInfo().toString());
    }

    /**
     * Chooses the gate by API level: from Android M a runtime-permission check, below it the
     * stored terms-agree flag. When it passes, the first call, before any target popup, refreshes
     * userInfo from the shared instance and requests settings; later calls reload the offers with
     * status true so the cached tab filter is bypassed. When it fails, a toast is shown and the
     * offerwall is asked to close.
     */
    private void refreshOfferwall() {
        Logger.error(TAG, "refreshOfferwall - offerwallList");
        boolean checked = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A null callback is enough here because only hasPermissions is called, not request.
            PermissionUtils permissionUtils = new PermissionUtils(context, null);
            checked = permissionUtils.hasPermissions();
        } else {
            checked = Preferences.getInstance().getBoolean(context, "offerwall_terms_agree_key", false);
        }

        Logger.error(TAG, "refresh : checked=" + checked);

        if(checked) {
            if(!popupShown) {
                // createView seeds the shared instance with this userInfo when it had none, so
                // this normally returns the same or a newer object.
                userInfo = EltetecOfferwall.getInstance().getUserInfo();
                requestPopup();
            } else {
                // true forces loadOfferwallList past its cached-tab shortcut into a network
                // request.
                loadOfferwallList(true);
            }
        } else {
            Logger.error(TAG, "onReqClose");
            // Uses the makeText overload that takes a string resource id, looked up by name at
            // runtime.
            Toast.makeText(context, context.getResources().getIdentifier("eltetec_permission_denied", "string", context.getPackageName()), Toast.LENGTH_SHORT).show();

            reqCloseListener.onReqClose();
        }
    }

    /**
     * Checks runtime permissions on every API level before refreshOfferwall, which on Android M
     * and later checks them again and below M additionally checks the terms flag, so both must
     * hold on older devices.
     */
    public void checkPermissionAndRefresh() {
        Logger.debug(TAG, "refresh");

        PermissionUtils permissionUtils = new PermissionUtils(context, null);

        if (permissionUtils.hasPermissions()) {
            refreshOfferwall();
        } else {
            Logger.error(TAG, "onReqClose");
            Toast.makeText(context, context.getResources().getIdentifier("eltetec_permission_denied", "string", context.getPackageName()), Toast.LENGTH_SHORT).show();

            reqCloseListener.onReqClose();
        }
    }

    /**
     * Shows nothing only when the view info exists and says isShowProgress is false; with a null
     * userInfo or view info the dialog is still shown. Exceptions from building or showing the
     * dialog are printed and ignored so the request that follows still goes out.
     */
    private void showLoading() {
        if(userInfo != null && userInfo.getViewInfo() != null) {
            if(!userInfo.getViewInfo().isShowProgress()) {
                return;
            }
        }

        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }

            loadingDialog.show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same isShowProgress gate as showLoading, so a dialog that was shown is dismissed; a
     * null dialog (never shown) is skipped.
     */
    final void hideLoading() {
        if(userInfo != null && userInfo.getViewInfo() != null) {
            if(!userInfo.getViewInfo().isShowProgress()) {
                return;
            }
        }

        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null without inflating anything when no close listener is given. Example: type 3
     * inflates the premium layout, type 1 the plain list layout and type 2 the grid layout, which
     * alone also binds gapLayout.
     */
    public View createView(EltetecOfferwallReqCloseListener reqCloseListener) {
        if(reqCloseListener == null) {
            System.out.println("EltetecOfferwallReqCloseListener null");
            return null;
        }

        this.reqCloseListener = reqCloseListener;

        offerwallItems = new ArrayList();

        View parentLayout = null;

        if(userInfo.getViewInfo().getOfferwallType() > 2) {
            parentLayout = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_premium", "layout", context.getPackageName()), null, false);

            bindTabs(parentLayout);
        } else if(userInfo.getViewInfo().getOfferwallType() < 2) {
            parentLayout = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("layout_eltetec_offerwall", "layout", context.getPackageName()), null, false);

            bindTabs(parentLayout);
        } else {
            parentLayout = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_grid", "layout", context.getPackageName()), null, false);

            bindTabs(parentLayout);

            gapLayout = (LinearLayout)parentLayout.findViewById(context.getResources().getIdentifier("layout_eltetec_offerwall_gap", "id", context.getPackageName()));
        }

        listView = (ListView)parentLayout.findViewById(context.getResources().getIdentifier("listview_eltetec_offerwall", "id", context.getPackageName()));

        // A local LinearLayout, separate from the topLayout field; the move-to-top button starts
        // hidden.
        LinearLayout topLayout = (LinearLayout)parentLayout.findViewById(context.getResources().getIdentifier("layout_move_top", "id", context.getPackageName()));
        topLayout.setVisibility(View.GONE);

        // Only when the view info allows it does the button get a click handler and does the list
        // get a scroll listener that is given the button.
        if(userInfo.getViewInfo().isShowMoveTopButton()) {
            topLayout.setOnClickListener(new ScrollToTopClickListener(this));

            listView.setOnScrollListener(new VisibilityToggleListener(this, topLayout));
        }

        // Seeds the shared instance so that refreshOfferwall's later reload of userInfo finds a
        // value.
        if(EltetecOfferwall.getInstance().getUserInfo() == null && userInfo != null) {
            EltetecOfferwall.getInstance().setuserInfo(userInfo);
        }

        // Without a terms screen the terms count as agreed.
        if(!userInfo.getViewInfo().isPermissionPopup()) {
            Preferences.getInstance().putBoolean(context, "offerwall_terms_agree_key", true);
        }

        // If permissions or terms agreement are missing, the permission activity is launched
        // instead. Otherwise request() runs, and its result arrives through
        // PermissionCallback.
        PermissionUtils permissionUtils = new PermissionUtils(context, new PermissionCallback(this));

        // Read after the put above, so with no terms screen only the permission check can send the
        // user to the permission activity.
        boolean agree = Preferences.getInstance().getBoolean(context, "offerwall_terms_agree_key", false);
        if(!permissionUtils.hasPermissions() || !agree) {
            Intent intent = new Intent(context, EltetecPermissionActivity.class);
            intent.putExtra("userInfo", userInfo);

            context.startActivity(intent);
        } else {
            permissionUtils.request();
        }

        // The view is returned at once and is still empty; offers arrive later through the shared
        // callbacks and updateLayout.
        return parentLayout;
    }

    /**
     * Called only from updateLayout's list (type below 2) and grid (type 2) branches, so the else
     * branch serves the grid. Inflating with listView as parent but without attaching gives the
     * header ListView layout params; the caller adds it.
     */
    private View createHeaderView() {
        View parentLayout = null;
        if(userInfo.getViewInfo().getOfferwallType() < 2) {
            parentLayout = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_header", "layout", context.getPackageName()), listView, false);
        } else {
            parentLayout = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_grid_header", "layout", context.getPackageName()), listView, false);
        }

        TextView titleText = (TextView)parentLayout.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_header_title", "id", context.getPackageName()));
        // The title bar takes the accent colour and title text from the view info.
        titleText.setBackgroundColor(userInfo.getViewInfo().getAccentColor());
        titleText.setText(userInfo.getViewInfo().getTitle());

        return parentLayout;
    }

    /**
     * Type 2 gets the grid footer, every other type the list footer. The footer's logo and
     * question areas get click handlers, the question area opening the contact screen.
     */
    private View createFooterView() {
        View parentLayout = null;
        if (userInfo.getViewInfo().getOfferwallType() != 2) {
            parentLayout = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_footer", "layout", context.getPackageName()), listView, false);
        } else {
            parentLayout = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_grid_footer", "layout", context.getPackageName()), listView, false);
        }

        RelativeLayout footerLayout = (RelativeLayout) parentLayout.findViewById(context.getResources().getIdentifier("layout_eltetec_footer_container", "id", context.getPackageName()));
        footerLayout.setBackgroundColor(userInfo.getViewInfo().getAccentColor());

        LinearLayout logoLayout = (LinearLayout) parentLayout.findViewById(context.getResources().getIdentifier("layout_eltetec_footer_logo", "id", context.getPackageName()));
        logoLayout.setOnClickListener(new BottomTitleClickListener(this));

        TextView tmpTitleText = (TextView) parentLayout.findViewById(context.getResources().getIdentifier("text_eltetec_footer_title", "id", context.getPackageName()));
        tmpTitleText.setText(userInfo.getViewInfo().getBottomTitle());

        LinearLayout contactLayout = (LinearLayout) parentLayout.findViewById(context.getResources().getIdentifier("layout_eltetec_footer_question", "id", context.getPackageName()));
        contactLayout.setOnClickListener(new ContactClickListener(this));

        return parentLayout;
    }

    /**
     * Picks the portrait or landscape contact activity from the view info; both receive userInfo
     * as an extra.
     */
    public void openContact() {
        Logger.info(TAG, "contact start");
        if (userInfo.getViewInfo().isPortrait()) {
            Intent intent = new Intent(context, EltetecContactActivity.class);
            intent.putExtra("userInfo", userInfo);

            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, EltetecContactLandScapeActivity.class);
            intent.putExtra("userInfo", userInfo);

            context.startActivity(intent);
        }
    }

    /**
     * Does nothing without a view or view info. headerTitle is looked up only for types below 3,
     * matching where updateHeader and updateLayout use it. Tab views are bound and given click
     * listeners only when tabs are visible, so selectTab, which uses all five tab texts, is only
     * reachable when they exist.
     */
    private void bindTabs(View parentView) {
        if(parentView == null || userInfo.getViewInfo() == null) {
            return;
        }

        tabBar = (LinearLayout)parentView.findViewById(context.getResources().getIdentifier("layout_eltetec_tab", "id", context.getPackageName()));

        if(userInfo.getViewInfo().getOfferwallType() < 3) {
            headerTitle = (TextView)parentView.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_header_title", "id", context.getPackageName()));
        }

        if (userInfo.getViewInfo().isTabVisible()) {
            tab1Text = (TextView) parentView.findViewById(context.getResources().getIdentifier("text_eltetec_tab1", "id", context.getPackageName()));
            tab1Text.setOnClickListener(new FirstTabClickListener(this));

            tab2Text = (TextView) parentView.findViewById(context.getResources().getIdentifier("text_eltetec_tab2", "id", context.getPackageName()));
            tab2Text.setOnClickListener(new SecondTabClickListener(this));

            tab3Layout = (LinearLayout) parentView.findViewById(context.getResources().getIdentifier("layout_tab3", "id", context.getPackageName()));
            tab3Text = (TextView) parentView.findViewById(context.getResources().getIdentifier("text_eltetec_tab3", "id", context.getPackageName()));
            tab3Text.setOnClickListener(new ThirdTabClickListener(this));

            // Kept local because tab 4's layout is only ever hidden, never referenced again.
            LinearLayout layoutTab4 = (LinearLayout) parentView.findViewById(context.getResources().getIdentifier("layout_tab4", "id", context.getPackageName()));
            tab4Text = (TextView) parentView.findViewById(context.getResources().getIdentifier("text_eltetec_tab4", "id", context.getPackageName()));
            tab4Text.setOnClickListener(new FourthTabClickListener(this));

            tab5Layout = (LinearLayout) parentView.findViewById(context.getResources().getIdentifier("layout_tab5", "id", context.getPackageName()));
            tab5Text = (TextView) parentView.findViewById(context.getResources().getIdentifier("text_eltetec_tab5", "id", context.getPackageName()));
            tab5Text.setOnClickListener(new FifthTabClickListener(this));

            tab1Text.setText(context.getString(context.getResources().getIdentifier("eltetec_offerwall_tab1", "string", context.getPackageName())));
            tab2Text.setText(context.getString(context.getResources().getIdentifier("eltetec_offerwall_tab2", "string", context.getPackageName())));
            tab3Text.setText(context.getString(context.getResources().getIdentifier("eltetec_offerwall_tab3", "string", context.getPackageName())));

            // Tabs 4 and 5 are always hidden here. Whether tab 3 shows is decided later in
            // updateLayout from isTicketingVisible.
            layoutTab4.setVisibility(View.GONE);
            tab5Layout.setVisibility(View.GONE);

            tabLine = (LinearLayout) parentView.findViewById(context.getResources().getIdentifier("layout_eltetec_tab_line", "id", context.getPackageName()));
        }
    }

    /**
     * Colours the title bar (types below 3) and, when tabs are visible, tab 1's text and the tab
     * line with the accent colour, since tab index 0 starts selected.
     */
    final void updateHeader() {
        if(userInfo == null || userInfo.getViewInfo() == null) {
            return;
        }

        if (userInfo.getViewInfo().getOfferwallType() < 3) {
            headerTitle.setBackgroundColor(userInfo.getViewInfo().getAccentColor());
            headerTitle.setText(userInfo.getViewInfo().getTitle());
        }

        if (userInfo.getViewInfo().isTabVisible()) {
            tab1Text.setTextColor(userInfo.getViewInfo().getAccentColor());
            tabLine.setBackgroundColor(userInfo.getViewInfo().getAccentColor());
        }
    }

    /**
     * Reselecting the current tab returns early with no reload. Otherwise all five tabs are reset
     * to the unselected look, the chosen one is highlighted with the accent colour, and
     * loadOfferwallList(false) refreshes the view. Example: clicking index 1 with offers cached
     * only re-filters to CPS offers and scrolls to the top; any index above 3 highlights tab 5.
     */
    void selectTab(int index) {
        if(selectedTab == index) {
            return;
        }

        selectedTab = index;

        tab1Text.setBackgroundResource(context.getResources().getIdentifier("selector_eltetec_unselected_tab", "drawable", context.getPackageName()));
        tab2Text.setBackgroundResource(context.getResources().getIdentifier("selector_eltetec_unselected_tab", "drawable", context.getPackageName()));
        tab3Text.setBackgroundResource(context.getResources().getIdentifier("selector_eltetec_unselected_tab", "drawable", context.getPackageName()));
        tab4Text.setBackgroundResource(context.getResources().getIdentifier("selector_eltetec_unselected_tab", "drawable", context.getPackageName()));
        tab5Text.setBackgroundResource(context.getResources().getIdentifier("selector_eltetec_unselected_tab", "drawable", context.getPackageName()));

        tab1Text.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_tab_text_unselected", "color", context.getPackageName())));
        tab2Text.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_tab_text_unselected", "color", context.getPackageName())));
        tab3Text.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_tab_text_unselected", "color", context.getPackageName())));
        tab4Text.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_tab_text_unselected", "color", context.getPackageName())));
        tab5Text.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_tab_text_unselected", "color", context.getPackageName())));

        if (index == 0) {
            tab1Text.setBackgroundResource(context.getResources().getIdentifier("selector_eltetec_selected_tab", "drawable", context.getPackageName()));
            tab1Text.setTextColor(userInfo.getViewInfo().getAccentColor());

            loadOfferwallList(false);
        } else if (index == 1) {
            tab2Text.setBackgroundResource(context.getResources().getIdentifier("selector_eltetec_selected_tab", "drawable", context.getPackageName()));
            tab2Text.setTextColor(userInfo.getViewInfo().getAccentColor());

            loadOfferwallList(false);
        } else if (index == 2) {
            tab3Text.setBackgroundResource(context.getResources().getIdentifier("selector_eltetec_selected_tab", "drawable", context.getPackageName()));
            tab3Text.setTextColor(userInfo.getViewInfo().getAccentColor());

            loadOfferwallList(false);
        } else if (index == 3) {
            tab4Text.setBackgroundResource(context.getResources().getIdentifier("selector_eltetec_selected_tab", "drawable", context.getPackageName()));
            tab4Text.setTextColor(userInfo.getViewInfo().getAccentColor());

            loadOfferwallList(false);
        } else {
            tab5Text.setBackgroundResource(context.getResources().getIdentifier("selector_eltetec_selected_tab", "drawable", context.getPackageName()));
            tab5Text.setTextColor(userInfo.getViewInfo().getAccentColor());

            loadOfferwallList(false);
        }
    }

    private void onListUpdated(ResultInfo result) {

    }

    /**
     * mode false means a tab switch, and the list is scrolled back to the top. Example: an item
     * that is both a ticket and a CPS offer appears under tabs 1 and 2 but not under tab 0.
     */
    final void applyTabFilter(boolean mode, ResultInfo resultInfo) {
        // A new list on each call, so offerwallItems itself is never changed by filtering.
        ArrayList filterList = new ArrayList();

        int startIndex = selectedTab;
        int endIndex = selectedTab;

        // Tab 2 and tab 1 each show their flagged items, every other tab the remaining ones.
        if(selectedTab == 2) {
            for (OfferwallInfo offerwallInfo : (ArrayList<OfferwallInfo>)offerwallItems) {
                if(offerwallInfo.isTicket()) {
                    filterList.add(offerwallInfo);
                }
            }
        } else if(selectedTab == 1) {
            for (OfferwallInfo offerwallInfo : (ArrayList<OfferwallInfo>)offerwallItems) {
                if(offerwallInfo.isCps()) {
                    filterList.add(offerwallInfo);
                }
            }
        } else {
            // Example: an offer with neither flag appears under indices 0, 3 and 4 alike.
            for (OfferwallInfo offerwallInfo : (ArrayList<OfferwallInfo>)offerwallItems) {
                if(!offerwallInfo.isTicket() && !offerwallInfo.isCps()) {
                    filterList.add(offerwallInfo);
                }
            }
        }

        updateLayout(filterList, mode, resultInfo);
    }

    /**
     * On the first call for the current layout it creates the adapter, shows the tab bar when tabs
     * are used, and adds any header and footer before setAdapter, which older Android ListView
     * versions require. On later calls it only replaces the adapter's items, first posting a
     * scroll to the top when tabs are used and mode is false.
     */
    void updateLayout(ArrayList filterList, boolean mode, ResultInfo resultInfo) {
        if(userInfo.getViewInfo() == null) {
            Logger.error(TAG, "updateLayout : viewInfo null");
        } else {
            Logger.debug(TAG, "updateLayout : viewInfo=" + userInfo.getViewInfo().toString());
        }

        // The type picks the branch: above 2 premium list, below 2 plain list, exactly 2 grid,
        // matching the layout createView inflated.
        int layout = userInfo.getViewInfo().getOfferwallType();
        boolean tabUse = userInfo.getViewInfo().isTabVisible();

        // Tab 3 is only ever hidden here, never shown again by this code.
        if(tabUse && !userInfo.getViewInfo().isTicketingVisible()) {
            tab3Layout.setVisibility(View.GONE);
        }

        if(layout > 2) {
            if(listAdapter == null) {
                listAdapter = new OfferListAdapter(context, filterList, userInfo.getViewInfo(), itemClickListener);

                if(tabUse) {
                    tabBar.setVisibility(View.VISIBLE);
                }

                // Footer added as non-selectable so taps on it don't count as list item clicks.
                listView.addFooterView(createFooterView(), null, false);
                listView.setAdapter(listAdapter);
            } else {
                if(tabUse && !mode) {
                    // Posted through the list's handler so the scroll runs after the current work
                    // on the UI thread.
                    listView.getHandler().post(new PremiumScrollRunnable(this));
                }

                listAdapter.setItems(filterList);
            }
        } else if(layout < 2) {
            if (listAdapter == null) {
                listAdapter = new OfferListAdapter(context, filterList, userInfo.getViewInfo(), itemClickListener);

                if(tabUse) {
                    tabBar.setVisibility(View.VISIBLE);

                    // With tabs, the title is the headerTitle inside the layout; without tabs, a
                    // separate header view is added to the list instead.
                    if(showHeader || userInfo.getViewInfo().isTitleVisible()) {
                        headerTitle.setVisibility(View.VISIBLE);
                    }
                }

                if(!tabUse && (showHeader || userInfo.getViewInfo().isTitleVisible())) {
                    listView.addHeaderView(createHeaderView(), null, false);
                }

                listView.addFooterView(createFooterView(), null, false);
                listView.setAdapter(listAdapter);
            } else {
                if (tabUse && !mode) {
                    listView.getHandler().post(new ListScrollRunnable(this));
                }

                listAdapter.setItems(filterList);
            }
        } else {
            if(gridAdapter == null) {
                gridAdapter = new OfferGridAdapter(context, filterList, userInfo.getViewInfo(), itemClickListener);

                // Same header rule as the list branch, written as two cases: showHeader or
                // isTitleVisible adds the header view when tabs are off.
                if(!tabUse) {
                    if(showHeader) {
                        listView.addHeaderView(createHeaderView(), null, false);
                    } else if(userInfo.getViewInfo().isTitleVisible()) {
                        listView.addHeaderView(createHeaderView(), null, false);
                    }
                } else {
                    tabBar.setVisibility(View.VISIBLE);
                    // The gap view exists only in the grid layout and is shown together with the
                    // tab bar.
                    gapLayout.setVisibility(View.VISIBLE);

                    if(showHeader || userInfo.getViewInfo().isTitleVisible()) {
                        headerTitle.setVisibility(View.VISIBLE);
                    }
                }

                listView.addFooterView(createFooterView(), null, false);
                listView.setAdapter(gridAdapter);
            } else {
                if (tabUse && !mode) {
                    listView.getHandler().post(new GridScrollRunnable(this));
                }

                // The grid adapter takes new items through setOffers, unlike setItems on the list
                // adapter.
                gridAdapter.setOffers(filterList);
            }
        }
    }

    /**
     * The popup is created once and reused; marking popupShown makes later refreshOfferwall calls
     * reload offers instead of requesting settings.
     */
    final void showTargetPopup() {
        Logger.info(TAG, "showTargetPopup");

        if(targetPopup == null) {
            targetPopup = new TargetDialog(context, userInfo, popupCallback);
        }

        targetPopup.show();
        popupShown = true;
    }

    /**
     * Sends the current userInfo for settings; unlike the other requests it shows no loading
     * dialog.
     */
    private void requestPopup() {
        Logger.info(TAG, "requestPopup");

        SettingsLoader settingsLoader = new SettingsLoader(context, loaderCallback);
        settingsLoader.requestSettings(userInfo);
    }

    /**
     * Sends the targeting choices with userInfo; the loading dialog shown here is left for the
     * result handler in loaderCallback to hide.
     */
    void updateTarget(String telecom, int sex, String age) {
        Logger.info(TAG, "updateTarget");
        showLoading();

        SettingsLoader settingsLoader = new SettingsLoader(context, loaderCallback);
        settingsLoader.requestTarget(userInfo, telecom, sex, age);
    }

    /**
     * Takes one of three paths. Example: tabs visible, 10 offers cached and status false
     * re-filters locally with no request. With status true, no tabs or no cached offers, a user
     * passing AbuseChecker gets a loading dialog and an offer request, while a failing user gets a
     * one-button dialog whose confirm closes the offerwall.
     */
    void loadOfferwallList(boolean status) {
        Logger.info(TAG, "getOfferwallList");

        if(userInfo.getViewInfo().isTabVisible() && offerwallItems != null && offerwallItems.size() > 0 && !status) {
            applyTabFilter(false, null);
        } else if(new AbuseChecker().isNormalUser(context, userInfo)) {
            showLoading();

            SettingsLoader settingsLoader = new SettingsLoader(context, loaderCallback);
            settingsLoader.requestOffers(userInfo);
        } else {
            PermissionDialog permissionDialog = new PermissionDialog(context, new AbuseDialogCallback(this));
            // This show call passes only a confirm label, unlike the confirm-and-cancel dialog in
            // onOfferClick.
            permissionDialog.show(null, context.getString(context.getResources().getIdentifier("eltetec_abusing_user", "string", context.getPackageName())), context.getString(context.getResources().getIdentifier("eltetec_offerwall_confirm", "string", context.getPackageName())));
        }
    }

    /**
     * For a non-"CPI" ad type, a confirm dialog showing the context text is shown first. For a
     * "CPI" ad type whose package is already installed, only a toast is shown and no request is
     * made.
     */
    void onOfferClick(OfferwallInfo targetInfo) {
        Logger.info(TAG, "checkAttp");

        // getAdType is compared with equals on its own value, so an offer must carry a non-null ad
        // type.
        if (!targetInfo.getAdType().equals("CPI")) {
            PermissionDialog permissionDialog = new PermissionDialog(context, new InstallConfirmCallback(this, targetInfo));
            permissionDialog.show(null, targetInfo.getContextText(), context.getString(context.getResources().getIdentifier("eltetec_offerwall_confirm", "string", context.getPackageName())), context.getString(context.getResources().getIdentifier("eltetec_offerwall_cancel", "string", context.getPackageName())));
        } else if (targetInfo.getAdType().equals("CPI") && isPackageInstalled(targetInfo.getPackageName())) {
            Toast.makeText(context, context.getResources().getIdentifier("eltetec_already_installed", "string", context.getPackageName()), Toast.LENGTH_SHORT).show();
        } else {
            // A CPI offer whose package is not installed starts immediately without a dialog.
            startOffer(targetInfo);
        }
    }

    /**
     * Shows loading and sends the start request with only the offer's id; the result goes to the
     * shared loaderCallback.
     */
    final void startOffer(OfferwallInfo targetInfo) {
        showLoading();
        SettingsLoader settingsLoader = new SettingsLoader(context, loaderCallback);
        settingsLoader.requestAttp(userInfo, targetInfo.getOfferwallId());
    }

    /**
     * A null offer is ignored. For a "CPI" ad type whose package is not installed yet, the offer is
     * started again instead of being completed.
     */
    final void requestCompletion(OfferwallInfo targetInfo)
    {
        Logger.info(TAG, "requestComp");

        if(targetInfo == null) {
            return;
        }

        // Example: a CPI offer whose app was not installed after starting shows a not-installed
        // toast and sends the start request again rather than the completion.
        if(targetInfo.getAdType().equals("CPI") && !isPackageInstalled(targetInfo.getPackageName())) {
            Toast.makeText(context, context.getResources().getIdentifier("eltetec_not_installed", "string", context.getPackageName()), Toast.LENGTH_SHORT).show();

            startOffer(targetInfo);
        } else {
            // Otherwise the completion request is sent with the whole offer, not just its id.
            showLoading();
            SettingsLoader settingsLoader = new SettingsLoader(context, loaderCallback);
            settingsLoader.requestComplete(userInfo, targetInfo);
        }
    }

    /**
     * Returns false for a null or empty name without asking the package manager. getPackageInfo
     * throws NameNotFoundException when no such package is visible, which maps to false; the
     * GET_META_DATA flag only adds metadata and does not change the answer.
     */
    private boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        final PackageManager pm = context.getPackageManager();

        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }
}
