package com.melvilor.cad.mxcad;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.LandaRex.LandaRexActivity;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayout;

import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ResizeLayout;

/**
 * Base of the MxCAD screens (drawing export, file select and import): the CAD engine's activity
 * with the screen's own layout around the engine surface, and the view helpers of the program's
 * other screens (CommonBaseActivity) that these screens call.
 */
public class MxCADBaseActivity extends LandaRexActivity
{
	private boolean enableVirtualButton = false;

	protected ResizeLayout resizeLayout = null;

	protected Cocos2dxEditBox editBox = null;

	protected Cocos2dxGLSurfaceView surfaceView = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A screen without its own layout shows the engine surface alone.
		if (!createInterfaceLayout())
		{
			ResizeLayout layout = new ResizeLayout(this);
			Cocos2dxEditBox edit = new Cocos2dxEditBox(this);
			Cocos2dxGLSurfaceView surface = new Cocos2dxGLSurfaceView(this);
			layout.addView(edit, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.addView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			setContentView(layout);
			initInterfaceLayout(layout, edit, surface);
		}

		// Without the virtual buttons the navigation bar is hidden while the drawing is shown.
		if (!enableVirtualButton)
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	/**
	 * Sets the screen's own layout holding the engine surface and calls initInterfaceLayout with
	 * its views; false when the screen has none.
	 */
	public boolean createInterfaceLayout()
	{
		return false;
	}

	/** The engine's frame, text input box and render surface inside the screen's layout. */
	public void initInterfaceLayout(ResizeLayout layout, Cocos2dxEditBox edit, Cocos2dxGLSurfaceView surface)
	{
		resizeLayout = layout;
		editBox = edit;
		surfaceView = surface;
	}

	/** Whether the system navigation buttons stay visible (set before onCreate). */
	public void setEnableVirtualButton(boolean enable)
	{
		enableVirtualButton = enable;
	}

	// ---- view helpers, as in CommonBaseActivity ----

	public void setViewEnabled(int viewId, boolean enable)
	{
		View view = findViewById(viewId);
		if (null != view)
		{
			view.setEnabled(enable);
		}
	}

	protected void setViewVisibility(int viewId, int visible)
	{
		View view = findViewById(viewId);
		if (null != view)
		{
			view.setVisibility(visible);
		}
	}

	protected void setViewText(int viewId, String value)
	{
		View view = findViewById(viewId);
		if (null == view)
		{
			return;
		}
		if (null == value)
		{
			value = "";
		}

		if (view instanceof CustomEditTextLayout)
		{
			((CustomEditTextLayout) view).setTextInternal(value);
		} else if (view instanceof CustomTextViewLayout)
		{
			((CustomTextViewLayout) view).setText(value);
		} else if (view instanceof EditText)
		{
			((EditText) view).setText(value);
			((EditText) view).setSelection(value.length());
		} else if (view instanceof TextView)
		{
			((TextView) view).setText(value);
		} else if (view instanceof CustomLabelLayout)
		{
			((CustomLabelLayout) view).setLabelText(value);
		}
	}

	protected String getTextValue(int viewId)
	{
		View view = findViewById(viewId);
		if (view instanceof CustomTextViewLayout)
		{
			return ((CustomTextViewLayout) view).getText();
		} else if (view instanceof TextView)
		{
			return ((TextView) view).getText().toString();
		} else if (view instanceof CustomLabelLayout)
		{
			return ((CustomLabelLayout) view).getText();
		}
		return "";
	}

	protected String getViewText(int viewId)
	{
		return getTextValue(viewId);
	}

	protected boolean isViewTextEmpty(int viewId)
	{
		return getTextValue(viewId).isEmpty();
	}

	protected int getIntValue(int viewId)
	{
		return GeoMath.parseInt(getTextValue(viewId));
	}

	/** The selected item's id of a selection view; 0 for any other view. */
	protected int getSelectedId(int viewId)
	{
		View view = findViewById(viewId);
		if (view instanceof CustomTextViewLayout)
		{
			return ((CustomTextViewLayout) view).getSelectedId();
		}
		return 0;
	}

	protected boolean isChecked(int viewId)
	{
		View view = findViewById(viewId);
		if (view instanceof CompoundButton)
		{
			return ((CompoundButton) view).isChecked();
		} else if (view instanceof CustomCheckButton)
		{
			return ((CustomCheckButton) view).isChecked();
		} else if (view instanceof Button)
		{
			// A plain button's checked state is its selected state (see setCheckedState).
			return view.isSelected();
		}
		return false;
	}

	protected boolean isViewChecked(int viewId)
	{
		return isChecked(viewId);
	}

	protected void setCheckedState(int viewId, boolean value)
	{
		View view = findViewById(viewId);
		if (view instanceof CompoundButton)
		{
			((CompoundButton) view).setChecked(value);
		} else if (view instanceof CustomCheckButton)
		{
			((CustomCheckButton) view).setChecked(value);
		} else if (view instanceof Button)
		{
			view.setSelected(value);
		}
	}

	protected void setViewChecked(int viewId, boolean value)
	{
		setCheckedState(viewId, value);
	}

	protected void bindClickListener(int viewId, View.OnClickListener onClickListener)
	{
		View view = findViewById(viewId);
		if (null != view)
		{
			view.setOnClickListener(onClickListener);
		}
	}

	protected void setViewClickListener(int viewId, View.OnClickListener onClickListener)
	{
		bindClickListener(viewId, onClickListener);
	}

	protected void bindInputView(int editViewId, CustomInputView inputView)
	{
		View view = findViewById(editViewId);
		if (view instanceof CustomEditText)
		{
			((CustomEditText) view).setInputView(inputView);
		} else if (view instanceof CustomEditTextLayout)
		{
			((CustomEditTextLayout) view).bindInputView(inputView);
		}
	}

	protected void setTitleText(String titleText)
	{
		setViewText(R.id.custom_title_text_title, titleText);
	}

	protected void onAdjustStateChanged(boolean isAdjusting)
	{
		setViewVisibility(R.id.waittingLayout, (isAdjusting) ? View.VISIBLE : View.GONE);
	}

	protected void showWaiting(boolean bShow)
	{
		onAdjustStateChanged(bShow);
	}

	protected void showMessageById(int msgId)
	{
		AppUtils.showToast(AppUtils.getStringRes(msgId));
	}

	protected void showToast(int msgId)
	{
		showMessageById(msgId);
	}
}
