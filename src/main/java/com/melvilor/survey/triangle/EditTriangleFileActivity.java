/*
 * Edits a triangulated surface across up to three ViewPager pages: a first coordinate list
 * (points), a second coordinate list (control points) and a 3D preview of the triangles. The
 * static sharedData TriangleNet carries the surface. When it is already set at creation, the file
 * is reloaded on a worker thread before the pages are built. Otherwise a new empty surface and
 * both lists are created at once. Reloading, triangulating, importing and exporting run on worker
 * threads that post integer codes to messageHandler, which shows or hides the wait layout and
 * refreshes the lists. OK writes the binary file into sharedData's path, while Export writes a
 * LandXML file through saveToFile.
 */
package com.melvilor.survey.triangle;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.PointFormatHandler;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.CoordinateListFragment;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.trianglelib.CTriangleNetCalculate;
import com.melvilor.trianglelib.tagTriangleItemList;

import java.io.File;
import java.util.ArrayList;

import app.cad.element.PointEntity;

//三角网文件编辑
public class EditTriangleFileActivity extends CommonBaseFragmentActivity
		implements View.OnClickListener, ViewPager.OnPageChangeListener, CoordinateListFragment.CoordinateListListener {
	/**
	 * Static surface that this activity edits. When non-null at creation it is reloaded from its
	 * file. discardAndFinish calls clear on it before the activity closes.
	 */
	public static TriangleNet sharedData = null;
	private CommonFragmentAdapter fragmentAdapter = null;

	/**
	 * Point list, fed to addPoint when triangulating. It stays null when a reloaded surface has
	 * neither points nor control points, and then only the preview page exists.
	 */
	private CoordinateListFragment firstListFragment = null;

	/**
	 * Control point list, fed to addRangePoint. It is always created or left null together with
	 * firstListFragment.
	 */
	private CoordinateListFragment secondListFragment = null;

	/**
	 * Holds the current triangle items, which both save paths read back through getTriangleItems.
	 */
	private TriangleNetPreviewFragment previewFragment = null;

	/**
	 * Set when case 4 re-triangulates the lists and cleared when OK saves. It makes finish ask
	 * before discarding.
	 */
	private boolean dataChanged = false;

	/**
	 * Builds a separate TriangleNet from the current list points and preview triangles rather than
	 * sharedData, writes it as LandXML, then clears it. It runs on the export worker thread and is
	 * only reached when the list fragments exist.
	 */
	private boolean saveToFile(String filePath) {
		TriangleNet triangleNet = new TriangleNet();
		triangleNet.surfaceName = getEditTextValue(R.id.editText_Name);

		triangleNet.points.addAll(firstListFragment.getPoints());
		triangleNet.controlPoints.addAll(secondListFragment.getPoints());
		triangleNet.setTriangles(previewFragment.getTriangleItems());

		boolean ret = triangleNet.saveLandXmlDefault(filePath);
		triangleNet.clear();
		return ret;
	}

	private void initView() {
		setClickListener(R.id.button_OK, this);
		setClickListener(R.id.button_Library, this);
		setClickListener(R.id.button_Add, this);
		setClickListener(R.id.button_Import, this);
		setClickListener(R.id.button_Export, this);

		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom input view is bound to the name field only when the settings report support.
		if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported()) {
			setInputViewById(R.id.editText_Name, inputViewCustom);
		}

		if (null != sharedData) {
			setText(R.id.editText_Name, sharedData.surfaceName);

			// An existing surface is reloaded off the main thread, so the page setup waits for
			// message -1 instead of running here.
			messageHandler.sendEmptyMessage(0);
			return;
		}

		// New surface: both lists are created before setupViewPager, so all three pages appear.
		sharedData = new TriangleNet();
		firstListFragment = new CoordinateListFragment(this);
		secondListFragment = new CoordinateListFragment(this, 2);
		setupViewPager();
	}

	/**
	 * Calls super.finish directly, so the back-handling checks in the overridden finish are
	 * skipped.
	 */
	private void discardAndFinish() {
		sharedData.clear();

		super.finish();
	}

	// setup the TabLayout and ViewPager instance
	protected void setupViewPager() {
		// put all points in two Fragment
		if ((sharedData.points.size() > 0 || sharedData.controlPoints.size() > 0)
				&& (null == firstListFragment || null == secondListFragment)) {
			// Lists are built from sharedData only when it holds points and they do not already
			// exist. For example, a reloaded surface with 0 points and 0 control points leaves
			// both null and shows the preview page alone.
			firstListFragment = new CoordinateListFragment(this);
			firstListFragment.setPoints(sharedData.points);

			secondListFragment = new CoordinateListFragment(this, 2);
			secondListFragment.setPoints(sharedData.controlPoints);
		}

		// add the list pages and the preview page
		fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

		// As in case 4, setEdges receives the point list and setFaces the control list.
		previewFragment = new TriangleNetPreview3DFragment();
		previewFragment.setEdges(sharedData.points);
		previewFragment.setFaces(sharedData.controlPoints);
		previewFragment.setTriangleItems(sharedData.getTriangles());

		// Pages are added in the order first list, second list, preview, so the preview sits at
		// index 2 whenever the lists exist.
		if (null != firstListFragment) {
			setViewVisibility(R.id.button_Add, View.VISIBLE);
			setViewVisibility(R.id.button_Library, View.VISIBLE);
			setViewVisibility(R.id.button_Import, View.VISIBLE);

			fragmentAdapter.addFragment(firstListFragment);
			fragmentAdapter.addFragment(secondListFragment);
		}

		fragmentAdapter.addFragment(previewFragment);

		// Set up the ViewPager with the sections adapter.
		NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
		viewPager.setAdapter(fragmentAdapter);
		viewPager.addOnPageChangeListener(this);
		viewPager.setCurrentItem(0);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
		tabLayout.setupWithViewPager(viewPager);

		// tab item count less then 2 then hide the tab and can not scroll the
		// view pager
		if (fragmentAdapter.getCount() <= 1) {
			// Only the preview page exists, so its title is used, swiping is disabled and the tabs
			// are hidden.
			setTitleText(fragmentAdapter.getItem(0).getTitleName());
			viewPager.setNoScroll(true);

			tabLayout.setVisibility(View.GONE);
		} else if (sharedData.points.size() <= 0 && sharedData.controlPoints.size() > 0) {
			// A surface with control points but no ordinary points opens on the control point
			// page.
			viewPager.setCurrentItem(1);
		}
	}

	// 多线程间通信
	private Handler messageHandler = new Handler() {
		// Codes: 0 reload, -1 build pages, 1 show wait, 2 hide wait and refresh, 3 hide wait and
		// reset lists, 4 re-triangulate, 5/6 import result, 7/8 export result. The Handler is
		// bound to the thread that created it, so these UI steps run there even when a worker
		// thread posts them.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// Sends 1 before and -1 after the reload, so the wait layout covers it. Case -1
				// then builds the pages and sends 2 to hide the wait layout again.
				new Thread(new Runnable() {
					@Override
					public void run() {
						messageHandler.sendEmptyMessage(1);
						sharedData.reloadFile();
						messageHandler.sendEmptyMessage(-1);
					}
				}).start();
			} break;
			case -1: {
				setupViewPager();
				messageHandler.sendEmptyMessage(2);
			} break;
			case 1:
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
				break;
			case 2:
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

				if (null != firstListFragment) {
					firstListFragment.refreshList();
					secondListFragment.refreshList();
				}

				break;

			case 3:
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

				if (null != firstListFragment) {
					firstListFragment.resetState();
					secondListFragment.resetState();
				}

				break;

			case 4: {
				// Re-applies each list's own points and refreshes it. dataChanged is then set, so
				// OK will save and back will prompt.
				if (null != firstListFragment) {
					firstListFragment.setPoints(firstListFragment.getPoints());
					firstListFragment.refreshList();

					secondListFragment.setPoints(secondListFragment.getPoints());
					secondListFragment.refreshList();

					dataChanged = true;
				}

				new Thread(new Runnable() {
					@Override
					public void run() {
						messageHandler.sendEmptyMessage(1);

						if (null != firstListFragment) {
							ArrayList<PointEntity> l_entityList1 = firstListFragment.getPoints();
							ArrayList<PointEntity> l_entityList2 = secondListFragment.getPoints();

							// First-list points go in through addPoint and second-list points
							// through addRangePoint, then the triangulation runs.
							CTriangleNetCalculate triangleNetCalculate = new CTriangleNetCalculate();
							for (PointEntity pointDefault : l_entityList1) {
								triangleNetCalculate.addPoint(pointDefault.x, pointDefault.y,
										pointDefault.z);
							}

							//控制点
							for (PointEntity pointDefault : l_entityList2) {
								triangleNetCalculate.addRangePoint(pointDefault.x, pointDefault.y,
										pointDefault.z);
							}

							triangleNetCalculate.calculateTriangulate(false);

							// Copies the results by index from 0 up to size-1 into the list the
							// preview displays.
							tagTriangleItemList triangleItemList = new tagTriangleItemList();
							for (int i = 0; i < triangleNetCalculate.size(); ++i) {
								triangleItemList.add(triangleNetCalculate.getItem(i));
							}

							previewFragment.setEdges(l_entityList1);
							previewFragment.setFaces(l_entityList2);
							previewFragment.setTriangleItems(triangleItemList);
						}

						// Message 2 hides the wait layout and refreshes both lists, whether or not
						// triangulation ran.
						messageHandler.sendEmptyMessage(2);
					}
				}).start();
			}
			break;

			case 5: {
				showToastById(R.string.string_prompt_import_file_succeed);

				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				if (null != firstListFragment) {
					firstListFragment.refreshList();
					secondListFragment.refreshList();
				}
			}
			break;

			case 6: {
				showToastById(R.string.note_import_fail);

				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
			}
			break;

			case 7: {
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

				String filePath = msg.getData().getString("FileSharePath");
				// Sharing is offered only for a non-empty, non-USB path. A null, empty or USB path
				// just gets the success toast.
				if (null != filePath && !UsbFileUtils.isUsbPath(filePath) && filePath.length() > 0) {
					LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
					TextView textView_Message = (TextView) linearLayout.findViewById(R.id.textView_Message);
					textView_Message.setText(R.string.string_prompt_export_file_and_share);

					final CheckBox checkBox_Affirm = (CheckBox) linearLayout.findViewById(R.id.checkBox_Affirm);
					// The checkbox starts from the stored share setting so that the user can
					// change it in the dialog.
					checkBox_Affirm.setChecked(SoftwareSettings.getInstance().isExportShareApp());
					checkBox_Affirm.setText(getString(R.string.string_share_third_party_software));

					(new MessageDialog(EditTriangleFileActivity.this, linearLayout,
							getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no)).setListener(new MessageDialog.OnDialogButtonListener() {

                        @Override
                        public void onNegativeClick(View v, DialogInterface l_dialog, int which) {
                        }

                        @Override
                        public void onPositiveClick(View v, DialogInterface l_dialog, int which) {
							// The setting is saved only when the checkbox differs from it.
							if (SoftwareSettings.getInstance().isExportShareApp() != checkBox_Affirm.isChecked())
							{
								SoftwareSettings.getInstance().setExportShareApp(checkBox_Affirm.isChecked());
								SoftwareSettings.getInstance().saveConfig();
							}

							// With the setting off, the file path goes to ShareDataUploadActivity.
							// With it on, a system chooser is shown for an ACTION_SEND intent
							// carrying the file's content URI.
							if (!SoftwareSettings.getInstance().isExportShareApp())
							{
								Intent intent = new Intent();
								intent.setClass(EditTriangleFileActivity.this, ShareDataUploadActivity.class);
								intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
								intent.putExtra("ShareFilePath", filePath);
								startActivity(intent);
								return;
							}

							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("*/*");
							shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
							shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getUriForFile(EditTriangleFileActivity.this, new File(filePath)));
							startActivity(Intent.createChooser(shareIntent, getTitle()));
                        }
                    })).showQuietly();
				}
				else
				{
					showToastById(R.string.string_prompt_export_file_succeed);
				}
			}
			break;

			case 8: {
				showToastById(R.string.string_prompt_export_file_failed);

				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
			}
			break;

			default:
				break;
			}
		}
	};

	@Override
	public void setBusy(boolean isBusy) {
		// Posting maps busy to code 1 and idle to code 2. The caller may be on any thread, and the
		// view change still runs on the handler's thread.
		messageHandler.sendEmptyMessage(isBusy ? 1 : 2);
	}

	@Override
	public void onDataReady() {
		// Code 3 hides the wait layout and resets the state of both lists.
		messageHandler.sendEmptyMessage(3);
	}

	@Override
	public void onShapeModeChanged() {
	}

	/**
	 * Back handling runs in order: hide the custom input, let the visible list consume the back
	 * press through resetState, block while the wait layout is showing, then close or prompt.
	 */
	@Override
	public void finish() {
		final View dialogView = findViewById(R.id.inputViewCustom);
		if (null != dialogView && dialogView.getVisibility() == View.VISIBLE) {
			dialogView.setVisibility(View.GONE);
			return;
		}

		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);

		// A true result from resetState means the list handled the back press, so the activity
		// stays open.
		if (null != fragmentAdapter && firstListFragment == fragmentAdapter.getItem(viewPager.getCurrentItem())) {
			if (firstListFragment.resetState()) {
				return;
			}
		} else if (null != fragmentAdapter && secondListFragment == fragmentAdapter.getItem(viewPager.getCurrentItem())) {
			if (secondListFragment.resetState()) {
				return;
			}
		}

		// Back is ignored while a worker task is still showing the wait layout.
		if (((CustomWaittingLayout) findViewById(R.id.waittingLayout)).getVisibility() == View.VISIBLE) {
			return;
		}

		// Closes without prompting only when no re-triangulation is pending and neither list has
		// unsaved coordinates.
		if (!dataChanged && (null == firstListFragment || !firstListFragment.hasUnsavedCoordinateList())
				&& (null == secondListFragment || !secondListFragment.hasUnsavedCoordinateList())) {
			discardAndFinish();
		} else {
			// 放弃保存并返回确认对话框
			(new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_data_change_cinfirm_save,
					R.string.button_save, R.string.button_no, false, true).setListener(new MessageDialog.OnDialogButtonListener() {

						@Override
						public void onNegativeClick(View v, DialogInterface dialog, int which) {
							discardAndFinish();
						}

						@Override
						public void onPositiveClick(View v, DialogInterface dialog, int which) {
							// The first click either saves and finishes or stops at a check: an
							// empty name shows a toast, and unsaved lists jump to the preview. A
							// second click is made only when the name is filled and dataChanged is
							// still set.
							onClick(findViewById(R.id.button_OK));

							if (!isEditTextEmpty(R.id.editText_Name) && dataChanged) {
								onClick(findViewById(R.id.button_OK));
							}
						}
					})).showQuietly();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		final CommonV4Fragment fragment = fragmentAdapter.getItem(viewPager.getCurrentItem());
		// The visible page always receives the result first. The request code is masked to its low
		// 16 bits both here and in the switch below.
		fragment.onActivityResult(requestCode & 0x0000FFFF, resultCode, data);

		// 998 is also the code OK returns. Results with any other code are only forwarded.
		if (998 == resultCode && data != null) {
			switch (requestCode & 0x0000ffff) {
			case 0x0101: { // 数据格式数据导入

				// The import screen returns a format id and a file path. Only the currently
				// visible list receives the points.
				final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
				final String fileName = data.getStringExtra("RootPath");

				messageHandler.sendEmptyMessage(1);

				if (firstListFragment == fragment) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							PointFormatHandler.getInstance().applyValue(formatKeyId, fileName);
							ArrayList<PointEntity> pointList = PointFormatHandler.getInstance().getPoints();

							// A non-empty import replaces the list's points. An empty one leaves
							// the list unchanged and reports failure with code 6.
							if (null != firstListFragment && pointList.size() > 0) {
								firstListFragment.clearPoints();
								firstListFragment.appendPoints(pointList);
							}

							messageHandler.sendEmptyMessage(pointList.size() > 0 ? 5 : 6);
						}
					}).start();
				} else if (secondListFragment == fragment) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							PointFormatHandler.getInstance().applyValue(formatKeyId, fileName);
							ArrayList<PointEntity> pointList = PointFormatHandler.getInstance().getPoints();

							if (null != secondListFragment && pointList.size() > 0) {
								secondListFragment.clearPoints();
								secondListFragment.appendPoints(pointList);
							}

							messageHandler.sendEmptyMessage(pointList.size() > 0 ? 5 : 6);
						}
					}).start();
				}
			} break;

			// Export writes LandXML on a worker thread. The path travels in the bundle as
			// FileSharePath, which case 7 reads to offer sharing.
			case 0x00f3: {
				final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
				final String fileName = data.getStringExtra("RootPath");

				messageHandler.sendEmptyMessage(1);

				new Thread(new Runnable() {
					@Override
					public void run() {
						boolean isSucceed = saveToFile(fileName);

						Bundle bundle = new Bundle();
						bundle.putString("FileSharePath", fileName);

						Message message = new Message();
						message.what = isSucceed ? 7 : 8;
						message.setData(bundle);
						messageHandler.sendMessage(message);
					}
				}).start();
			} break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_Add: {
			final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);

			// The point is added to whichever list page is showing. On the preview page nothing
			// happens.
			if (firstListFragment == fragmentAdapter.getItem(viewPager.getCurrentItem())) {
				firstListFragment.startAddPointActivity();
			} else if (secondListFragment == fragmentAdapter.getItem(viewPager.getCurrentItem())) {
				secondListFragment.startAddPointActivity();
			}

		}
			break;

		case R.id.button_Library: {
			// Clears any earlier selection before opening the library in list-select mode. The
			// result reaches the visible fragment through onActivityResult.
			PointLibraryActivityV2.selectedPointIds = null;

			Intent intent = new Intent();
			intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT_LIST.getValue());
			intent.setClass(this, PointLibraryActivityV2.class);
			startActivityForResult(intent, 0x0106);
		}
			break;

		case R.id.button_Import: {
			// 导入
			Intent intent = new Intent();
			// The import screen starts on the current format type. The full-menu app uses the V2
			// screen.
			intent.putExtra("DataFormatType", PointFormatHandler.getInstance().getFormatType().getValue());

			if (AppUtils.getAppId().isFullMenuApp()) {
				intent.setClass(EditTriangleFileActivity.this, DataFormatImportActivityV2.class);
			} else {
				intent.setClass(EditTriangleFileActivity.this, DataFormatImportActivity.class);
			}

			startActivityForResult(intent, 0x0101);
		}
			break;

		case R.id.button_OK: {
			String fileName = getEditTextValue(R.id.editText_Name);

			// Rejects an empty name or one containing a line break before anything is written.
			if (fileName.isEmpty()) {
				showToastById(R.string.string_prompt_input_name_error);
				return;
			}

			if (TextFormat.containsLineBreak(fileName)) {
				showToastById(R.string.string_prompt_name_error);
				return;
			}

			// If either list has unsaved coordinates, the pager moves to the preview at index 2.
			// Entering the preview triggers re-triangulation through onPageScrolled, and nothing
			// is saved on this click.
			if ((null != firstListFragment) && firstListFragment.hasUnsavedCoordinateList()
					|| (null != secondListFragment) && secondListFragment.hasUnsavedCoordinateList()) {
				((ViewPager) findViewById(R.id.viewPager_Fragment)).setCurrentItem(2);
				return;
			}

			sharedData.surfaceName = getEditTextValue(R.id.editText_Name);
			// A new surface gets "@/<name>.tnb", with '/' replaced by '_'. If that file exists, a
			// counter is added: Hill.tnb, then Hill_1.tnb, then Hill_2.tnb, until getFilePath
			// names a free file.
			if (sharedData.filePath.isEmpty()) {
				sharedData.filePath = TextFormat.format2("@/%s.tnb", sharedData.surfaceName.replace('/', '_'));

				int i = 0;
				do {
					File file = new File(sharedData.getFilePath());

					if (!file.exists()) {
						break;
					}

					sharedData.filePath = TextFormat.format2("@/%s_%d.tnb", sharedData.surfaceName.replace('/', '_'), ++i);
				} while (true);
			}

			// sharedData is overwritten and the binary file saved only when the lists exist and a
			// re-triangulation happened. The MD5 is reset before the write.
			if (null != firstListFragment) {
				if (dataChanged) {
					dataChanged = false;

					sharedData.points.clear();
					sharedData.points.addAll(firstListFragment.getPoints());

					sharedData.controlPoints.clear();
					sharedData.controlPoints.addAll(secondListFragment.getPoints());

					sharedData.setTriangles(previewFragment.getTriangleItems());
					sharedData.resetMd5();

					sharedData.saveBinaryFile();
				}
			}

			// finish then runs the overridden checks with dataChanged already cleared.
			setResult(998);
			setViewVisibility(R.id.inputViewCustom, View.GONE);
			finish();
			return;
		}

		case R.id.button_Export: {
			// Export needs the list pages. A surface shown in the preview alone cannot be
			// exported.
			if (null == firstListFragment) {
				return;
			}

			Intent intent = new Intent(this, FileSelectActivity.class);
			ArrayList<String> l_fileFormatList = new ArrayList<>();

			intent.putExtra("InputNameEnable", true);
			// LandXML is the only format offered. The root directory depends on the app id.
			l_fileFormatList.add(TextFormat.format2("%s(*.XML)",
					getString(R.string.label_format_name_landxml)));

			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO) {
				intent.putExtra("RootPath", ProjectManager.getInstance().getProjectExportDir());
			} else {
				intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
			}

			intent.putStringArrayListExtra("FileFormatList", l_fileFormatList);
			startActivityForResult(intent, 0x00f3);
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported()) {
			// The custom input is hidden on every configuration change and is bound to the name
			// field only while getOrientation() returns 2.
			inputViewCustom.setVisibility(View.GONE);
			setInputViewById(R.id.editText_Name,
					AppUtils.getOrientation() != 2 ? null : inputViewCustom);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment_library);

		setTitleText(getString(R.string.string_elevation_control_type_triangle_file));

		initView();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		final NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
		final CommonV4Fragment fragment = fragmentAdapter.getItem(viewPager.getCurrentItem());

		// Add, Library and Import show only on list pages. Export shows only on the preview, and
		// only when the lists exist.
		setViewVisibility(R.id.button_Add, fragment == firstListFragment || fragment == secondListFragment ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.button_Library, fragment == firstListFragment || fragment == secondListFragment ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.button_Import, fragment == firstListFragment || fragment == secondListFragment ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.button_Export, null != firstListFragment && fragment != firstListFragment && fragment != secondListFragment ? View.VISIBLE : View.GONE);

		// Swiping is disabled while the preview is showing.
		viewPager.setNoScroll(fragment == previewFragment);

		if (fragment == previewFragment) {
			// On entering the preview, re-triangulation is queued only when a list has unsaved
			// coordinates.
			if ((null == firstListFragment || !firstListFragment.hasUnsavedCoordinateList())
					&& (null == secondListFragment || !secondListFragment.hasUnsavedCoordinateList())) {
				return;
			}

			messageHandler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		final CommonV4Fragment fragment = fragmentAdapter.getItem(viewPager.getCurrentItem());

		// Touches reach the 3D preview only while it is the visible page, and default handling
		// still follows.
		if (fragment instanceof TriangleNetPreview3DFragment) {
			((TriangleNetPreview3DFragment) fragment).handleTouch(event);
		}

		return super.onTouchEvent(event);
	}
}
