/*
 * Shows a progress panel while a device command queue is sent and hides it when the queue finishes
 * or is stopped; the panel has a countdown timer view, a label and a stop button. Every start
 * method goes to startWithOptions, which registers the panel as the sender's state listener, sizes
 * the timer to the queue and starts sending. onStateChanged turns sender states into handler
 * messages. The handler updates the timer and label, dismisses the panel or stops sending, and
 * reports to the WaittingListener. The listening flag keeps the registration in step with attach
 * to and detach from the window.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.TiltLaserProtocol;

import app.device.control.EventDispatcher;

import java.util.ArrayList;

public class CustomCommandWaittingLayout extends FrameLayout implements CommandSender.StateListener {
    public CustomCommandWaittingLayout(Context context) {
        this(context, null);
    }

    public CustomCommandWaittingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public CustomCommandWaittingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        
        // Attribute index 0 gives the label colour, red when unset, and index 2 gives the initial
        // label text; the TypedArray is recycled once both values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomTextViewAttr);
        int textColor = a.getColor(0, Color.RED);
        String labelText = a.getString(2);
        a.recycle();

        // Inflates the layout into this frame, so rootView is this panel and all later
        // findViewById lookups search its inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_command_waitting, this);
        TextView textviewLabel = (TextView)rootView.findViewById(R.id.textView_Label);
        textviewLabel.setTextColor(textColor);

        View btnStop = rootView.findViewById(R.id.button_Stop);
        btnStop.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {  
            	// The stop button takes the same path as a STATE_SEND_STOP from the sender.
            	stopSending();
            }
        });

        // A missing or empty label attribute leaves the layout's own label text in place.
        if (labelText != null && !labelText.isEmpty())
        {
            setLabel(labelText);
        }
	}

    /** The same listener under the name part of the code uses. */
    public interface OnCommandListener extends WaittingListener
    {
    }

    public interface WaittingListener
    {
        void onStopped();

        void onDismissed(boolean isClosed);
    }

    /**
     * Passed to onDismissed on a normal finish or an empty queue; start uses true, and
     * startWithClose lets the caller choose.
     */
    private boolean closeOnFinish = false;
    protected View rootView = null;
    /**
     * When null, getCommandSendManage falls back to the CommandResponseHandler singleton; set it
     * before starting, because the listener is registered on whichever sender is current at that
     * time.
     */
    private CommandSender commandSender = null;

    private WaittingListener listener = null;

    /**
     * True from startWithOptions until dismiss or stopSending; the attach and detach hooks use it
     * to restore or drop the registration.
     */
    private boolean listening = false;

    private void dismiss()
    {
        getCommandSendManage().setListener(null);
        listening = false;

        this.setVisibility(GONE);

        if(this.listener != null)
        {
            this.listener.onDismissed(closeOnFinish);
        }
    }

    private CommandSender getCommandSendManage()
    {
        if(this.commandSender != null)
        {
            return this.commandSender;
        }

        return CommandResponseHandler.getInstance();
    }

    /**
     * Discards queued commands and notifies onStopped before it unregisters, whereas dismiss
     * unregisters first and reports onDismissed.
     */
    private void stopSending()
    {
        getCommandSendManage().clearQueue();

        this.setVisibility(GONE);

        if(this.listener != null)
        {
            this.listener.onStopped();
        }

        getCommandSendManage().setListener(null);
        listening = false;
    }

    /**
     * Set from the nextCommand argument. Only when it is true does a finish append the sensor
     * commands. It is cleared once they are added, so the next finish ends the run.
     */
    private boolean pendingSend = false;
    private int itemIndex = 0;

    // Message codes: 0 = show progress, 1 = more commands queued, 2 = sending finished, 3 = sending stopped
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler uses the creating thread's looper, so the timer and label
            // are changed there rather than in the sender callback.
            switch (msg.what) {
                case 0:
                {
                    CustomTimerView view = (CustomTimerView) rootView.findViewById(R.id.timerView);

                    if (view != null) {
                        // The position is the queue size read when the item started, for example 5
                        // while five commands are queued.
                        view.setPosValue(msg.getData().getInt("CommandCount"));
                    }

                    TextView textView = (TextView) rootView.findViewById(R.id.textView_Label);

                    if (textView != null) {
                        textView.setText(msg.getData().getString("CommandMessage"));
                    }
                }
                break;

                case 1:
                {
                    CustomTimerView view = (CustomTimerView) rootView.findViewById(R.id.timerView);

                    if (view != null) {
                        // Passes the number of appended sensor commands both to increaseMaxValue
                        // and setPosValue, for example 3 for three appended commands.
                        view.increaseMaxValue(msg.getData().getInt("CommandCount"));

                        view.setPosValue(msg.getData().getInt("CommandCount"));
                    }
                }
                break;

                case 2:
                {
                    dismiss();

                    // After a normal finish, a TX default command type posts state 0; otherwise a
                    // GartaTor protocol type re-initialises the tilt laser.
                    if(DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TX)
                    {
                        EventDispatcher.postState(0);
                    }
                    else if(DeviceCommandBase.getInstance().getProtocolType().isGartaTor())
                    {
                        TiltLaserProtocol.initTiltLaser();
                    }
                }
                break;

                case 3:
                {
                    stopSending();
                }
                break;
            }
        }
    };

    @Override
    public void onStateChanged(CommandSender.SendState sendState, String strCurrentContent)
    {
        boolean hasNextTask = false;
        if(sendState == CommandSender.SendState.STATE_SEND_ITEM_START)
        {
            String strOrder = "";
            // Three starts with no end between them show "X...", then "X..." followed by the
            // formatted 1, then by the formatted 2; an end or timeout resets the count.
            if(itemIndex > 0)
            {
                strOrder += TextFormat.formatInt(itemIndex);
            }
            itemIndex++;

            Message msg = new Message();
            Bundle data = new Bundle();
            // The queue size is read at each item start and becomes the timer position in message
            // 0.
            data.putInt("CommandCount", getCommandSendManage().getQueueSize());
            data.putString("CommandMessage", strCurrentContent + "..." + strOrder);
            msg.what = 0;
            msg.setData(data);
            if(null != handler)
            {
                handler.sendMessage(msg);
            }
        }
        else if(sendState == CommandSender.SendState.STATE_SEND_ITEM_END
                || sendState == CommandSender.SendState.STATE_SEND_ITEM_TIMEOUT)
        {
            itemIndex = 0;
        }
        else if(sendState == CommandSender.SendState.STATE_SEND_FINISH)
        {
            ArrayList<CommandItem> commandItemList = null;
            // Sensor commands are appended only when pendingSend is set and the sender is
            // CommandResponseHandler, after the declination is set to the default threshold.
            if(pendingSend)
            {
                if(getCommandSendManage() instanceof CommandResponseHandler)
                {
                    DeviceConnectionManager.getInstance().setDeclination(DeviceCommandBase.getInstance().getDefaultThreshold());

                    commandItemList = DeviceCommand2.getInstance().getSensorCommands();
                }
            }

            // A null or empty list falls through to the finish message. A non-empty list is queued
            // and reported as message 1 with its size, and it suppresses the finish message.
            if(commandItemList != null && commandItemList.size() > 0)
            {
                getCommandSendManage().addItems(commandItemList);

                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("CommandCount", commandItemList.size());
                msg.what = 1;
                msg.setData(data);
                if(null != handler)
                {
                    handler.sendMessage(msg);
                }

                pendingSend = false;

                hasNextTask = true;
            }

            if(! hasNextTask)
            {
                if(null != handler)
                {
                    handler.sendEmptyMessage(2);
                }
            }
        }
        else if(sendState == CommandSender.SendState.STATE_SEND_STOP)
        {
            handler.sendEmptyMessage(3);
        }
    }

    public void start()
    {
        // Plain start closes on finish and does not append sensor commands.
        startWithOptions(true, false);
    }

    public void startWithClose(boolean closeOnFinish)
    {
        startWithOptions(closeOnFinish, false);
    }

    public void startWaiting()
    {
        start();
    }

    public void startWaiting(boolean closeOnFinish)
    {
        startWithClose(closeOnFinish);
    }

    public void startWithOptions(boolean closeOnFinish, boolean nextCommand)
    {
        this.closeOnFinish = closeOnFinish;

        getCommandSendManage().setListener(this);
        listening = true;

        // Decides whether the sensor commands are appended at the first finish of this run.
        pendingSend = nextCommand;

        // Mode 4, with maximum and position both equal to the queue size (5 and 5 for five queued
        // commands), is set before sending so the first progress message counts from that size.
        CustomTimerView view = (CustomTimerView) rootView.findViewById(R.id.timerView);

        if(view != null)
        {
            view.setMode(4);
            int maxValue = getCommandSendManage().getQueueSize();
            view.setMaxValue(maxValue);
            view.setPosValue(maxValue);
        }

        itemIndex = 0;

        // An empty queue sends nothing and dismisses at once with onDismissed(closeOnFinish).
        if(getCommandSendManage().getQueueSize() > 0)
        {
            this.setVisibility(VISIBLE);

            getCommandSendManage().startSending();
        }
        else
        {
            dismiss();
        }
    }

    public void setCommandSendManage(CommandSender manager)
    {
        this.commandSender = manager;
    }

    public void setLabel(String strLabel)
    {
        TextView textviewLabel = (TextView)rootView.findViewById(R.id.textView_Label);
        textviewLabel.setText(strLabel);
    }

    public void setOnCommandListener(WaittingListener listener)
    {
        this.listener = listener;
    }

    public void setStopEnabled(boolean isEnabled)
    {
        View btnStop = rootView.findViewById(R.id.button_Stop);
        // GONE rather than INVISIBLE, so a disabled stop button takes no layout space.
        btnStop.setVisibility(isEnabled ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Re-registers after a detach during a run, so sender callbacks reach the panel again.
        if(listening)
        {
            getCommandSendManage().setListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Clears the registration only if it still points at this panel, so a listener that
        // another view set in the meantime stays in place.
        if(listening && getCommandSendManage().getListener() == this)
        {
            getCommandSendManage().setListener(null);
        }
        super.onDetachedFromWindow();
    }
}
