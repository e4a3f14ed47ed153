/*
 * Shows a waiting panel with a progress timer and a stop button while a queue of instrument
 * commands is sent, and starts the matching device action for each kind of task. Each start method
 * builds a list of CommandItem entries, stores a mode number, replaces the manager's queue and
 * calls refreshState. refreshState sizes the timer, registers this view as the state listener and
 * starts sending. Sender state changes arrive in onStateChanged and are posted to the handler,
 * which moves the timer or ends the wait. The stored mode decides which stop string and device
 * call stopCommand issues when the user presses stop.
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
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class CustomAutoTpsWaittingLayout extends FrameLayout implements CommandSender.StateListener
{		
	public CustomAutoTpsWaittingLayout(Context context)
	{
		this(context, null);
	}
	
	public CustomAutoTpsWaittingLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public CustomAutoTpsWaittingLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
    	// Index 0 gives the label text colour, red when unset, and index 2 gives optional label
    	// text; the array is recycled before inflation.
    	TypedArray typedArray = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomTextViewAttr);
    	int valueColor  = typedArray.getColor(0, Color.RED);
    	String textViewValue = typedArray.getString(2);
    	typedArray.recycle();
		
		// ----------
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout to this frame and returns the root, so
		// waitingView is this view and later findViewById calls search the inflated children.
		waitingView = inflater.inflate(R.layout.layout_command_waitting, this);
		
		TextView valueText = (TextView) waitingView.findViewById(R.id.textView_Label);
		valueText.setTextColor(valueColor);
		
		// The stop button runs stopCommand, which empties the queue and reports onFinished, never
		// onFailed.
		View buttonValue = waitingView.findViewById(R.id.button_Stop);
		buttonValue.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				stopCommand();
			}
		});
		
		// A missing or empty label attribute leaves the layout's own label text in place.
		if (null != textViewValue && !textViewValue.isEmpty())
		{
			setLabel(textViewValue);
		}
	}
	
	/**
	 * onFinished is called from stopCommand; onFailed receives the current mode from
	 * notifyFailure.
	 */
	public interface Callback2
	{
		void onFinished();
		
		void onFailed(int mode);
	}
	
	protected View waitingView = null;
	
	private Callback2 callback = null;
	/**
	 * Selects the stop action in stopCommand: 0 sends the start command and calls stopAim, 1 the
	 * end command and switchOff, 2 and 4 the position stop command and stopPosition, 3 the power
	 * search stop command and powerSearchOff. At -1, its initial value and its value after an item
	 * timeout, stop only clears the queue, hides and reports onFinished.
	 */
	private int mode = -1;
	
	// 处理命令状态消息的Handler
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The Handler is bound to the looper of the thread that builds the view, so posts from
			// onStateChanged update the timer and visibility on that thread. Message 1 carries the
			// queue size as the timer position; message 2 means sending finished.
			switch (msg.what)
			{
			case 1 :
				{
					// Example: if three items are queued when an item starts, CommandCount is 3
					// and the timer position is set to 3.
					CustomTimerView timeView = (CustomTimerView) waitingView.findViewById(R.id.timerView);
					if (null != timeView)
					{
						Bundle bundle = msg.getData(); 
						int nCount = bundle.getInt("CommandCount");
	
						timeView.setPosValue(nCount);
					}
				}
				break;
				
			case 2:
				{
					CustomTimerView timeView = (CustomTimerView) waitingView.findViewById(R.id.timerView);
					// A timer that is still visible, or missing, when sending finishes is reported
					// as a failure; a hidden timer only detaches the listener and leaves the panel
					// as it is.
					if (null == timeView || timeView.getVisibility() == View.VISIBLE)
					{
						notifyFailure();
					}
					else
					{
						TpsCommandManager.getInstance().setListener(null);
					}
				}
				break;
			}
		}
	};
	
	public void setOnCommandListener(Callback2 callback)
	{
		this.callback = callback;
	}
	
	private void notifyFailure()
	{
		// Detaches this view from the manager, hides the panel and passes the current mode to
		// onFailed; with no callback only the first two steps happen.
		TpsCommandManager.getInstance().setListener(null);
		setVisibility(View.GONE);
		if (null != callback)
		{
			callback.onFailed(mode);
		}		
	}
	
	/**
	 * Order: the queue is cleared, the panel hidden, then the mode-specific stop string is sent
	 * when the current command set supplies one, and the matching DeviceConnection call is made
	 * when an instance exists.
	 */
	private void stopCommand()
	{
		// 命令队列清空
		TpsCommandManager.getInstance().clearQueue();
		
		// 隐藏等待控件
		setVisibility(View.GONE);
		
		// 设置仪器状态
		if (mode == 3)
		{
			if (null != TpsCommandBase.getCurrent().getPowerSearchStopCommand())
			{
				TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getPowerSearchStopCommand());
			}
			
			if (null != DeviceConnection.getInstance())
			{
				DeviceConnection.getInstance().powerSearchOff();
			}
		}
		else if (mode == 2 || mode == 4)
		{
			if (null != TpsCommandBase.getCurrent().getPositionStopCommand())
			{
				TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getPositionStopCommand());
			}
			
			if (null != DeviceConnection.getInstance())
			{
				DeviceConnection.getInstance().stopPosition();
			}
		}
		else if (mode == 1)
		{
			if (null != TpsCommandBase.getCurrent().getEndCommand())
			{
				TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getEndCommand());
			}
			
			if (null != DeviceConnection.getInstance())
			{
				DeviceConnection.getInstance().switchOff();
			}
		}
		else if (mode == 0)
		{
			if (null != TpsCommandBase.getCurrent().getStartCommand())
			{
				TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getStartCommand());
			}
			
			if (null != DeviceConnection.getInstance())
			{
				DeviceConnection.getInstance().stopAim();
			}
		}
		
		
		// onFinished is reported for every mode, including -1, after the device calls.
		if (null != callback)
		{
			callback.onFinished();
		}
		TpsCommandManager.getInstance().setListener(null);
	}
		
	// 命令执行状态更改
	@Override
	public void onStateChanged(CommandSender.SendState sendState, String responseText)
	{
		// Only item start, item timeout and finish are handled; other states are ignored.
		if (sendState == CommandSender.SendState.STATE_SEND_ITEM_START)
		{
			Message msg = new Message();
			Bundle bundle = new Bundle();
			// The queue size is read here and carried under CommandCount, which the handler reads
			// back as the timer position.
			bundle.putInt("CommandCount", TpsCommandManager.getInstance().getQueueSize());
			msg.what = 1;
			msg.setData(bundle);
			
			if (handler != null)
			{
				handler.sendMessage(msg);
			}
		}
		else if (sendState == CommandSender.SendState.STATE_SEND_ITEM_TIMEOUT)
		{
			// After a timed-out item, a later stop press clears the queue and reports onFinished
			// without sending any stop string to the instrument.
			mode = -1;
		}
		else if (sendState == CommandSender.SendState.STATE_SEND_FINISH)
		{
			if (handler != null)
			{
				// The finish check goes through the handler as message 2 so the timer visibility
				// test and any hiding run on the handler's thread.
				handler.sendEmptyMessage(2);
			}
		}
	}
	
	/**
	 * Hides the panel only while it is visible and the timer is gone, which refreshState sets when
	 * the queue was empty; a missing timer view leaves the panel as it is.
	 */
	public void hideIfFinished()
	{
		if (getVisibility() == View.VISIBLE)
		{
	        CustomTimerView timeView = (CustomTimerView) waitingView.findViewById(R.id.timerView);
            if (null != timeView && timeView.getVisibility() == View.GONE)
            {
        		// 隐藏等待控件
        		setVisibility(View.GONE);
            }
		}
	}
		
	public void setLabel(String value)
	{
		TextView valueText = (TextView) waitingView.findViewById(R.id.textView_Label);
		valueText.setText(value);
	}
	
	/**
	 * Queues a level command only when the command set returns one for nLevel, then the auto-aim
	 * command, so the queue holds one or two items. Example: with a level command, two items give
	 * a timer maximum of 2 and background 1.
	 */
	public void startTpsDoorCommand(int nLevel, boolean bCompensate)
	{
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		
		// 发送指令
		//发送水平调平指令;等待回复@TPDOOROK;
		if (null != TpsCommandBase.getCurrent().getLevelCommand(nLevel))
		{
			CommandItem item = new CommandItem();
			item.command = TpsCommandBase.getCurrent().getLevelCommand(nLevel);
			item.responseHeader = "@TPDOOROK;";
			item.sendMode = 3;							 // 单次响应
			item.waitMode = 9;							 // 开门命令的等待时间
			commandList.add(item);
		}
		
		//发送使能指令;等待回复@TPAIMOK;
		{
			CommandItem item = new CommandItem();
			item.command = TpsCommandBase.getCurrent().getAutoAimCommand(bCompensate);
			item.responseHeader = "@TPAIMOK;";
			item.waitMode = 3600;
			item.sendMode = -1;  			// 无限循环
			commandList.add(item);
		}
		
		mode = 0;

		// The list replaces the manager's queue before refreshState reads its size for the timer.
		TpsCommandManager.getInstance().replaceItems(commandList);
		
		refreshState(0);

		// 状态机启动定位粘贴
		if (null != DeviceConnection.getInstance() && DeviceConnection.getInstance().isConnected())
		{
			// The device call needs an existing, connected instance; refreshState starts sending
			// the queue whether or not it is connected.
			DeviceConnection.getInstance().aimAuto(SettingsStore.getInstance().getTpsAtrHzRange(), SettingsStore.getInstance().getTpsAtrVRange(), bCompensate);
		}	
	}
	
	public void startSwitchCommand(boolean on)
	{
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		
		//发送切换指令;等待回复@TPSWITCHOK;
		{
			CommandItem item = new CommandItem();
			item.command = TpsCommandBase.getCurrent().getTextCommand(on);
			item.responseHeader = "@TPSWITCHOK;";
			item.waitMode = 3600;
			item.sendMode = -1;  			// 无限循环
			commandList.add(item);
		}
		
		// Mode 2 applies only when switching on with the alpha-auto command type, so stop then
		// sends the position stop; every other case uses mode 1 and the end command.
		if (on && TpsCommandBase.getCurrent().getType() == CommandType.TYPE_COMMAND_TPS_ALPHA_AUTO)
		{
			mode = 2;
		}
		else
		{
			mode = 1;
		}		
		
		TpsCommandManager.getInstance().replaceItems(commandList);
		
		refreshState(0);
		

		// 状态机启动定位粘贴
		if (null != DeviceConnection.getInstance() && DeviceConnection.getInstance().isConnected())
		{
			DeviceConnection.getInstance().switchOn(on);
		}	
	}
		
	// 启动定位自动瞄准
	public void startLockCommand()
	{
		// Queues the config command alone, waiting for the lock response header, with mode 0, so
		// stop behaves as it does after an aim.
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();

		{
			CommandItem item = new CommandItem();
			item.command = TpsCommandBase.getCurrent().getConfigCommand();
			item.responseHeader = "@TPLOCKOK;";										// 命令响应
			item.waitMode = 3600;
			item.sendMode = -1;  					// 无限循环
			commandList.add(item);
		}

		mode = 0;
		
		TpsCommandManager.getInstance().replaceItems(commandList);
		
		refreshState(0);
		
		// 状态机启动定位粘贴
		if (null != DeviceConnection.getInstance() && DeviceConnection.getInstance().isConnected())
		{
			DeviceConnection.getInstance().lockOn();
		}	
	}
		
	/**
	 * Same steps as the aim half of startTpsDoorCommand: one auto-aim item, mode 0, and aimAuto
	 * with the stored horizontal and vertical ranges.
	 */
	public void startAimCommand(boolean bCompensate)
	{
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		
		//发送使能指令;等待回复@TPAIMOK;
		{
			CommandItem item = new CommandItem();
			item.command = TpsCommandBase.getCurrent().getAutoAimCommand(bCompensate);
			item.responseHeader = "@TPAIMOK;";
			item.waitMode = 3600;
			item.sendMode = -1;  			// 无限循环
			commandList.add(item);
		}
		
		mode = 0;
		
		TpsCommandManager.getInstance().replaceItems(commandList);
		
		refreshState(0);
		
		// 状态机启动定位粘贴
		if (null != DeviceConnection.getInstance() && DeviceConnection.getInstance().isConnected())
		{
			DeviceConnection.getInstance().aimAuto(SettingsStore.getInstance().getTpsAtrHzRange(), SettingsStore.getInstance().getTpsAtrVRange(), bCompensate);
		}	
	}
	
	/**
	 * primaryMode true stores mode 2 and false mode 4; both stop with the position stop string and
	 * stopPosition. The wait value is 60, not the 3600 used by the aim and switch items.
	 */
	public void startPositionCommand(double fX, double fY, boolean primaryMode)
	{
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		
		{
			CommandItem item = new CommandItem();
			item.command = TpsCommandBase.getCurrent().getPositionCommand(fX, fY);
			item.responseHeader = "@TPPOSOK;";											// 命令响应
			item.waitMode = 60;
			item.sendMode = -1;  	// 无限循环
			commandList.add(item);
		}
		
		mode = primaryMode ? 2 : 4;
		
		TpsCommandManager.getInstance().replaceItems(commandList);
		
		refreshState(0);
		
		if (null != DeviceConnection.getInstance() && DeviceConnection.getInstance().isConnected())
		{
			DeviceConnection.getInstance().autoPosition(fX, fY);
		}	
	}
	
	/**
	 * Uses the offset command and movePosition in place of the absolute position command, always
	 * with mode 2.
	 */
	public void startAlternatePositionCommand(double fX, double fY)
	{
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		
		{
			CommandItem item = new CommandItem();
			item.command = TpsCommandBase.getCurrent().getOffsetCommand(fX, fY);
			item.responseHeader = "@TPPOSOK;";											// 命令响应
			item.waitMode = 60;
			item.sendMode = -1;  	// 无限循环
			commandList.add(item);
		}
		
		mode = 2;
		
		TpsCommandManager.getInstance().replaceItems(commandList);
		
		refreshState(0);
		
		if (null != DeviceConnection.getInstance() && DeviceConnection.getInstance().isConnected())
		{
			DeviceConnection.getInstance().movePosition(fX, fY);
		}	
	}
	
	public void startPrismAiming(double fX, double fY, boolean bCompensate)
	{
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		
		{
			CommandItem item= new CommandItem();
			item.command = TpsCommandBase.getCurrent().getCoordinateCommand(fX, fY, bCompensate);
			item.responseHeader = "@TPAIMOK;";											// 命令响应
			item.waitMode = 3600;
			item.sendMode = -1;  	// 无限循环
			commandList.add(item);
		}
		
		// Mode 3 makes a stop press send the power search stop string and call powerSearchOff.
		mode = 3;
		
		TpsCommandManager.getInstance().replaceItems(commandList);
		
		refreshState(0);
		
		// 状态机启动定位粘贴
		if (null != DeviceConnection.getInstance() && DeviceConnection.getInstance().isConnected())
		{
			// With power search on, the search starts at fX with the vertical angle fixed at 90.0
			// under horizontal search, otherwise fY; with it off, powerSearchNext uses the stored
			// clockwise, regression and horizontal flags and fX and fY are not passed.
			if (SettingsStore.getInstance().isPowerSearch())
			{
				double verticalAngle = SettingsStore.getInstance().isHorizontalSearch() ? 90.0 : fY;
				DeviceConnection.getInstance().powerSearchOn(fX, verticalAngle, SettingsStore.getInstance().getTpsPsHzRange(), SettingsStore.getInstance().getTpsPsVRange(), bCompensate);
			}
			else
			{
				DeviceConnection.getInstance().powerSearchNext(SettingsStore.getInstance().isClockwiseSearch(), SettingsStore.getInstance().isRegressionSearch(), bCompensate, SettingsStore.getInstance().isHorizontalSearch());
			}
		}	
	}
	
	/**
	 * Acts only when the panel is hidden: sets mode 0 and reruns refreshState on whatever is still
	 * queued.
	 */
	public void restartWaitingIfIdle()
	{
		if (getVisibility() == View.GONE)
		{
			mode = 0;
			refreshState(0);
		}
	}
	
	/**
	 * A positive milliSeconds delays startSending on a new thread; calls within this class pass 0,
	 * so sending starts directly.
	 */
	protected void refreshState(final int milliSeconds)
	{
		CustomTimerView timeView = (CustomTimerView) waitingView.findViewById(R.id.timerView);
		// Captured before the timer's visibility is reset below, because the empty-queue branch
		// needs the earlier state.
		boolean timerWasHidden = null != timeView && timeView.getVisibility() == View.GONE;
		if (null != timeView)
		{
			timeView.setMode(4);
			
			int nCount = TpsCommandManager.getInstance().getQueueSize();
			
			// Example: one queued item gives background 99 with maximum and position 1; two items
			// give background 1 with maximum and position 2; an empty queue hides the timer.
			timeView.setDrawBackground(nCount <= 1 ? 99 : 1);
			timeView.setMaxValue(nCount);
			timeView.setPosValue(nCount);
			timeView.setVisibility(nCount > 0 ? View.VISIBLE : View.GONE);
		}

		// 注册监听
		TpsCommandManager.getInstance().setListener(this);
		
		if (TpsCommandManager.getInstance().getQueueSize() > 0)
		{
			setVisibility(View.VISIBLE);
			
			if (milliSeconds > 0)
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// An interrupted sleep is only logged, and sending then starts early.
							Thread.sleep(milliSeconds);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}

						TpsCommandManager.getInstance().startSending();
					}
				}).start();
			}
			else
			{
				TpsCommandManager.getInstance().startSending();
			}
		}
		else
		{
			// Empty queue: if the timer was already hidden the panel is shown, otherwise the wait
			// ends through notifyFailure with the current mode.
			if (timerWasHidden)
			{
				setVisibility(View.VISIBLE);
			}
			else
			{
				notifyFailure();
			}
		}
	}
}
