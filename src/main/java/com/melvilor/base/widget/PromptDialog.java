package com.melvilor.base.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The question dialog under the name part of the code uses: a ConfirmDialog whose listener is a
 * PromptDialogListener.
 */
public class PromptDialog extends ConfirmDialog
{
	public interface PromptDialogListener extends ConfirmDialogListener
	{
	}

	public PromptDialog(@NonNull Context context, @Nullable String title, @Nullable String message,
			@Nullable String positiveText, @Nullable String negativeText)
	{
		super(context, title, message, positiveText, negativeText);
	}

	public PromptDialog(@NonNull Context context, int titleResId, int messageResId, int positiveResId, int negativeResId)
	{
		super(context, titleResId, messageResId, positiveResId, negativeResId);
	}

	public PromptDialog(@NonNull Context context, int titleResId, int messageResId, int positiveResId, int negativeResId, boolean cancelable)
	{
		super(context, titleResId, messageResId, positiveResId, negativeResId);
		setCancelable(cancelable);
	}

	public PromptDialog(@NonNull Context context, View view, @Nullable String title,
			@Nullable String positiveText, @Nullable String negativeText, boolean cancelable)
	{
		super(context, view, title, positiveText, negativeText, cancelable);
	}
}
