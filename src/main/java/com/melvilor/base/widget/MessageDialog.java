/*
 * Holds the texts, cancel flags, body view and button listener for a two-button dialog and turns
 * them into a CustomDialog through its DialogBuilder. Every constructor ends in one of two
 * eight-argument constructors, which either inflate a layout resource or take a ready View as the
 * body. buildDialog reads the fields at that moment, so setters must run before it; show,
 * showDialog and showQuietly all build a new dialog on each call. Each button and cancel handler
 * dismisses, notifies the listener, then calls the static bar-hiding helpers so full-screen mode
 * comes back once the dialog closes.
 */
package com.melvilor.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.software.settings.SettingsStore;

public class MessageDialog
{
	/**
	 * Handed to the DialogBuilder; set only by the two eight-argument constructors.
	 */
	private Context context = null;
	/**
	 * Body shown when message is null, and the view passed to every listener call; null when
	 * inflation failed or none was given.
	 */
	private View	contentView	= null;

    /**
     * Acts on whatever AppUtils.currentActivity holds at call time, so after a dialog closes it is
     * the current activity that gets its bars hidden again.
     */
    public static void hideMainActivityBars() {
        // 使用当前活动Activity
        hideActivityBars(AppUtils.currentActivity);
    }

    public static void hideActivityBars(Activity activity) {
        hideWindowBars(activity.getWindow());
    }

    public static void hideDialogBars(Dialog dialog) {
        hideWindowBars(dialog.getWindow());
    }
    /**
     * 隐藏状态栏和导航栏
     */
    public static void hideWindowBars(Window window) {
        // Both must hold, a device model code and the full-screen setting; otherwise the window's
        // flags stay untouched.
        if (!DeviceModel.hasModelCode() || !SettingsStore.getInstance().isFullScreen()) {
            return;
        }

        View decorView = window.getDecorView();
        // FULLSCREEN and HIDE_NAVIGATION hide the bars, IMMERSIVE_STICKY lets a swipe show them
        // only briefly, and the three LAYOUT flags lay content out as if the bars were already
        // gone so it does not shift when they hide.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        decorView.setSystemUiVisibility(uiOptions);
    }

	public MessageDialog(
			@NonNull Context context,
			@Nullable String title,
			@Nullable String message,
			@Nullable String positiveText,
			@Nullable String negativeText)
	{
		// Passes layout id 0, so no layout body is expected; one cancelable value fills both
		// cancel flags, and a non-null message becomes the body text.
		this(context, 0, title, message, positiveText, negativeText, true);
	}

	public MessageDialog(
			@NonNull Context context,
			int titleResId,
			int messageResId,
			int positiveResId,
			int negativeResId
	)
	{
		// Resolves all four strings from resources at once, so every id must be valid; both cancel
		// flags are true.
		this(context, 0, context.getString(titleResId), context.getString(messageResId),
				context.getString(positiveResId), context.getString(negativeResId), true, true);
	}

	public MessageDialog(
			@NonNull Context context,
			int titleResId,
			int messageResId,
			int positiveResId,
			int negativeResId,
			boolean cancelable
	)
	{
		this(context, 0, context.getString(titleResId), context.getString(messageResId),
				context.getString(positiveResId), context.getString(negativeResId), cancelable, cancelable);
	}

	public MessageDialog(
			@NonNull Context context,
			int titleResId,
			int messageResId,
			int positiveResId,
			int negativeResId,
			boolean cancelable,
			boolean dismissable
	)
	{
		// Keeps the two flags separate, so a cancel can close the dialog without reporting a
		// negative click.
		this(context, 0, context.getString(titleResId), context.getString(messageResId),
				context.getString(positiveResId), context.getString(negativeResId), cancelable, dismissable);
	}


    public MessageDialog(
            @NonNull Context context,
            int layoutResId,
            @Nullable String title,
            @Nullable String positiveText,
            @Nullable String negativeText)
    {
        // Message is null, so buildDialog shows the inflated layout instead of text.
        this(context, layoutResId, title, null, positiveText, negativeText, true);
    }

    public MessageDialog(
			@NonNull Context context,
			int layoutResId,
			@Nullable String title,
			@Nullable String message,
			@Nullable String positiveText,
			@Nullable String negativeText,
			boolean cancelable)
    {
		this(context, layoutResId, title, message, positiveText, negativeText, cancelable, cancelable);
    }

	public MessageDialog(
			@NonNull Context context,
			View view,
			@Nullable String title,
			@Nullable String positiveText,
			@Nullable String negativeText)
	{
		this(context, view, title, null, positiveText, negativeText, true);
	}

	public MessageDialog(
			@NonNull Context context,
			View view,
			@Nullable String title,
			@Nullable String positiveText,
			@Nullable String negativeText,
			boolean cancelable)
	{
		// Message is null, so the supplied view becomes the dialog body.
		this(context, view, title, null, positiveText, negativeText, cancelable);
	}

	public MessageDialog(
			@NonNull Context context,
			View view,
			@Nullable String title,
			@Nullable String message,
			@Nullable String positiveText,
			@Nullable String negativeText,
			boolean cancelable)
	{
		this(context, view, title, message, positiveText, negativeText, cancelable, cancelable);
	}

	private String title = null;
	private String message = null;
	private String positiveText = null;
	private String negativeText = null;
	private boolean cancelable = true;
	/**
	 * With cancelable false and this true, a cancel still closes the dialog but the listener is
	 * not told.
	 */
	private boolean dismissable = true;
	private OnDialogButtonListener listener = null;


	/**
	 * A non-null message wins over contentView: the view is then not given to the builder, yet
	 * listeners still receive it.
	 */
	public CustomDialog buildDialog()
	{
		// 使用自定义的 DialogBuilder
		CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(context);

		builder.setTitle(title);
		builder.setCancelable(cancelable);

		// 设置内容视图或消息
		if (message != null) {
			builder.setMessage(message);
		} else {
			builder.setCustomView(contentView);
		}

		// 设置正面按钮
		builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Order is dismiss, notify, re-hide bars; the listener therefore sees an already
				// dismissed dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.onPositiveClick(contentView, dialog, which);
				}
                hideMainActivityBars();
            }
		});

		// 设置负面按钮
		builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					listener.onNegativeClick(contentView, dialog, which);
				}
                hideMainActivityBars();
            }
		});

		// 设置取消监听器
		builder.setCancelListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cases: cancelable true gives dismiss plus onNegativeClick; only dismissable
				// gives dismiss with no callback; both false leaves the dialog open and the bars
				// untouched.
				if (cancelable || dismissable) {
					dialog.dismiss();
					if (listener != null && cancelable) {
						listener.onNegativeClick(contentView, dialog, which);
					}
                    hideMainActivityBars();
                }
			}
		});

		// 创建自定义对话框
		return builder.create();
	}

	/**
	 * Changes only cancelable; dismissable keeps its constructor value, so a dialog built with
	 * (true, true) and then given setCancelable(false) closes silently on cancel.
	 */
	public MessageDialog setCancelable(boolean cancelable)
	{
		this.cancelable = cancelable;
		return this;
	}

	public MessageDialog setListener(OnDialogButtonListener listener)
	{
		this.listener = listener;
		return this;
	}

	/**
	 * Same as setListener.
	 */
	public MessageDialog setOnDialogButtonListener(OnDialogButtonListener listener)
	{
		return setListener(listener);
	}

	/**
	 * Has an effect only if message is null when buildDialog runs.
	 */
	public MessageDialog setContentView(View view)
	{
		contentView = view;

		return this;
	}

	/** Builds the dialog and shows it; the dialog is returned for dismissing it later. */
	public CustomDialog show()
	{
		CustomDialog dialog = buildDialog();
		dialog.show();
		return dialog;
	}

	public void showQuietly()
	{
		// Any exception while building or showing is dropped, so the caller gets neither a dialog
		// nor an error.
		try {
			buildDialog().show();
		} catch (Exception ignored){}
	}

	/**
	 * Same as show.
	 */
	public CustomDialog showDialog()
	{
		return show();
	}

	public MessageDialog(
            @NonNull Context context,
            int layoutResId,
            @Nullable String title,
            @Nullable String message,
            @Nullable String positiveText,
            @Nullable String negativeText,
            boolean cancelable,
            boolean dismissable)
    {
		this.context = context;
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.cancelable = cancelable;
		this.dismissable = dismissable;

		try {
			// Inflates with no parent and without attaching; any exception, for instance from id
			// 0, which names no resource, leaves contentView null.
			contentView = LayoutInflater.from(context)
					.inflate(layoutResId, null, false);
		}catch (Exception e){
			contentView = null;
		}

	}


	public MessageDialog(
			@NonNull Context context,
			View contentView,
			@Nullable String title,
			@Nullable String message,
			@Nullable String positiveText,
			@Nullable String negativeText,
			boolean cancelable,
			boolean dismissable)
	{
		this.context = context;
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.cancelable = cancelable;
		this.dismissable = dismissable;

		// Taken as given; null is accepted and then gives an empty body when message is also null.
		this.contentView = contentView;
	}

	/**
	 * onNegativeClick also fires for a cancel when cancelable is true; view is contentView and may
	 * be null.
	 */
	public interface OnDialogButtonListener
	{
		void onNegativeClick(View view, DialogInterface dialog, int which);

		void onPositiveClick(View view, DialogInterface dialog, int which);
	}
}
