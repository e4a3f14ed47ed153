/*
 * A compound control that inflates a layout holding a CustomEditText and a code select button. It
 * registers itself as the edit's text watcher. It runs the same suggestion popup logic as
 * CustomEditCodeLayout on each edit and forwards all three callbacks to one optional external
 * watcher. The button opens the code library function unless a panel is ready, and any click
 * closes the popup. Text set from code and chosen suggestions go through updatingText, so they
 * close the popup, and the external watcher still sees them.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.singular.survey.R;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.CadEntity;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.util.ArrayList;

public class CustomEditTextCodeSpinner extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher
{
	/**
	 * Kept for inflation in the constructor and for creating the popup later.
	 */
	private Context context;
	

	private CustomEditText editText;
	
	private ArrayList <String> codeNames;
	private ArrayList <String> codeValues;
	private SearchListAdapter suggestionAdapter;
	private ListPopupWindow suggestionPopup;
	private boolean popupShowing;
	
	CodeLibrary codeLibrary;
	
	/**
	 * A single slot; setTextChangedListener replaces any earlier watcher rather than adding one.
	 */
	private TextWatcher externalWatcher = null;
	
	public boolean updatingText = false;
	
	/**
	 * Read only when the popup is first created, so setAnchorView must be called before the first
	 * edit that shows suggestions.
	 */
	private View anchorView = null;
	
	public CustomEditTextCodeSpinner(Context context)
	{
		this(context, null);
	}
	
	public CustomEditTextCodeSpinner(Context context, AttributeSet attrs)
	{
        this(context, attrs, 0);
    }

	public CustomEditTextCodeSpinner(Context context, AttributeSet attrs, int defStyleAttr)
	{
        super(context, attrs, defStyleAttr);
        this.context = context;
        
        codeNames = new ArrayList<String>();
        codeValues = new ArrayList<String>();
        suggestionAdapter = null;
        codeLibrary = null;

        LayoutInflater.from(this.context).inflate(R.layout.layout_custom_code_edit_spinner, this);
        editText = (CustomEditText) findViewById(R.id.editText_CodeValue);
        editText.addTextChangedListener(this);
        ImageButton buttonCodeSelect = (ImageButton) findViewById(R.id.imageButton_CodeSelect);        
        buttonCodeSelect.setOnClickListener(this);
        
        // 初始化suggestion
        suggestionAdapter = new SearchListAdapter(this.context);
        		
        // 更新适配器
        refreshCodes();
	}

	/**
	 * Anchors to anchorView when one was set, otherwise to this layout; item clicks go to
	 * onItemClick.
	 */
	private void setupPopup()
	{
		suggestionPopup = new ListPopupWindow(context)
		{
			@Override
			public boolean isShowing()
			{
				return popupShowing;
			}
			
			@Override
			public void show()
			{
				super.show();
				popupShowing = true;
			}
		};
		suggestionPopup.setOnItemClickListener(this);
		suggestionPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		suggestionPopup.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
		suggestionPopup.setWidth(ListPopupWindow.WRAP_CONTENT);
		suggestionPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
		suggestionPopup.setAnchorView((anchorView != null) ? anchorView : this);
		suggestionPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				popupShowing = false;
			}
		});
	}
	
	/**
	 * Lazily creates and binds the popup, then dismisses it when the filter matches the text and
	 * shows it otherwise; exceptions are ignored.
	 */
	private void updateSuggestions(String text)
	{
		// update filter
		if (suggestionPopup == null)
		{
			setupPopup();		
			suggestionPopup.setAdapter(suggestionAdapter);
		}
		
		if (suggestionPopup != null && suggestionAdapter != null && suggestionAdapter.getFilter() != null)
		{
			try
			{
				if (suggestionAdapter.getFilter().matches(text))
					suggestionPopup.dismiss();
				else
					suggestionPopup.show();
			}
			catch (Exception t)
			{
			}
		}
		else
		{
			try
			{
				if (suggestionPopup != null)
					suggestionPopup.dismiss();
			}
			catch (Exception t)
			{
			}
		}
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		if (externalWatcher != null)
		{
			externalWatcher.beforeTextChanged(s, start, count, after);
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (externalWatcher != null)
		{
			externalWatcher.onTextChanged(s, start, before, count);
		}
	}

	/**
	 * Popup handling runs first, then the external watcher is notified; this happens even for
	 * changes made under updatingText.
	 */
	@Override
	public final void afterTextChanged(Editable s)
	{
		String edit = s.toString();
		if (updatingText || TextUtils.isEmpty(edit))
		{
			try 
			{
				if (suggestionPopup != null && suggestionPopup.isShowing())
				{
					suggestionPopup.dismiss();
				}	
			} 
			catch (Exception e)
			{
			}
		}
		else
		{
			updateSuggestions(edit);
		}
		
		if (externalWatcher != null)
		{
			externalWatcher.afterTextChanged(s);
		}
	}

	public void setInputView(CustomInputView inputNumberView)
	{		
		if (editText != null)
		{
			editText.setInputView(inputNumberView);
		}
	}
	
	/**
	 * Reloads only when the current library is a different instance; a null library leaves the
	 * adapter with empty lists.
	 */
	public void refreshCodes()
	{
		CodeLibrary codeLibrary2 = CodeLibraryManager.getInstance().getCurrentLibrary();
		
		if (codeLibrary == codeLibrary2)
			return;
		
		codeLibrary = codeLibrary2;

		codeNames.clear();
		codeValues.clear();
		if (codeLibrary2 != null)
		{
			for (int i=0; i<codeLibrary2.size(); ++i)
			{
				CadEntity item = codeLibrary2.getCode(i);
				codeNames.add(item.defaultLabel);
				codeValues.add(item.getDisplayName());
			}
		}
		
		suggestionAdapter.setData(codeNames, codeValues);
	}
	
	/// 光标至末尾
	public void placeCursor(boolean selectText)
	{
		editText.placeCursor(selectText);
	}
	
	public void focusEditText()
	{
		editText.requestFocus();
	}
	
	public String getText()
	{
		return editText.getText().toString();
	}

	/**
	 * When the panel is already ready, the method returns before the popup check, so an open popup
	 * stays open in that case.
	 */
	@Override
	public void onClick(View v) 
	{

		if (v.getId() == R.id.imageButton_CodeSelect)
		{
			if (SurveyMenuHelper.getInstance().isPanelReady())
				return;

			// 打开代码列表
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CODE_LIBRARY.getOrdinal());
		}
	    
		try 
		{
			if (suggestionPopup != null && suggestionPopup.isShowing())
			{
				suggestionPopup.dismiss();
			}
		}
		catch (Exception e) 
		{
		}   	
	}
	
    /**
     * The chosen text is set under updatingText so the popup closes; placeCursor then moves the
     * cursor to the end only if the field is focused.
     */
    @Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(editText != null)
		{
			updatingText = true;
			editText.setText(((FilterableAdapter)parent.getAdapter()).getItemText(position));
			updatingText = false;
			editText.placeCursor(false);
		}
	}

    public void setAnchorView(View anchor)
	{
		this.anchorView  = anchor;
	}
    
    /**
     * super.setEnabled is not called, so only the edit and the button change and the layout's own
     * enabled state stays as it was.
     */
    @Override
    public void setEnabled(boolean bEnabled)
    {
    	editText.setEnabled(bEnabled);
    	ImageButton buttonCodeSelect = (ImageButton) findViewById(R.id.imageButton_CodeSelect);
    	buttonCodeSelect.setEnabled(bEnabled);    	
    }
    
  public void setSelectEnabled(boolean bEnabled)
  {
  	ImageButton buttonCodeSelect = (ImageButton) findViewById(R.id.imageButton_CodeSelect);
  	buttonCodeSelect.setEnabled(bEnabled);    	
  }
    
    /**
     * Wrapping in updatingText closes the popup, but the external watcher is still notified of
     * this change.
     */
    public void setText(String codeValue)
    {
    	updatingText = true;
    	editText.setText(codeValue);
    	updatingText = false;
    }
    
    public void setTextChangedListener(TextWatcher watcher) {
        this.externalWatcher = watcher;
    }
}
