package com.melvilor.project;

import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.singular.survey.R;

import app.cad.element.CadBlockEntity;
import app.cad.element.CadPolylineEntity;
import app.cad.element.Point3D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Symbol editor: the drawing answers the user's finger. */
@RunWith(RobolectricTestRunner.class)
public class SymbolEntityEditTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    private static void touch(SymbolEntityView view, long down, long at, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void vertexSelectedByDoubleTapIsDraggedByTheNextTouch() {
        // a symbol of one line from 0,0 to 5,5, opened in the editor as its bytes
        CadPolylineEntity line = new CadPolylineEntity();
        Point3D start = new Point3D();
        Point3D end = new Point3D();
        end.east = 5;
        end.north = 5;
        line.addElement(start);
        line.addElement(end);
        CadBlockEntity block = new CadBlockEntity();
        block.addChild(line);
        SymbolEntityEditActivity a = Robolectric.buildActivity(SymbolEntityEditActivity.class,
                Screens.intent(SymbolEntityEditActivity.class).putExtra("EntityCadBlock", block.toBytes())).setup().get();
        SymbolEntityView view = a.findViewById(R.id.symbolEntityView);
        Canvas screen = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(screen);
        view.draw(screen);
        Point3D vertex = (Point3D) a.entityCadBlock.getChild(0).getElement(1);
        PointF p = view.getScreenMapConvert().coordToScreenPoint(vertex.east, vertex.north);

        // double tap on the vertex, lift, touch it again and drag it 40 px aside
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(view, t, t + 50, MotionEvent.ACTION_UP, p.x, p.y);
        touch(view, t + 150, t + 150, MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(view, t + 150, t + 200, MotionEvent.ACTION_UP, p.x, p.y);
        touch(view, t + 500, t + 500, MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(view, t + 500, t + 550, MotionEvent.ACTION_MOVE, p.x + 40, p.y);
        touch(view, t + 500, t + 600, MotionEvent.ACTION_UP, p.x + 40, p.y);

        // the vertex moved, not the map under it
        assertNotEquals("5.0 5.0", vertex.east + " " + vertex.north);
    }
}
