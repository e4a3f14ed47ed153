/*
 * Keeps pages of nine quick codes, each a name|value|note triple, loading them from the survey
 * config and writing them back. The constructor parses the stored list into codeValues, one
 * comma-joined string per page. selectPage() splits the chosen page into nine QuickCode objects in
 * codeItems, which the grid binds. Edits, deletes and moves change codeItems, and saveSelected()
 * then rebuilds the page string in codeValues. serialize() and saveCodes() turn codeValues back
 * into the stored form, and textSurvey picks which config list and which item layout are used.
 */
package com.melvilor.base.custom;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.survey.record.AddQuickCodingActivity;

import java.util.ArrayList;
import java.util.Collections;

public class CustomGridQuickCodeAdapter extends RecyclerView.Adapter<CustomGridQuickCodeAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private boolean             textSurvey = false;
    private ArrayList<String>  codeValues = new ArrayList<>();
    /**
     * Holds the codes of the selected page; selectPage rebuilds it.
     */
    private ArrayList<QuickCode> codeItems = new ArrayList<>();


    private boolean editable = false;

    /**
     * Starts at -1, so a first selectPage call with page 0 or higher is never skipped as a repeat.
     */
    private int selectedPosition = -1;
    private View.OnTouchListener touchListener = null;


    public class QuickCode {
        public String    name = "";
        public String    value = "";
        public String    note = "";

        public void parse(String s) {
            do {
                // Null or empty input leaves all three fields empty; otherwise fields 0, 1 and 2
                // of the split become name, value and note.
                if (null == s || s.isEmpty()) {
                    break;
                }

                DelimitedRecord delimitedRecord = new DelimitedRecord();
                delimitedRecord.split(s, "\\|");
                name = delimitedRecord.getString(0);
                value = delimitedRecord.getString(1);
                note = delimitedRecord.getString(2);
            } while(false);
        }

        public void copyFrom(QuickCode code) {
            this.name = code.name;
            this.value = code.value;
            this.note = code.note;
        }

        @Override
        public String toString() {
            // A code without a value is written as an empty slot even if it has a name or note,
            // which is how cleared slots drop out of the stored page.
            if (this.value.isEmpty()) {
                return "";
            } else {
                return TextFormat.format2("%s|%s|%s", this.name, this.value, this.note);
            }
        }
    }

    public CustomGridQuickCodeAdapter(boolean textSurvey) {
        this.textSurvey = textSurvey;

        String codeList = "";
        if (this.textSurvey) {
            codeList = PointSurveyConfig.getInstance().getTextQuickCodeList();
        } else {
            codeList = PointSurveyConfig.getInstance().getQuickCodeList();
        }

        this.codeValues.clear();
        int nLevel = 0;

        DelimitedRecord delimitedRecord = new DelimitedRecord();

        // A ';' after the first character marks the paged form: a bare number gives the selected
        // page and every other entry is one page, as serialize() writes it. Any other string is
        // read as the older plain comma list.
        if (codeList.indexOf(';') > 0) {
            delimitedRecord.split(codeList, ";");

            for (int i = 0; i < delimitedRecord.getCount(); i++) {
                String strCode = delimitedRecord.getString(i);
                if (strCode.isEmpty() || strCode.equals(",,,,,,,,")) {
                    // An empty page before the selected one shifts the selection down. With level
                    // 2 and pages A, empty and B at entries 1, 2 and 3, the empty entry at index 2
                    // lowers the level to 1, which is B's index in codeValues.
                    if (nLevel >= i) {
                        --nLevel;
                    }
                    continue;
                }

                // An entry with no comma is read as the selected page number, not as a page.
                if (strCode.indexOf(',') < 0) {
                    nLevel = GeoMath.parseInt(strCode);
                    continue;
                }

                this.codeValues.add(strCode);
            }
        }
        else {
            nLevel = 0;
            delimitedRecord.split(codeList, ",");
            // legacy format: plain comma list, nine codes per page
            for (int i = 0; i < delimitedRecord.getCount(); i += 9) {
                // Nine consecutive fields form one page, and a group whose fields are all empty is
                // dropped.
                String strCode = TextFormat.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s",
                        delimitedRecord.getString(i), delimitedRecord.getString(i + 1), delimitedRecord.getString(i + 2),
                        delimitedRecord.getString(i + 3), delimitedRecord.getString(i + 4), delimitedRecord.getString(i + 5),
                        delimitedRecord.getString(i + 6), delimitedRecord.getString(i + 7), delimitedRecord.getString(i + 8));

                if (!strCode.equals(",,,,,,,,")) {
                    codeValues.add(strCode);
                }
            }
        }


        // selectPage clamps the level and fills codeItems before the adapter is first bound.
        selectPage(nLevel);
    }


    public void updateCode(int index, String strName, String strValue, String strNote) {
        do {
            // Empty values are ignored here, since clearing a slot goes through the delete button.
            // Unlike delete and move, this path also writes the whole list to the config through
            // saveCodes().
            if (strValue.isEmpty()) {
                break;
            }

            if (index < 0 ||  index >= this.codeItems.size()) {
                break;
            }

            QuickCode quickCode = this.codeItems.get(index);

            quickCode.name = strName;
            quickCode.value = strValue;
            quickCode.note = strNote;

            saveSelected();
            notifyDataSetChanged();

            saveCodes();
        } while(false);
    }

    /**
     * Writes the current page string over its entry. When the selection is the blank slot past the
     * stored pages, or -1, a non-empty page is appended, which is how a new page gets created.
     */
    private void saveSelected() {
        String strItem = buildCodeString();

        if (this.selectedPosition >= 0 && this.selectedPosition < this.codeValues.size()) {
            this.codeValues.set(this.selectedPosition, strItem);
        } else {
            if (!strItem.equals(",,,,,,,,")) {
                this.codeValues.add(strItem);
            }
        }

    }

    /**
     * Produces the stored form, the selected page index followed by ';' and each page, such as
     * "1;pageA;pageB"; the constructor reads that back with page 1 selected.
     */
    public String serialize() {
        String strCodeItemList = TextFormat.formatInt(getSelectedPosition());
        for (int i = 0; i < this.codeValues.size(); i++) {
            strCodeItemList += ";" + this.codeValues.get(i);
        }

        return strCodeItemList;
    }

    /**
     * Always yields nine comma-separated slots. An all-empty page is the eight commas ",,,,,,,,"
     * that the other methods treat as blank, and a page with only its first slot set looks like
     * "A|1|n,,,,,,,,".
     */
    public String buildCodeString() {
        String str = "";
        for(int i=0;i<9;i++) {
            if (i==0) {
                str += "";
            } else {
                str += ",";
            }
            if (i < this.codeItems.size()) {
                str += this.codeItems.get(i).toString();
            }
        }
        return str;
    }

    public QuickCode getCodeItem(int index) {
        // Returns null past the end instead of throwing.
        if (index >= this.codeItems.size()) {
            return null;
        }

        return this.codeItems.get(index);
    }

    /**
     * Allows one slot more than the stored pages, so a blank page can be chosen and filled, capped
     * at ten: three pages give four slots and twelve pages give ten.
     */
    public int getSlotCount() {
        int nSlotCount = this.codeValues.size() + 1;
        if (nSlotCount > 10) {
            nSlotCount = 10;
        }

        return nSlotCount;
    }

    @Override
    public int getItemCount() {
        return this.codeItems.size();
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isEditable() {

        return this.editable;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView   keyView;
        private TextView   codeView;
        private TextView   nameView;
        private LinearLayout background;
        private LinearLayout gridItemLayout;
        private ImageView editView;
        private ImageView deleteView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            background = (LinearLayout)itemView.findViewById(R.id.imageView_Background);
            keyView = (TextView)itemView.findViewById(R.id.textView_Key);
            codeView = (TextView)itemView.findViewById(R.id.textView_Code);
            nameView = (TextView)itemView.findViewById(R.id.textView_CodeName);
            gridItemLayout = (LinearLayout)itemView.findViewById(R.id.grid_item_layout);
            editView = (ImageView)itemView.findViewById(R.id.imageView_Edit);
            deleteView = (ImageView)itemView.findViewById(R.id.imageView_Delete);
        }
    }

    private View.OnClickListener editClickListener =  new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            do {
                // The slot index comes from the view's tag, set in onBindViewHolder.
                int nIndex = (int)v.getTag();
                QuickCode quickCode = codeItems.get(nIndex);

                // The editor receives the whole page string plus the tapped slot's fields, its
                // index and the survey kind.
                Intent newIntent = new Intent(AppUtils.context, AddQuickCodingActivity.class);
                newIntent.putExtra("CodeValueList", buildCodeString());
                newIntent.putExtra("resultName", quickCode.name);
                newIntent.putExtra("resultValue", quickCode.value);
                newIntent.putExtra("resultNote", quickCode.note);
                newIntent.putExtra("Position", nIndex);
                newIntent.putExtra("TextSurvey", textSurvey);
                AppUtils.startActivityForResult(newIntent, 2031);
            }while(false);
        }
    };

    private View.OnClickListener deleteClickListener =  new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            do {
                int nIndex = (int)v.getTag();
                if (nIndex < 0) {
                    break;
                }

                if (nIndex >= codeItems.size()) {
                    break;
                }

                QuickCode quickCode = codeItems.get(nIndex);

                // With all three fields cleared, toString() emits an empty slot, and
                // saveSelected() updates the page only in memory until saveCodes() runs.
                quickCode.name = "";
                quickCode.value = "";
                quickCode.note = "";

                saveSelected();
                notifyDataSetChanged();
            }while(false);
        }
    };

    @Override
    public void onBindViewHolder(@NonNull CustomGridQuickCodeAdapter.ViewHolder holder, int position) {
        QuickCode item = this.codeItems.get(position);

        // Labels the nine cells 1 to 9 by position.
        holder.keyView.setText(TextFormat.formatInt(position % 9 + 1));
        holder.codeView.setText(item.value);
        String strName = item.name;
        if (!item.note.isEmpty()) {
            strName += TextFormat.format2("[%s]", item.note);
        }
        holder.nameView.setText(strName);
        if (null != holder.background) {
            // The background shows only for empty slots.
            holder.background.setVisibility(item.value.isEmpty() ? View.VISIBLE : View.GONE);
        }

        holder.gridItemLayout.setTag(position);
        if (null != holder.editView) {
            holder.editView.setTag(position);
            // Edit and delete buttons appear only in edit mode, and only on slots that hold a
            // value.
            holder.editView.setVisibility(editable && !item.value.isEmpty() ? View.VISIBLE : View.GONE);
            holder.editView.setOnClickListener(editClickListener);
        }

        if (null != holder.deleteView) {
            holder.deleteView.setTag(position);
            holder.deleteView.setVisibility(editable && !item.value.isEmpty() ? View.VISIBLE : View.GONE);
            holder.deleteView.setOnClickListener(deleteClickListener);
        }

        holder.gridItemLayout.setOnClickListener(this);
        holder.gridItemLayout.setOnLongClickListener(this);
        holder.gridItemLayout.setOnTouchListener(touchListener);
    }

    @NonNull
    @Override
    public CustomGridQuickCodeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(textSurvey ? R.layout.layout_gridview_code_menu_item : R.layout.layout_gridview_code_simple_menu_item, parent, false);
        return  new CustomGridQuickCodeAdapter.ViewHolder(view);
    }

    public void saveCodes() {
        // Stores serialize()'s output in the text or plain list, chosen by textSurvey, then saves
        // the config.
        String strCodeList = serialize();
        if (this.textSurvey) {
            PointSurveyConfig.getInstance().setTextQuickCodeList(strCodeList);
        } else {
            PointSurveyConfig.getInstance().setQuickCodeList(strCodeList);
        }

        PointSurveyConfig.getInstance().saveConfig();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    private OnItemClickListener itemClickListener = null;
    private OnItemLongClickListener itemLongClickListener = null;
    public interface OnItemClickListener {
        // 速码点击
        void onItemClick(int position,QuickCode quickCode);
    }

    public interface OnItemLongClickListener {
        // 长按
        boolean onItemLongClick();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (null != itemClickListener) {
            int nIndex = (int)(v.getTag());
            QuickCode quickCode = codeItems.get(nIndex);

            // Outside edit mode every tap is reported; in edit mode only taps on empty slots are,
            // so filled slots answer through their edit and delete buttons.
            if (!editable || quickCode.value.isEmpty()) {
                itemClickListener.onItemClick(nIndex, quickCode);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != itemLongClickListener) {
            return itemLongClickListener.onItemLongClick();
        }
        return false;
    }

    public void setItemLongClickListener(OnItemLongClickListener longClickListener) {
        itemLongClickListener = longClickListener;
    }

    //选择页码时调用
    public void selectPage(int selectPosition) {
        // A request past the last slot is clamped to it, and choosing the current page again does
        // nothing. A slot beyond the stored pages yields nine empty codes, and because
        // selectedPosition starts at -1, a request for -1 leaves codeItems as it is.
        if (selectPosition >= getSlotCount()) {
            selectPosition = getSlotCount() - 1;
        }
        if (this.selectedPosition == selectPosition) {
            return;
        }

        this.selectedPosition = selectPosition;

        String codeSet = "";
        if (selectPosition >= 0 && selectPosition < this.codeValues.size()) {
            codeSet = this.codeValues.get(selectPosition);
        }

        this.codeItems.clear();
        DelimitedRecord line = new DelimitedRecord();
        line.split(codeSet, ",");

        for (int i = 0; i < 9; i++) {
            QuickCode quickCode = new QuickCode();

            // Nine QuickCode objects are created whatever the split yields, one per grid cell.
            quickCode.parse(line.getString(i));
            this.codeItems.add(quickCode);
        }
    }

    public void setTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Rotates the code at start to end by adjacent swaps, as moveItem does in the menu adapter,
     * but only in edit mode; the new slot order is written back to the page string before the move
     * is announced.
     */
    public void moveCode(int start, int end) {
        do {
            if (!this.editable) {
                break;
            }

            if (start < end) {
                if (start < 0 ||  end > this.codeItems.size()-1) {
                    break;
                }

                for (int i = start; i< end;i++){
                    Collections.swap(this.codeItems, i,i+1);
                }

            } else {
                if (start < 1 ||  end > this.codeItems.size()) {
                    break;
                }

                for (int i = start;i> end;i--){
                    Collections.swap(this.codeItems, i,i-1);
                }
            }

            //保存选中项
            saveSelected();
            notifyItemMoved(start,end);
        } while(false);
    }
}
