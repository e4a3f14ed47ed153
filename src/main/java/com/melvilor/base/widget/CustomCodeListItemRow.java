/*
 * Lays out one row of up to five cells. Each cell shows a value text, a code text, a key slot, an
 * optional CAD symbol and an optional icon. The owner calls setColumnCount first, which clears all
 * state and hides the cells, then binds items one call at a time. Each bind fills the next free
 * cell from left to right, up to the column count, and appends the item's index and id to two
 * parallel lists. A click on a cell reads that cell's entry from the lists by cell position and
 * passes it to the listener set at that moment. Backgrounds and key colours captured at inflation
 * let a rebound cell take back its unselected look.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.TextFormat;
import com.melvilor.cad.symbol.SymbolView;

import java.util.ArrayList;
import java.util.HashMap;

import app.cad.element.CadBlockEntity;

public class CustomCodeListItemRow extends FrameLayout {
    // 定义当前组件中包含的Button
    private int                 columnCount     = 3;
    /**
     * Equals this view, because inflating with a parent attaches the layout and returns that
     * parent.
     */
    private View                rootView        = null;
    /**
     * Entry n holds the index given to cell n+1. Entries are added in bind order and cleared by
     * resetColumns.
     */
    private ArrayList<Integer>  rowIndexes      = new ArrayList<>();
    /**
     * Item ids, kept at the same positions as rowIndexes.
     */
    private ArrayList<Integer>  itemIds         = new ArrayList<>();
    /**
     * Each column field stays null until a bind fills that cell. bindItem fills the first null
     * field that columnCount allows, and resetColumns sets all of them back to null.
     */
    private LinearLayout        column1Layout   = null;
    private LinearLayout        column2Layout   = null;
    private LinearLayout        column3Layout   = null;
    private LinearLayout        column4Layout   = null;
    private LinearLayout        column5Layout   = null;
    /**
     * Read at click time, not bind time, so a listener set after binding still receives clicks;
     * while it is null, clicks are ignored.
     */
    private ItemClickListener   itemClickListener = null;
    /**
     * The five cells' backgrounds as inflated, keyed by the same view instances that bindItem
     * later finds by id. Unselected cells get these back, so a cell bound as selected loses that
     * look when rebound unselected.
     */
    private final HashMap<View, Drawable>           defaultBackgrounds = new HashMap<>();
    /**
     * Key text colours as inflated. A cell showing a short name instead of a red key number gets
     * its colour back from here.
     */
    private final HashMap<TextView, ColorStateList> defaultKeyColors   = new HashMap<>();

    /**
     * 事件监听接口
     */
    public interface ItemClickListener {
        void onItemAction(String label, int columnIndex);
        /**
         * Receives the index given at bind time, the cell's code text (or its value text when the
         * code is empty) and the item id.
         */
        void onItemClick(int iIndex, String label, int itemId);
    }

    public CustomCodeListItemRow(@NonNull Context context) {

        this(context, null);
    }

    public CustomCodeListItemRow(@NonNull Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);

    }


    /**
     * Inflates the row and records each cell's initial background and key colour before any bind
     * can change them.
     */
    public CustomCodeListItemRow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_list_code_item_row, this);
        // The two arrays pair up by position: cell i goes with key slot i.
        int[] cellIds = {R.id.button_Value1, R.id.button_Value2, R.id.button_Value3, R.id.button_Value4, R.id.button_Value5};
        int[] keyIds = {R.id.textView_Key1, R.id.textView_Key2, R.id.textView_Key3, R.id.textView_Key4, R.id.textView_Key5};
        for (int i = 0; i < cellIds.length; i++) {
            View cell = rootView.findViewById(cellIds[i]);
            defaultBackgrounds.put(cell, cell.getBackground());
            TextView key = (TextView) rootView.findViewById(keyIds[i]);
            defaultKeyColors.put(key, key.getTextColors());
        }
    }

    /**
     * Fills the next free cell with one item. The index and id are appended first, so cell n reads
     * list entry n-1 when clicked. When every cell that columnCount allows is already filled, the
     * index and id are still appended but no cell changes.
     */
    public void bindItem(int iItemIndex, int iItemId,  boolean bIconVisible, String itemValue, String itemCode, String shortName, CadBlockEntity cadBlockEntity, int iCodeKeyNumber, boolean bSelected) {

        rowIndexes.add(iItemIndex);
        itemIds.add(iItemId);

        // Cell 1 is filled whatever columnCount is. Each branch ends in return, so one call fills
        // exactly one cell.
        if (column1Layout == null) {
            column1Layout = (LinearLayout) rootView.findViewById(R.id.button_Value1);

            // A cell bound selected gets the selected background. A cell bound unselected gets
            // back the background it had when inflated.
            if (bSelected) {
                column1Layout.setBackgroundResource(R.drawable.selector_main_button_select);
            } else {
                column1Layout.setBackground(defaultBackgrounds.get(column1Layout));
            }

            SymbolView symbolView = (SymbolView) rootView.findViewById(R.id.symbolView_Value1);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView_Value1);
            TextView textView = (TextView) rootView.findViewById(R.id.textView_Value1);
            TextView textViewCode = (TextView) rootView.findViewById(R.id.textView_Code1);
            TextView textViewKey = (TextView) rootView.findViewById(R.id.textView_Key1);

            textView.setText(itemValue);
            textViewCode.setText(itemCode);

            // A positive key number replaces the short name and is drawn in red. Zero or less
            // shows the short name in the inflated colour. Example: key 12 shows the text
            // formatted from 12, in red.
            if (iCodeKeyNumber > 0) {
                textViewKey.setText(TextFormat.formatInt(iCodeKeyNumber));
                textViewKey.setTextColor(Color.RED);
            } else {
                textViewKey.setText(shortName);
                textViewKey.setTextColor(defaultKeyColors.get(textViewKey));
            }

            // The symbol view receives the block even when it is null, and is shown only for a
            // non-null block.
            symbolView.setEntityCadBlock(cadBlockEntity);
            symbolView.setVisibility((cadBlockEntity != null) ? View.VISIBLE : View.GONE);

            imageView.setVisibility(bIconVisible ? View.VISIBLE : View.GONE);

            // Needed because resetColumns leaves the cell INVISIBLE.
            column1Layout.setVisibility(View.VISIBLE);

            column1Layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        TextView textView = (TextView) rootView.findViewById(R.id.textView_Code1);
                        // The code text is the preferred label; when it is empty, the value text
                        // is reported instead. Both are read from the views at click time.
                        if (textView.getText().toString().isEmpty()) {
                            textView = (TextView) rootView.findViewById(R.id.textView_Value1);
                        }
                        itemClickListener.onItemClick(rowIndexes.get(0), textView.getText().toString(), itemIds.get(0));
                    }
                }
            });

            return;
        }

        // Cell 2 is filled only once cell 1 is taken and columnCount is at least 2. With
        // columnCount 1, every later call falls through all the branches.
        if (column2Layout == null && columnCount >= 2) {
            column2Layout = (LinearLayout) rootView.findViewById(R.id.button_Value2);

            if (bSelected) {
                column2Layout.setBackgroundResource(R.drawable.selector_main_button_select);
            } else {
                column2Layout.setBackground(defaultBackgrounds.get(column2Layout));
            }

            SymbolView symbolView = (SymbolView) rootView.findViewById(R.id.symbolView_Value2);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView_Value2);
            TextView textView = (TextView) rootView.findViewById(R.id.textView_Value2);
            TextView textViewCode = (TextView) rootView.findViewById(R.id.textView_Code2);
            TextView textViewKey = (TextView) rootView.findViewById(R.id.textView_Key2);

            textView.setText(itemValue);
            textViewCode.setText(itemCode);

            if (iCodeKeyNumber > 0) {
                textViewKey.setText(TextFormat.formatInt(iCodeKeyNumber));
                textViewKey.setTextColor(Color.RED);
            } else {
                textViewKey.setText(shortName);
                textViewKey.setTextColor(defaultKeyColors.get(textViewKey));
            }

            symbolView.setEntityCadBlock(cadBlockEntity);
            symbolView.setVisibility((cadBlockEntity != null) ? View.VISIBLE : View.GONE);

            imageView.setVisibility(bIconVisible ? View.VISIBLE : View.GONE);

            column2Layout.setVisibility(View.VISIBLE);

            column2Layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        TextView textView = (TextView) rootView.findViewById(R.id.textView_Code2);
                        if (textView.getText().toString().isEmpty()) {
                            textView = (TextView) rootView.findViewById(R.id.textView_Value2);
                        }

                        // List entry 1 belongs to cell 2, because each bind appends one entry and
                        // fills the next cell in order.
                        itemClickListener.onItemClick(rowIndexes.get(1), textView.getText().toString(), itemIds.get(1));
                    }
                }
            });
            return;
        }

        // Cells 3 to 5 repeat the cell 1 steps with their own view ids and list entries 2 to 4.
        if (column3Layout == null && columnCount >= 3) {
            column3Layout = (LinearLayout) rootView.findViewById(R.id.button_Value3);

            if (bSelected) {
                column3Layout.setBackgroundResource(R.drawable.selector_main_button_select);
            } else {
                column3Layout.setBackground(defaultBackgrounds.get(column3Layout));
            }

            SymbolView symbolView = (SymbolView) rootView.findViewById(R.id.symbolView_Value3);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView_Value3);
            TextView textView = (TextView) rootView.findViewById(R.id.textView_Value3);
            TextView textViewCode = (TextView) rootView.findViewById(R.id.textView_Code3);
            TextView textViewKey = (TextView) rootView.findViewById(R.id.textView_Key3);
            textView.setText(itemValue);
            textViewCode.setText(itemCode);

            if (iCodeKeyNumber > 0) {
                textViewKey.setText(TextFormat.formatInt(iCodeKeyNumber));
                textViewKey.setTextColor(Color.RED);
            } else {
                textViewKey.setText(shortName);
                textViewKey.setTextColor(defaultKeyColors.get(textViewKey));
            }

            symbolView.setEntityCadBlock(cadBlockEntity);
            symbolView.setVisibility((cadBlockEntity != null) ? View.VISIBLE : View.GONE);

            imageView.setVisibility(bIconVisible ? View.VISIBLE : View.GONE);

            column3Layout.setVisibility(View.VISIBLE);

            column3Layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        TextView textView = (TextView) rootView.findViewById(R.id.textView_Code3);
                        if (textView.getText().toString().isEmpty()) {
                            textView = (TextView) rootView.findViewById(R.id.textView_Value3);
                        }

                        itemClickListener.onItemClick(rowIndexes.get(2), textView.getText().toString(), itemIds.get(2));
                    }
                }
            });
            return;
        }

        if (column4Layout == null && columnCount >= 4) {
            column4Layout = (LinearLayout) rootView.findViewById(R.id.button_Value4);

            if (bSelected) {
                column4Layout.setBackgroundResource(R.drawable.selector_main_button_select);
            } else {
                column4Layout.setBackground(defaultBackgrounds.get(column4Layout));
            }

            SymbolView symbolView = (SymbolView) rootView.findViewById(R.id.symbolView_Value4);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView_Value4);
            TextView textView = (TextView) rootView.findViewById(R.id.textView_Value4);
            TextView textViewCode = (TextView) rootView.findViewById(R.id.textView_Code4);
            TextView textViewKey = (TextView) rootView.findViewById(R.id.textView_Key4);
            textView.setText(itemValue);
            textViewCode.setText(itemCode);

            if (iCodeKeyNumber > 0) {
                textViewKey.setText(TextFormat.formatInt(iCodeKeyNumber));
                textViewKey.setTextColor(Color.RED);
            } else {
                textViewKey.setText(shortName);
                textViewKey.setTextColor(defaultKeyColors.get(textViewKey));
            }

            symbolView.setEntityCadBlock(cadBlockEntity);
            symbolView.setVisibility((cadBlockEntity != null) ? View.VISIBLE : View.GONE);

            imageView.setVisibility(bIconVisible ? View.VISIBLE : View.GONE);

            column4Layout.setVisibility(View.VISIBLE);

            column4Layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        TextView textView = (TextView) rootView.findViewById(R.id.textView_Code4);
                        if (textView.getText().toString().isEmpty()) {
                            textView = (TextView) rootView.findViewById(R.id.textView_Value4);
                        }

                        itemClickListener.onItemClick(rowIndexes.get(3), textView.getText().toString(), itemIds.get(3));
                    }
                }
            });
            return;
        }

        // The last branch needs no return. When cell 5 is taken or not allowed, the call changes
        // no cell.
        if (column5Layout == null && columnCount >= 5) {
            column5Layout = (LinearLayout) rootView.findViewById(R.id.button_Value5);

            if (bSelected) {
                column5Layout.setBackgroundResource(R.drawable.selector_main_button_select);
            } else {
                column5Layout.setBackground(defaultBackgrounds.get(column5Layout));
            }

            SymbolView symbolView = (SymbolView) rootView.findViewById(R.id.symbolView_Value5);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView_Value5);
            TextView textView = (TextView) rootView.findViewById(R.id.textView_Value5);
            TextView textViewCode = (TextView) rootView.findViewById(R.id.textView_Code5);
            TextView textViewKey = (TextView) rootView.findViewById(R.id.textView_Key5);

            textView.setText(itemValue);
            textViewCode.setText(itemCode);

            if (iCodeKeyNumber > 0) {
                textViewKey.setText(TextFormat.formatInt(iCodeKeyNumber));
                textViewKey.setTextColor(Color.RED);
            } else {
                textViewKey.setText(shortName);
                textViewKey.setTextColor(defaultKeyColors.get(textViewKey));
            }

            symbolView.setEntityCadBlock(cadBlockEntity);
            symbolView.setVisibility((cadBlockEntity != null) ? View.VISIBLE : View.GONE);

            imageView.setVisibility(bIconVisible ? View.VISIBLE : View.GONE);

            column5Layout.setVisibility(View.VISIBLE);

            column5Layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        TextView textView = (TextView) rootView.findViewById(R.id.textView_Code5);
                        if (textView.getText().toString().isEmpty()) {
                            textView = (TextView) rootView.findViewById(R.id.textView_Value5);
                        }

                        itemClickListener.onItemClick(rowIndexes.get(4), textView.getText().toString(), itemIds.get(4));
                    }
                }
            });
        }
    }

    /**
     * Binds an item with no icon and uses its index as its id.
     */
    public void bindSimpleItem(int iItemIndex, String itemValue, String itemCode, String shortName, CadBlockEntity cadBlockEntity, int iCodeKeyNumber, boolean bSelected) {

        bindItem(iItemIndex, iItemIndex, false, itemValue, itemCode, shortName, cadBlockEntity, iCodeKeyNumber, bSelected);
    }


    /**
     * Clears the recorded indexes and ids and hides every cell so the row can be bound again.
     * Cells within columnCount become INVISIBLE, which keeps their space, so a short last row
     * lines up with full rows. Cells beyond it become GONE. Cell 1 is always INVISIBLE. Example:
     * columnCount 3 makes cells 1 to 3 INVISIBLE and cells 4 and 5 GONE.
     */
    public void resetColumns() {

        rowIndexes.clear();
        itemIds.clear();

        if (column1Layout != null) {
            column1Layout.setVisibility(View.INVISIBLE);
            column1Layout = null;
        }

        if (column2Layout != null) {
            column2Layout.setVisibility(columnCount >= 2 ? View.INVISIBLE : View.GONE);
            column2Layout = null;
        } else {
            // A cell that was never bound has a null field, so it is found by id and gets the same
            // visibility.
            rootView.findViewById(R.id.button_Value2).setVisibility(columnCount >= 2 ? View.INVISIBLE : View.GONE);
        }

        if (column3Layout != null) {
            column3Layout.setVisibility(columnCount >= 3 ? View.INVISIBLE : View.GONE);
            column3Layout = null;
        } else {
            rootView.findViewById(R.id.button_Value3).setVisibility(columnCount >= 3 ? View.INVISIBLE : View.GONE);
        }

        if (column4Layout != null) {
            column4Layout.setVisibility(columnCount >= 4 ? View.INVISIBLE : View.GONE);
            column4Layout = null;
        } else {
            rootView.findViewById(R.id.button_Value4).setVisibility(columnCount >= 4 ? View.INVISIBLE : View.GONE);
        }

        if (column5Layout != null) {
            column5Layout.setVisibility(columnCount >= 5 ? View.INVISIBLE : View.GONE);
            column5Layout = null;
        } else {
            rootView.findViewById(R.id.button_Value5).setVisibility(columnCount >= 5 ? View.INVISIBLE : View.GONE);
        }
    }

    /**
     * Must come before any bind, because it resets the row and drops cells already bound.
     */
    public void setColumnCount(int count) {

        columnCount = count;
        resetColumns();
    }

    /**
     * Replaces the listener for every cell, including cells already bound.
     */
    public void setOnClickListener(ItemClickListener listener) {

        itemClickListener = listener;
    }
}
