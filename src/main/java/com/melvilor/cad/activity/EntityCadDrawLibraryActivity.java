/*
 * Edits a CAD draw library: the current library when no "CadDrawLibraryIndex" extra is given, or
 * else the library at that index. When no library exists at that index, the screen becomes a form
 * for a new library. The library's items are copied into a working list that the grid adapter
 * shows, and adding, editing, deleting and reordering change only that list. onOkClick writes the
 * name and list back to the library, saves it and finishes with result 998. reloadItems configures
 * the adapter, so it must run after the adapter exists.
 */
package com.melvilor.cad.activity;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.CadDrawListAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.project.CadDrawLibrary;
import com.melvilor.project.CadDrawLibraryManager;
import com.melvilor.project.EntityProperty;
import com.melvilor.software.settings.SettingsStore;

import java.io.File;
import java.util.ArrayList;

public class EntityCadDrawLibraryActivity extends CommonGridBaseActivity implements CadDrawListAdapter.ItemTapListener
{
	// items of the edited draw library
	private ArrayList<EntityProperty> cadDrawItems = new ArrayList<>();
	/**
	 * -1 means the current library is edited; any other value comes from the intent extra and is
	 * passed to getLibrary.
	 */
	private int cadDrawLibraryIndex = -1;

	// ━━━━━━━━━━━━━━━━━ Item list management ━━━━━━━━━━━━━━━━━

	/**
	 * Reloads the library name and items of the current or indexed library
	 */
	private void reloadItems()
	{
		// The working list is cleared first, so a reload after returning from the file manager
		// does not keep the earlier library's items.
		cadDrawItems.clear();
		CadDrawLibrary crtCadDrawLibrary = null;

		if (cadDrawLibraryIndex < 0)
		{
			crtCadDrawLibrary = CadDrawLibraryManager.getInstance().getCurrentLibrary();
			// The current library is editable only when its libraryKey is 256 or more; otherwise
			// long press, the selection listener, the name field and the Add button are all
			// switched off.
			if (crtCadDrawLibrary != null && crtCadDrawLibrary.libraryKey >= 256)
			{
				adapter.setLongPressEnabled(true);
				adapter.setSelectionListener(this);
				setViewEnabled(R.id.editText_Name, true);
				setViewVisibility(R.id.button_Add, View.VISIBLE);
			}
			else
			{
				adapter.setLongPressEnabled(false);
				adapter.setSelectionListener(null);
				setViewEnabled(R.id.editText_Name, false);
				setViewVisibility(R.id.button_Add, View.GONE);
			}
		}
		else
		{
			adapter.setLongPressEnabled(true);
			adapter.setSelectionListener(this);
			setViewEnabled(R.id.editText_Name, true);
			setViewVisibility(R.id.button_Add, View.VISIBLE);
			// Index mode is always editable; a null result means no library exists at that index,
			// so the screen acts as a new-library form with an empty name.
			crtCadDrawLibrary = CadDrawLibraryManager.getInstance().getLibrary(cadDrawLibraryIndex);
			if (crtCadDrawLibrary != null)
			{
				setTitleText(getString(R.string.title_edit_cad_draw_library));
				crtCadDrawLibrary.loadItems();
			}
			else
			{
				setTitleText(getString(R.string.title_new_cad_draw_library));
			}
		}

		if (crtCadDrawLibrary != null)
		{
			setViewText(R.id.editText_Name, crtCadDrawLibrary.libraryName);
			cadDrawItems.addAll(crtCadDrawLibrary.getItems());
		}
		else
		{
			setViewText(R.id.editText_Name, "");
		}

		// Reset the selected position to ensure clean state
		adapter.setSelectedPosition(-1);
	}

	// ━━━━━━━━━━━━━━━━━ Lifecycle ━━━━━━━━━━━━━━━━━

	@Override
	protected void initViews()
	{
		setTitleText(getString(R.string.title_cad_draw_library));
		setViewVisibility(R.id.linearLayout_Select, View.VISIBLE);

		cadDrawLibraryIndex = getIntent().getIntExtra("CadDrawLibraryIndex", -1);

		// The select icon is shown only in current-library mode; its result triggers reloadItems,
		// which in that mode reads the current library again.
		setViewVisibility(R.id.imageView_Select, cadDrawLibraryIndex >= 0 ? View.GONE : View.VISIBLE);
		findViewById(R.id.imageView_Select).setOnClickListener(v -> onSelectClick());

		CustomInputView customInputView = findViewById(R.id.inputViewCustom);
		if (customInputView != null && SettingsStore.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Name, customInputView);
		}

		try
		{
			if (null == adapter)
			{
				// The adapter is built over cadDrawItems itself, so every change to that list is
				// what the grid works from.
				adapter = new CadDrawListAdapter(this, this, cadDrawItems);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// reloadItems calls into the adapter, so setup stops here when the adapter cannot be
			// built.
			return;
		}

		listView.setAdapter(adapter);
		reloadItems();
	}

	// ━━━━━━━━━━━━━━━━━ Button handlers ━━━━━━━━━━━━━━━━━

	@Override
	protected void onAddClicked()
	{
		Intent intent = new Intent(this, CadDrawEditActivity.class);
		// The button's view id doubles as the request code, so onActivityResult can tell an added
		// item from an edited one.
		startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	public void onItemClick(int position)
	{
		cadDrawItems.remove(position);
	}

	@Override
	protected void removeEntry(int position)
	{
	}

	@Override
	protected void onEditItem(int position)
	{
		EntityProperty entityProperty = (EntityProperty) adapter.getItem(position);

		Intent intent = new Intent(this, CadDrawEditActivity.class);
		// The item travels as bytes; onActivityResult reads "Position" back from the result data
		// to know which entry to replace.
		intent.putExtra("CadDrawItem", entityProperty.toBytes());
		intent.putExtra("Position", position);
		startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	protected void onSearch()
	{
	}

	@Override
	protected void onDeleteItems(ArrayList<Integer> positions)
	{
		// Remove in descending order to avoid index shift issues
		for (int i = positions.size() - 1; i >= 0; i--)
		{
			// The reverse walk is correct only if positions arrive in ascending order: for [1, 3],
			// index 3 is removed first, so index 1 still names the same item. The int cast selects
			// remove(int index) rather than remove(Object).
			cadDrawItems.remove((int) positions.get(i));
		}
	}

	@Override
	protected void onOkClick()
	{
		String libraryName = getTextValue(R.id.editText_Name);

		// Name checks apply only when a library will be written; with no index and no current
		// library the method just sets the result and finishes.
		if ((cadDrawLibraryIndex >= 0 || CadDrawLibraryManager.getInstance().getCurrentLibrary() != null))
		{
			if (libraryName.isEmpty())
			{
				showMessageById(R.string.string_prompt_input_name_error);
				return;
			}

			if (StringUtils.containsLineBreak(libraryName))
			{
				showMessageById(R.string.string_prompt_name_error);
				return;
			}

		}

		CadDrawLibrary crtCadDrawLibrary = null;
		if (cadDrawLibraryIndex < 0)
		{
			crtCadDrawLibrary = CadDrawLibraryManager.getInstance().getCurrentLibrary();
		}
		else
		{
			crtCadDrawLibrary = CadDrawLibraryManager.getInstance().getLibrary(cadDrawLibraryIndex);
			if (crtCadDrawLibrary == null)
			{
				crtCadDrawLibrary = new CadDrawLibrary();

				// The file name comes from the library name with slashes turned into underscores.
				// For example, "a/b" gives "@/a_b.caf"; while a file already exists at getPath,
				// the loop tries "@/a_b_1.caf", then "@/a_b_2.caf", and so on.
				crtCadDrawLibrary.libraryPath = StringUtils.format2("@/%s.caf", libraryName.replace('/','_'));

				int i = 0;
				while (new File(crtCadDrawLibrary.getPath()).exists())
				{
					crtCadDrawLibrary.libraryPath = StringUtils.format2("@/%s_%d.caf", libraryName.replace('/','_'), ++i);
				}

				CadDrawLibraryManager.getInstance().addLibrary(crtCadDrawLibrary);
			}
		}

		if (crtCadDrawLibrary != null)
		{
			crtCadDrawLibrary.libraryName = getTextValue(R.id.editText_Name);
			// The working list reaches the library only here; leaving the screen without OK writes
			// none of the edits.
			crtCadDrawLibrary.setItems(cadDrawItems);
			crtCadDrawLibrary.save();

			// Edited library is not the current one
			if (cadDrawLibraryIndex >= 0 && CadDrawLibraryManager.getInstance().getCurrentLibrary() != crtCadDrawLibrary)
			{
				// A library edited by index that is not the current one drops its loaded items
				// after saving, while itemCount is still set from the working list below.
				crtCadDrawLibrary.clearItems();
			}

			crtCadDrawLibrary.itemCount = cadDrawItems.size();
			crtCadDrawLibrary.clearMd5Cache();
		}

		setResult(998);

		// The panel must be hidden first, because finish only hides a visible custom input panel
		// and returns without closing.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		finish();
	}

	@Override
	protected void onSelectClick()
	{
		Intent intent = new Intent();
		intent.setClass(this, EntityCadDrawFileManageActivity.class);
		startActivityForResult(intent, R.id.imageView_Select);
	}

	@Override
	protected void onCustomAction()
	{
	}

	@Override
	protected void onImportClicked()
	{
	}

	// ━━━━━━━━━━━━━━━━━ Navigation overrides ━━━━━━━━━━━━━━━━━

	@Override
	public void onMoveDown()
	{
		int position = adapter.getSelectedPosition();
		if (position < 0)
		{
			return;
		}
		EntityProperty entityProperty = (EntityProperty) adapter.getItem(position);

		// The selection moves with the item. With three items, position 1 becomes 2, while
		// position 2, the last, stays where it is.
		if (position < cadDrawItems.size() - 1)
		{
			cadDrawItems.remove(position);
			cadDrawItems.add(position + 1, entityProperty);
			adapter.setSelectedPosition(position + 1);
		}
	}

	@Override
	public void finish()
	{
		View viewCustomInput = findViewById(R.id.inputViewCustom);
		// An open custom input panel is closed instead of the screen, so back first hides the
		// panel and a second call finishes.
		if (viewCustomInput != null && viewCustomInput.getVisibility() == View.VISIBLE)
		{
			viewCustomInput.setVisibility(View.GONE);
			return;
		}

		super.finish();
	}

	@Override
	public void onMoveUp()
	{
		int position = adapter.getSelectedPosition();
		EntityProperty entityProperty = (EntityProperty) adapter.getItem(position);

		if (position > 0)
		{
			cadDrawItems.remove(position);
			cadDrawItems.add(position - 1, entityProperty);
			adapter.setSelectedPosition(position - 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Returning from the file manager reloads whichever library is now current, whatever the
		// result code.
		if (R.id.imageView_Select == requestCode)
		{
			reloadItems();
			return;
		}

		// 998 is the same code this screen sets on OK; any other code, or no data, leaves the list
		// unchanged.
		if (resultCode == 998 && null != data)
		{
			EntityProperty entityProperty = new EntityProperty();
			entityProperty.parseBytes(data.getByteArrayExtra("CadDrawItem"));
			if (requestCode == R.id.button_Edit)
			{
				int position = data.getIntExtra("Position", -1);
				cadDrawItems.set(position, entityProperty);
			}
			else if (requestCode == R.id.button_Add)
			{
				cadDrawItems.add(entityProperty);
			}

			// NextItem opens another Add editor right away, so items can be entered one after
			// another.
			if (data.getBooleanExtra("NextItem", false))
			{
				onAddClicked();
			}
		}
	}

	@Override
	public void onItemTap(int position)
	{
		if (adapter.isSelectionMode())
		{
			// Selection mode: tap toggles the item checkbox
			adapter.toggleItem(position);
		}
		else
		{
			// Normal mode: deselect if any item is selected, otherwise select the tapped one
			if (adapter.getSelectedPosition() >= 0)
			{
				adapter.setSelectedPosition(-1);
			}
			else
			{
				adapter.setSelectedPosition(position);
			}
		}
	}
}
