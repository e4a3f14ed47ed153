/*
 * Shows a dialog-style screen asking what to do when a name repeats. It reads two prompt texts and
 * a bitmask from the launching intent, and shows the matching replace, merge, keep and rename
 * options. The four checkboxes act as mutually exclusive choices, and a name field is prefilled
 * with the first default name not already used in StakeoutManager. OK passes the chosen flags and
 * name to a static listener, and Cancel calls its cancel callback; both then finish. Because
 * finish clears that listener, setListener must be called before each launch.
 */
package com.melvilor.survey.record;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.survey.WorkModeManager;

public class PromptNameRepetitionActivity extends CommonBaseActivity 
{			
  /**
   * Copy of the window attributes taken before adjustWindowSize edits them; onDestroy writes it
   * back so the window's original settings are restored.
   */
  private LayoutParams windowParams = null;
  
  /**
   * Exactly one of these callbacks runs per closing through OK or Cancel. Keep has no flag of its
   * own and is reported as all three flags false.
   */
  public interface OnRepetitionResultListener
  {
      void onConfirmed(boolean bReplace, boolean bMerge, boolean bRename, String strRename);
      
      void onCancelled();
  }
 
  /**
   * Static so the caller can register it before the activity exists; it is shared by every
   * instance and cleared in finish.
   */
  private static OnRepetitionResultListener listener;
    
  
  /**
   * Runs after every setContentView, so it fetches all views again and resets every choice to the
   * defaults derived from the intent.
   */
  private void initView()
  {
      CustomActivityTitle title = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
      title.setBackVisibility(View.GONE);
      
      // ValidCheck bits: 1 rename, 2 keep, 4 replace, 8 merge
      int iValidCheck = getIntent().getIntExtra("ValidCheck", 0);
      String strPromptString = getIntent().getStringExtra("PromptString");
      String strPromptString2 = getIntent().getStringExtra("PromptString2");
      // Both prompt extras must be supplied, since isEmpty is called on them directly; an empty
      // string leaves the prompt view as the layout defines it.
      if(!strPromptString.isEmpty())
      {
          TextView textViewPrompt = (TextView)findViewById(R.id.textView_Prompt);
          textViewPrompt.setVisibility(View.VISIBLE);
          textViewPrompt.setText(strPromptString);          
      }
      
      if(!strPromptString2.isEmpty())
      {
          TextView textViewPrompt = (TextView)findViewById(R.id.textView_Prompt2);
          textViewPrompt.setVisibility(View.VISIBLE);
          textViewPrompt.setText(strPromptString2);          
      }
      
      final CheckBox replaceBox = (CheckBox)findViewById(R.id.checkBox_Replace);
      // 2 << 1 is 4, the replace bit, and 2 << 2 on the merge line is 8.
      replaceBox.setVisibility((iValidCheck & (2 << 1)) > 0 ? View.VISIBLE : View.GONE);
      
      final CheckBox mergeBox = (CheckBox)findViewById(R.id.checkBox_Merge);
      mergeBox.setVisibility((iValidCheck & (2 << 2)) > 0 ? View.VISIBLE : View.GONE);
      
      final CheckBox keepBox = (CheckBox)findViewById(R.id.checkBox_Keep);
      keepBox.setVisibility((iValidCheck & (2)) > 0 ? View.VISIBLE : View.GONE);
      
      final CheckBox renameBox = (CheckBox)findViewById(R.id.checkBox_Rename);
      final CustomEditText nameEdit = (CustomEditText)findViewById(R.id.editText_Name);
      
      String strNewName = WorkModeManager.getInstance().getCurrentDefaultName();      
      // Advances the default name with getNextName until StakeoutManager no longer contains it, so
      // the prefilled rename never repeats an existing name.
      while(StakeoutManager.getInstance().containsName(strNewName))
      {
          strNewName = TextFormat.getNextName(strNewName);
      }

      nameEdit.setText(strNewName);
      
      // Bit 1 hides or shows the whole rename row; onConfirm checks this row's visibility, not the
      // checkbox's, to decide whether rename counts.
      findViewById(R.id.linearLayout_Rename).setVisibility((iValidCheck & 1) > 0 ? View.VISIBLE : View.GONE);
      
      // Checking a box clears the other three. Their listeners then see this box checked, so their
      // "none checked" test fails and they do not re-check themselves. Unchecking the last checked
      // box re-checks it when keep is visible, so one option always stays selected.
      replaceBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
          {
              if(isChecked)
              {
                  mergeBox.setChecked(false);
                  renameBox.setChecked(false);
                  keepBox.setChecked(false);
              }
              else
              {
                  if(keepBox.getVisibility() == View.VISIBLE)
                  {
                      if(!keepBox.isChecked() && !mergeBox.isChecked() && !renameBox.isChecked())
                      {
                          replaceBox.setChecked(true);
                      }
                  }
              }
          }
      });    
      
      mergeBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
          {
              if(isChecked)
              {
                  replaceBox.setChecked(false);
                  renameBox.setChecked(false);
                  keepBox.setChecked(false);
              }
              else
              {
                  if(keepBox.getVisibility() == View.VISIBLE)
                  {
                      if(!replaceBox.isChecked() && !renameBox.isChecked() && !keepBox.isChecked())
                      {
                          mergeBox.setChecked(true);
                      }
                  }
              }
          }
      });    

      renameBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
          {
              // The name can be edited only while rename is the selected option.
              nameEdit.setEnabled(isChecked);

              if(isChecked)
              {
                  replaceBox.setChecked(false);
                  mergeBox.setChecked(false);
                  keepBox.setChecked(false);
              }
              else
              {
                  if(keepBox.getVisibility() == View.VISIBLE)
                  {
                      if(!replaceBox.isChecked() && !mergeBox.isChecked() && !keepBox.isChecked())
                      {
                          renameBox.setChecked(true);
                      }
                  }
              }
          }
      }); 
      
      keepBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
          {
              if(isChecked)
              {
                  replaceBox.setChecked(false);
                  mergeBox.setChecked(false);
                  renameBox.setChecked(false);
              }
              else
              {
                  // Unlike the other three listeners, this one re-checks without testing keep's
                  // own visibility.
                  if(!replaceBox.isChecked() && !mergeBox.isChecked() && !renameBox.isChecked() )
                  {
                      keepBox.setChecked(true);
                  }
              }
          }
      });
      
      // Pre-checks merge only when bits 8 and 16 are both set: 24 checks it and 8 does not.
      // Checking it fires its listener, which clears the other boxes.
      mergeBox.setChecked((iValidCheck & 0x18) == 0x18);

      bindClickListener(R.id.button_OK, new OnClickListener() {
          
          @Override
          public void onClick(View v) 
          {
              onConfirm();
          }
      });
      
      bindClickListener(R.id.button_Cancel, new OnClickListener() {
          
          @Override
          public void onClick(View v) 
          {
              onCancel();
          }
      });
      
      adjustWindowSize();
  }
  
  /**
   * Width is always set to 95% of the display, and height is capped at 95% only when the title
   * plus content are taller. For example, a 1080x1920 display gives a width of 1026 and a cap of
   * 1824. The dim behind the window is set to 0.2.
   */
  private void adjustWindowSize()
  {
      final Display display = getWindowManager().getDefaultDisplay();
      
      Point size = new Point();
      display.getSize(size);
      
      LayoutParams lp = getWindow().getAttributes();
      
      this.windowParams = new LayoutParams();
      windowParams.copyFrom(lp);
      
      int nMaxHeight = (int)(size.y * 0.95);
      int nMaxWidth  = (int)(size.x * 0.95);
      
      View panelTitle = findViewById(R.id.customActivityTitle);
      View panelContent = findViewById(R.id.linearLayout_Content);
      // Uses the measured heights of the views as they stand at this call.
      if(panelTitle.getHeight() + panelContent.getHeight() > nMaxHeight)
      {
          lp.height = (int)(nMaxHeight);
      }
      
      lp.width = (int)(nMaxWidth);
      
      lp.dimAmount = 0.2f;
      this.getWindow().setAttributes(lp);
  }
  
  /**
   * Notifies the listener, if one is set, before finish clears it.
   */
  private void onCancel()
  {
      if(listener != null)
      {
          listener.onCancelled();
      }
      
      finish();
  }
  
  private void onConfirm()
  {
      final CheckBox replaceBox = (CheckBox)findViewById(R.id.checkBox_Replace);
      // A flag is true only for a box that is both checked and visible, so a hidden box that was
      // checked is ignored.
      boolean bReplace = replaceBox.isChecked() && (replaceBox.getVisibility() == View.VISIBLE);
      
      final CheckBox mergeBox   = (CheckBox)findViewById(R.id.checkBox_Merge);
      boolean bMerge = mergeBox.isChecked() && (mergeBox.getVisibility() == View.VISIBLE);
      
      boolean bRename = false;
      String strRename = "";
      // Merge takes precedence: when it is set, rename is reported false and the name stays empty.
      if(!bMerge)
      {
          final CheckBox renameBox = (CheckBox)findViewById(R.id.checkBox_Rename);
          View renameEdit = (View)findViewById(R.id.linearLayout_Rename);
          bRename = renameBox.isChecked() && (renameEdit.getVisibility() == View.VISIBLE);
          if(bRename)
          {
              final CustomEditText nameEdit = (CustomEditText)findViewById(R.id.editText_Name);
              // The text is passed as typed, with no check against existing names.
              strRename = nameEdit.getText().toString();
          }
      }
      
      if(listener != null)
      {
          listener.onConfirmed(bReplace, bMerge, bRename, strRename);
      }
      
      finish();
  }
  
  public static void setListener(OnRepetitionResultListener value)
  {
      listener = value;
  }
  
  /**
   * Clearing the static listener here means a later instance cannot report to a listener
   * registered for an earlier one.
   */
  @Override
  public void finish()
  {
      listener = null;
      
      super.finish();
  }
  
  @Override
  public boolean isExcludedFromTracking()
  {
      return true;
  }
  
  /**
   * Rebuilding the layout discards the current choices and any typed name, then recomputes them
   * from the intent.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
      super.onConfigurationChanged(newConfig);
      setContentView(R.layout.activity_prompt_name_repetition);
      initView();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_prompt_name_repetition);
      initView();
  }
  
  /**
   * Restores the attributes saved by adjustWindowSize, if it ran.
   */
  @Override 
  protected void onDestroy()
  {
      super.onDestroy();
      
      if(windowParams != null)
      {
          this.getWindow().setAttributes(windowParams);
      }
      
  }
  
  @Override
  public void setRequestedOrientation(int requestedOrientation)
  {
      // On API level 26 (Build.VERSION_CODES.O), orientation requests are ignored and do not reach
      // the base class.
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) 
      {
          return;
      } 
      else 
      {
          super.setRequestedOrientation(requestedOrientation);
      }
  }
}
