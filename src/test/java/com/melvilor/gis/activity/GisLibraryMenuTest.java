package com.melvilor.gis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melvilor.base.AppUtils;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.singular.survey.R;

import app.cad.element.PointIdEntity;
import app.cad.polyline.PointElement;
import app.entity.table.EntityLayer;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DicLibraryManager;
import app.survey.model2.DictionaryFile;
import app.survey.model2.EntityType;
import app.survey.model2.StyledEntityList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The survey menu's GIS entries: the dictionary entry opens the project's entity dictionary, where
 * an entity defined in the entity editor joins the project (and a template is saved from the
 * template list); the entity library entry lists the features of each entity, and a row's
 * "continue survey" hands the feature back to the survey screen for editing.
 */
@RunWith(RobolectricTestRunner.class)
public class GisLibraryMenuTest {
    @Before
    public void project() {
        ScreenCheck.openProject();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppUtils.currentActivity = activity;
        return activity;
    }

    private static ShadowActivity.IntentForResult tapped(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Add on a dictionary screen: the entity editor, given attribute "Depth" and name "Well", confirms. */
    private static void addWell(Activity dictionary) {
        ShadowActivity.IntentForResult add = tapped(dictionary, R.id.button_Add);
        assertEquals(DicEntityEditActivity.class.getName(), add.intent.getComponent().getClassName());
        DicEntityEditActivity editor = open(DicEntityEditActivity.class, add.intent);
        ShadowActivity.IntentForResult attr = tapped(editor, R.id.button_Add);
        AbstractAttribute depth = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE.createEditor();
        depth.setName("Depth");
        shadowOf(editor).receiveResult(attr.intent, 998, new Intent()
                .putExtra("AttrType", AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE.getValue()).putExtra("ValueBytes", depth.toBytes()));
        ((TextView) editor.findViewById(R.id.editText_Name)).setText("Well");
        editor.findViewById(R.id.button_OK).performClick();
        assertEquals(998, shadowOf(editor).getResultCode());
        AppUtils.currentActivity = dictionary;
        shadowOf(dictionary).receiveResult(add.intent, 998, shadowOf(editor).getResultIntent());
    }

    @Test
    public void menuEntriesOpenTheGisLibraries() {
        MainPointSurveyActivity survey = ScreenCheck.open(MainPointSurveyActivity.class, ScreenCheck.intent(MainPointSurveyActivity.class,
                "SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY.getValue()));
        for (Object[] entry : new Object[][] {
                {FunctionType.FUNCTION_TYPE_GIS_DIC_LIBRARY, DicEntityManageActivity.class},
                {FunctionType.FUNCTION_TYPE_GIS_ENTITY_LIBRARY, GisEntityLibraryActivity.class}}) {
            FunctionType type = (FunctionType) entry[0];
            SurveyMenuHelper.getInstance().handleMenuAction(type.getOrdinal());
            ShadowActivity.IntentForResult started = shadowOf(survey).getNextStartedActivityForResult();
            assertEquals(((Class<?>) entry[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(type.getOrdinal(), started.requestCode);
        }
    }

    @Test
    public void entityDefinedInTheDictionaryJoinsTheProject() {
        int layers = EntityLayer.getInstance().getLayerCount();
        DicEntityManageActivity dictionary = open(DicEntityManageActivity.class, ScreenCheck.intent(DicEntityManageActivity.class));
        addWell(dictionary);

        assertEquals(layers + 1, EntityLayer.getInstance().getLayerCount());
        StyledEntityList well = EntityLayer.getInstance().getLayerAt(layers);
        assertEquals("Well", well.getName());
        assertEquals("Depth", well.getEntity(0).getName());
        assertEquals(layers + 1, ((android.widget.ListView) dictionary.findViewById(R.id.listViewData)).getAdapter().getCount());
    }

    @Test
    public void templateIsSavedListedAndTakenIntoTheProject() {
        DicManageActivity templates = open(DicManageActivity.class, ScreenCheck.intent(DicManageActivity.class));
        int count = DicLibraryManager.getInstance().getDicCount();
        ShadowActivity.IntentForResult add = tapped(templates, R.id.button_Add);
        assertEquals(count, add.intent.getIntExtra("DicLibraryIndex", -1));
        DicEntityManageActivity template = open(DicEntityManageActivity.class, add.intent);
        addWell(template);
        ((TextView) template.findViewById(R.id.editText_Name)).setText("Utilities");
        template.findViewById(R.id.button_OK).performClick();

        assertEquals(100, shadowOf(template).getResultCode());
        assertEquals(count + 1, DicLibraryManager.getInstance().getDicCount());
        assertEquals("Utilities", DicLibraryManager.getInstance().getDic(count).title);
        DictionaryFile saved = new DictionaryFile();
        assertTrue(saved.load(DicLibraryManager.getInstance().getDic(count).getPath()));
        assertEquals("Well", saved.getEntity(0).getName());
        AppUtils.currentActivity = templates;
        shadowOf(templates).receiveResult(add.intent, 100, null);
        assertEquals(count + 1, ((android.widget.ListView) templates.findViewById(R.id.listViewData)).getAdapter().getCount());

        // The project's dictionary takes the template (in place of its entities): its OK ("template") opens the
        // list, the row's apply picks it.
        DicEntityManageActivity dictionary = open(DicEntityManageActivity.class, ScreenCheck.intent(DicEntityManageActivity.class));
        ShadowActivity.IntentForResult pick = tapped(dictionary, R.id.button_OK);
        DicManageActivity list = open(DicManageActivity.class, pick.intent);
        list.onItemClick(count);
        list.onApply();
        assertEquals(998, shadowOf(list).getResultCode());
        AppUtils.currentActivity = dictionary;
        shadowOf(dictionary).receiveResult(pick.intent, 998, shadowOf(list).getResultIntent());
        assertEquals(1, EntityLayer.getInstance().getLayerCount());
        assertEquals("Well", EntityLayer.getInstance().getLayerAt(0).getName());
    }

    @Test
    public void continueSurveyHandsTheFeatureBackForEditing() {
        StyledEntityList wells = new StyledEntityList();
        wells.setName("Wells");
        wells.setStyleType(EntityType.ENTITY_TYPE_POINT);
        EntityLayer gis = EntityLayer.getInstance();
        assertTrue(gis.addEntity(wells));
        PointElement feature = new PointElement();
        PointIdEntity p = new PointIdEntity();
        p.east = 500100.0;
        p.north = 3400200.0;
        feature.addElement(p);
        feature.refreshBounds();
        gis.saveFeature(wells, feature, new ArrayList<String>());

        gis.setSelectedTable(wells);

        // The library opens on the current layer's page.
        GisEntityLibraryActivity library = open(GisEntityLibraryActivity.class, ScreenCheck.intent(GisEntityLibraryActivity.class));
        GisEntityLibraryFragment page = null;
        for (androidx.fragment.app.Fragment f : library.getSupportFragmentManager().getFragments())
            if ("Wells".equals(((GisEntityLibraryFragment) f).getName())) page = (GisEntityLibraryFragment) f;
        page.onItemClick(0);
        page.onApply();
        assertEquals(GisEntityItemDetailActivity.class.getName(), shadowOf(library).getNextStartedActivityForResult().intent.getComponent().getClassName());
        page.onEdit();

        assertEquals(998, shadowOf(library).getResultCode());
        assertTrue(library.isFinishing());
        assertTrue(gis.hasPendingShape());
        assertEquals(wells, gis.getCurrentLayer());
    }

    /** Editing an entity keeps its note, and a label moves down with its attribute when an earlier one is deleted. */
    @Test
    public void entityEditKeepsNoteAndLabelAfterDelete() {
        StyledEntityList wells = new StyledEntityList();
        for (String name : new String[] {"Depth", "Owner", "Code"}) {
            AbstractAttribute attribute = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_TEXT.createEditor();
            attribute.setName(name);
            wells.addEntity(attribute);
        }
        DicEntityEditActivity editor = open(DicEntityEditActivity.class, ScreenCheck.intent(DicEntityEditActivity.class)
                .putExtra("Name", "Well").putExtra("Note", "drilled").putExtra("Label1", 2)
                .putExtra("EntityStyle", wells.getStyleBytes()).putExtra("Attributes", wells.encodeEntities()));
        ArrayList<Integer> first = new ArrayList<>();
        first.add(0);
        editor.onDeleteItems(first);
        editor.findViewById(R.id.button_OK).performClick();

        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("drilled", result.getStringExtra("Note"));
        assertEquals(1, result.getIntExtra("Label1", -1));
    }

    /** A text dictionary whose last field block ends the file without a blank line keeps that field. */
    @Test
    public void textDictionaryKeepsTheFieldThatEndsTheFile() throws Exception {
        File txt = new File(Files.createTempDirectory("dic").toFile(), "Wells.txt");
        Files.write(txt.toPath(), "[Field1]\nName = Depth\nType = Float\n\n[Field2]\nName = Owner\nType = Text"
                .getBytes(StandardCharsets.UTF_8));
        DictionaryFile dictionary = new DictionaryFile();
        assertTrue(dictionary.load(txt.getPath()));
        assertEquals(2, dictionary.getEntity(0).getEntityCount());
        assertEquals("Owner", dictionary.getEntity(0).getEntity(1).getName());
    }
}
