package com.melvilor.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The grid of menu cells: items with and without icons can be dragged past each other. */
@RunWith(RobolectricTestRunner.class)
public class CustomDisplayRecyclerViewTest {
    @Test
    public void movingPastTextOnlyItemsKeepsEachIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDisplayRecyclerView adapter = new CustomDisplayRecyclerView();
        adapter.addTextWithBitmap("A", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 7);
        adapter.addText("B");
        adapter.addText("C");

        adapter.moveItem(0, 2);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertNull(icon(list, 0));
        assertNull(icon(list, 1));
        assertNotNull(icon(list, 2));
        assertEquals(Integer.valueOf(7), adapter.getValues().get(2));
    }

    private static Bitmap icon(RecyclerView list, int position) {
        Drawable icon = ((ImageView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView_Value)).getDrawable();
        return icon == null ? null : ((BitmapDrawable) icon).getBitmap();
    }
}
