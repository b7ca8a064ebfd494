/*
 * Shows a list dialog through one callback: tapping an item reports its index, and the negative
 * button reports -1.
 */
package com.ixvevio.hlqj.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** 列表选择对话框 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	/** items为选项；选中时回调其下标，取消时回调-1 */
	public static Dialog showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The title is set only for a non-empty string, so an empty one shows no title.
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDo.onClick(which);
			}
		});
		// A null exit text falls back to the platform's Cancel string.
		builder.setNegativeButton(exit == null ? context.getString(android.R.string.cancel) : exit,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDo.onClick(-1);
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
