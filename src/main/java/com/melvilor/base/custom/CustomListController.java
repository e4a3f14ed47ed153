/*
 * Drives a list screen whose header row and data rows share one column layout: a leading block of
 * fixed columns and a horizontally scrolling block, in a column order saved in SharedPreferences
 * for each activity class. rebuild creates the header and a fresh ContentAdapter, and each row
 * view is built by the same buildHeader routine, so header and rows hold TextViews tagged by
 * display slot. All of them reuse the LayoutParams kept in columnParams, which start at the title
 * widths and grow whenever a cell's text is wider. Touches on the header or list are forwarded to
 * the header's scroll view, and its scrolling is mirrored onto each row through
 * ScrollSyncListener. Clicks either move a single highlighted row or, in selection mode, edit the
 * set of checked adapter positions, and positions handed to the host are reversed while isEditing
 * is true.
 */
package com.melvilor.base.custom;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;

import java.util.ArrayList;
import java.util.HashSet;

public class CustomListController implements SelectionHost {
  /**
   * 锁对象
   */
  protected static String lock = "lock";
  /**
   * SharedPreferences file holding one saved column order per activity class, keyed by
   * getPrefsKey.
   */
  private static final String PREFS_NAME = "CustomList";
  // 宿主
  private SelectionHost host = null;
  // 头布局View,包括标题和固定部分
  private View contentView = null;

  // 主ListView适配器
  private ContentAdapter adapter = null;
  // 主列表视图
  private ListView listView = null;

  /**
   * Display order of columns: entry i is the column index shown in slot i, so {2,0,1} shows the
   * third column first. An empty array makes buildHeader reload the order from preferences, which
   * rebuild relies on.
   */
  private int[] selectedIndexes = new int[0];
  // 图标
  private ImageView checkIcon = null;
  // 是否处于选择模式
  private boolean selectionMode = false;
  // 保存已选中的index
  private HashSet<Integer> checkedPositions = new HashSet<Integer>();
  // 长按监听器：进入选择模式并勾选当前行
  private OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener() {

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      // Without data there is nothing to check, and while already in selection mode the long press
      // is consumed so the plain item click does not also fire.
      if (!hasData() || selectionMode)
        return true;

      // Returning false after a drag (touchScrolling is set by TouchHandler) keeps the gesture
      // from entering selection mode.
      if (touchScrolling)
        return false;

      selectionMode = !selectionMode;

      if (selectionMode) {
        // The pressed row becomes the first checked adapter position.
        checkedPositions.add(position);
      } else {
        checkedPositions.clear();
      }

      // clearSelection only refreshes the header check icon and notifies the host; it does not
      // empty checkedPositions.
      clearSelection(); // 更新勾选图标
      hideMenu();
      // Dropping the single-row highlight also refreshes the host and redraws the rows, now with
      // check images.
      setCurrentPosition(-1);
      return true;
    }
  };
  /**
   * Floor for every column width in measureColumns, so a column with an empty title is still 24dp
   * wide.
   */
  float minColumnWidth = AppUtils.dpToPx(24); // 最小列宽
  /**
   * Extra space added to each measured text width, both for titles in measureColumns and for cell
   * text in getView.
   */
  float columnPadding = AppUtils.dpToPx(8);
  /**
   * One LayoutParams per display slot, the same objects the header TextViews use;
   * applyColumnWidths sets them on every row, so widening one entry widens that column in the
   * header and all rows together.
   */
  ArrayList<LayoutParams> columnParams = null;
  // 判断是否需要按标题重新计算列宽
  private boolean needMeasure = true;

  public CustomListController(SelectionHost host) {
    this.host = host;
  }

  /**
   * The header wrapper built by rebuild; null until a rebuild has finished building the header.
   */
  public View getContentView() {
    return contentView;
  }

  @Override
  public int getSelectedCount() {
    return host.getSelectedCount();
  }

  public int getCheckedCount() {
    return checkedPositions == null ? 0 : checkedPositions.size();
  }

  // 构建布局——头布局
  private View buildHeader(boolean needLeftView) {
    // idx is empty right after rebuild, which forces the saved order to be read below.
    int[] idx = getSelectedIndexes();
    String[] titles = getTitles();

    ArrayList<TextView> tvList;
    // Without explicit titles, the layout resource returned by getColumnCount is inflated and its
    // TextViews double as header cells, with their texts used as titles.
    if (titles == null) {
      tvList =
          findTextViews(
              (ViewGroup)
                  LayoutInflater.from(getActivity()).inflate(getColumnCount(), null, false));
      titles = new String[tvList.size()];
      for (int i = 0; i < tvList.size(); i++) {
        titles[i] = tvList.get(i).getText().toString().trim();
      }
    } else {
      // With explicit titles, one centred TextView 40dp tall is created per title; the text is set
      // later from titles.
      tvList = new ArrayList<TextView>();

      int dimen = (int) AppUtils.dpToPx(getActivity(), 40);
      for (int i = 0; i < titles.length; i++) {
        TextView item = new TextView(getActivity());
        item.setGravity(Gravity.CENTER);
        item.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, dimen));
        tvList.add(item);
      }
    }

    // A stored order longer than the available columns is also discarded and reloaded.
    if (idx.length == 0 || idx.length > tvList.size()) { // 按key读取idx

      SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
      String value = prefs.getString(getPrefsKey(getActivity()), "");
      boolean confirmSaved = true;
      if (!value.isEmpty()) {
        // split takes a regex, hence the escaped pipe; "2|0|1" gives {2,0,1}.
        String[] arrays = value.split("\\|");
        try {
          idx = new int[arrays.length];
          for (int i = 0; i < arrays.length; i++) {
            int index = Integer.valueOf(arrays[i]).intValue();
            // Any index past the last column, for example 3 with three columns, rejects the whole
            // saved order.
            if (index < tvList.size()) {
              idx[i] = index;
            } else {
              confirmSaved = false;
              break;
            }
          }
        } catch (Exception e) {
          // A non-numeric entry makes Integer.valueOf throw and also falls back to the default.
          confirmSaved = false;
        }
      } else {
        confirmSaved = false;
      }
      // The default order is identity: with three columns idx becomes {0,1,2}.
      if (!confirmSaved) { // 使用默认
        idx = new int[tvList.size()];
        for (int i = 0; i < idx.length; i++) {
          idx[i] = i;
        }
        selectedIndexes = idx;
      } else {
        selectedIndexes = idx;
      }
    }

    // The host's fixed column count is the number of leading columns kept in the non-scrolling
    // part of the header.
    int fixedColumnCount = getFixedColumnCount();

    View headerView =
        LayoutInflater.from(getActivity()).inflate(getHeaderLayoutRes(), null);
    // Slots 0 to fixedColumnCount-1 go into the non-scrolling block and the rest into
    // layout_content_scroll below; each cell is followed by a 1dp divider.
    LinearLayout fixedLayout = (LinearLayout) headerView.findViewById(R.id.layout_content_fixed);
    for (int i = 0; i < fixedColumnCount && i < idx.length; i++) {
      View tv = tvList.get(idx[i]);
      // The tag is the display slot, not the column index; collectTextViews finds cells with
      // findViewWithTag(slot), so header and row cells line up by slot.
      tv.setTag(i);
      ((TextView) tv).setText(titles[idx[i]]);
      // A View can have only one parent, and the inflated column layout may still own this
      // TextView, so it is detached first.
      ViewGroup parent = (ViewGroup) tv.getParent();
      if (parent != null) {
        parent.removeView(tv);
      }
      fixedLayout.addView(tv);
      fixedLayout.addView(createDivider());
    }

    // Only the header, built by rebuild with true, changes touch interception on its
    // CustomLinearLayout; row views pass false and keep the default.
    if (needLeftView) {
      CustomLinearLayout customLayout = ((CustomLinearLayout)headerView.findViewById(R.id.customLinearLayout));
      customLayout.setInterceptTouch(false);
    }


    LinearLayout layoutContentScroll = (LinearLayout) headerView.findViewById(R.id.layout_content_scroll);
    // The scrolling block starts at slot fixedColumnCount; if the fixed count reaches idx.length,
    // nothing is added here.
    for (int i = fixedColumnCount; i < idx.length; i++) {
      View tv = tvList.get(idx[i]);
      tv.setTag(i);
      ((TextView) tv).setText(titles[idx[i]]);
      ViewGroup parent = (ViewGroup) tv.getParent();
      if (parent != null) {
        parent.removeView(tv);
      }
      layoutContentScroll.addView(tv);
      layoutContentScroll.addView(createDivider());
    }

    return headerView;
  }

  // 设置显示的列索引
  @Override
  public void setSelectedIndexes(int[] idx) {
    selectedIndexes = idx;

    // Saving before rebuild matters: rebuild empties selectedIndexes and buildHeader then reads
    // the order back from preferences.
    saveColumnOrder(getActivity(), idx);
    this.rebuild();
  }

  // 更新勾选图标的显示状态并通知宿主
  @Override
  public void clearSelection() {
    // INVISIBLE keeps the header icon's width in selection mode while rows show their check
    // images; otherwise GONE removes it. checkedPositions is left untouched.
    if (checkIcon != null) checkIcon.setVisibility(isSelectionActive() ? View.INVISIBLE : View.GONE);
    host.clearSelection();
  }

  // 获取选中的记录位置
  public ArrayList<Integer> getCheckedItemIds() {
    // Returns checked rows as host positions. When editing, toDisplayPosition reverses positions,
    // so walking the ascending list backwards keeps the result ascending: with 5 rows and checked
    // {0,3} it yields [1,4].
    ArrayList<Integer> ids = getCheckedSortedPositions();
    if (!isEditing()) {
      return ids;
    }

    ArrayList<Integer> result = new ArrayList<Integer>();
    for (int i = ids.size() - 1; i >= 0; i--) {
      result.add(toDisplayPosition(ids.get(i)));
    }
    return result;
  }

  @Override
  public int[] getSelectedIndexes() {
    return selectedIndexes;
  }

  // 获取选中的记录行索引
  public int getCurrentPosition() {
    // No single current row exists while checking rows; otherwise the adapter's highlighted
    // position is range-checked and mapped to the host's order.
    if (isSelectionActive()) return -1;
    int listPosition = adapter.getCurrentPosition();
    return listPosition >= 0 && listPosition < adapter.getCount() ? toDisplayPosition(listPosition) : -1;
  }

  // 字段标题数组
  public String[] getTitlesOrHeaders() {
    // Same fallback as buildHeader: when the host gives no titles, they come from the TextViews of
    // the inflated column layout.
    String[] titles = getTitles();
    // 使用findTextViews构建标题
    if (titles == null) {
      ArrayList<TextView> tvList =
          findTextViews(
              (ViewGroup)
                  LayoutInflater.from(getActivity()).inflate(getColumnCount(), null, false));
      titles = new String[tvList.size()];
      for (int i = 0; i < tvList.size(); i++) {
        titles[i] = tvList.get(i).getText().toString().trim();
      }
    }
    return titles;
  }

  // 重新初始化列表
  public void rebuild() {
    // Clearing the order makes buildHeader reload it from preferences.
    selectedIndexes = new int[0];
    // Any exception while building or attaching the header is caught and ignored; contentView is
    // replaced only after buildHeader has returned.
    try {
      LinearLayout header = new LinearLayout(getActivity());

      // The header gets a check icon only when there is data, matching the rows' check images.
      if (hasData()) {
        checkIcon = new ImageView(getActivity());
        checkIcon.setImageResource(R.drawable.icon_check_unselect);
        checkIcon.setVisibility(View.GONE);
        header.addView(checkIcon);
      }
      
      header.addView(buildHeader(true)); // 标题栏
      this.contentView = header;

      // The host's layout must provide frame_layout_content and listViewData; the old header is
      // removed before the new one is added.
      FrameLayout frameContentLayout = (FrameLayout) findViewById(R.id.frame_layout_content);
      frameContentLayout.removeAllViews();
      frameContentLayout.addView(contentView);
    } catch (Exception e) {}
    // Each view gets its own TouchHandler, and so its own record of where the touch went down.
    if (contentView != null) {
      contentView.setFocusable(true);
      contentView.setClickable(true);
      contentView.setOnTouchListener(new TouchHandler());
    }

    // 2、列表区
    listView = (ListView) findViewById(R.id.listViewData);
    listView.setOnTouchListener(new TouchHandler());
    listView.setOnItemClickListener(new ItemClickHandler());
    // The long press that enters selection mode is wired only when data exists at rebuild time.
    if (hasData()) {
      listView.setOnItemLongClickListener(onItemLongClickListener);
    }

    // 构建原始内容
    adapter = new ContentAdapter(getActivity());
    // A new adapter discards all recycled rows, so every row is rebuilt with the new column order
    // and registers a fresh scroll listener on the new header.
    listView.setAdapter(adapter);
    setCurrentPosition(-1);
    // Forces the header titles to be measured again, resetting columnParams to title widths.
    needMeasure = true;
    measureColumns();
  }

  public boolean isSelectionActive() {
    // Selection mode counts only while the host still has data.
    return selectionMode && hasData();
  }

  public void notifyDataChanged() {
    adapter.notifyDataSetChanged();
  }

  public void reset() {
    rebuild();
  }

  public void selectAll(boolean select) {
    // Checks every adapter position from 0 to getDataSize()-1, or none.
    checkedPositions.clear();
    if (select) {
      for (int i = 0; i < getDataSize(); i++) {
        checkedPositions.add(i);
      }
    }
    hideMenu();
    adapter.notifyDataSetChanged();
  }

  public void setCurrentPosition(int listPosition) {
    // The adapter stores the list position, with -1 clearing the highlight, and redraws; the host
    // is then refreshed.
    adapter.setCurrentPosition(listPosition);
    this.refresh();

    // With no rows getView never runs, so the header columns are measured here instead.
    if (getDataSize() == 0) {
      needMeasure = true;
      measureColumns();
    }

    // 刷新视图
    adapter.notifyDataSetChanged();
  }

  @Override
  public int getSelectedPosition() {
    return host.getSelectedPosition();
  }

  @Override
  public boolean isEditing() {
    return host.isEditing();
  }

  @Override
  public ArrayList<TextView> findTextViews(View view) {
    return host.findTextViews(view);
  }

  @Override
  public View findViewById(int resId) {
    return host.findViewById(resId);
  }

  @Override
  public int getDataSize() {
    return host.getDataSize();
  }

  @Override
  public int getRowCount() {
    // One row per data item (the adapter's count).
    return getDataSize();
  }

  @Override
  public Activity getActivity() {
    return host.getActivity();
  }

  @Override
  public String[] getTitles() {
    return host.getTitles();
  }

  // 退出选择模式
  public boolean exitSelectionMode() {
    // Returns false when selection mode was not on, so callers can tell whether anything changed.
    if (!selectionMode) {
      return false;
    }

    // Leaving selection mode also turns off range selection and empties the checked set.
    singleSelect = false;
    selectionMode = false;
    checkedPositions.clear();

    clearSelection();
    setCurrentPosition(-1);
    return true;
  }

  @Override
  public void refresh() {
    host.refresh();
  }

  public void enterSelectionMode() {
    if (!hasData()) {
      return;
    }

    // Range selection starts off; any positions already in checkedPositions stay checked.
    singleSelect = false;
    selectionMode = true;
    clearSelection();
    hideMenu();

    setCurrentPosition(-1);
  }

  @Override
  public boolean hasData() {
    return host.hasData();
  }

  // 记录按下位置与时间，判断是否发生滑动
  class TouchHandler implements OnTouchListener {
    /**
     * Raw screen coordinates are used, so the measured distance does not depend on the touched
     * view's own scrolling.
     */
    float downX;
    float downY;
    long downTime;
    final long PRESS_DURATION = 800; // 按住0.8秒触发
    /**
     * Movement beyond the system touch slop on either axis counts as a drag.
     */
    final int touchSlop = ViewConfiguration.get(CustomListController.this.getActivity()).getScaledTouchSlop();

    TouchHandler() {
      downTime = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Until rebuild has produced a header there is no scroll view to drive.
      if (contentView == null) return false;
      
      // Every event on the header or the list is fed to the header's horizontal scroll view, whose
      // scroll ScrollSyncListener then mirrors onto each row.
      HorizontalScrollView scrollView = (HorizontalScrollView) contentView.findViewById(R.id.horizontalScrollView1);
      if (scrollView != null) {
        scrollView.onTouchEvent(event);
      }
      
      switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_MOVE:
          float dx = event.getRawX() - downX;
          float dy = event.getRawY() - downY;

          // Example: with a slop of 16px, a 20px horizontal move sets touchScrolling;
          // ItemClickHandler and the long-press listener read it to ignore that gesture.
          if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
            touchScrolling = true;
          } else {
            touchScrolling = false;
            if (event.getAction() == MotionEvent.ACTION_UP) {
              if (v == contentView) {
                long t = System.currentTimeMillis() - downTime;
                if (t >= PRESS_DURATION) { // 长按
                }
              }
            }
          }
          break;
        case MotionEvent.ACTION_DOWN:
          downX = event.getRawX();
          downY = event.getRawY();
          downTime = System.currentTimeMillis();
          // Each new gesture clears the drag flag.
          touchScrolling = false;
          if (v == contentView) {}
          break;
      }
      // Returning false leaves the event to the view's own handling, so list scrolling and item
      // clicks still work.
      return false;
    }
  }

  // 触摸时是否发生了滑动
  private boolean touchScrolling = false;
  /**
   * When true, a click in selection mode checks the whole range from the lowest checked row to the
   * clicked one.
   */
  private boolean singleSelect = false;

  public void setSingleSelect(boolean singleSelect) {
    this.singleSelect = singleSelect;
  }

  /**
   * Binds each list position to a row view that reuses the header layout, so rows and header share
   * cell tags and column widths.
   */
  private class ContentAdapter extends BaseAdapter {
    Context context;
    /**
     * Cached cells of one row in display-slot order, plus the row's scroll view and its check
     * image.
     */
    class ViewHolder {
      ArrayList<TextView> textViews = null;
      CustomHScrollView scrollView = null;
      ImageView checkImage = null;
    }

    private ContentAdapter(Context context) {
      this.context = context;
    }

    /**
     * List position highlighted outside selection mode; -1 means none.
     */
    private int currentPosition = -1;

    public int getCurrentPosition() {
      return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
      this.currentPosition = currentPosition;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return getDataSize();
    }

    @Override
    public Object getItem(int arg0) {
      return 0;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

      ViewHolder holder;
      View tempView = contentView;
      // A null convertView means a new row, built with buildHeader(false) so it copies the
      // header's fixed and scrolling split and its slot tags.
      if (contentView == null) {
        // Row creation is serialised on the static lock shared by every controller instance.
        synchronized (lock) {
          holder = new ViewHolder();

          LinearLayout tempLayout = new LinearLayout(getActivity());
          contentView = tempLayout;
          
          ImageView choiceImage = null;
          
          if (hasData()) {
            choiceImage = new ImageView(getActivity());
            choiceImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_check_unselect));
            tempLayout.addView(choiceImage);
          }
                      
          tempLayout.addView(buildHeader(false));

          holder.scrollView = (CustomHScrollView) contentView.findViewById(R.id.horizontalScrollView1);
          // Cells are looked up by slot tag, one per entry of selectedIndexes.
          holder.textViews = collectTextViews(contentView);
          holder.checkImage = choiceImage;
          
          // The first row created after a rebuild measures the header titles if that has not yet
          // happened.
          if(needMeasure) {
          	measureColumns();
          	needMeasure = false;
          }

          // The row's scroll view follows the header: each header scroll calls smoothScrollTo on
          // this row.
          if (CustomListController.this.contentView != null) {
            CustomHScrollView scrollView = (CustomHScrollView) CustomListController.this.contentView.findViewById(R.id.horizontalScrollView1);
            if (scrollView != null) {
              scrollView.addScrollListener(new ScrollSyncListener(holder.scrollView));
            }
          }
          contentView.setTag(holder);
        }
      } else {
        holder = (ViewHolder) contentView.getTag();
      }

      
      // In selection mode every row shows a check image and a checked or unchecked background;
      // checkedPositions holds adapter positions, so position is compared directly.
      if (selectionMode) {
        holder.checkImage.setVisibility(View.VISIBLE);

        boolean selected = false;
        for (Integer it : checkedPositions) {
          if (it.intValue() == position) {
            selected = true;
            break;
          }
        }

        if (selected) {
          holder.checkImage.setImageResource(R.drawable.icon_check_selected);
          contentView.setBackgroundResource(R.color.select_list_item_selected);
        } else {
          holder.checkImage.setImageResource(R.drawable.icon_check_unselect);
          contentView.setBackgroundResource(R.color.application_main_control_color);
        }
      } else {
        if (holder.checkImage != null) {
          holder.checkImage.setVisibility(View.GONE);
        }

        // A highlight left beyond the data, for example after the data shrank, is dropped.
        if (currentPosition >= getDataSize()) {
          currentPosition = -1;
        }

        // 设置当前行的背景色
        if (currentPosition == position) {
          contentView.setBackgroundResource(R.color.select_list_item_selected);
        } else {
          contentView.setBackgroundResource(R.color.application_main_control_color);
        }
      }

      // 当前行各字段的显示文字
      ArrayList<String> fields = getNamesAt(position);
      // fields holds the host's texts for the mapped position; idx[i] picks the one shown in slot
      // i, and a missing field gives an empty cell.
      int[] idx = getSelectedIndexes();
      boolean adjust = false;
      for (int i = 0; i < holder.textViews.size(); i++) {
        if (i < idx.length) {
          // getItemType supplies the row's text colour.
          holder.textViews.get(i).setTextColor(getItemType(position));
          if (idx[i] >= fields.size()) {
            holder.textViews.get(i).setText("");
          } else {
            String name = fields.get(idx[i]);
            holder.textViews.get(i).setText(name);
            // Example: slot width 60px, text measuring 70px, padding 16px: 86px is needed and 86 >
            // 60, so the shared params become 86 and the header and every row widen. Columns never
            // shrink here.
            int oldWidth = columnParams.get(i).width;
            float newWidth = holder.textViews.get(i).getPaint().measureText(name);
            int requiredWidth = (int) (newWidth + columnPadding);
            if (oldWidth < requiredWidth) { // 如果原始宽度不足以显示文字,根据当前的文字显示需求调整textview宽度
              columnParams.get(i).width = requiredWidth;
              adjust = true;
            }
          }
        } else {
          holder.textViews.get(i).setText("");
        }
      }
      // 经过列宽调整后，需更新列宽参数
      if (adjust) {
        // Because columnParams is shared, the header and all visible rows are rebound to pick up
        // the wider column; rebinding them with the same text does not widen further.
        applyColumnWidths(CustomListController.this.contentView); // 更新标题栏的列宽
        // 重新调整可视item的列宽
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        // lastVisible is capped at the last data row so getView is never asked for a position
        // beyond the data.
        if(lastVisible > (getDataSize()-1)) {
        	lastVisible = (getDataSize()-1);
        }
        for (int k = firstVisible; k <= lastVisible; k++) { // 遍历可视区域的item，更新其显示
          View v = listView.getChildAt(k - firstVisible);
          // Passing the existing child view makes the recursive call reuse its holder instead of
          // building a new row.
          getView(k, v, listView);
        }
        listView.invalidateViews(); // 提示listView重绘
      }
      // 重新应用列宽设置
      applyColumnWidths(tempView == null ? contentView : tempView);
      return contentView;
    }
  }

  private int getHeaderLayoutRes() {
    return R.layout.header_custom_list_base;
  }

  class ItemClickHandler implements OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // A drag that ended over a row is not a click.
      if (touchScrolling) {
        return;
      }

      if (selectionMode) {
        int preClickPos = -1;
        // Range mode: the anchor is the lowest checked row; clicking the anchor itself falls
        // through to a plain toggle.
        if (CustomListController.this.singleSelect) {
          ArrayList<Integer> positions = getCheckedSortedPositions();
          preClickPos = checkedPositions.size() > 0 ? positions.get(0) : -1;
          if (preClickPos == position) {
            preClickPos = -1;
          }
        }

        // Example: checked {2}, clicking 5 gives {2,3,4,5}; checked {2,7}, clicking 4 gives
        // {2,3,4}.
        if (preClickPos >= 0) {
          checkedPositions.clear();
          int start = Math.min(position, preClickPos);
          int end = Math.max(position, preClickPos);
          for (int i = start; i <= end; i++) {
            checkedPositions.add(i);
          }
        } else {
          // Plain toggle: remove the position if present, else add it; the break right after
          // remove stops iterating the set once it has changed.
          boolean selected = false;
          for (Integer it : checkedPositions) {
            if (it.intValue() == position) {
              checkedPositions.remove(it);
              selected = true;
              break;
            }
          }

          if (!selected) {
            checkedPositions.add(position);
          }
        }

        hideMenu();
        adapter.notifyDataSetChanged();
        return;
      } else {
        // Outside selection mode a click moves the highlight, and clicking the highlighted row
        // clears it.
        int currentPosition = adapter.getCurrentPosition();

        if (currentPosition == position) {
          setCurrentPosition(-1);
        } else {
          setCurrentPosition(position);
        }
      }
    }
  }

  @Override
  public void hideMenu() {
    host.hideMenu();
  }

  // 获取行文字颜色
  @Override
  public int getItemType(int position) {
    // Row positions are mapped to the host's order before asking for the text colour.
    return host.getItemType(toDisplayPosition(position));
  }

  // 列布局资源
  @Override
  public int getColumnCount() {
    // The value is used as a layout resource id for inflate in buildHeader and getTitlesOrHeaders.
    return host.getColumnCount();
  }

  @Override
  public int getFixedColumnCount() {
    return host.getFixedColumnCount();
  }

  // 按列序号标签收集View中的TextView
  public ArrayList<TextView> collectTextViews(View view) {
    // Returns the cells of view in display-slot order, found by their Integer tags 0 to
    // selectedIndexes.length-1; a null view gives an empty list.
    ArrayList<TextView> results = new ArrayList<TextView>();
    if (view == null) {
      return results;
    }

    for (int i = 0; i < getSelectedIndexes().length; i++) {
      results.add((TextView) view.findViewWithTag(i));
    }
    return results;
  }

  class ScrollSyncListener implements CustomHScrollView.OnScrollListener {
    CustomHScrollView scrollView;

    public ScrollSyncListener(CustomHScrollView scrollView) {
      this.scrollView = scrollView;
    }

    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
      // l and t are the header's new scroll offsets; the row scrolls to the same offsets.
      scrollView.smoothScrollTo(l, t);
    }
  }

  // 获取行的各字段文字
  @Override
  public ArrayList<String> getNamesAt(int position) {
    // The list position is mapped to the host's order before fetching the row's texts.
    return host.getNamesAt(toDisplayPosition(position));
  }

  /**
   * Sorts the checked adapter positions by marking them in an array the size of the data and
   * reading it in order, so {4,1} with 6 rows gives [1,4]. The scan stops once all checked
   * positions are found.
   */
  private ArrayList<Integer> getCheckedSortedPositions() {
    ArrayList<Integer> result = new ArrayList<Integer>();

    // With no data the checked set is also emptied.
    if (getDataSize() == 0) {
      checkedPositions.clear();
      return result;
    }

    int[] masks = new int[getDataSize()];
    for (Integer it : checkedPositions) {
      masks[it] = 1;
    }

    for (int i = 0; i < masks.length; i++) {
      if (masks[i] == 1) {
        result.add(new Integer(i));

        if (result.size() == checkedPositions.size()) {
          break;
        }
      }
    }
    return result;
  }

  /** 测量列宽, 得到每一列最小的宽度,并设置给view */
  private void measureColumns() {
  	// Runs only while needMeasure is set and then clears it, so title widths are taken once per
  	// rebuild or empty-data refresh.
  	if(!needMeasure) {
  		return;
  	}
  	
    if (columnParams == null) {
      columnParams = new ArrayList<>();
    } else {
      columnParams.clear();
    }

    // Measures each header cell of contentView in slot order and stores the LayoutParams objects
    // themselves.
    for (TextView textView : collectTextViews(contentView)) {
      String text = textView.getText().toString();
      float width = textView.getPaint().measureText(text);
      width += columnPadding;

      // 设置width,width不能低于minWidth
      LayoutParams params = textView.getLayoutParams();
      // At density 2 the padding is 16px and the floor 48px: a title measuring 40px gives 56px,
      // and an empty title gives 16px, raised to 48px.
      params.width = (int) Math.max(minColumnWidth, width);
      textView.setLayoutParams(params);
      textView.invalidate(); //显示标题宽度的
      columnParams.add(params);
    }
    needMeasure = false;
  }

  private String getPrefsKey(Context context) {
    // The key is the MD5 hex of the activity class name, falling back to the plain name when
    // md5Hex returns null or an empty string.
    String className = context.getClass().getName();
    String md5Class = TextFormat.md5Hex(className);
    return md5Class == null || md5Class.length() <= 0 ? className : md5Class;
  }
  
  private View createDivider() {
    View divider = new View(getActivity());
    divider.setBackgroundColor(getActivity().getResources().getColor(R.color.view_parting_line_color));
    // The divider is 1dp wide and fills the row's height.
    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams((int) AppUtils.dpToPx(1), LayoutParams.MATCH_PARENT);
    divider.setLayoutParams(lineParams);
    return divider;
  }


  /** 应用我们全局变化的columnParams（所有相同列的宽度，宽度保持一致） */
  private void applyColumnWidths(View itemView) {
    if (columnParams == null || itemView == null) {
      return;
    }

    ArrayList<TextView> textViews = collectTextViews(itemView);
    int count = textViews.size();
    int paramSize = columnParams.size();
    for (int i = 0; i < count && i < paramSize; i++) {
      // Widths are applied only when the cell count matches columnParams; otherwise the view is
      // left unchanged.
      if (count != paramSize) {
        break; // 容错处理
      }

      TextView textView = textViews.get(i);
      textView.setLayoutParams(columnParams.get(i));
    }
  }
  
  private void saveColumnOrder(Activity context, int[] indexes) {
    String key = getPrefsKey(context);
    StringBuilder value = new StringBuilder();
    // The order is stored as indexes joined by "|", so {2,0,1} becomes "2|0|1", the form
    // buildHeader parses.
    for (int i = 0; i < indexes.length; i++) {
      value.append(indexes[i]);
      if (i != indexes.length - 1) {
        value.append("|");
      }
    }
    SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    Editor edit = sp.edit();
    edit.putString(key, value.toString());
    // commit writes to storage synchronously on the calling thread.
    edit.commit();
  }

  private int toDisplayPosition(int position) {
    // While editing, positions run backwards: with 5 rows, list position 0 is host position 4 and
    // list position 4 is host position 0.
    return isEditing() ? host.getDataSize() - position - 1 : position;
  }
}
