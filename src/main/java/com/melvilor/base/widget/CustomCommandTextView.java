/*
 * Shows the text of each device command as it is sent, and hides itself when the send queue
 * finishes or is stopped. start registers the view as the sender's state listener and starts
 * sending. onStateChanged turns each sender state into a handler message, and the handler changes
 * the text or visibility and calls the TextCommandListener. After the first queue finishes, the
 * device sensor commands are appended once before the view ends. The sender is the commandSender
 * field when set, otherwise the CommandResponseHandler singleton.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import app.device.control.EventDispatcher;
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

import java.util.ArrayList;

public class CustomCommandTextView extends TextView implements CommandSender.StateListener {
    public CustomCommandTextView(Context context) {
        this(context, null);
    }

    public CustomCommandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCommandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface TextCommandListener
    {
        void onStart();

        void onEnd();
    }

    /**
     * True until the sensor commands have been appended; start sets it again, so each run appends
     * them at most once.
     */
    private boolean pendingSend = true;
    private TextCommandListener listener = null;
    private CommandSender commandSender = null;

    /**
     * Ends a normal run: it unregisters so later sender states no longer reach this view, hides
     * the view and reports onEnd.
     */
    private void dismiss()
    {
        getCommandSendManage().setListener(null);

        this.setVisibility(GONE);

        if(this.listener != null)
        {
            this.listener.onEnd();
        }
    }

    /**
     * Ends a stopped run; unlike dismiss, it first discards the commands still queued in the
     * sender.
     */
    private void stopSending()
    {
        getCommandSendManage().clearQueue();

        this.setVisibility(GONE);

        getCommandSendManage().setListener(null);

        if(this.listener != null)
        {
            this.listener.onEnd();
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
     * Counts STATE_SEND_ITEM_START calls since the last item end or timeout; it numbers repeated
     * starts in the shown text.
     */
    private int itemIndex = 0;

    // Message codes: 0 = show current command, 2 = sending finished, 3 = sending stopped
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The no-argument Handler uses the looper of the thread that created the view, so text
            // and visibility change there rather than inside the sender callback.
            switch(msg.what)
            {
                case 0:
                    {
                        setText(msg.getData().getString("CommandMessage"));
                    }
                    break;

                case 2:
                    {
                        dismiss();

                        // After a finished run, a TX default command type posts state 0 to
                        // EventDispatcher; otherwise a GartaTor protocol type re-initialises the
                        // tilt laser.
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
            data.putString("CommandMessage", strCurrentContent + "..." + strOrder);
            msg.what = 0;
            msg.setData(data);
            if(null != this.handler)
            {
                this.handler.sendMessage(msg);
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
            // Sensor commands are appended only on the first finish after start and only for the
            // CommandResponseHandler sender, after the declination is set to the default
            // threshold.
            if(pendingSend)
            {
                if(getCommandSendManage() instanceof CommandResponseHandler)
                {
                    DeviceConnectionManager.getInstance().setDeclination(DeviceCommandBase.getInstance().getDefaultThreshold());

                    commandItemList = DeviceCommand2.getInstance().getSensorCommands();
                }
            }

            if(commandItemList != null && commandItemList.size() > 0)
            {
                getCommandSendManage().addItems(commandItemList);

                pendingSend = false;

                hasNextTask = true;
            }

            // When sensor commands were just queued, the finish message is skipped and the view
            // stays shown until a later finish; otherwise message 2 dismisses it.
            if(! hasNextTask)
            {
                if(null != this.handler)
                {
                    this.handler.sendEmptyMessage(2);
                }
            }
        }
        else if(sendState == CommandSender.SendState.STATE_SEND_STOP)
        {
            this.handler.sendEmptyMessage(3);
        }
    }

    public void start()
    {
        pendingSend = true;

        // Registering before startSending lets the first state callbacks reach this view; an empty
        // queue dismisses at once, so onEnd is called without onStart.
        getCommandSendManage().setListener(this);

        itemIndex = 0;

        if(getCommandSendManage().getQueueSize() > 0)
        {
            this.setVisibility(VISIBLE);

            if(this.listener != null)
            {
                this.listener.onStart();
            }

            getCommandSendManage().startSending();
        }
        else
        {
            dismiss();
        }
    }

    public void setOnCommandListener(TextCommandListener listener)
    {
        this.listener = listener;
    }
}
