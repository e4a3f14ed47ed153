/*
 * Screen that edits one entity's draw style. It builds the style for the entity type passed in the
 * intent and restores it from the passed bytes. It then shows the style's edit form and preview,
 * and on OK returns the re-encoded bytes. Cancel closes without setting a result.
 */
package com.melvilor.gis.style;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;

import app.survey.model2.EntityType;

public class GisEntityStyleEditActivity extends CommonBaseActivity implements View.OnClickListener {
    private DrawStyle style = null;

    private void loadStyle() {
        // A missing EntityType extra falls back to the point type's value.
        style = EntityType.fromValue(getIntent().getIntExtra("EntityType", EntityType.ENTITY_TYPE_POINT.getValue())).createStyle();

        byte[] styleData = getIntent().getByteArrayExtra("EntityStyle");
        // A null or too-short extra leaves the style at its defaults, since both point and polygon
        // styles ignore such input.
        style.fromBytes(styleData);

        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_content);
        layout.removeAllViews();
        layout.addView(style.createEditView(this));

        LinearLayout layoutPreview = (LinearLayout) findViewById(R.id.layout_preview);
        layoutPreview.removeAllViews();
        layoutPreview.addView(style.getPreview(this));
    }

    private void returnStyle() {
        Intent intentData = new Intent();
        byte[] styleData = style.toBytes();

        intentData.putExtra("EntityStyle", styleData);

        // The caller receives 998 as the result code, with the encoded style under EntityStyle.
        setResult(998, intentData);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_Cancel:
                finish();
                return;

            case R.id.button_OK:
                returnStyle();
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gis_entity_style_edit);

        //取消按鈕
        bindClickListener(R.id.button_Cancel, this);
        bindClickListener(R.id.button_OK, this);
        // Has to run after setContentView, because it looks up the content and preview containers.
        loadStyle();
    }

}
