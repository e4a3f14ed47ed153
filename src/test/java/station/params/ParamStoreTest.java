package station.params;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The station settings kept in the server app's provider: what is saved is loaded back. */
@RunWith(RobolectricTestRunner.class)
public class ParamStoreTest {

    /** Stands in for the server app's provider: one row holding what was last written. */
    public static class RowProvider extends ContentProvider {
        static final ContentValues row = new ContentValues();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            c.addRow(values);
            return c;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            row.putAll(values);
            return 1;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    @Test
    public void savedIdFieldSurveyStopAndCoordinateOrderAreLoadedBack() {
        Robolectric.setupContentProvider(RowProvider.class, ParamsContract.contentUri.getAuthority());
        ParamStore store = new ParamStore(RuntimeEnvironment.getApplication());
        SurveyParams saved = new SurveyParams();
        saved.idField = "PT";
        saved.idChange = 1;
        saved.surveyStop = 2;
        saved.coordinateOrder = 1;
        store.saveSettings(1, saved);

        SurveyParams loaded = store.loadSettings(1);
        assertEquals("PT", loaded.idField);
        assertEquals(1, loaded.idChange);
        assertEquals(2, loaded.surveyStop);
        assertEquals(1, loaded.coordinateOrder);
    }
}
