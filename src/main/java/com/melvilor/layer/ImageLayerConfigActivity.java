/*
 * Edits the name of one image layer, taken from LayerManager by the "Position" extra, and shows
 * the layer in a preview view. The layer is made visible while the screen is open, and finish()
 * puts back its earlier visibility. The boundary button opens ShapeBoundaryInfoActivity with an
 * extent and rotation derived from the layer's world file. A 998 result from that screen restores
 * the layer from the returned configuration string and refreshes the preview. Count events with
 * value 8191 redraw the preview while this activity is current.
 */
package com.melvilor.layer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.layer.image.DrawImageLayerPreView;
import com.melvilor.layer.image.ImageWorldFile;
import com.melvilor.setting.ShapeBoundaryInfoActivity;
import com.melvilor.software.settings.SettingsStore;

import app.device.control.CountValueEvent;

public class ImageLayerConfigActivity extends CommonEventBaseActivity {
    private AbstractLayer layerObject;

    /**
     * This holds the layer's visibility from before the screen opened, and finish() writes it
     * back.
     */
    private boolean savedFlag = false;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_layer_config);

        int nLayerIndex = getIntent().getIntExtra("Position", -1);

        this.layerObject = LayerManager.getInstance().getLayer(nLayerIndex);

        // An unknown index closes the screen at once, and finish() skips the visibility restore
        // when there is no layer.
        if (null == layerObject) {
            finish();
            return;
        }

        this.savedFlag = layerObject.visible;

        layerObject.visible = true;
        
        initViews();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflating the layout creates new views, so listeners and field texts have to be bound
        // again.
        setContentView(R.layout.activity_image_layer_config);

        this.initViews();
    }
    
    public void initViews() {
        setClickListener(R.id.button_Boundary, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBoundary();
            }
        });

        setClickListener(R.id.imageButton_ZoomAll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawImageLayerPreView view = (DrawImageLayerPreView) findViewById(R.id.preViewDrawImageLayer);
                view.applyImageTransform();
            }
        });
        
        setClickListener(R.id.button_OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveName();
            }
        });
        
        DrawImageLayerPreView view = (DrawImageLayerPreView) findViewById(R.id.preViewDrawImageLayer);
        view.setMapLayerObject(layerObject);

        CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom input view is attached to the name field only when the layout has one and the
        // settings report support.
        if (null != customInputView && SettingsStore.getInstance().isSupported()) {
            bindInputView(R.id.editText_Name, customInputView);
        }
        
        setTextValue(R.id.editText_Name, layerObject.layerName);
        setTextValue(R.id.editText_Path, FileStorageUtils.toDisplayPath(layerObject.filePath));
    }

    private void openBoundary() {
        ImageWorldFile imageWorldFile = new ImageWorldFile();
        imageWorldFile.parse(layerObject.serialize());
        
        // Each size is a cell count times a cell size in map units, and the extent is then centred
        // on the origin.
        final double fImageWidth = imageWorldFile.row * imageWorldFile.cellWidth;
        final double fImageHeight = imageWorldFile.column * imageWorldFile.cellHeight;

        final Intent intent = new Intent(this, ShapeBoundaryInfoActivity.class);
        intent.putExtra("LayerObjectIndex", getIntent().getIntExtra("Position", -1));
        intent.putExtra("MapDataType", DataType.DATA_TYPE_FILE_TIFF_IMAGE.getCode());
        intent.putExtra("BLHCoord", false);
        // For example, originX 1000 and fImageHeight 200 give LocalMinN 900 and LocalMaxN 1100.
        // originX is paired with north and originY with east.
        intent.putExtra("LocalMinN", imageWorldFile.originX - fImageHeight / 2.0);
        intent.putExtra("LocalMaxN", imageWorldFile.originX + fImageHeight / 2.0);
        intent.putExtra("LocalMinE", imageWorldFile.originY - fImageWidth / 2.0);
        intent.putExtra("LocalMaxE", imageWorldFile.originY + fImageWidth / 2.0);
        intent.putExtra("RotateAngle", imageWorldFile.rotation);

        startActivityForResult(intent, R.id.button_Boundary);
    }
    
    private void saveName() {
        // 检查名称合法性
        final String layerName = getTextValue(R.id.editText_Name);

        // Empty names and names with line breaks are rejected before the layer is changed.
        if (null == layerName || layerName.isEmpty()) {
            showToast(R.string.string_prompt_input_name_null);
            return;
        }

        if (StringUtils.containsLineBreak(layerName)) {
            showToast(R.string.string_prompt_name_error);
            return;
        }
        
        layerObject.layerName = getTextValue(R.id.editText_Name);
        
        // Result code 100 tells the caller that the name was saved.
        setResult(100);
        
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        
        this.finish();
    }
    
    @Override
    public void finish() {
        // A first finish only hides a visible custom input panel, and the next finish actually
        // closes the screen.
        View view = findViewById(R.id.inputViewCustom);
        if (null != view && view.getVisibility() == View.VISIBLE)
        {
            view.setVisibility(View.GONE);
            return;
        }
        
        if (null != layerObject) {
            layerObject.visible = savedFlag;
        }
        
        super.finish();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (998 == resultCode && null != data) {
            if (requestCode == R.id.button_Boundary) {
                String strImageConfig = data.getStringExtra("ImageTiffConfig");
                // The layer takes the whole configuration string returned by the boundary screen,
                // and the preview transform is recomputed from it.
                layerObject.restore(strImageConfig);
                DrawImageLayerPreView view = (DrawImageLayerPreView) findViewById(R.id.preViewDrawImageLayer);
                view.applyImageTransform();
            }
        }
    }
    
    public void onEventMainThread(CountValueEvent event) {
        // Only the activity that is currently in front reacts, so other open screens do not redraw
        // for the same event.
        if (null != event && AppUtils.currentActivity == this) {
            switch (event.getCount()) {
            case 8191:
                DrawImageLayerPreView view = (DrawImageLayerPreView) findViewById(R.id.preViewDrawImageLayer);
                view.invalidate();
                break;
            default:
              break;
            }
        }
    }
}
