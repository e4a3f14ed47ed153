/*
 * Shows the control points reported by a ROS host in a grid and lets the user add or delete points
 * by calling remote services over a WebSocket. initViews opens the connection, and once the socket
 * opens it queries the point list. Each query reply, and each successful update or delete reply,
 * is parsed into the one shared controlPointData object. The socket callback then posts a message
 * to the handler, which either redraws the adapter or shows a failure prompt. Adding and deleting
 * only send requests, so the grid changes only when a reply arrives.
 */
package com.melvilor.slam.ros;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenrato.components.pointscloud.model.RecordedControlPoint;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.SelectableListAdapter;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.io.WebSocketIo;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class RosControlPointManageActivity extends CommonGridBaseActivity {

    /**
     * Shared by the socket callback, which refills it, and the adapter, which reads its
     * controlPoints list. It is never reassigned here, so the adapter's reference stays current.
     */
    private ControlPointsResponse controlPointData = new ControlPointsResponse();

    /**
     * WebSocket client for the ROS host; it sends service requests as JSON text and routes replies
     * by their service field.
     */
    class RosConnection extends WebSocketIo {
        private Gson gson = new Gson();

        /**
         * Builds a call_service request whose id embeds the service name, for example
         * "call_service:/DelControlPoint:3". args may be null, as in the initial query. Returns
         * whatever sendText reports.
         */
        public boolean callService(String service, String type, JsonObject args) {
            JsonObject json = new JsonObject();
            json.addProperty("op", "call_service");
            json.addProperty("id", StringUtils.format2("call_service:%s:3", service));
            json.addProperty("service", service);
            json.add("args", args);
            json.addProperty("type", type);
            return sendText(gson.toJson(json));
        }

        @Override
        public void open() {
            // Host is read from app config on every open and the port is fixed at 9090. Both are
            // set before delegating to super.open().
            this.host = AppUtils.getAppConfig().getRosHost();
            this.port = 9090;

            super.open();
        }

        @Override
        protected void onSocketOpen() {
            // First request after connecting fetches the full point list; its reply is handled in
            // onSocketMessage.
            callService("/QueryControlPoint", "QueryControlPoint", null);
        }

        @Override
        protected void onSocketMessage(String message) {
            // Only messages that carry a service field are handled; any other message is dropped.
            JsonObject json = gson.fromJson(message, JsonObject.class);
            if (json.has("service")) {
                String service = json.get("service").getAsString();
                if (service.equalsIgnoreCase("/QueryControlPoint")) {
                    JsonObject values = json.getAsJsonObject("values");
                    // Query replies are parsed without checking a result flag.
                    controlPointData.parse(values);
                    handler.sendEmptyMessage(0);
                } else if (service.equalsIgnoreCase("/DelControlPoint") ||
                        service.equalsIgnoreCase("/UpdateControlPoint")) {
                    // On success, update and delete replies carry the refreshed list in values. On
                    // failure the list is left as it was, and message 1 triggers the failure
                    // prompt.
                    boolean result = json.get("result").getAsBoolean();
                    if (result) {
                        JsonObject values = json.getAsJsonObject("values");
                        controlPointData.parse(values);
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }
    private RosConnection connection = new RosConnection();

    @Override
    protected void initViews() {
        setTitleText(getString(R.string.string_input_reference_point));
        setViewVisibility(R.id.layout_function_normal, View.VISIBLE);
        setViewVisibility(R.id.button_OK, View.GONE);

        try {
            // The adapter is built only once. If construction throws, the method returns before
            // the grid is bound and before the connection is opened.
            if (adapter == null) {
                adapter = new ControlPointAdapter(this, this, controlPointData);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        gridView.setAdapter(adapter);

        // Opening the socket here starts the query in onSocketOpen, which fills the empty grid.
        connection.open();
    }

    @Override
    protected void onSaveData() {}

    @Override
    protected void onClearData() {}

    @Override
    protected void onResumeData() {}

    @Override
    protected void onRefresh() {}

    @Override
    protected void onPrepareData() {}

    @Override
    protected void onAddItem() {
        // Suggested name is "Pt1" when the list is empty; otherwise it is the serial after the
        // last point's name, as given by StringUtils.nextSerial.
        String name = "Pt1";
        if (controlPointData.controlPoints.size() > 0) {
            String lastName = controlPointData.controlPoints.get(controlPointData.controlPoints.size() - 1).getName();
            name = StringUtils.nextSerial(lastName);
        }

        View inputView = LayoutInflater.from(this).inflate(R.layout.layout_input_name, null, false);
        CustomEditTextLayout editor_name = (CustomEditTextLayout) inputView.findViewById(R.id.editText_Name);
        editor_name.setTextInternal(name);
        MessageDialog dialog = new MessageDialog(this,
                inputView,
                AppUtils.getStringRes(R.string.string_input_reference_point),
                AppUtils.getStringRes(R.string.button_ok),
                AppUtils.getStringRes(R.string.button_cancel));
        dialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View view, DialogInterface dialogInterface, int i) {
                // An empty name is ignored and the dialog action does nothing. Any other name is
                // sent as an update, and the service's reply then refreshes the list.
                String name = editor_name.getText().toString();
                if (name.isEmpty()) {
                    return;
                }

                JsonObject args = new JsonObject();
                args.addProperty("name", name);
                connection.callService("/UpdateControlPoint", "UpdateControlPoint", args);
            }

            @Override
            public void onNegativeClick(View view, DialogInterface dialogInterface, int i) {

            }
        }).showQuietly();
    }

    @Override
    protected void onPageChanged(int oldPage) {}

    @Override
    public void onMoveUp() {}

    @Override
    public void onItemClick(int nIndex) {
        // In selection mode a tap toggles the row's check state; otherwise it goes to
        // onItemAction, which is empty here.
        if (adapter.isSelectionMode()) {
            adapter.toggleItem(nIndex);
        } else {
            onItemAction(nIndex);
        }
    }

    @Override
    protected void onItemAction(int nIndex) {}

    @Override
    protected void onItemLongPress(int nIndex) {}

    @Override
    protected void deleteItems(ArrayList<Integer> itemIndexList) {
        if (itemIndexList.size() <= 0) {
            return;
        }

        // Names are gathered before any request is sent, and the server is addressed by name. A
        // reply that reparses the list during the loop therefore cannot change which points are
        // deleted.
        ArrayList<String> pointNameList = new ArrayList<>();
        for (int i = 0; i < itemIndexList.size(); i++) {
            RecordedControlPoint controlPoint = (RecordedControlPoint) adapter.getItem(itemIndexList.get(i));
            String name = controlPoint.getName();

            pointNameList.add(name);
        }

        for (int i = 0; i < pointNameList.size(); i++) {
            String name = pointNameList.get(i);
            JsonObject args = new JsonObject();
            args.addProperty("name", name);
            // One request is sent per point, and each successful reply reparses the list and
            // redraws the grid.
            connection.callService("/DelControlPoint", "DelControlPoint", args);
        }
    }

    @Override
    public void finish() {
        // Closes the socket when the activity finishes, before the base class ends it.
        connection.close();
        super.finish();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, here the activity's
     * thread. what 0 redraws the grid from controlPointData; what 1 reports a failed update or
     * delete.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0: // 刷新
                    adapter.notifyDataSetChanged();
                    break;
                case 1: // 刷新失败
                    showMessageById(R.string.string_prompt_survey_failed);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds a reference to the shared response rather than a copy, so notifyDataSetChanged after a
     * parse shows the new points.
     */
    public class ControlPointAdapter extends SelectableListAdapter {
        public class ViewHolder { // 存放控件
            TextView nameView;
            TextView labelView;
            CheckBox checkBox;
            View container;
            LinearLayout valueLayout;
        }

        private ControlPointsResponse data = null;

        public ControlPointAdapter(Context context, SelectionListener selectionListener, ControlPointsResponse data) {
            this.selectionListener = selectionListener;
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.controlPoints.size();
        }

        @Override
        public Object getItem(int nIndex) {
            // An out-of-range index gives null, and getView then returns the row without filling
            // in its text.
            if (nIndex < 0 || nIndex >= getCount()) {
                return null;
            }

            return data.controlPoints.get(nIndex);
        }

        @Override
        public View getView(int nIndex, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are recycled. A new view is inflated, and its children are cached in a
            // ViewHolder tag, only when no view is passed in.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
                viewHolder = new ViewHolder();

                viewHolder.container = view.findViewById(R.id.grid_item_layout);
                // Long press enters selection mode and forwards the view to itemClickListener, so
                // the press is also handled as a tap. Returning false leaves the event unconsumed
                // when already selecting or when long press is disabled.
                viewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // 进入多选模式
                        if (!isSelectionMode() && longPressEnabled) {
                            startSelectionMode(true);
                            itemClickListener.onClick(v);
                            return true;
                        }

                        return false;
                    }
                });

                viewHolder.nameView = (TextView) view.findViewById(R.id.textView_Name);
                viewHolder.labelView = (TextView) view.findViewById(R.id.textView_Label);
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkButton_Value);
                viewHolder.valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // 控制复选框的可见性
            viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
            if (isSelectionMode()) {
                viewHolder.checkBox.setChecked(isChecked(nIndex));
            }

            // The row index is set again on every bind because a recycled row may now stand for a
            // different position.
            viewHolder.container.setTag(nIndex);
            viewHolder.container.setOnClickListener(itemClickListener);

            RecordedControlPoint data = (RecordedControlPoint) getItem(nIndex);
            if (data == null) {
                return view;
            }

            viewHolder.nameView.setText(data.getName());
            viewHolder.labelView.setText("");
            // Clears the previous coordinate label first; otherwise recycled rows would keep
            // stacking labels.
            viewHolder.valueLayout.removeAllViews();
            {
                // Coordinates are in metres and are converted to the project's length unit, then
                // shown as three labels, x, y and z.
                UnitType unitType = ProjectManager.getInstance().getLengthUnit();

                CustomLabelTextView label = new CustomLabelTextView(context);
                String x = StringUtils.formatDefault(unitType.convertFromMeters(data.getPos().getX()));
                String y = StringUtils.formatDefault(unitType.convertFromMeters(data.getPos().getY()));
                String z = StringUtils.formatDefault(unitType.convertFromMeters(data.getPos().getZ()));
                label.setThreeLabels(StringUtils.format2("x:%s", x), StringUtils.format2("y:%s", y), StringUtils.format2("z:%s", z));
                viewHolder.valueLayout.addView(label);
            }

            return view;
        }
    }
}
