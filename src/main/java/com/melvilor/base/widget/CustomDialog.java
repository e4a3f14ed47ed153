/*
 * Builds a themed dialog with an optional title, either a text message or a caller-supplied view,
 * and up to two buttons. It also lets a key listener intercept hardware keys before the dialog's
 * own handling. Callers chain DialogBuilder setters and then call create. create inflates the
 * shared layout, hides every part left unset, and wires each button, the cancel path and the key
 * handler to the listeners stored in the builder. create does not show the returned CustomDialog;
 * that remains the caller's step.
 */
package com.melvilor.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.survey.function.FunctionType;

public class CustomDialog extends Dialog
{
	/**
	 * Consulted first by onKeyDown; while it is null, every key goes straight to the default
	 * Dialog handling.
	 */
	private OnKeyListener	keyListener	= null;

	public CustomDialog(@NonNull Context context, int themeResId)
	{
		super(context, themeResId);
	}

	/**
	 * @param keyListener
	 *            设置按键监听，在onKeyDown中优先处理
	 */
	public void setKeyDownListener(OnKeyListener keyListener)
	{
		this.keyListener = keyListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyListener != null)
		{
			// A true result consumes the key, so super.onKeyDown never sees it; false falls
			// through to the normal handling.
			if (keyListener.onKey(this, keyCode, event))
			{
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 自定义的一个dialog Dialog的建造类
	 */
	public static class DialogBuilder
	{
		private String							title;
		private String							message;
		private String							positiveText;
		private String							negativeText;
		private OnClickListener					positiveListener;
		private OnClickListener					negativeListener;
		/**
		 * Called with BUTTON_NEUTRAL both when the dialog is cancelled and when the key handler
		 * sees back or the finish shortcut.
		 */
		private OnClickListener					cancelListener;

		/**
		 * Used only when message is null; it then replaces every child of the layout's
		 * dialog_content container at full width and height.
		 */
		private View							customView;
		private Context							context;

		/**
		 * Applied in create to both cancelling by back and cancelling by touching outside.
		 */
		private boolean							cancelable	= true;

		public DialogBuilder(Context context)
		{
			this.context = context;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public DialogBuilder setTitle(int title)
		{
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public DialogBuilder setTitle(String title)
		{
			this.title = title;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public DialogBuilder setMessage(int message)
		{
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog message from String
		 */
		public DialogBuilder setMessage(String message)
		{
			this.message = message;
			return this;
		}

		/**
		 * 直接设置自定义显示区域
		 */
		public DialogBuilder setCustomView(View v)
		{
			this.customView = v;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 */

		public DialogBuilder setPositiveButton(String positiveButtonText, OnClickListener listener)
		{
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 */
		public DialogBuilder setNegativeButton(String negativeText, OnClickListener listener)
		{
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		public DialogBuilder setCancelable(boolean cancelable)
		{
			this.cancelable = cancelable;
			return this;
		}

		public DialogBuilder setCancelListener(OnClickListener listener)
		{
			this.cancelListener = listener;
			return this;
		}
		/**
		 * 创建当前自定义Dialog
		 *
		 */
		public CustomDialog create()
		{
			// Each call inflates a fresh layout and a new dialog, so one builder can produce
			// several dialogs. The anonymous listeners read this builder's fields when they fire,
			// not when create runs, so setters called after create change what those dialogs
			// invoke.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(context, R.style.CommonDialog);
			View layout = inflater.inflate(R.layout.layout_custom_dialog, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			dialog.setCanceledOnTouchOutside(cancelable);
			dialog.setCancelable(cancelable);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialogInterface)
				{
					if (cancelListener != null)
					{
						cancelListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
					}
				}
			});

			// set the dialog title
			if (title != null)
			{
				((TextView) layout.findViewById(R.id.custom_title_text_title)).setText(title);
			} else
			{
				layout.findViewById(R.id.custom_title_text_title).setVisibility(View.GONE);
			}

			if (positiveText != null)
			{
				// The key handler is installed only when a positive button exists, so a dialog
				// without one gets no confirm-key or shortcut handling at all.
				dialog.setKeyDownListener(new DialogInterface.OnKeyListener()
				{
					@Override
					public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
					{
						// 确认键触发确定按钮
						if (AppUtils.isConfirmKey(keyCode) && positiveListener != null)
						{
							positiveListener.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE);

							return true;
						}
						// 返回键或用快捷键模拟退出键
						if ((keyCode == KeyEvent.KEYCODE_BACK || ShortCutSettings.getInstance().containsShortCut(keyCode, FunctionType.FUNCTION_FINISH))
								&& cancelListener != null)
						{
							// Back and the finish shortcut go to the cancel listener and are
							// consumed, so Dialog.onKeyDown never sees them; with no cancel
							// listener they fall through to the default handling.
							cancelListener.onClick(dialogInterface, DialogInterface.BUTTON_NEUTRAL);

							return true;
						}
						return false;
					}
				});

				// set the confirm button
				((Button) layout.findViewById(R.id.dialog_button_ok)).setText(positiveText);
				// With text but no listener, the button is shown yet does nothing; a click never
				// dismisses the dialog by itself, only the listener can.
				if (positiveListener != null)
				{
					((Button) layout.findViewById(R.id.dialog_button_ok)).setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else
			{
				// if no confirm button just set the button invisible
				layout.findViewById(R.id.dialog_button_ok).setVisibility(View.GONE);
			}

			// set the cancel button
			if (negativeText != null)
			{
				((Button) layout.findViewById(R.id.dialog_button_cancel)).setText(negativeText);
				if (negativeListener != null)
				{
					((Button) layout.findViewById(R.id.dialog_button_cancel)).setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else
			{
				// if no cancel button just set the button invisible
				layout.findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);
			}

			if (positiveText == null && negativeText == null)
			{
				// no buttons at all: hide the button bar
				layout.findViewById(R.id.dialog_layout_button).setVisibility(View.GONE);
			}

			// set the content message
			if (message != null)
			{
				((TextView) layout.findViewById(R.id.textView_Message)).setText(message);
			} else if (customView != null)
			{
				// if no message set add the custom view to the dialog
				((LinearLayout) layout.findViewById(R.id.dialog_content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.dialog_content)).addView(customView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}

	}
}
