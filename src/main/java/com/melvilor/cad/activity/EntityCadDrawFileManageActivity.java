/*
 * Manages CadDrawLibraryManager's list of draw libraries through a grid backed by a local copy of
 * the manager's entries. The add and edit actions open EntityCadDrawLibraryActivity with an index,
 * import opens a .caf file picker, and the move-up action shares the selected library's file.
 * Results returned with code 998 reload the list, and an imported file is added and saved at once.
 */
package com.melvilor.cad.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.custom.ProjectListAdapter;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.CadDrawLibrary;
import com.melvilor.project.CadDrawLibraryManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the CAD draw libraries; picking an entry through its apply button makes it current and closes
 * the screen, and every exit through finish saves the libraries.
 */
public class EntityCadDrawFileManageActivity extends CommonGridBaseActivity {
	/**
	 * Refilled in place by reloadEntries and never replaced, because the adapter is built over
	 * this same list instance.
	 */
	private ArrayList<CadDrawLibrary> entries = new ArrayList<>();
	
	/**
	 * Copies the libraries in manager order and clears the selection, so positions stay valid
	 * after an add, delete or import.
	 */
	private void reloadEntries() {
		entries.clear();

		for (int i = 0; i < CadDrawLibraryManager.getInstance().getLibraryCount(); i++) {
			entries.add(CadDrawLibraryManager.getInstance().getLibrary(i));
		}

		listAdapter.setSelectedPosition(-1);
	}
	
	@Override
	public void onDelete() {
		final int index = listAdapter.getSelectedPosition();
		if (index < 0) {
			showMessageById(R.string.string_prompt_select_item);
			return;
		}
		
		final CadDrawLibrary cadDrawLibrary = (CadDrawLibrary) listAdapter.getItem(index);
		if (null == cadDrawLibrary) {
			showMessageById(R.string.string_prompt_select_item);
			return;
		}
		
		LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_delete_dialog, null);
		final CheckBox checkBoxFile = (CheckBox) linearLayout.findViewById(R.id.checkBox_DeleteFile);
		// The file-delete box starts ticked, so the file is removed from disk unless the user
		// unticks it; the library entry is removed by path either way.
		checkBoxFile.setChecked(true);
		
		MessageDialog messageBox = new MessageDialog(this, linearLayout, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no), false);
		
		messageBox.setListener(new MessageDialog.OnDialogButtonListener() {

			@Override
			public void onPositiveClick(View v, DialogInterface dialog, int which) {
				if (checkBoxFile.isChecked()) {
					File file = new File(cadDrawLibrary.getPath());
					if (file.exists()) {
						file.delete();
					}
				}
				
				CadDrawLibraryManager.getInstance().removeLibraryByPath(cadDrawLibrary.getPath());
				reloadEntries();
			}

			@Override
			public void onNegativeClick(View v, DialogInterface dialog, int which) {
				// Cancelling clears the selection so that a later delete needs a fresh choice.
				listAdapter.setSelectedPosition(-1);
			}
		});

		messageBox.showQuietly();
	}
	
	@Override
	protected void initViews() {
		// 标题
		setTitleText(getString(R.string.title_cad_draw_library_manage));

		// 显示按钮
		setViewText(R.id.button_Add, getString(R.string.button_new));
		setViewVisibility(R.id.button_Import, View.VISIBLE);

		try {
			// The adapter is created only once; if that throws, the method returns before the list
			// gets an adapter.
			if (null == listAdapter) {
				listAdapter = new ProjectListAdapter(this, this, entries);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		listView.setAdapter(listAdapter);

		reloadEntries();
	}

	@Override
	protected void onAddClicked() {
		Intent intent = new Intent(this, EntityCadDrawLibraryActivity.class);
		// An index equal to the current count, one past the last library, asks the editor to
		// create a new library.
		intent.putExtra("CadDrawLibraryIndex", CadDrawLibraryManager.getInstance().getLibraryCount());
		startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	protected void onEditItem(int index) {
		if (index < 0)
			return;
		
		Intent intent = new Intent(this, EntityCadDrawLibraryActivity.class);
		intent.putExtra("CadDrawLibraryIndex", index);
		startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	protected void onImportClick() {
		Intent intent = new Intent(this, FileSelectActivity.class);
		
		ArrayList<String> listType = new ArrayList<>();
		// The picker starts in the library root and filters on one label, for example
		// "Library(*.caf)"; the result comes back under request 0x0101.
		listType.add(StringUtils.format2("%s(*.caf)", getString(R.string.title_cad_draw_library)));
		intent.putExtra("RootPath", CadDrawLibraryManager.getInstance().getRootDir());
		intent.putStringArrayListExtra("FileFormatList", listType);

		startActivityForResult(intent, 0x0101);
	}
	
	@Override
	protected void onSearch() {
	}

	protected void onCancelClicked() {
		finish();
	}

	@Override
	public void onItemClick(int position) {
		super.onItemClick(position);
	}

	@Override
	protected void onSelectionChanged(ArrayList<Integer> listSelect) {
	}

	@Override
	public void onApply() {
		// Nothing happens without a selection; otherwise the chosen library becomes current, and
		// finish saves the list.
		int index = listAdapter.getSelectedPosition();
		if (index < 0)
			return;

		CadDrawLibraryManager.getInstance().setCurrentLibrary(index);
		this.finish();
	}

	@Override
	public void finish() {
		// Every exit through finish saves the libraries, including cancel and apply.
		CadDrawLibraryManager.getInstance().saveLibraries();
		
		super.finish();
	}

	@Override
	protected void onRefresh() {
	}
	
	@Override
	protected void onCustomAction() {
	}
	
	@Override
	public void onMoveUp() {
		// This move-up action shares the selected library's file through the upload screen instead
		// of reordering.
		int nPosition = listAdapter.getSelectedPosition();
		if (nPosition < 0)
			return;

		CadDrawLibrary cadDrawLibrary = (CadDrawLibrary) listAdapter.getItem(nPosition);

		Intent intent2 = new Intent();
		intent2.setClass(this, ShareDataUploadActivity.class);
		intent2.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE_CAD_DRAW.getCode());
		intent2.putExtra("ShareFilePath", cadDrawLibrary.getPath());

		startActivityForResult(intent2, R.id.button_Share);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 998 is handled here; every other result goes straight to the
		// superclass.
		if (998 == resultCode) {
			if (0x0101 == (0xFFFF & requestCode)) {
				data.getIntExtra("FormatKeyId", -1);
				String strFilePath = data.getStringExtra("RootPath");

				// A path that is already registered is ignored without a message.
				if (null != CadDrawLibraryManager.getInstance().findLibrary(strFilePath)) {
					return;
				}

				CadDrawLibrary cadDrawLibrary = new CadDrawLibrary();
				if (!cadDrawLibrary.loadFromIni(strFilePath)) {
					showMessageById(R.string.note_import_fail);
					return;
				}
				
				// An empty name comes from the file name up to its first dot. For example,
				// "roads.v2.caf" gives "roads", while ".caf" has its dot at position 0 and is kept
				// whole.
				if (cadDrawLibrary.libraryName.isEmpty()) {
					String strTitle = new File(strFilePath).getName();
					cadDrawLibrary.libraryName =  strTitle.indexOf('.') > 0 ? strTitle.substring(0, strTitle.indexOf('.')) : strTitle;
				}

				// Paths under the library root are stored with the root replaced by "@"; for
				// example, root "/r" and "/r/a.caf" give "@/a.caf".
				if (0 == strFilePath.indexOf(CadDrawLibraryManager.getInstance().getRootDir())) {
					cadDrawLibrary.libraryPath = strFilePath.replace(CadDrawLibraryManager.getInstance().getRootDir(), "@");
				} else {
					cadDrawLibrary.libraryPath = strFilePath;
				}

				cadDrawLibrary.clearItems();

				CadDrawLibraryManager.getInstance().addLibrary(cadDrawLibrary);
				CadDrawLibraryManager.getInstance().saveLibraries();
				
				reloadEntries();

				showMessageById(R.string.string_prompt_import_file_succeed);
				return;
			} else if (R.id.button_Add == requestCode || R.id.button_Edit == requestCode) {
				reloadEntries();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
