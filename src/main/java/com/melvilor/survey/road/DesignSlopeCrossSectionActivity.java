/*
 * Lets the user view, add, import and export road slope cross-sections, kept in
 * MultiStakeRoadManage under four groups addressed by (isRight, isFill): left cut, left fill,
 * right cut and right fill. initViews builds one RoadSlopeCrossSectionFragment per group, in that
 * order, as ViewPager pages, and the Add button acts on whichever page is showing. Import and
 * export first open FileSelectActivity; onActivityResult then runs importSlopeCrossSections or
 * exportSlopeCrossSections on a worker thread. That thread posts numbered messages to
 * messageHandler, so the waiting overlay, toasts, the share dialog and the page refresh all happen
 * on the UI thread. While the overlay is visible, finish() is ignored.
 */
package com.melvilor.survey.road;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.tagSlopeCrossSectionItem;
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class DesignSlopeCrossSectionActivity extends CommonBaseFragmentActivity
		implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Holds the four group fragments in page order; its positions match the ViewPager and tab
	 * indexes, so getItem(viewPager.getCurrentItem()) gives the fragment of the group being shown.
	 */
	private CommonFragmentAdapter pageAdapter;

	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to that thread's looper, and the worker threads in onActivityResult touch views only
	 * through these messages. Codes: 1 shows the waiting overlay, 2 hides it, 5 and 6 end an
	 * import, 7 and 8 end an export.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
				break;
			case 2:
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				break;
			case 3:
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				break;

			// Import succeeded: only the current page's fragment reloads its data from the store,
			// and the other pages are left as they are.
			case 5:
				ViewPager viewPager1 = findViewById(R.id.viewPager_Fragment);
				CommonV4Fragment fragment1 = pageAdapter.getItem(viewPager1.getCurrentItem());
				fragment1.refreshData();

				showToastById(R.string.string_prompt_import_file_succeed);

				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				break;

			case 6:
				showToastById(R.string.note_import_fail);

				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				break;

			// Export succeeded; the written path arrives in the message bundle under
			// "FileSharePath", because the worker thread builds the message and no field carries
			// it.
			case 7:
				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);

				String fileSharePath = msg.getData().getString("FileSharePath");
				// The share prompt appears only for a non-empty path that is not on USB storage;
				// any other path gets a plain success toast.
				if (null != fileSharePath && !UsbFileUtils.isUsbPath(fileSharePath) && fileSharePath.length() > 0) {
					LinearLayout checkLayout = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.layout_custom_affirm_dialog, null);
					((TextView) checkLayout.findViewById(R.id.textView_Message))
							.setText(R.string.string_prompt_export_file_and_share);
					final CheckBox checkBox = (CheckBox) checkLayout.findViewById(R.id.checkBox_Affirm);
					// The check box starts from the stored share setting, and the setting is
					// written back only when the user confirms with Yes.
					checkBox.setChecked(SettingsStore.getInstance().isExportShareApp());
					checkBox.setText(getString(R.string.string_share_third_party_software));

					MessageDialog messageDialog = new MessageDialog(DesignSlopeCrossSectionActivity.this, checkLayout,
							getString(R.string.string_prompt), getString(R.string.button_yes),
							getString(R.string.button_no));
					messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {

						@Override
						public void onPositiveClick(View view, DialogInterface dialog, int which) {
							// The configuration is saved only when the choice changed, so
							// confirming the same choice again does not rewrite the settings.
							if (SettingsStore.getInstance().isExportShareApp() != checkBox.isChecked()) {
								SettingsStore.getInstance().setExportShareApp(checkBox.isChecked());
								SettingsStore.getInstance().saveConfig();
							}

							// With the share-app option off, the file goes to
							// ShareDataUploadActivity as a file-type share; with it on, a system
							// ACTION_SEND chooser lets the user pick another app.
							if (!SettingsStore.getInstance().isExportShareApp()) {
								Intent intent = new Intent();
								intent.setClass(DesignSlopeCrossSectionActivity.this, ShareDataUploadActivity.class);
								intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
								intent.putExtra("ShareFilePath", fileSharePath);
								startActivity(intent);
							} else {
								Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND); // 启动分享发送的属性
								shareIntent.setType("*/*"); // 分享发送的数据类型
								shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share)); // 分享的主题
								shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// The receiving app gets the file as a URI built by
								// AppUtils.getFileUri, not as a raw path.
								shareIntent
										.putExtra(Intent.EXTRA_STREAM,
												AppUtils.getFileUri(DesignSlopeCrossSectionActivity.this,
														new File(fileSharePath)));
								startActivity(Intent.createChooser(shareIntent, getTitle())); // 目标应用选择对话框的标题
							}
						}

						// No does nothing beyond closing the dialog, so the export stays written
						// and the setting unchanged.
						@Override
						public void onNegativeClick(View view, DialogInterface dialog, int which) {
						}
					});
					messageDialog.showQuietly();
				} else {
					showToastById(R.string.string_prompt_export_file_succeed);
				}
				break;

			case 8:
				showToastById(R.string.string_prompt_export_file_failed);

				((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Writes every stored slope cross-section to a new text file. It returns false if the file
	 * already exists or cannot be opened, and the caller reports that as an export failure, so an
	 * existing file is never overwritten. Each group loop below writes one line per section: side
	 * code (1 left, 2 right), kind code (1 cut, 2 fill) and mileage, then each element as 0 with
	 * height and slope, 1 with platform width and slope, or 2 with ditch inner width, width, outer
	 * width and depth.
	 */
	private boolean exportSlopeCrossSections(String filePathName) {
		SafeFileWriter fileWriter = new SafeFileWriter(filePathName);
		if (fileWriter.exists()) {
			return false;
		}

		String charset = SettingsStore.getInstance().getDefaultTextEncoding();

		if (!fileWriter.openForWrite()) {
			return false;
		}

		// The header starts with '#', which importSlopeCrossSections treats as a note line, so an
		// exported file can be imported back. Its placeholders are filled from localized labels
		// that describe the same field layout the rows use.
		String title = StringUtils.format2(
				"#%s/%s(1:%s 2:%s),%s/%s(1:%s 2:%s),%s[,0(%s),%s,%s][,1(%s),%s,%s][,2(%s),%s,%s,%s,%s]......\r\n",
				getString(R.string.string_left), getString(R.string.string_right), getString(R.string.string_left),
				getString(R.string.string_right), getString(R.string.string_road_slope_excavation),
				getString(R.string.string_road_slope_fill), getString(R.string.string_road_slope_excavation),
				getString(R.string.string_road_slope_fill), getString(R.string.string_mileage),
				getString(R.string.string_road_slope_element_slope), getString(R.string.string_slope_elevation),
				getString(R.string.string_slope_ratio), getString(R.string.string_road_slope_element_platform),
				getString(R.string.string_width), getString(R.string.title_road_cross_section_slope),
				getString(R.string.string_road_slope_element_ditch), getString(R.string.string_in_width),
				getString(R.string.string_width), getString(R.string.string_out_width),
				getString(R.string.string_depth));

		fileWriter.writeStringWithCharset(title, charset);

		UnitType unitType = UnitType.UNIT_TYPE_METER;

		// 左侧 挖方
		for (int i = 0; i < MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount(false, false); i++) {
			// A fresh item per index is filled in place by getSlopeCrossSectionItem for the left
			// cut group, flags (false, false).
			tagSlopeCrossSectionItem slopeCrossSectionItem = new tagSlopeCrossSectionItem();
			MultiStakeRoadManage.getInstance().getSlopeCrossSectionItem(false, false, i, slopeCrossSectionItem);

			// Row prefix 1,1 marks left side and cut. For example, a section at mileage 100 with a
			// slope of height 2 and ratio 1.5 followed by a platform of width 2 and slope 0.02
			// becomes 1,1,100,0,2,1.5,1,2,0.02, with the numbers as formatDefault prints them.
			String strItem = StringUtils.format2("%d,%d,%s", 1, 1,
					StringUtils.formatDefault(slopeCrossSectionItem.getMileage()));

			for (int ii = 0; ii < slopeCrossSectionItem.getSlopeCount(); ++ii) {
				tagSlopeItem slopeItem = slopeCrossSectionItem.getSlopeItem(ii);

				// An element whose type is not slope, platform or ditch adds nothing to the row.
				if (slopeItem.getType() == SectionPartType.TYPE_SLOPE) {
					strItem += StringUtils.format2(",%d,%s,%s", 0, StringUtils.formatDefault(slopeItem.getHeight()),
							StringUtils.formatDefault(slopeItem.getSlope()));
				} else if (slopeItem.getType() == SectionPartType.TYPE_PLATFORM) {
					strItem += StringUtils.format2(",%d,%s,%s", 1, StringUtils.formatDefault(slopeItem.getWidth()),
							StringUtils.formatDefault(slopeItem.getSlope()));
				} else if (slopeItem.getType() == SectionPartType.TYPE_DITCH) {
					strItem += StringUtils.format2(",%d,%s,%s,%s,%s", 2, StringUtils.formatDefault(slopeItem.getInWidth()),
							StringUtils.formatDefault(slopeItem.getWidth()), StringUtils.formatDefault(slopeItem.getOutWidth()),
							StringUtils.formatDefault(slopeItem.getHeight()));
				}
			}

			// CRLF ends each row, the same as the header line.
			strItem += "\r\n";
			fileWriter.writeStringWithCharset(strItem, charset);
		}

		// 左侧 填方
		for (int i = 0; i < MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount(false, true); i++) {
			tagSlopeCrossSectionItem slopeCrossSectionItem = new tagSlopeCrossSectionItem();
			MultiStakeRoadManage.getInstance().getSlopeCrossSectionItem(false, true, i, slopeCrossSectionItem);

			// Same row layout as the left cut loop, with kind code 2 for fill.
			String strItem = StringUtils.format2("%d,%d,%s", 1, 2,
					StringUtils.formatDefault(slopeCrossSectionItem.getMileage()));

			for (int ii = 0; ii < slopeCrossSectionItem.getSlopeCount(); ++ii) {
				tagSlopeItem slopeItem = slopeCrossSectionItem.getSlopeItem(ii);

				if (slopeItem.getType() == SectionPartType.TYPE_SLOPE) {
					strItem += StringUtils.format2(",%d,%s,%s", 0, StringUtils.formatDefault(slopeItem.getHeight()),
							StringUtils.formatDefault(slopeItem.getSlope()));
				} else if (slopeItem.getType() == SectionPartType.TYPE_PLATFORM) {
					strItem += StringUtils.format2(",%d,%s,%s", 1, StringUtils.formatDefault(slopeItem.getWidth()),
							StringUtils.formatDefault(slopeItem.getSlope()));
				} else if (slopeItem.getType() == SectionPartType.TYPE_DITCH) {
					strItem += StringUtils.format2(",%d,%s,%s,%s,%s", 2, StringUtils.formatDefault(slopeItem.getInWidth()),
							StringUtils.formatDefault(slopeItem.getWidth()), StringUtils.formatDefault(slopeItem.getOutWidth()),
							StringUtils.formatDefault(slopeItem.getHeight()));
				}
			}

			strItem += "\r\n";
			fileWriter.writeStringWithCharset(strItem, charset);
		}

		// 右侧 挖方
		for (int i = 0; i < MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount(true, false); i++) {
			tagSlopeCrossSectionItem slopeCrossSectionItem = new tagSlopeCrossSectionItem();
			MultiStakeRoadManage.getInstance().getSlopeCrossSectionItem(true, false, i, slopeCrossSectionItem);

			// Right side uses side code 2; this loop writes the right cut rows.
			String strItem = StringUtils.format2("%d,%d,%s", 2, 1,
					StringUtils.formatDefault(slopeCrossSectionItem.getMileage()));

			for (int ii = 0; ii < slopeCrossSectionItem.getSlopeCount(); ++ii) {
				tagSlopeItem slopeItem = slopeCrossSectionItem.getSlopeItem(ii);

				if (slopeItem.getType() == SectionPartType.TYPE_SLOPE) {
					strItem += StringUtils.format2(",%d,%s,%s", 0, StringUtils.formatDefault(slopeItem.getHeight()),
							StringUtils.formatDefault(slopeItem.getSlope()));
				} else if (slopeItem.getType() == SectionPartType.TYPE_PLATFORM) {
					strItem += StringUtils.format2(",%d,%s,%s", 1, StringUtils.formatDefault(slopeItem.getWidth()),
							StringUtils.formatDefault(slopeItem.getSlope()));
				} else if (slopeItem.getType() == SectionPartType.TYPE_DITCH) {
					strItem += StringUtils.format2(",%d,%s,%s,%s,%s", 2, StringUtils.formatDefault(slopeItem.getInWidth()),
							StringUtils.formatDefault(slopeItem.getWidth()), StringUtils.formatDefault(slopeItem.getOutWidth()),
							StringUtils.formatDefault(slopeItem.getHeight()));
				}
			}

			strItem += "\r\n";
			fileWriter.writeStringWithCharset(strItem, charset);
		}

		// 右侧 填方
		for (int i = 0; i < MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount(true, true); i++) {
			tagSlopeCrossSectionItem slopeCrossSectionItem = new tagSlopeCrossSectionItem();
			MultiStakeRoadManage.getInstance().getSlopeCrossSectionItem(true, true, i, slopeCrossSectionItem);

			// Right fill rows start with 2,2; this is the last group written, matching the last
			// page.
			String strItem = StringUtils.format2("%d,%d,%s", 2, 2,
					StringUtils.formatDefault(slopeCrossSectionItem.getMileage()));

			for (int ii = 0; ii < slopeCrossSectionItem.getSlopeCount(); ++ii) {
				tagSlopeItem slopeItem = slopeCrossSectionItem.getSlopeItem(ii);

				if (slopeItem.getType() == SectionPartType.TYPE_SLOPE) {
					strItem += StringUtils.format2(",%d,%s,%s", 0, StringUtils.formatDefault(slopeItem.getHeight()),
							StringUtils.formatDefault(slopeItem.getSlope()));
				} else if (slopeItem.getType() == SectionPartType.TYPE_PLATFORM) {
					strItem += StringUtils.format2(",%d,%s,%s", 1, StringUtils.formatDefault(slopeItem.getWidth()),
							StringUtils.formatDefault(slopeItem.getSlope()));
				} else if (slopeItem.getType() == SectionPartType.TYPE_DITCH) {
					strItem += StringUtils.format2(",%d,%s,%s,%s,%s", 2, StringUtils.formatDefault(slopeItem.getInWidth()),
							StringUtils.formatDefault(slopeItem.getWidth()), StringUtils.formatDefault(slopeItem.getOutWidth()),
							StringUtils.formatDefault(slopeItem.getHeight()));
				}
			}

			strItem += "\r\n";
			fileWriter.writeStringWithCharset(strItem, charset);
		}

		fileWriter.commit();
		return true;
	}

	/**
	 * Replaces all stored slope cross-sections with the rows of a text file in the export layout,
	 * and returns true only if at least one row was added. The store is cleared before the file is
	 * opened, so a file that cannot be opened, or holds no valid row, leaves the store empty.
	 */
	private boolean importSlopeCrossSections(String filePathName) {
		MultiStakeRoadManage.getInstance().clearSlopeCrossSection();

		UnitType unitType = UnitType.UNIT_TYPE_METER;

		String charset = SettingsStore.getInstance().getDefaultTextEncoding();

		ByteBufferReader fileReader = new ByteBufferReader();
		if (fileReader.open(filePathName)) {

			// The encoding is detected from the file contents, with the default text encoding from
			// the settings as the fallback.
			charset = fileReader.detectCharset(charset);

			// Each line is read into this 4096-byte buffer; readLine returns the line length, and
			// a negative value ends the loop at end of file.
			byte[] bufferLine = new byte[4096];
			int nLineLength = 0;

			DelimitedRecord splitRecord = new DelimitedRecord();

			boolean bRet = false;

			while (0 <= (nLineLength = fileReader.readLine(bufferLine))) {
				String sLineString = "";

				// A line that cannot be decoded with the detected charset is skipped, and reading
				// goes on with the next line.
				try {
					sLineString = new String(Arrays.copyOf(bufferLine, nLineLength), charset);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					continue;
				}

				// Empty lines and lines starting with '#', such as the exported header, carry no
				// data.
				if (sLineString.isEmpty() || sLineString.indexOf("#") == 0) {
					// File note
				} else {
					// Full-width commas are turned into ASCII commas, so rows typed with a Chinese
					// input method still split.
					sLineString = sLineString.replace("，", ",");

					int nSize = splitRecord.split(sLineString, ",");

					boolean isRight = false;
					boolean isFill = false;

					// Field 0 selects the side (1 left, 2 right) and field 1 the kind (1 cut, 2
					// fill); any other value drops the row without adding anything.
					if (splitRecord.getInt(0) == 2) {
						isRight = true;
					} else if (splitRecord.getInt(0) == 1) {
						isRight = false;
					} else {
						continue;
					}

					if (splitRecord.getInt(1) == 2) {
						isFill = true;
					} else if (splitRecord.getInt(1) == 1) {
						isFill = false;
					} else {
						continue;
					}

					tagSlopeCrossSectionItem slopeCrossSectionItem = new tagSlopeCrossSectionItem();

					// Field 2 is the mileage; element groups start at field 3.
					slopeCrossSectionItem.setMileage(splitRecord.getDouble(2));

					int index = 3;
					// Each pass reads one element code and its values, then moves index past them.
					// Trace: 1,1,100,0,2,1.5,1,2,0.02 splits into 9 fields; at index 3, code 0
					// gives a slope of height 2 and ratio 1.5, and index becomes 6; 6 < 7, so code
					// 1 gives a platform of width 2 and slope 0.02, index becomes 9 and the loop
					// ends.
					while (index < nSize - 2) {
						int nCode = splitRecord.getInt(index);

						tagSlopeItem slopeItem = null;

						// Code 2 is a ditch with inner width, width, outer width and depth, the
						// depth stored as height; it takes five fields in all.
						if (nCode == 2) {
							slopeItem = new tagSlopeItem();
							slopeItem.setType(SectionPartType.TYPE_DITCH);

							slopeItem.setInWidth(splitRecord.getDouble(index + 1));
							slopeItem.setWidth(splitRecord.getDouble(index + 2));
							slopeItem.setOutWidth(splitRecord.getDouble(index + 3));
							slopeItem.setHeight(splitRecord.getDouble(index + 4));

							index += 5;
						} else if (nCode == 1) {
							slopeItem = new tagSlopeItem();
							slopeItem.setType(SectionPartType.TYPE_PLATFORM);

							slopeItem.setWidth(splitRecord.getDouble(index + 1));
							slopeItem.setSlope(splitRecord.getDouble(index + 2));

							index += 3;
						} else if (nCode == 0) {
							slopeItem = new tagSlopeItem();
							slopeItem.setType(SectionPartType.TYPE_SLOPE);

							slopeItem.setHeight(splitRecord.getDouble(index + 1));
							slopeItem.setSlope(splitRecord.getDouble(index + 2));

							index += 3;
						} else {
							// An unknown code ends element parsing for this row; elements already
							// read are kept, and the row is still added.
							break;
						}

						slopeCrossSectionItem.addSlopeItem(slopeItem);
					}

					// A row with a valid side and kind is added even if it has no elements, and a
					// single added row makes the whole import succeed.
					MultiStakeRoadManage.getInstance().addSlopeCrossSectionItem(isRight, isFill, slopeCrossSectionItem);
					bRet = true;
				}
			}

			return bRet;
		}

		return false;
	}

	/**
	 * Needs the content view set first, since every call here looks up views by id. Shows Add,
	 * Import and Export, hides OK and the name field, and routes the buttons to onClick.
	 */
	private void initViews() {
		setViewVisibility(R.id.button_Add, View.VISIBLE);
		setViewVisibility(R.id.button_Import, View.VISIBLE);
		setViewVisibility(R.id.button_Export, View.VISIBLE);
		setViewVisibility(R.id.button_OK, View.GONE);

		setViewOnClickListener(R.id.button_OK, this);
		setViewOnClickListener(R.id.button_Add, this);
		setViewOnClickListener(R.id.button_Import, this);
		setViewOnClickListener(R.id.button_Export, this);

		setViewVisibility(R.id.editText_Name, View.GONE);

		pageAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

		// Pages are built in the order left cut, left fill, right cut, right fill, matching the
		// (isRight, isFill) flags and the group order of the export file.
		RoadSlopeCrossSectionFragment roadCrossSectionFragment1 = new RoadSlopeCrossSectionFragment();
		roadCrossSectionFragment1.setSlopeOptions(false, false);
		pageAdapter.addFragment(roadCrossSectionFragment1);

		RoadSlopeCrossSectionFragment roadCrossSectionFragment2 = new RoadSlopeCrossSectionFragment();
		roadCrossSectionFragment2.setSlopeOptions(false, true);
		pageAdapter.addFragment(roadCrossSectionFragment2);

		RoadSlopeCrossSectionFragment roadCrossSectionFragment3 = new RoadSlopeCrossSectionFragment();
		roadCrossSectionFragment3.setSlopeOptions(true, false);
		pageAdapter.addFragment(roadCrossSectionFragment3);

		RoadSlopeCrossSectionFragment roadCrossSectionFragment4 = new RoadSlopeCrossSectionFragment();
		roadCrossSectionFragment4.setSlopeOptions(true, true);
		pageAdapter.addFragment(roadCrossSectionFragment4);

		ViewPager viewPager = findViewById(R.id.viewPager_Fragment);
		viewPager.setAdapter(pageAdapter);
		viewPager.addOnPageChangeListener(this);
		viewPager.setCurrentItem(0);

		TabLayout tabLayout = findViewById(R.id.tabLayout_Fragment);
		// setupWithViewPager gives the tab bar one tab per adapter page and keeps the selected tab
		// in step with the pager.
		tabLayout.setupWithViewPager(viewPager);

		if (pageAdapter.getCount() <= 1) {
			setTitleText(pageAdapter.getItem(0).getTitleText());
			((NoScrollViewPager) viewPager).setNoScroll(true);
			tabLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the file picker in the project export directory, with name entry enabled and a .txt
	 * filter; the chosen path comes back in onActivityResult under request code 0x00F3.
	 */
	private void selectExportFile() {
		Intent intent = new Intent(this, FileSelectActivity.class);
		intent.putExtra("InputNameEnable", true);
		ArrayList<String> fileNameFormatList = new ArrayList<String>();
		fileNameFormatList.add(StringUtils.format2("%s(*.txt)", AppUtils.getStringRes(R.string.title_road_slope)));
		intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
		intent.putStringArrayListExtra("FileFormatList", fileNameFormatList);

		startActivityForResult(intent, 0x00F3);
	}

	/**
	 * Opens the file picker in the project import directory with the same .txt filter; the result
	 * comes back under request code 0x0101.
	 */
	private void selectImportFile() {
		Intent intent = new Intent(this, FileSelectActivity.class);
		ArrayList<String> matchFileList = new ArrayList<String>();
		matchFileList.add(StringUtils.format2("%s(*.txt)", AppUtils.getStringRes(R.string.title_road_slope)));
		intent.putExtra("RootPath", ProjectManager.getInstance().getImportDir());
		intent.putStringArrayListExtra("FileFormatList", matchFileList);

		startActivityForResult(intent, 0x0101);
	}

	@Override
	public void finish() {
		// Leaving is refused while the waiting overlay is visible, from message 1 until the
		// message that ends an import or export, so the activity is not closed while a worker
		// thread is still running.
		if (((CustomWaittingLayout) findViewById(R.id.waittingLayout)).getVisibility() == View.VISIBLE) {
			return;
		}

		super.finish();
	}

	/**
	 * Every result first goes to the current page's fragment, with the request code cut to its low
	 * 16 bits, because FragmentActivity puts a fragment's index in the upper bits of the request
	 * codes it starts. The same mask is used below to match this activity's own codes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		ViewPager viewPager = findViewById(R.id.viewPager_Fragment);
		CommonV4Fragment fragment = pageAdapter.getItem(viewPager.getCurrentItem());
		fragment.onActivityResult(0xFFFF & requestCode, resultCode, data);

		// Only result code 998 with a non-null Intent is handled here, and the chosen path is read
		// from the "RootPath" extra.
		if (998 == resultCode && null != data) {
			if (0x0101 == (0xFFFF & requestCode)) {
				data.getIntExtra("FormatKeyId", -1);
				final String rootPath = data.getStringExtra("RootPath");

				(new Thread(new Runnable() {
					@Override
					public void run() {
						// A path that no longer exists ends the import quietly, with no overlay
						// and no toast, and the store is not cleared.
						File f = new File(rootPath);
						if (!f.exists()) {
							return;
						}

						// The overlay is shown before the store is cleared and read, and message 5
						// or 6 hides it when the import is done.
						messageHandler.sendEmptyMessage(1);

						if (!importSlopeCrossSections(rootPath)) {
							messageHandler.sendEmptyMessage(6);
							return;
						}

						messageHandler.sendEmptyMessage(5);
					}
				})).start();
			} else if (0x00F3 == (0xFFFF & requestCode)) {
				data.getIntExtra("FormatKeyId", -1);
				final String rootPath = data.getStringExtra("RootPath");

				(new Thread(new Runnable() {
					@Override
					public void run() {
						// The export thread shows the overlay and writes the file, then sends 8 on
						// failure or 7 with the path on success; both messages hide the overlay.
						messageHandler.sendEmptyMessage(1);

						if (!exportSlopeCrossSections(rootPath)) {
							messageHandler.sendEmptyMessage(8);
							return;
						}

						Bundle bundle = new Bundle();
						bundle.putString("FileSharePath", rootPath);
						Message message = new Message();
						message.what = 7;
						message.setData(bundle);
						messageHandler.sendMessage(message);
					}
				})).start();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Add goes to the visible page's fragment, so the new section joins the group being shown;
		// the pager is cast to NoScrollViewPager, so the layout must use that type.
		if (id == R.id.button_Add) {
			ViewPager viewPager1 = (NoScrollViewPager) findViewById(R.id.viewPager_Fragment);
			RoadSlopeCrossSectionFragment fragment1 = (RoadSlopeCrossSectionFragment) pageAdapter
					.getItem(viewPager1.getCurrentItem());
			fragment1.onItemAdd();
		} else if (id == R.id.button_Import) {
			selectImportFile();
		} else if (id == R.id.button_Export) {
			selectExportFile();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews, which finds the pager, tabs and buttons by id.
		setContentView(R.layout.activity_common_fragment_library);
		setTitleText(getString(R.string.title_road_slope));
		initViews();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		ViewPager viewPager1 = findViewById(R.id.viewPager_Fragment);
		pageAdapter.getItem(viewPager1.getCurrentItem());
	}

	/**
	 * Page changes need no handling, since the current page is read from the pager each time an
	 * action needs it.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

}
