/*
 * Shows a small list of exactly three offers and reports the outcome to an
 * EltetecMiniOfferwallListener. createView inflates the layout and runs checkPermissionAndLoad,
 * which starts InfoTask; UserCheckCallback then validates the user and calls requestOfferwallMini.
 * That method either lays out a fresh cached list or asks OfferApiClient for new data. Cached JSON
 * and a load timestamp live in Preferences, and MiniListStore parses and saves them. Parsed lists
 * come back through OfferListLoadCallback, which stores them in offers and calls updateLayout for
 * server loads. Taps reach handleOfferClick, which leads to a confirm dialog, an attp or comp
 * request, or removal of an installed offer.
 */
package com.eltetec.offerwall.ui.list;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetec.offerwall.EltetecMiniOfferwallListener;
import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.utils.info.InfoTask;
import com.eltetec.offerwall.utils.loader.OfferApiClient;
import com.eltetec.offerwall.utils.loader.OfferResultCallback;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.preference.Preferences;
import com.eltetec.offerwall.utils.view.dialog.PermissionDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class MiniOfferwallView {
    static final String TAG = "MiniOfferwallView";

    private MiniOfferwallAdapter adapter;

    private ProgressBar progressBar;
    private ListView listView;
    private TextView errorText;

    /**
     * UserCheckCallback replaces userInfo with the singleton's value before it calls
     * requestOfferwallMini; the callbacks in this package read both fields directly.
     */
    Context context;
    UserInfo userInfo;

    /**
     * Raw list of OfferwallInfo that is replaced wholesale by loadCachedList or
     * OfferListLoadCallback. updateLayout and removeOffer read it, so it must be set before either
     * runs.
     */
    ArrayList offers;
    EltetecMiniOfferwallListener listener;
    private MiniListStore offerParser;

    public MiniOfferwallView(Context context, UserInfo userInfo) {
        this.context = context;
        this.userInfo = userInfo;
    }

    /**
     * Must run before refresh or any other member that touches the views, listener or offerParser,
     * because only this method sets them.
     */
    public View createView(EltetecMiniOfferwallListener listener) {
        this.listener = listener;

        offerParser = new MiniListStore();

        // Resources are resolved by name through getIdentifier against the host package, so this
        // layout and these ids must exist under these exact names in the embedding app.
        View convertView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("layout_mini_eltetec_offerwall", "layout", context.getPackageName()), null, false);
        listView = (ListView) convertView.findViewById(context.getResources().getIdentifier("listview_eltetec_offerwall_mini", "id", context.getPackageName()));
        errorText = (TextView) convertView.findViewById(context.getResources().getIdentifier("text_offerwall_mini_error", "id", context.getPackageName()));
        progressBar = (ProgressBar) convertView.findViewById(context.getResources().getIdentifier("progress_offerwall_mini", "id", context.getPackageName()));

        checkPermissionAndLoad();

        return convertView;
    }

    public void refresh() {
        Logger.info(TAG, "offerwall mini refresh");

        checkPermissionAndLoad();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void checkPermissionAndLoad() {
        boolean isGrantedPermission = true;
        // Below Android M, permissions are granted at install time, so the flag stays true and no
        // runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                isGrantedPermission = false;
            }

            Logger.info(TAG, "permission granted=" + isGrantedPermission);
        }

        // Loading continues only when the phone-state permission is held, and InfoTask reports to
        // UserCheckCallback. Without the permission, the error text and error 1006 are shown and
        // nothing is loaded.
        if (isGrantedPermission) {
            new InfoTask(context, new UserCheckCallback(this)).execute();
        } else {
            showError(context.getString(context.getResources().getIdentifier("eltetec_offerwall_mini_status_permission_denied", "string", context.getPackageName())));

            listener.onError(1006, context.getString(context.getResources().getIdentifier("eltetec_offerwall_mini_status_permission_denied", "string", context.getPackageName())));
        }
    }

    final void clearCachedList() {
        // Writing null for the list key makes the next loadCachedList start from an empty list.
        // That fails the four-offer cache test and forces a server fetch.
        Preferences.getInstance().put(context, "offerwall_mini_list", null);
    }

    /**
     * Shared by the list, attp and comp requests, so every OfferApiClient response goes to the
     * same handler.
     */
    private OfferResultCallback loadCallback = new MiniOfferwallListener(this);

    /**
     * Picks three offers: those with try flag "1" first, then others in list order. Fewer than
     * three is reported as error 1004.
     */
    final void updateLayout() {
        Logger.error(TAG, "updateLayout");

        // Selection example: offers A, B, C, D with try flags 0, 1, 0, 1 give B and D from the
        // first pass and A from the second, so data is B, D, A.
        ArrayList data = new ArrayList();

        // tryFlag 값이 "1"인 항목을 먼저 채움
        for (OfferwallInfo info : (ArrayList<OfferwallInfo>)offers) {
            if (data.size() == 3) {
                break;
            }

            if (info.getTryFlag().equals("1")) {
                data.add(info);
            }
        }

        // 나머지 항목을 채움
        for (OfferwallInfo info : (ArrayList<OfferwallInfo>)offers) {
            if (data.size() == 3) {
                break;
            }

            // contains uses OfferwallInfo.equals, so the second pass skips offers already picked
            // in the first.
            if (!data.contains(info)) {
                data.add(info);
            }
        }

        if (data.size() < 3) {
            showError(null);

            listener.onError(1004, context.getString(context.getResources().getIdentifier("eltetec_offerwall_mini_ad_not_found", "string", context.getPackageName())));
        } else {
            showList();

            // The adapter is created once and then fed new items, so the ListView keeps the same
            // adapter across refreshes.
            if (adapter == null) {
                adapter = new MiniOfferwallAdapter(this, data);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(data);
            }

            listener.onSuccess();
        }
    }

    private void showList() {
        errorText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    void showError(String errorMessage) {
        listView.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);

        // A null or empty message falls back to the not-found string, which is how callers show
        // the generic error.
        if (TextUtils.isEmpty(errorMessage)) {
            errorText.setText(context.getString(context.getResources().getIdentifier("eltetec_offerwall_mini_ad_not_found", "string", context.getPackageName())));
        } else {
            errorText.setText(errorMessage);
        }
    }

    final void requestOfferwallMini() {
        Logger.info(TAG, "requestOfferwallMini");

        // Freshness test: the stored load time plus two hours must not be before now. Loaded at
        // 10:00 and checked at 11:30 gives 12:00, so the cache is used; checked at 12:30, the
        // cache is stale.
        long prefTime = Preferences.getInstance().getLong(context, "offerwall_loaded_time", 0L);
        Calendar prefCal = Calendar.getInstance();
        prefCal.setTimeInMillis(prefTime);
        prefCal.add(Calendar.HOUR_OF_DAY, 2);

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(System.currentTimeMillis());

        // This must run before the test below, because the test reads offers.size().
        loadCachedList();

        // A zero timestamp, which OfferListLoadCallback sets after a load error, or fewer than
        // four cached offers sends the request to the server instead.
        if (prefTime != 0 && !prefCal.before(currentCal) && offers.size() >= 4) {
            Logger.info(TAG, "offerwall list from pref");
            updateLayout();
        } else {
            Logger.info(TAG, "offerwall list from server");
            showProgress();

            new OfferApiClient(context, loadCallback).fetchOffers(userInfo);
        }
    }

    private void loadCachedList() {
        String json = Preferences.getInstance().getString(context, "offerwall_mini_list", null);
        Logger.debug(TAG, "json from pref = " + json);

        if (!TextUtils.isEmpty(json)) {
            // isLoadNew is false, so OfferListLoadCallback only stores the list and leaves the
            // layout to requestOfferwallMini.
            parseOffers(json, false);
        } else {
            offers = new ArrayList();
        }
    }

    final void parseOffers(String json, boolean isLoadNew) {
        offerParser.parseList(context, json, isLoadNew, new OfferListLoadCallback(this));
    }

    /**
     * Persists the current offers through MiniListStore. A failed save wipes the cached JSON so
     * the old list is not read back later.
     */
    final void convertJSON() {
        Logger.info(TAG, "convertJSON");
        boolean result = offerParser.saveList(context, offers);

        if (!result) {
            clearCachedList();
        }
    }

    /**
     * A null offer is ignored. A category 1 offer whose try flag is neither "0" nor "1" also does
     * nothing.
     */
    void handleOfferClick(OfferwallInfo info) {
        if (info != null) {
            // Offers outside category 1 go through a confirm dialog, and its positive button
            // reaches requestAttpOffer via ConfirmDialogCallback.
            if (info.getCategoryCode() != 1) {
                PermissionDialog dialog = new PermissionDialog(context, new ConfirmDialogCallback(this, info));

                dialog.show(null,
                        info.getContextText(),
                        context.getString(context.getResources().getIdentifier("eltetec_offerwall_confirm", "string", context.getPackageName())),
                        context.getString(context.getResources().getIdentifier("eltetec_offerwall_cancel", "string", context.getPackageName())));
            } else {
                // Try flag "0" offers need the package absent; once installed they are dropped.
                // Try flag "1" offers need it present, and if it is missing the first request is
                // sent again.
                if (info.getTryFlag().equals("0")) {
                    if (offerParser.isPackageInstalled(context, info.getPackageName())) {
                        Toast.makeText(context, context.getResources().getIdentifier("eltetec_already_installed", "string", context.getPackageName()), Toast.LENGTH_SHORT).show();
                        removeOffer(info);
                    } else {
                        requestAttpOffer(info);
                    }
                } else if (info.getTryFlag().equals("1")) {
                    if (offerParser.isPackageInstalled(context, info.getPackageName())) {
                        requestCompOffer(info);
                    } else {
                        Toast.makeText(context, context.getResources().getIdentifier("eltetec_not_installed", "string", context.getPackageName()), Toast.LENGTH_SHORT).show();
                        requestAttpOffer(info);
                    }
                }
            }
        }
    }

    final void requestAttpOffer(OfferwallInfo info) {
        // The progress bar is shown before the request, and the response goes to loadCallback.
        showProgress();

        Logger.info(TAG, "requestAttpMini");
        new OfferApiClient(context, loadCallback).fetchAttp(userInfo, info);
    }

    private void requestCompOffer(OfferwallInfo info) {
        showProgress();

        Logger.info(TAG, "requestCompMini");
        new OfferApiClient(context, loadCallback).fetchComp(userInfo, info);
    }

    final void removeOffer(OfferwallInfo info) {
        // A null offer, a missing list, or an offer not in the list is only logged. Otherwise the
        // offer is dropped, the shorter list is saved, and the list is reloaded.
        if (info == null || offers == null || !offers.contains(info)) {
            Logger.error(TAG, "removeOfferwallItem null");
            return;
        }

        offers.remove(info);

        // Saving first lets requestOfferwallMini read the shortened list back from Preferences. If
        // that list is still fresh and holds at least four offers, it is laid out without a server
        // call.
        convertJSON();
        requestOfferwallMini();
    }
}
