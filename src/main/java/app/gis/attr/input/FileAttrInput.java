/*
 * Edits one file attribute whose value is a bare file name inside a project folder.
 * createGisLayout builds and saveToItem reads a settings form for enter type, size, and whether
 * the file is a chosen document (PATH) or a photo sketch (PHOTO_SKETCH). In the entry view,
 * tapping the file row either opens a file chooser and copies the pick into the project files
 * folder, or opens the sketch screen on a file in the project images folder, with point details
 * taken from an optional AttrHost. Both screens report back through static callbacks that write
 * the resulting name into the row. setValueText shows a stored name only while that file exists.
 */
package app.gis.attr.input;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.record.PointRecord;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.EnterType;
import app.survey.model2.EntityType;
import app.survey.model2.FileAttribute;
import app.survey.model2.PathType;

public class FileAttrInput extends AttributeView {
    /**
     * Cast target of the constructor's attribute; its index holds the PathType value that picks
     * between document and sketch behaviour.
     */
    private FileAttribute fileAttr;

    // 提供点名、编码和坐标的宿主
    private AttrHost host = null;
    /**
     * Optional. Without a host, the sketch gets a point record carrying only its point type, and
     * no label titles.
     */
    public void setHost(AttrHost host) {
        this.host = host;
    }

    public FileAttrInput(AbstractAttribute attribute)
    {
        fileAttr = (FileAttribute) attribute;
    }

    @Override
    public String getWarning() {
        // Required and empty is the only failure; the label highlight follows the result.
        CustomEventLayout customEditTextLayout = itemView.findViewById(R.id.event_file);

        boolean bRequired = isRequired(fileAttr);

        String strWarning = "";
        if (bRequired && customEditTextLayout.getText().isEmpty())
            strWarning = "" + invalidParamText;

        setTextHighlight(itemView.findViewById(R.id.textView_Label), !strWarning.isEmpty());

        return strWarning;
    }

    @Override
    public int getStyleCode() {
        return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_FILE.getValue();
    }

    @Override
    public View createEditLayout(Context context) {
        itemView = inflateLayout(context, R.layout.layout_input_gis_attr_file);

        CustomEventLayout eventLayout = itemView.findViewById(R.id.event_file);
        eventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 文档，图片
                if ( fileAttr.getIndex() == PathType.PATH.getValue() ) {
                    Intent intent = new Intent(itemView.getContext(), FileSelectActivity.class);
                    // The chooser reports through a static callback, registered here before the
                    // activity is started.
                    FileSelectActivity.setFileChooseCallback(new FileSelectActivity.FileChooseCallback() {
                        @Override
                        public void onFileChosen(String strFilePath) {
                            File file = new File(strFilePath);
                            String fileName = file.getName();
                            String projectFileName = ProjectManager.getInstance().getProjectFilesDir() + "/" + fileName;

                            // A file picked from the project files folder is used where it is;
                            // anything else is copied in, and only the bare name is kept.
                            if ( !strFilePath.equals(projectFileName) ) {
                                File fileTarget = new File(projectFileName);

                                // Name clashes get a timestamp prefix instead of overwriting,
                                // plus a counter while the prefixed name is still taken.
                                if (fileTarget.exists()) {
                                    // One timestamp is taken and reused, so a clash on a.pdf tries
                                    // stamp_a.pdf, then stamp_1_a.pdf, stamp_2_a.pdf and so on,
                                    // until a free name is found.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                    Date date = new Date(System.currentTimeMillis());
                                    String baseName = fileName;
                                    fileName = simpleDateFormat.format(date) + "_" + baseName;
                                    projectFileName = ProjectManager.getInstance().getProjectFilesDir() + "/" + fileName;
                                    fileTarget = new File(projectFileName);
                                    for (int n = 1; fileTarget.exists(); n++) {
                                        fileName = simpleDateFormat.format(date) + "_" + n + "_" + baseName;
                                        projectFileName = ProjectManager.getInstance().getProjectFilesDir() + "/" + fileName;
                                        fileTarget = new File(projectFileName);
                                    }
                                }

                                FileStorageUtils.copyFile(file, fileTarget);
                            }

                            // The row shows the final, possibly prefixed name, which matches the
                            // copy's name in the files folder.
                            eventLayout.setValue(fileName);
                        }
                    });

                    AppUtils.startActivity(intent);
                } else if ( fileAttr.getIndex() == PathType.PHOTO_SKETCH.getValue() ) {
                    // An empty row gets a new timestamped .jpg path in the images folder; a filled
                    // row reopens the file it already names.
                    String filePath = "";

                    // new file name
                    if ( eventLayout.getText().isEmpty() ) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                        Date date = new Date(System.currentTimeMillis());

                        String filename = simpleDateFormat.format(date) + ".jpg";
                        filePath = ProjectManager.getInstance().getProjectImagesDir() + "/" + filename;
                    } else {
                        filePath = ProjectManager.getInstance().getProjectImagesDir() + "/" + eventLayout.getText();
                    }

                    // show sketch activity
                    PhotoSketchActivity.setResultListener(new PhotoSketchActivity.SketchResultListener() {
                        @Override
                        public void onFinished(boolean bSucceed, String strFilepath) {
                            // Only a successful finish updates the row, showing the returned
                            // file's name if the file exists and clearing the row if it does not;
                            // a failed finish leaves the row unchanged.
                            if (bSucceed) {
                                File file = new File(strFilepath);
                                if ( file.exists() ) {
                                    eventLayout.setValue(file.getName());
                                } else {
                                    eventLayout.setValue("");
                                }
                            }
                        }

                        @Override
                        public void onCleared() {
                            // Clearing drops the static point record handed over below.
                            PhotoSketchActivity.pointRecord = null;
                        }
                    });

                    // Filled from the host: name, description as code, and the coordinate. The NEh
                    // coordinate is converted to BLH with the current coordinate system, and both
                    // forms plus latitude, longitude and altitude are stored.
                    PointRecord pointRecord = new PointRecord();
                    pointRecord.setPointType(PointType.POINT_TYPE_SURVEY_SMOOTH);
                    if ( host != null ) {
                        pointRecord.name = host.getName();
                        pointRecord.code = host.getDescription();

                        tagNEhCoord posNEh = host.getCoord();
                        tagBLHCoord posBLH = CoordSystemSetting.getInstance().nehToBlh(posNEh.getNorth(), posNEh.getEast(), posNEh.getHeight());

                        pointRecord.surveyData.setNehCoord(posNEh);
                        pointRecord.surveyData.setBlhCoord(posBLH);

                        pointRecord.surveyData.setLatitude(posBLH.getLatitude());
                        pointRecord.surveyData.setLongitude(posBLH.getLongitude());
                        pointRecord.surveyData.setAltitude(posBLH.getAltitude());

                        // The instrument name is read from the device layer only when the app is
                        // not offline.
                        if ( !AppUtils.isOffline() ) {
                            pointRecord.surveyData.setInstrumentModel(DeviceCommandBase.getInstance().deviceInfo.deviceName);
                        }
                    }

                    Intent intent = new Intent(AppUtils.appContext, PhotoSketchActivity.class);
                    if ( host != null ) {
                        intent.putExtra("LabelTitle1", host.getLabelTitle1());
                        intent.putExtra("LabelTitle2", host.getLabelTitle2());
                    }

                    // The sketch screen receives data both through this static field and through
                    // intent extras: the two label titles and RootPath with the target file path.
                    PhotoSketchActivity.pointRecord = pointRecord;
                    intent.putExtra("RootPath", filePath);
                    AppUtils.startActivity(intent);
                }
            }
        });

        String strLabel = fileAttr.getName();
        if (!fileAttr.getValue().isEmpty()) {
            strLabel = fileAttr.getValue();
        }

        TextView txt = itemView.findViewById(R.id.textView_Label);

        // 必填项
        if (fileAttr.getEnterType() == EnterType.ENTER_TYPE_REQUIRED)
            txt.setText(StringUtils.requiredLabel(strLabel));
        else
            txt.setText(strLabel);

        if (fileAttr.getEnterType() == EnterType.ENTER_TYPE_HIDE) {
            itemView.setVisibility(View.GONE);
        }

        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = getWarning();
                showErrorDialog(context, content);
            }
        });

        // Unlike the numeric input, the label starts highlighted when a required file is still
        // empty, because getWarning runs once here.
        setTextHighlight(txt, !getWarning().isEmpty());

        return itemView;
    }

    @Override
    public View createGisLayout(Context context, EntityType entityType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The settings form lives in rootView, which saveToItem reads back.
        rootView = inflater.inflate(R.layout.layout_gis_attr_file, null, false);

        // 输入类型，必填项？
        {
            CustomTextViewLayoutSelect customTextViewLayoutSelect_InputType =  rootView.findViewById(R.id.layoutSelect_InputType);

            customTextViewLayoutSelect_InputType.clear();
            // Ids 0 to 3 go through selectById and EnterType.fromValue, so they must equal the
            // EnterType values.
            customTextViewLayoutSelect_InputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_0), 0);
            customTextViewLayoutSelect_InputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_1), 1);
            customTextViewLayoutSelect_InputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_2), 2);
            customTextViewLayoutSelect_InputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_3), 3);

            customTextViewLayoutSelect_InputType.selectById(fileAttr.getEnterType().getValue());
        }
        // 路径/照片

        {
            CustomTextViewLayoutSelect customTextViewLayoutSelect_InputType =  rootView.findViewById(R.id.layoutSelect_FileType);
            customTextViewLayoutSelect_InputType.clear();
            // PathType values serve as selector ids, and saveToItem stores the selected id
            // directly as the attribute's index.
            customTextViewLayoutSelect_InputType.addLabelWithId(PathType.PHOTO_SKETCH.getLabel(), PathType.PHOTO_SKETCH.getValue());
            customTextViewLayoutSelect_InputType.addLabelWithId(PathType.PATH.getLabel(), PathType.PATH.getValue());
            customTextViewLayoutSelect_InputType.selectById(fileAttr.getIndex());
        }

        // Size is shown as plain int-to-string text and read back as an int.
        setTextValue(R.id.edit_length,""+fileAttr.getSize());

        return rootView;
    }

    @Override
    public String readValue() {
        CustomEventLayout eventLayout = itemView.findViewById(R.id.event_file);
        // The value is the bare file name shown in the row, not a full path.
        return eventLayout.getText();
    }

    @Override
    public void setInputView(CustomInputView inputView) {
        // Only the size field is bound to the input view.
        bindInputView(R.id.edit_length, inputView);
    }

    @Override
    public AbstractAttribute saveToItem() {
        // Requires createGisLayout to have built rootView; the attribute is updated in place and
        // returned.
        CustomTextViewLayoutSelect customTextViewLayoutSelect_InputType =  rootView.findViewById(R.id.layoutSelect_InputType);

        fileAttr.setEnterType( EnterType.fromValue(customTextViewLayoutSelect_InputType.getSelectedId()) );

        int nSize = getIntValue(R.id.edit_length);
        fileAttr.setSize(nSize);

        // 路径或者照片
        CustomTextViewLayoutSelect customTextViewLayoutSelect_FileType =  rootView.findViewById(R.id.layoutSelect_FileType);
        fileAttr.setIndex(customTextViewLayoutSelect_FileType.getSelectedId());

        return fileAttr;
    }

    @Override
    public boolean setValueText(String strValue) {

        String rootPath = "";
        // The folder follows the attribute's path type; an unknown type leaves it empty, and the
        // row is cleared.
        if ( fileAttr.getIndex() == PathType.PATH.getValue() ) {
            rootPath = ProjectManager.getInstance().getProjectFilesDir();
        } else if ( fileAttr.getIndex() == PathType.PHOTO_SKETCH.getValue() ) {
            rootPath = ProjectManager.getInstance().getProjectImagesDir();
        }

        CustomEventLayout eventLayout = itemView.findViewById(R.id.event_file);

        if ( !TextUtils.isEmpty(rootPath) ) {
            String path = rootPath + File.separator + strValue;
            File file = new File(path);

            // A stored name is kept only if the file is present under that folder. Example: a PATH
            // attribute with a.pdf shows a.pdf when the files folder holds a.pdf, otherwise an
            // empty row. The method always returns true.
            if ( file.exists() ) {
                eventLayout.setValue(strValue);
            } else {
                eventLayout.setValue("");
            }
        } else {
            eventLayout.setValue("");
        }

        return true;
    }

    /**
     * Supplies point details for the sketch screen: a name, a description used as the point code,
     * an NEh coordinate that is converted to BLH, and two label titles passed as intent extras.
     */
    public interface AttrHost {
        String getName();
        String getDescription();
        tagNEhCoord getCoord();
        String getLabelTitle1();
        String getLabelTitle2();
    }
}
