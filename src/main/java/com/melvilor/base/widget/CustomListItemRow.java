/*
 * Shows one row of up to five value buttons from a single inflated layout, filling slots left to
 * right as values are added and reporting taps and long presses through two listener interfaces.
 * Each add call appends the caller's index to valueIndexes and fills the first free slot allowed
 * by columnCount, so list position n belongs to slot n+1. A tap either ends selection mode or
 * reports an item click, and a long press reveals that slot's delete icon and reports the press.
 * setColumnCount and clearValues reset the slots, and hideDeleteIcons hides the delete icons again
 * so long presses can act once more.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.singular.survey.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomListItemRow extends FrameLayout
{
    /**
     * Number of slots that addValueWithHighlight may fill beyond the first, and that clearValues
     * reserves space for; slots above it are skipped when adding and collapsed to GONE when
     * clearing. Default is 3.
     */
    private int columnCount = 3;

    /**
     * Callbacks for the selection and delete flow; when set and isSelectionMode returns true, a
     * tap on any slot calls clearSelection instead of reaching the click listener.
     */
    protected interface OnItemLongClickListener
    {
        boolean isSelectionMode();

        /**
         * Called once per long press that reveals a delete icon, with the slot's current text and
         * the index given when the value was added.
         */
        void onLongPress(String strText, int nItemIndex);

        /**
         * Called when a revealed delete icon is tapped, with the same text and index as the long
         * press that revealed it.
         */
        void onDeleteClick(String strText, int nItemIndex);

        void clearSelection();
    }

    /**
     * Receives taps on the value buttons; the text passed is read from the slot's TextView at tap
     * time, not kept from addValue.
     */
    public interface OnItemClickListener
    {
        void onItemClick(String strText, int nItemIndex);

        void onItemSelected(String strText, int nItemIndex);
    }

    /** The same listener under the name part of the screens implement. */
    public interface RowClickListener extends OnItemClickListener
    {
    }

    /**
     * Root of the inflated layout; every slot button, text view and delete icon is looked up under
     * it by id.
     */
    private View rowView = null;
    private OnItemClickListener clickListener = null;
    private OnItemLongClickListener longClickListener = null;

    /**
     * Caller-supplied indexes in the order values were added; the handlers of slots 1 to 5 read
     * positions 0 to 4, and values added when no slot is free are still appended here.
     */
    private ArrayList<Integer> valueIndexes = new ArrayList<>();

    /**
     * Slot buttons; null marks a free slot, which is how the add method picks the next slot and
     * how clearValues knows which slots were used.
     */
    private View valueButton1 = null;
    private View valueButton2 = null;
    private View valueButton3 = null;
    private View valueButton4 = null;
    private View valueButton5 = null;

    /**
     * Background each button had before applyHighlight first saw it, keyed by view; the views
     * survive clearValues, so the original background is kept even after the row is refilled.
     */
    private final HashMap<View, Drawable> defaultBackgrounds = new HashMap<>();

    /**
     * Caches the button's current background the first time it is seen, then applies the selection
     * drawable or puts the cached one back. Example: a first call with true caches the layout
     * background and shows the selector, and a later call with false restores that cached
     * background rather than leaving the selector.
     */
    private void applyHighlight(View button, boolean highlighted)
    {
        if (!defaultBackgrounds.containsKey(button))
        {
            defaultBackgrounds.put(button, button.getBackground());
        }
        if (highlighted)
        {
            button.setBackgroundResource(R.drawable.selector_main_button_select);
        }
        else
        {
            button.setBackground(defaultBackgrounds.get(button));
        }
    }

    public CustomListItemRow(@NonNull Context context)
    {
        this(context, null);
    }

    public CustomListItemRow(@NonNull Context context, boolean isSelectable)
    {
        this(context, null);
    }

    public CustomListItemRow(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Inflates the row layout with this view as its parent, so the returned view is this
     * FrameLayout and all slots are its descendants.
     */
    public CustomListItemRow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        rowView = LayoutInflater.from(context).inflate(R.layout.layout_list_item_row, this);
    }

    /**
     * Adds a value without highlighting; see addValueWithHighlight.
     */
    public void addValue(String strText, int nValueIndex)
    {
        addValueWithHighlight(strText, nValueIndex, false);
    }

    /**
     * Records the index first, then fills the first free slot and wires its tap and long-press
     * handlers. Slot 1 is taken regardless of columnCount; later slots also need columnCount to
     * reach their number. When every allowed slot is full, only the index is stored. Example: with
     * columnCount 2, a third call appends to valueIndexes but fails both the slot 3 null check and
     * the column checks below it, so nothing new is shown.
     */
    public void addValueWithHighlight(String strText, int nValueIndex, boolean highlighted)
    {
        valueIndexes.add(nValueIndex);

        if (null == valueButton1)
        {
            valueButton1 = rowView.findViewById(R.id.button_Value1);
            applyHighlight(valueButton1, highlighted);

            TextView textView = rowView.findViewById(R.id.textView_Value1);
            textView.setText(strText);
            valueButton1.setVisibility(VISIBLE);
            valueButton1.setOnClickListener(
                    new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // In selection mode a tap only clears the selection and never reaches
                            // clickListener.
                            if (null != longClickListener && longClickListener.isSelectionMode())
                            {
                                longClickListener.clearSelection();
                                return;
                            }

                            if (null != clickListener)
                            {
                                // The text is read again so the callback gets what the slot shows
                                // now.
                                TextView textView = rowView.findViewById(R.id.textView_Value1);

                                // Position 0 holds the index of the first value added after the
                                // last clear, since slot 1 is the first one filled.
                                clickListener.onItemClick(textView.getText().toString(), valueIndexes.get(0));
                            }
                        }
                    });

            valueButton1.setOnLongClickListener(
                    new OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            // Without a long-press listener the event is not consumed, so the
                            // view's default long-click handling continues.
                            if (null == longClickListener)
                            {
                                return false;
                            }

                            TextView textView = rowView.findViewById(R.id.textView_Value1);
                            View deleteButton = rowView.findViewById(R.id.imageView_Delete1);

                            // Acts only while the delete icon is hidden and the index is not
                            // negative; a negative index shows a value without offering delete,
                            // yet the press is still consumed below.
                            if (deleteButton.getVisibility() == View.GONE && valueIndexes.get(0) >= 0)
                            {
                                longClickListener.onLongPress(textView.getText().toString(), valueIndexes.get(0));

                                // The delete handler is attached on each reveal and reads
                                // longClickListener at tap time, so a later setOnLongClickListener
                                // call takes effect.
                                deleteButton.setVisibility(View.VISIBLE);
                                deleteButton.setOnClickListener(
                                        new OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                if (null != longClickListener)
                                                {
                                                    TextView textView = rowView.findViewById(R.id.textView_Value1);
                                                    longClickListener.onDeleteClick(textView.getText().toString(), valueIndexes.get(0));
                                                }
                                            }
                                        });
                            }

                            // Returning true consumes the long press, so no tap is reported when
                            // the finger lifts.
                            return true;
                        }
                    }
            );
        }
        else if (null == valueButton2 && columnCount >= 2)
        {
            // Reached only when slot 1 is taken and columnCount is at least 2; the handlers mirror
            // slot 1 but read position 1 of valueIndexes.
            valueButton2 = rowView.findViewById(R.id.button_Value2);
            applyHighlight(valueButton2, highlighted);

            TextView textView = rowView.findViewById(R.id.textView_Value2);
            textView.setText(strText);
            valueButton2.setVisibility(VISIBLE);
            valueButton2.setOnClickListener(
                    new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (null != longClickListener && longClickListener.isSelectionMode())
                            {
                                longClickListener.clearSelection();
                                return;
                            }

                            if (null != clickListener)
                            {
                                TextView textView = rowView.findViewById(R.id.textView_Value2);

                                clickListener.onItemClick(textView.getText().toString(), valueIndexes.get(1));
                            }
                        }
                    });

            valueButton2.setOnLongClickListener(
                    new OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            if (null == longClickListener)
                            {
                                return false;
                            }

                            TextView textView = rowView.findViewById(R.id.textView_Value2);
                            View deleteButton = rowView.findViewById(R.id.imageView_Delete2);

                            // Same reveal rule as slot 1, using the second delete icon and
                            // position 1.
                            if (deleteButton.getVisibility() == View.GONE && valueIndexes.get(1) >= 0)
                            {
                                longClickListener.onLongPress(textView.getText().toString(), valueIndexes.get(1));

                                deleteButton.setVisibility(View.VISIBLE);
                                deleteButton.setOnClickListener(
                                        new OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                if (null != longClickListener)
                                                {
                                                    TextView textView = rowView.findViewById(R.id.textView_Value2);
                                                    longClickListener.onDeleteClick(textView.getText().toString(), valueIndexes.get(1));
                                                }
                                            }
                                        });
                            }

                            return true;
                        }
                    });
        }
        else if (null == valueButton3 && columnCount >= 3)
        {
            // Reached only when slots 1 and 2 are taken and columnCount is at least 3; handlers
            // read position 2.
            valueButton3 = rowView.findViewById(R.id.button_Value3);
            applyHighlight(valueButton3, highlighted);

            TextView textView = rowView.findViewById(R.id.textView_Value3);
            textView.setText(strText);
            valueButton3.setVisibility(VISIBLE);
            valueButton3.setOnClickListener(
                    new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (null != longClickListener && longClickListener.isSelectionMode())
                            {
                                longClickListener.clearSelection();
                                return;
                            }

                            if (null != clickListener)
                            {
                                TextView textView = rowView.findViewById(R.id.textView_Value3);

                                clickListener.onItemClick(textView.getText().toString(), valueIndexes.get(2));
                            }
                        }
                    });

            valueButton3.setOnLongClickListener(
                    new OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            if (null == longClickListener)
                            {
                                return false;
                            }

                            TextView textView = rowView.findViewById(R.id.textView_Value3);
                            View deleteButton = rowView.findViewById(R.id.imageView_Delete3);

                            if (deleteButton.getVisibility() == View.GONE && valueIndexes.get(2) >= 0)
                            {
                                longClickListener.onLongPress(textView.getText().toString(), valueIndexes.get(2));

                                deleteButton.setVisibility(View.VISIBLE);
                                deleteButton.setOnClickListener(
                                        new OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                if (null != longClickListener)
                                                {
                                                    TextView textView = rowView.findViewById(R.id.textView_Value3);
                                                    longClickListener.onDeleteClick(textView.getText().toString(), valueIndexes.get(2));
                                                }
                                            }
                                        });
                            }

                            return true;
                        }
                    });
        }
        else if (null == valueButton4 && columnCount >= 4)
        {
            // Reached only when slots 1 to 3 are taken and columnCount is at least 4; handlers
            // read position 3.
            valueButton4 = rowView.findViewById(R.id.button_Value4);
            applyHighlight(valueButton4, highlighted);

            TextView textView = rowView.findViewById(R.id.textView_Value4);
            textView.setText(strText);
            valueButton4.setVisibility(VISIBLE);
            valueButton4.setOnClickListener(
                    new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (null != longClickListener && longClickListener.isSelectionMode())
                            {
                                longClickListener.clearSelection();
                                return;
                            }

                            if (null != clickListener)
                            {
                                TextView textView = rowView.findViewById(R.id.textView_Value4);

                                clickListener.onItemClick(textView.getText().toString(), valueIndexes.get(3));
                            }
                        }
                    });

            valueButton4.setOnLongClickListener(
                    new OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            if (null == longClickListener)
                            {
                                return false;
                            }

                            TextView textView = rowView.findViewById(R.id.textView_Value4);
                            View deleteButton = rowView.findViewById(R.id.imageView_Delete4);

                            if (deleteButton.getVisibility() == View.GONE && valueIndexes.get(3) >= 0)
                            {
                                longClickListener.onLongPress(textView.getText().toString(), valueIndexes.get(3));

                                deleteButton.setVisibility(View.VISIBLE);
                                deleteButton.setOnClickListener(
                                        new OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                if (null != longClickListener)
                                                {
                                                    TextView textView = rowView.findViewById(R.id.textView_Value4);
                                                    longClickListener.onDeleteClick(textView.getText().toString(), valueIndexes.get(3));
                                                }
                                            }
                                        });
                            }

                            return true;
                        }
                    });
        }
        else if (null == valueButton5 && columnCount >= 5)
        {
            // Reached only when slots 1 to 4 are taken and columnCount is at least 5; handlers
            // read position 4.
            valueButton5 = rowView.findViewById(R.id.button_Value5);
            applyHighlight(valueButton5, highlighted);

            TextView textView = rowView.findViewById(R.id.textView_Value5);
            textView.setText(strText);
            valueButton5.setVisibility(VISIBLE);
            valueButton5.setOnClickListener(
                    new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (null != longClickListener && longClickListener.isSelectionMode())
                            {
                                longClickListener.clearSelection();
                                return;
                            }

                            if (null != clickListener)
                            {
                                TextView textView = rowView.findViewById(R.id.textView_Value5);

                                clickListener.onItemClick(textView.getText().toString(), valueIndexes.get(4));
                            }
                        }
                    });

            valueButton5.setOnLongClickListener(
                    new OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            if (null == longClickListener)
                            {
                                return false;
                            }

                            TextView textView = rowView.findViewById(R.id.textView_Value5);
                            View deleteButton = rowView.findViewById(R.id.imageView_Delete5);

                            if (deleteButton.getVisibility() == View.GONE && valueIndexes.get(4) >= 0)
                            {
                                longClickListener.onLongPress(textView.getText().toString(), valueIndexes.get(4));

                                deleteButton.setVisibility(View.VISIBLE);
                                deleteButton.setOnClickListener(
                                        new OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                if (null != longClickListener)
                                                {
                                                    TextView textView = rowView.findViewById(R.id.textView_Value5);
                                                    longClickListener.onDeleteClick(textView.getText().toString(), valueIndexes.get(4));
                                                }
                                            }
                                        });
                            }

                            return true;
                        }
                    });
        }
    }


    /**
     * Hides all five delete icons whether or not their slots are filled. While a slot's icon is
     * visible its long press does nothing more, so this is what allows a new onLongPress for that
     * slot; clearValues does not touch the icons.
     */
    public void hideDeleteIcons()
    {
        rowView.findViewById(R.id.imageView_Delete1).setVisibility(GONE);
        rowView.findViewById(R.id.imageView_Delete2).setVisibility(GONE);
        rowView.findViewById(R.id.imageView_Delete3).setVisibility(GONE);
        rowView.findViewById(R.id.imageView_Delete4).setVisibility(GONE);
        rowView.findViewById(R.id.imageView_Delete5).setVisibility(GONE);
    }

    /**
     * Empties the index list and frees every slot so the next add starts again at slot 1. Delete
     * icons and existing handlers stay as they are; filling a slot again installs new handlers.
     */
    public void clearValues()
    {
        valueIndexes.clear();

        if (null != valueButton1)
        {
            // Slot 1 stays INVISIBLE so it keeps its place in the row; it is only changed here if
            // it was filled.
            valueButton1.setVisibility(INVISIBLE);
            valueButton1 = null;
        }

        if (null != valueButton2 )
        {
            // Slots within columnCount become INVISIBLE and keep their width, those beyond become
            // GONE so the others take the space. Example: with columnCount 3, slots 2 and 3 become
            // INVISIBLE and slots 4 and 5 GONE.
            valueButton2.setVisibility(columnCount < 2 ? GONE : INVISIBLE);
            valueButton2 = null;
        }
        else
        {
            // Unfilled slots are fetched by id so a new column count still reserves or collapses
            // them.
            rowView.findViewById(R.id.button_Value2).setVisibility(columnCount < 2 ? GONE : INVISIBLE);
        }

        if (null != valueButton3)
        {
            valueButton3.setVisibility(columnCount < 3 ? GONE : INVISIBLE);
            valueButton3 = null;
        }
        else
        {
            rowView.findViewById(R.id.button_Value3).setVisibility(columnCount < 3 ? GONE : INVISIBLE);
        }

        if (null != valueButton4)
        {
            valueButton4.setVisibility(columnCount < 4 ? GONE : INVISIBLE);
            valueButton4 = null;
        }
        else
        {
            rowView.findViewById(R.id.button_Value4).setVisibility(columnCount < 4 ? GONE : INVISIBLE);
        }

        if (null != valueButton5)
        {
            valueButton5.setVisibility(columnCount < 5 ? GONE : INVISIBLE);
            valueButton5 = null;
        }
        else
        {
            rowView.findViewById(R.id.button_Value5).setVisibility(columnCount < 5 ? GONE : INVISIBLE);
        }
    }


    /**
     * Changing the count wipes all values, so it has to be called before the values of a row are
     * added.
     */
    public void setColumnCount(int nColumnCount)
    {
        this.columnCount = nColumnCount;
        clearValues();
    }

    /**
     * Overload taking this class's listener type; it does not replace the ordinary View click
     * listener of the row itself.
     */
    public void setOnClickListener(OnItemClickListener listener)
    {
        clickListener = listener;
    }

    /**
     * The slot handlers read this field when an event arrives, so it can be set before or after
     * values are added.
     */
    public void setOnLongClickListener(OnItemLongClickListener listener)
    {
        longClickListener = listener;
    }
}
