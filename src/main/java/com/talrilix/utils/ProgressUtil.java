/*
 * Keeps at most one spinner dialog in a static field. Stopping dismisses it and clears the field;
 * the next show builds a new dialog once the old one is gone, stopped or cancelled.
 */
package com.talrilix.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtil {
	
	static ProgressDialog progressDlg = null;

	public static void showProgress(String strMessage, Context context)
	{
		// While a dialog shows, further calls are ignored, including their new message.
		if(null == progressDlg || !progressDlg.isShowing())
		{
			progressDlg = new ProgressDialog(context);

			progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
			progressDlg.setMessage(strMessage);  
			progressDlg.setIndeterminate(false);  
			progressDlg.setCancelable(true);  
			progressDlg.show();
		}
		
	}
	
	public static void stopProgress()
	{
		if(null != progressDlg)
		{
			progressDlg.dismiss();
			progressDlg = null;
		}
	}
}
