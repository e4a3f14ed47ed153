/*
 * Lets the user pick a point on an image layer's preview and returns it as a control point. It
 * reuses the image layer config layout, hides the name, path and button row, and shows a
 * catch-mode toggle. When the preview reports a selection, the world coordinate is converted to
 * image pixels through AbstractImageLayer.worldToScreen. The point is then returned in string form
 * with result code 998.
 */
package com.melvilor.layer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.layer.image.AbstractImageLayer;
import com.melvilor.layer.image.DrawImageLayerPreView;

import app.device.control.CountValueEvent;

public class ImageSelectPointActivity extends CommonEventBaseActivity implements DrawImageLayerPreView.SelectListener {
    // 地图图层
    private AbstractLayer layerObject;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_layer_config);
        setTitle(getString(R.string.cad_element_type_select_point));

        int nLayerIndex = getIntent().getIntExtra("LayerObjectIndex", -1);

        this.layerObject = LayerManager.getInstance().getLayer(nLayerIndex);

        if (null == layerObject) {
            finish();
            return;
        }

        this.initSelectView();
    }

    public void initSelectView() {
        // Hiding the button row and text fields leaves only the preview and its tool buttons.
        setViewVisibility(R.id.linearLayout_Button, View.GONE);

        setViewVisibility(R.id.editText_Name, View.GONE);

        setViewVisibility(R.id.editText_Path, View.GONE);

        setViewVisibility(R.id.imageButton_Catch, View.VISIBLE);

        DrawImageLayerPreView view = (DrawImageLayerPreView) findViewById(R.id.preViewDrawImageLayer);
        view.setMapLayerObject(layerObject);
        // Registering this activity means taps on the preview arrive in onPointSelected.
        view.setMapSelectListener(this);

        setClickListener(R.id.imageButton_ZoomAll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawImageLayerPreView view = (DrawImageLayerPreView) findViewById(R.id.preViewDrawImageLayer);
                view.applyImageTransform();
            }
        });

        setClickListener(R.id.imageButton_Catch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawImageLayerPreView view = (DrawImageLayerPreView) findViewById(R.id.preViewDrawImageLayer);
                // Catch mode is flipped, and the button background is then chosen from the new
                // state.
                view.setCatchPointerMode(!view.isCatchPointerMode());
                
                ImageButton buttonCatch = (ImageButton) findViewById(R.id.imageButton_Catch);
                buttonCatch.setBackground(getDrawable((view.isCatchPointerMode() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button)));
            }
        });
    }

    @Override
    public void onPointSelected(double dE, double dN) {
        // Only image layers can convert coordinates, so for other layers the selection is ignored
        // and the screen stays open.
        if ( !(layerObject instanceof AbstractImageLayer))
            return;
        
        final PointRecord controlPoint = new PointRecord();
        controlPoint.east = dE;
        controlPoint.north = dN;
        
        // The one-element arrays serve as output parameters for the converted screen position.
        float[] px = new float[1];
        float[] py = new float[1];
        ((AbstractImageLayer) layerObject).worldToScreen(dE, dN, px, py);
        // The pixel x is stored in count and the pixel y in kind, and the int cast truncates
        // toward zero, so 12.7 becomes 12.
        controlPoint.count = (int) px[0];
        controlPoint.kind = (int) py[0];
        
        Intent intent = new Intent();

        intent.putExtra("MapControlPoint", controlPoint.toString());

        // The caller treats result code 998 as success and reads the "MapControlPoint" extra.
        setResult(998, intent);

        this.finish();

    }

    public void onEventMainThread(CountValueEvent event) {
        // The preview is redrawn on count value 8191, but only while this activity is the current
        // one.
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
