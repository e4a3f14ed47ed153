package com.melvilor.gis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.project.Screens;
import com.singular.survey.R;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.EntityType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GIS attributes: the attribute editor returns a typed attribute definition as the layer attribute lists read it. */
@RunWith(RobolectricTestRunner.class)
public class AttributeEditJobTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    private static DicAttributeEditActivity open(Intent intent) {
        return Robolectric.buildActivity(DicAttributeEditActivity.class, intent).setup().get();
    }

    /** What the caller (SettingAttributeFragment) does with the result. */
    private static AbstractAttribute returned(DicAttributeEditActivity screen) {
        Intent data = shadowOf(screen).getResultIntent();
        AbstractAttribute item = AttributeStyle.fromValue(data.getIntExtra("AttrType", 0)).createEditor();
        item.fromBytes(data.getByteArrayExtra("ValueBytes"));
        return item;
    }

    @Test
    public void newNumberAttributeIsReturned() {
        DicAttributeEditActivity screen = open(Screens.intent(DicAttributeEditActivity.class)
                .putExtra("EntityType", EntityType.ENTITY_TYPE_POINT.getValue()));
        ((CustomTextViewLayoutSelect) screen.findViewById(R.id.layoutSelect_Type))
                .selectById(AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE.getValue());
        ((TextView) screen.findViewById(R.id.editText_Name)).setText("Depth");
        ((TextView) screen.findViewById(R.id.editText_Remark)).setText("1.5");
        screen.findViewById(R.id.button_OK).performClick();

        assertEquals(998, shadowOf(screen).getResultCode());
        AbstractAttribute item = returned(screen);
        assertTrue(item instanceof DoubleAttribute);
        assertEquals("Depth", item.getName());
        assertEquals("1.5", item.getValue());
    }

    @Test
    public void editedAttributeKeepsItsPosition() {
        AbstractAttribute old = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_TEXT.createEditor();
        old.setName("Owner");
        old.setValue("city");
        DicAttributeEditActivity screen = open(Screens.intent(DicAttributeEditActivity.class)
                .putExtra("EntityType", EntityType.ENTITY_TYPE_POINT.getValue()).putExtra("Position", 3)
                .putExtra("AttrType", AttributeStyle.ENTITY_ATTRIBUTE_STYLE_TEXT.getValue())
                .putExtra("ValueBytes", old.toBytes()));
        assertEquals("Owner", ((TextView) screen.findViewById(R.id.editText_Name)).getText().toString());
        ((TextView) screen.findViewById(R.id.editText_Name)).setText("Holder");
        screen.findViewById(R.id.button_OK).performClick();

        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("Position", -1));
        assertEquals("Holder", returned(screen).getName());
        assertEquals("city", returned(screen).getValue());
    }

    @Test
    public void editedMultiCheckBoxAttributeKeepsItsStyle() {
        AbstractAttribute old = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX.createEditor();
        old.setName("Use");
        DicAttributeEditActivity screen = open(Screens.intent(DicAttributeEditActivity.class)
                .putExtra("EntityType", EntityType.ENTITY_TYPE_POINT.getValue()).putExtra("Position", 0)
                .putExtra("AttrType", AttributeStyle.ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX.getValue())
                .putExtra("ValueBytes", old.toBytes()));
        screen.findViewById(R.id.button_OK).performClick();

        assertEquals(AttributeStyle.ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX.getValue(),
                shadowOf(screen).getResultIntent().getIntExtra("AttrType", 0));
        assertEquals("Use", returned(screen).getName());
    }

    @Test
    public void attributeWithoutNameIsRefused() {
        DicAttributeEditActivity screen = open(Screens.intent(DicAttributeEditActivity.class)
                .putExtra("EntityType", EntityType.ENTITY_TYPE_POINT.getValue()));
        screen.findViewById(R.id.button_OK).performClick();
        assertFalse(screen.isFinishing());
    }
}
