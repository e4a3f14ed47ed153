package com.melvilor.base.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A question dialog (title, message or view, confirm and cancel buttons): a MessageDialog whose
 * listener hears the confirm or cancel answer. Open dialogs can all be closed with dismissAll.
 */
public class ConfirmDialog extends MessageDialog
{
	/** The answer; a listener overrides the callbacks it uses. */
	public interface ConfirmDialogListener
	{
		default void onConfirm(View view, DialogInterface dialog, int which) {}

		default void onCancel(View view, DialogInterface dialog, int which) {}

		default void onPositive(View view, DialogInterface dialog, int which) {}

		default void onNegative(View view, DialogInterface dialog, int which) {}

		default void onPositiveClick(View view, DialogInterface dialog, int which) {}

		default void onNegativeClick(View view, DialogInterface dialog, int which) {}

		default void onConfirmClick(View view, DialogInterface dialog, int which) {}

		default void onCancelClick(View view, DialogInterface dialog, int which) {}
	}

	public interface OnButtonClickListener extends ConfirmDialogListener
	{
	}

	private static final ArrayList<CustomDialog> openDialogs = new ArrayList<CustomDialog>();

	public ConfirmDialog(@NonNull Context context, @Nullable String title, @Nullable String message,
			@Nullable String positiveText, @Nullable String negativeText)
	{
		super(context, title, message, positiveText, negativeText);
	}

	public ConfirmDialog(@NonNull Context context, int titleResId, int messageResId, int positiveResId, int negativeResId)
	{
		super(context, titleResId, messageResId, positiveResId, negativeResId);
	}

	public ConfirmDialog(@NonNull Context context, View view, @Nullable String title,
			@Nullable String positiveText, @Nullable String negativeText)
	{
		super(context, view, title, positiveText, negativeText);
	}

	public ConfirmDialog(@NonNull Context context, View view, @Nullable String title,
			@Nullable String positiveText, @Nullable String negativeText, boolean cancelable)
	{
		super(context, view, title, positiveText, negativeText, cancelable);
	}

	public ConfirmDialog(@NonNull Context context, View view, @Nullable String title, @Nullable String message,
			@Nullable String positiveText, @Nullable String negativeText, boolean cancelable)
	{
		super(context, view, title, message, positiveText, negativeText, cancelable);
	}

	@Override
	public ConfirmDialog setCancelable(boolean cancelable)
	{
		super.setCancelable(cancelable);
		return this;
	}

	public ConfirmDialog setListener(final ConfirmDialogListener listener)
	{
		super.setListener(new OnDialogButtonListener()
		{
			@Override
			public void onPositiveClick(View view, DialogInterface dialog, int which)
			{
				listener.onConfirm(view, dialog, which);
				listener.onPositive(view, dialog, which);
				listener.onPositiveClick(view, dialog, which);
				listener.onConfirmClick(view, dialog, which);
			}

			@Override
			public void onNegativeClick(View view, DialogInterface dialog, int which)
			{
				listener.onCancel(view, dialog, which);
				listener.onNegative(view, dialog, which);
				listener.onNegativeClick(view, dialog, which);
				listener.onCancelClick(view, dialog, which);
			}
		});
		return this;
	}

	public ConfirmDialog setOnButtonClickListener(OnButtonClickListener listener)
	{
		return setListener(listener);
	}

	@Override
	public CustomDialog show()
	{
		CustomDialog dialog = super.show();
		for (Iterator<CustomDialog> it = openDialogs.iterator(); it.hasNext();)
		{
			if (!it.next().isShowing())
				it.remove();
		}
		openDialogs.add(dialog);
		return dialog;
	}

	public CustomDialog showDialog()
	{
		return show();
	}

	/** Closes every confirm dialog still open. */
	public static void dismissAll()
	{
		for (CustomDialog dialog : openDialogs)
		{
			if (dialog.isShowing())
				dialog.dismiss();
		}
		openDialogs.clear();
	}
}
