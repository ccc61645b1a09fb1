/*
 * Reads its rows straight from the activity's histories list and userInfo without keeping a copy,
 * so the activity must set both before the list draws. A row is inflated only when no convertView
 * is given and is reused after that. Its four text views are still looked up by name on every
 * bind. getItem and getItemId give null and 0 for every position.
 */
package com.eltetec.offerwall.ui.ticket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltetec.offerwall.model2.ClientInfo;

// 클래스 역할 : 티켓 교환 내역(offer_history)을 ListView로 보여주는 어댑터
class HistoryAdapter extends BaseAdapter {
    final EltetecOfferwallTicketHistoryActivity activity;
    private LayoutInflater inflater;

    HistoryAdapter(EltetecOfferwallTicketHistoryActivity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reads the activity's list each time, so a reload that replaces the list shows at once.
        if (activity.histories != null) {
            // Uses the size of whatever list the activity holds now; a null list shows as an empty
            // list.
            return activity.histories.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        // A recycled row has all four texts and the status colour rebound below, so no text from a
        // previous item stays.
        if (contentView == null) {
            contentView = inflater.inflate(activity.getResources().getIdentifier("layout_eltetec_ticket_history_item", "layout", activity.getPackageName()), parent, false);
        }
        // ShopApiClient.parseHistory keeps reg_date in appId, title in appKey, status in userId
        // and desc in userName.
        ClientInfo history = (ClientInfo) activity.histories.get(position);
        ((TextView) contentView.findViewById(activity.getResources().getIdentifier("text_ticket_history_date", "id", activity.getPackageName()))).setText(history.getAppId());
        ((TextView) contentView.findViewById(activity.getResources().getIdentifier("text_ticket_history_title", "id", activity.getPackageName()))).setText(history.getAppKey());
        TextView statusText = (TextView) contentView.findViewById(activity.getResources().getIdentifier("text_ticket_history_status", "id", activity.getPackageName()));
        statusText.setText(history.getUserId());
        // Every row reads the accent colour from activity.userInfo, so a null userInfo throws here
        // on the first bind.
        statusText.setTextColor(activity.userInfo.getViewInfo().getAccentColor());
        ((TextView) contentView.findViewById(activity.getResources().getIdentifier("text_ticket_history_desc", "id", activity.getPackageName()))).setText(history.getUserName());
        return contentView;
    }
}
