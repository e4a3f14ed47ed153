/*
 * Shows a user's saved codes in pages of nine grid cells and edits them. The constructor reads a
 * comma-separated list from PointNameManager, either the text list or the plain list depending on
 * textMode, and parses each name|value|note entry into a CodeEntry. allCodes holds every entry,
 * and showPage copies one nine-entry window of it into pageCodes, which is what the RecyclerView
 * binds. Add, update, delete and move change allCodes and then rebuild the page, and saveCodes
 * joins allCodes back into the same text and writes it to PointNameManager. View tags hold
 * positions within the page, and the handlers add pageIndex * 9 to reach the allCodes index.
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
import com.melvilor.base.AppConfig;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.StringFormat;
import com.melvilor.project.config.PointNameManager;
import com.melvilor.survey.record.AddQuickCodingActivity;

import java.util.ArrayList;
import java.util.Collections;

public class CustomCodeGridAdapter extends RecyclerView.Adapter<CustomCodeGridAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView keyView;
        private TextView codeView;
        private TextView nameView;

        private LinearLayout background;
        private LinearLayout layout;

        private ImageView editView;
        private ImageView deleteView;

        public ViewHolder(@NonNull View view) {
            super(view);
            background = (LinearLayout) view.findViewById(R.id.imageView_Background);

            keyView = (TextView) view.findViewById(R.id.textView_Key);
            codeView = (TextView) view.findViewById(R.id.textView_Code);
            nameView = (TextView) view.findViewById(R.id.textView_CodeName);

            layout = (LinearLayout) view.findViewById(R.id.grid_item_layout);

            editView = (ImageView) view.findViewById(R.id.imageView_Edit);
            deleteView = (ImageView) view.findViewById(R.id.imageView_Delete);
        }
    }

    /**
     * Fields start as empty strings, so a new CodeEntry is the blank cell that pads a short page.
     */
    public class CodeEntry {
        public String name = "";
        public String value = "";
        public String note = "";

        public  void parse(String codeItem) {
            DelimitedText delimitedText = new DelimitedText();
            delimitedText.split(codeItem, "\\|");

            // Fields are taken by place: 0 is the name, 1 the value and 2 the note; toString
            // writes them back in the same pipe-separated form.
            name = delimitedText.get(0);
            value = delimitedText.get(1);
            note = delimitedText.get(2);
        }

        @NonNull
        @Override
        public String toString() {
            return StringFormat.format("%s|%s|%s", name, value, note);
        }
    }

    private boolean textMode = false;

    /**
     * Holds every entry in display order; pageCodes holds only the current page and can end with a
     * blank entry.
     */
    private ArrayList<CodeEntry> allCodes = new ArrayList<CodeEntry>();
    private ArrayList<CodeEntry> pageCodes = new ArrayList<CodeEntry>();

    private boolean editMode = false;
    private int pageIndex = 0;

    private View.OnTouchListener touchListener = null;

    public CustomCodeGridAdapter(boolean textMode) {
        this.textMode = textMode;

        // 加载编码字符串
        DelimitedText delimitedText = new DelimitedText();
        delimitedText.split((this.textMode ? PointNameManager.getInstance().getTextCodeList() : PointNameManager.getInstance().getCodeList()), ",");

        for (int i = 0; i < delimitedText.count(); i++) {
            String codeItem = delimitedText.get(i);
            // Entries without a pipe, or whose value field is empty, are dropped while loading.
            if(codeItem.indexOf('|') >= 0){
                CustomCodeGridAdapter.CodeEntry codeEntry = this.new CodeEntry();
                codeEntry.parse(codeItem);
                if(!codeEntry.value.isEmpty()){
                    allCodes.add(codeEntry);
                }
            }
        }
        showPage(0);
    }

    public void addCode(String codeName, String code, String codeNote) {
        // An empty code is ignored, as is an exact copy of an existing name, code and note;
        // anything else is appended at the end.
        if(code.isEmpty()){
            return;
        }
        for(int i = 0; i < allCodes.size(); i++){
            CodeEntry codeEntry = allCodes.get(i);
            if(codeName.equals(codeEntry.name) && code.equals(codeEntry.value) && codeNote.equals(codeEntry.note)){
                return;
            }
        }

        CodeEntry codeEntry = this.new CodeEntry();
        codeEntry.name = codeName;
        codeEntry.value = code;
        codeEntry.note = codeNote;
        allCodes.add(codeEntry);

        showPage(pageIndex);
    }

    public String toCodeString() {
        String strCodeList= "";
        // Joins the entries with commas, for example "A|1|x,B|2|" for two entries, which is the
        // form the constructor parses.
        for(int i = 0; i < allCodes.size(); i++){
            if(0 != i) {
                strCodeList += ",";
            }
            strCodeList += allCodes.get(i).toString();
        }
        return strCodeList;
    }

    @Override
    public int getItemCount() {
        return pageCodes.size();
    }

    public CodeEntry getPageItem(int pos) {
        if(pos >= pageCodes.size()){
            return null;
        }
        return pageCodes.get(pos);
    }

    public int getPageCount() {
        // For example, 8 codes give 1 page, and 9 codes give 2 pages, the second holding only the
        // blank cell outside edit mode. The count is capped at 10, so at most 90 entries ever
        // reach pageCodes.
        int pageCount = allCodes.size() / 9 + 1;
        if (pageCount > 10){
            pageCount = 10;
        }
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomCodeGridAdapter.ViewHolder holder, final int pos) {

        CodeEntry gridItem = pageCodes.get(pos);

        // pos counts within the page, so the key label runs from 1 to 9.
        holder.keyView.setText(String.valueOf(1 + pos % 9));

        holder.codeView.setText(gridItem.value);

        String strCodeName = gridItem.name;
        // For example, name "Tree" with note "big" is shown as "Tree[big]".
        if (!gridItem.note.isEmpty()) {
            strCodeName += String.format("[%s]", gridItem.note);
        }
        holder.nameView.setText(strCodeName);

        if (null != holder.background) {
            // The background shows only for the blank padding cell, which has an empty value.
            holder.background.setVisibility(gridItem.value.isEmpty() ? View.VISIBLE : View.GONE);
        }

        //设置子view tag
        holder.layout.setTag(pos);

        if (null != holder.editView){
            //设置按钮监听、传递参数
            holder.editView.setTag(pos);
            // In edit mode the edit icon needs a note, while the delete icon needs a non-empty
            // value.
            holder.editView.setVisibility(editMode && !gridItem.note.isEmpty() ? View.VISIBLE : View.GONE);
            holder.editView.setOnClickListener(editClickListener);

        }

        if (null != holder.deleteView){
            //设置按钮监听、传递参数
            holder.deleteView.setTag(pos);
            holder.deleteView.setVisibility(editMode && !gridItem.value.isEmpty() ? View.VISIBLE : View.GONE);
            holder.deleteView.setOnClickListener(deleteClickListener);
        }

        //设置父view监听
        holder.layout.setOnClickListener(this);
        holder.layout.setOnLongClickListener(this);

        // The touch listener is read at bind time, so it only reaches cells bound after
        // setTouchListener.
        holder.layout.setOnTouchListener(touchListener);
    }

    @NonNull
    @Override
    public CustomCodeGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // textMode picks the fuller item layout; otherwise the simple layout is used.
        if (textMode) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gridview_code_menu_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gridview_code_simple_menu_item, parent, false);
        }

        return  new CustomCodeGridAdapter.ViewHolder(view);
    }

    public void saveCodes() {
        String strCodeList = toCodeString();

        if (textMode) {
            PointNameManager.getInstance().setTextCodeList(strCodeList);
        } else {
            PointNameManager.getInstance().setCodeList(strCodeList);
        }

        // Both lists are set on PointNameManager before save, so the value written depends on
        // textMode.
        PointNameManager.getInstance().save();
    }

    public void updateCode(int pos, String codeName, String code, String codeNote) {
        if(code.isEmpty()){
            return;
        }

        // pos is an index into allCodes, not into the page, matching the Position extra sent by
        // editClickListener.
        if (pos < 0 || pos >= allCodes.size())
        {
            return;
        }

        CodeEntry codeEntry = allCodes.get(pos);
        codeEntry.name = codeName;
        codeEntry.value = code;
        codeEntry.note = codeNote;

        // Leaving edit mode also rebuilds the page and notifies the view.
        setEditMode(false);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        showPage(pageIndex);
        this.notifyDataSetChanged();
    }

    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Converts the page position to the allCodes index; for example, page 1 with tag 4 is
            // entry 13.
            int pos = pageIndex * 9 + (int) view.getTag();
            CodeEntry codeEntry = allCodes.get(pos);

            Intent intent = new Intent(AppConfig.context, AddQuickCodingActivity.class);
            // The full list and the absolute position go with the entry, so the result can be
            // written back through updateCode.
            intent.putExtra("CodeValueList", toCodeString());
            intent.putExtra("resultName", codeEntry.name);
            intent.putExtra("resultValue", codeEntry.value);
            intent.putExtra("resultNote", codeEntry.note);
            intent.putExtra("Position", pos);
            intent.putExtra("TextSurvey", textMode);

            AppConfig.startActivityForResult(intent, 1605);

        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Uses the same page-to-absolute conversion as the edit handler, then rebuilds the
            // page, which clamps pageIndex if pages were lost.
            allCodes.remove(pageIndex * 9 + (int) view.getTag());

            showPage(pageIndex);
            notifyDataSetChanged();
        }
    };

    public static interface ItemClickListener
    {
        public abstract void onItemClick(CodeEntry item);
    }

    public static interface LongClickListener {
        public boolean onItemLongClick();
    }

    private ItemClickListener itemClickListener = null;
    private LongClickListener longClickListener = null;

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(final View view) {
        if (this.itemClickListener != null)
        {
            // The tag is the position within the page; in edit mode clicks are ignored, and
            // outside it the blank padding cell is also passed to the listener.
            int pos = (int) view.getTag();

            CodeEntry codeEntry = pageCodes.get(pos);

            if (!editMode){
                this.itemClickListener.onItemClick(codeEntry);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (longClickListener != null) {
            // Returning the listener's result tells the view whether the long press was consumed.
            return longClickListener.onItemLongClick();
        }
        return false;
    }

    public void setLongClickListener(LongClickListener listener) {
        this.longClickListener = listener;
    }

    public void showPage(int pageIndex) {
        // A page past the end is clamped to the last page; for example, 5 with 12 codes gives 1.
        if (pageIndex >= getPageCount()){
            pageIndex = getPageCount() - 1;
        }
        this.pageIndex = pageIndex;

        pageCodes.clear();
        // Copies at most nine entries; for example, page 1 with 12 codes takes indexes 9 to 11.
        for(int i = pageIndex * 9; i < Math.min((pageIndex + 1) * 9, allCodes.size()); i++){
            pageCodes.add(allCodes.get(i));
        }

        if (allCodes.size() <= 0){
            // With no codes, edit mode is switched off, so the page gets its blank cell.
            editMode = false;
        }

        // 页未满时加入空白项
        if (!editMode && pageCodes.size() < 9) {
            pageCodes.add(this.new CodeEntry());
        }
    }

    public void setTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    public void moveItem(int fromPos, int toPos) {
        // Drags only take effect in edit mode.
        if(!editMode) return;
        if(fromPos < toPos) {
            if (fromPos < 0 || toPos > pageCodes.size() - 1) {
                return;
            }
            // Moves one step at a time in both lists so they keep the same order; for example,
            // moving from 1 to 3 swaps 1 with 2, then 2 with 3, and the entries between shift back
            // by one.
            for(int i = fromPos; i < toPos; i++) {
                Collections.swap(pageCodes, i, i + 1);
                Collections.swap(allCodes,  pageIndex * 9 + i, pageIndex * 9 + i + 1);
            }
        }
        else {
            if (fromPos < 1 || toPos > pageCodes.size()) {
                return;
            }
            // Moving up works the same way in the other direction; for example, 3 to 1 swaps 3
            // with 2, then 2 with 1.
            for(int i = fromPos; i > toPos; i--) {
                Collections.swap(pageCodes, i, i - 1);
                Collections.swap(allCodes, pageIndex * 9 + i, pageIndex * 9 + i - 1);
            }
        }
        notifyItemMoved(fromPos, toPos);
        // The moved cells are rebound so their view tags hold their new positions; the payload
        // keeps each cell's ViewHolder, so a drag in progress is not interrupted.
        notifyItemRangeChanged(Math.min(fromPos, toPos), Math.abs(toPos - fromPos) + 1, "position");
    }
}
