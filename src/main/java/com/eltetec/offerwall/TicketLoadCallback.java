/*
 * Receives the ticket settings response: every path hides the loading dialog if it was shown. On a
 * ViewInfo result it stores the settings in the shared user info and opens either the ticket
 * screen or the terms screen, depending on the saved agreement. On error it shows a resolved
 * message.
 */
package com.eltetec.offerwall;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltetec.offerwall.model.ViewInfo;
import com.eltetec.offerwall.ui.ticket.EltetecOfferwallTicketActivity;
import com.eltetec.offerwall.ui.ticket.EltetecOfferwallTicketTermActivity;
import com.eltetec.offerwall.utils.error.ErrorMessageResolver;
import com.eltetec.offerwall.utils.loader.LoaderCallback;
import com.eltetec.offerwall.utils.preference.Preferences;
import com.eltetec.offerwall.utils.view.dialog.LoadingDialog;

class TicketLoadCallback implements LoaderCallback {
	final LoadingDialog progressDialog;
	final Context context;
	final EltetecOfferwall offerwall;
	
	TicketLoadCallback(EltetecOfferwall offerwall, LoadingDialog progressDialog, Context context) {
		super();
		this.offerwall = offerwall;
		this.progressDialog = progressDialog;
		this.context = context;
	}

	@Override
	public void onSuccess(Object result) {
		if(offerwall.ticketOpenProgressVisible){
			progressDialog.hideLoading();
		}
		if(result instanceof ViewInfo){
			ViewInfo viewInfo = (ViewInfo)result;
			// The ticket flow is always marked as the ticket offerwall, whatever the server sent.
			viewInfo.setTicketOfferwall(true);
			// This overwrites the view settings made earlier through the EltetecOfferwall setters.
			offerwall.userInfo.setViewInfo(viewInfo);
			
			// Defaults to false, so first-time users, and users after resetOfferwallTicketTerms,
			// see the terms screen.
			boolean agree = Preferences.getInstance().getBoolean(context, "ticket_offerwall_terms_agree_key", false);
			if(agree){
				Intent intent = new Intent(context, EltetecOfferwallTicketActivity.class);
				intent.putExtra("userInfo", offerwall.userInfo);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, EltetecOfferwallTicketTermActivity.class);
				intent.putExtra("userInfo", offerwall.userInfo);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
		
	}

	@Override
	public void onError(int code, String msg) {
		if(offerwall.ticketOpenProgressVisible){
			progressDialog.hideLoading();
		}
		String errMsg = new ErrorMessageResolver(context).getMessage(code, msg);
		if(!TextUtils.isEmpty(errMsg)) {
			Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResult(Object result, Object extra) {
		if(offerwall.ticketOpenProgressVisible){
			progressDialog.hideLoading();
		}
		
	}
}
