/*
 * Lists saved track files and drives live recording through the shared TrackRecorder singleton.
 * Start registers a callback on TrackRecordActivity and launches it; on confirmation the callback
 * configures and starts the recorder, switches the buttons and begins a handler loop. The loop
 * first polls until the track has a start time, then refreshes elapsed time, point count and
 * length on a short interval until the track ends or this screen finishes. Stop moves a non-empty
 * current track into the list and ends recording; the list itself is rebuilt from the track
 * directory each time the view is initialised.
 */
package com.melvilor.project.track;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.TrackAdapter;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TrackRecordManageActivity extends CommonGridBaseActivity {

  /**
   * Set in finish so the handler loop stops rescheduling itself once the screen is closing.
   */
  private boolean finishing = false;

  /**
   * Backing list shared with the adapter; every change here must be followed by
   * notifyDataSetChanged or a reload.
   */
  private ArrayList<TrackHeader> records = new ArrayList<>();

  /**
   * Message 0 waits for a start time and message 1 refreshes the live readout; each case
   * reschedules only itself or hands over to 1, so one chain runs per start.
   */
  Handler messageHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0: {
          TrackHeader track = TrackRecorder.getInstance().getCurrentTrack();
          if (track == null) return;
          if (finishing) return;
          String dateTime = track.formatStartTime();
          setViewText(R.id.textView_StartTime,
              StringUtils.format2("%s:%s", getString(R.string.string_start_time),
                  dateTime.isEmpty() ? getString(R.string.string_record_wait) : dateTime));
          // While formatStartTime is empty the label shows the waiting text and this case repeats
          // every 500 ms; once it is set, control passes once to case 1.
          if (dateTime.isEmpty()) {
            messageHandler.sendEmptyMessageDelayed(0, 500);
          } else {
            messageHandler.sendEmptyMessage(1);
          }
          break;
        }
        case 1: {
          TrackHeader track = TrackRecorder.getInstance().getCurrentTrack();
          if (track == null) return;
          if (finishing) return;
          int secondCount = TrackRecorder.getInstance().getElapsedSeconds();

          // Splits elapsed seconds into fields: 3725 gives 1 h, 2 min, 5 s, shown as 01:02:05,
          // while 125 gives 0 h and is shown as 02:05.
          int hour = secondCount / 3600;
          int min = secondCount % 3600 / 60;
          int sec = secondCount % 60;
          String countText = hour > 0
              ? StringUtils.format2("%02d:%02d:%02d", hour, min, sec)
              : StringUtils.format2("%02d:%02d", min, sec);
          setViewText(R.id.textView_TimeCount, countText);

          UnitType unitType = ProjectManager.getInstance().getLengthUnit();
          // Shows the point count in brackets, then the track length converted from meters to the
          // project length unit with that unit's symbol.
          setViewText(R.id.textView_Distance,
              StringUtils.format2("%s:[%d]%s", getString(R.string.string_length), track.pointCount,
                  StringUtils.formatWithPrecision(unitType.convertFromMeters(track.length), true)
                      + unitType.getSymbol()));

          // Repeats every 200 ms until the current track is gone or the screen is finishing.
          messageHandler.sendEmptyMessageDelayed(1, 200);
          break;
        }
        default:
          break;
      }
    }
  };

  /**
   * The callback must be registered before startActivity, because TrackRecordActivity reads the
   * static listener when OK is pressed and clears it when it finishes.
   */
  private void startRecording() {
    TrackRecordActivity.setRecordCallback(new TrackRecordActivity.RecordCallback() {

      @Override
      public void onRecordConfirmed(String name, int recordType, double stepTime,
          double stepLength) {

        // Settings are applied before startTrack and then persisted, so the next dialog opens with
        // the values just chosen.
        TrackRecorder.getInstance().setRecordType(recordType);
        TrackRecorder.getInstance().setStepTime(stepTime);
        TrackRecorder.getInstance().setStepLength(stepLength);
        TrackRecorder.getInstance().startTrack(name);
        TrackRecorder.getInstance().saveConfig();

        setViewVisibility(R.id.button_Start, View.GONE);
        setViewVisibility(R.id.button_Stop, View.VISIBLE);
        setViewVisibility(R.id.linearLayout_Content, View.VISIBLE);
        setViewText(R.id.textView_TrackName, name);
        setViewText(R.id.textView_TimeCount, "");

        // Starts the readout loop from the waiting state, since the new track has no start time
        // until its first point is written.
        messageHandler.sendEmptyMessage(0);
      }

      @Override
      public void onRecordCancelled() {
      }
    });

    Intent it = new Intent(TrackRecordManageActivity.this, TrackRecordActivity.class);
    it.putExtra("RecordType", TrackRecorder.getInstance().getRecordType());
    it.putExtra("StepTime", TrackRecorder.getInstance().getStepTime());
    it.putExtra("StepLength", TrackRecorder.getInstance().getStepLength());
    startActivity(it);
  }


  private void stopRecording() {
    // Read before stopTrack, which discards the current track; a track with no points is not added
    // to the list.
    TrackHeader track = TrackRecorder.getInstance().getCurrentTrack();
    if (track.pointCount > 0) {
      records.add(track);
      adapter.notifyDataSetChanged();
    }

    TrackRecorder.getInstance().stopTrack();

    setViewVisibility(R.id.button_Start, View.VISIBLE);
    setViewVisibility(R.id.button_Stop, View.GONE);
    setViewVisibility(R.id.linearLayout_Content, View.GONE);
  }

  /**
   * Rebuilds the list from files ending in .trb in the track directory, skipping the file of the
   * track being recorded (compared case-insensitively) and any file whose header fails to load.
   * The result is sorted ascending by start date, then start time, and the selection is cleared.
   * If the directory cannot be listed, the list stays empty.
   */
  private void loadTrackList() {
    records.clear();
    File dir = new File(ProjectManager.getInstance().getTrackDir());
    File[] fileArray = dir.listFiles();
    if (fileArray != null) {
      TrackHeader track = TrackRecorder.getInstance().getCurrentTrack();
      for (int i = 0; i < fileArray.length; ++i) {
        if (fileArray[i].getName().endsWith(".trb")) {
          if (track == null || !track.fileName.equalsIgnoreCase(fileArray[i].getName())) {
            TrackHeader trackHeader = new TrackHeader();
            trackHeader.fileName = fileArray[i].getName();
            if (trackHeader.loadHeader()) {
              records.add(trackHeader);
            }
          }
        }
      }

      Collections.sort(records, new Comparator<TrackHeader>() {
        @Override
        public int compare(TrackHeader header1, TrackHeader header2) {
          if (header1.startDate > header2.startDate) return 1;
          if (header1.startDate < header2.startDate) return -1;

          if (header1.startTime > header2.startTime) return 1;
          if (header1.startTime < header2.startTime) return -1;
          return 0;
        }
      });

    }
    adapter.setSelectedPosition(-1);
  }


  @Override
  protected void initView() {
    try {
      if (adapter == null) {
        adapter = new TrackAdapter(this, this, records);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    gridView.setAdapter(adapter);

    bindClickListener(R.id.button_Start, new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        startRecording();
      }
    });

    bindClickListener(R.id.button_Stop, new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        stopRecording();
      }
    });

    // Buttons and the live panel follow whether a track is already recording, so reopening this
    // screen mid-recording shows Stop and the running readout.
    TrackHeader track = TrackRecorder.getInstance().getCurrentTrack();
    setViewVisibility(R.id.button_Start, track != null ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.button_Stop, track != null ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.linearLayout_Content, track != null ? View.VISIBLE : View.GONE);
    setViewText(R.id.textView_TrackName, track != null ? track.remark : "");

    loadTrackList();

    // Restarts the readout loop; with no current track it returns at once without rescheduling.
    messageHandler.sendEmptyMessage(0);
  }


  @Override
  protected void onAddItem() {}

  @Override
  protected int getLayoutId() {
    return R.layout.activity_track_record_manage;
  }

  @Override
  protected void onExportItems() {}

  @Override
  protected void onDeleteItems(ArrayList<Integer> positionArray) {
    // Each position is resolved before removal. Walking from last to first means removing an item
    // never shifts an index still to be read, as long as positionArray is ascending. The file is
    // deleted only if it exists, and the header is removed from the list either way.
    for (int i = positionArray.size() - 1; i >= 0; --i) {
      int position = positionArray.get(i);
      TrackHeader track = records.get(position);
      File trackFile = new File(track.getFilePath());
      if (trackFile.exists()) {
        trackFile.delete();
      }

      records.remove(track);
    }

    adapter.notifyDataSetChanged();
  }

  protected void onOpenItem(int position) {
    if (position < 0) return;

    Intent it = new Intent(TrackRecordManageActivity.this, TrackFilePreViewActivity.class);
    // The preview screen receives only the file name, not a path.
    it.putExtra("TrackFileName", records.get(position).fileName);
    startActivity(it);
  }

  @Override
  protected void onShareItems() {}

  @Override
  protected void onExit() {
    finish();
  }

  @Override
  public void onSelectionChanged() {
    if (adapter.getSelectedPosition() < 0) return;
  }

  @Override
  public void onSelectItem(int position) {
    if (position < 0) return;

    finish();
  }

  @Override
  public void onEditItem(int position) {}

  protected void onRenameItem() {}

  @Override
  protected void onImportItems() {}

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void finish() {
    finishing = true;
    super.finish();
  }
  @Override
  public void onItemClick(int position) {
    // In selection mode a click toggles the item; otherwise it opens the track preview.
    if (adapter.isSelectionMode()) {
      adapter.toggleItem(position);
    } else {
      onOpenItem(position);
    }
  }
}
