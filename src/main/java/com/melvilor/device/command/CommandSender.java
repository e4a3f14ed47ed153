/*
 * Runs a queue of CommandItem entries one at a time, paced by outside calls to onTick.
 * startSending arms the loop. The next tick sends the queue head through sendItem and doSend, and
 * later ticks spend the item's waitMode budget, resending every sendMode ticks. On timeout, or for
 * a NAK header, completeCurrent drops the head only if expectedResponse equals its command. It
 * then sends the next head, or clears the queue and reports finish. The class-wide LOCK guards the
 * queue.
 */
package com.melvilor.device.command;

import java.util.ArrayList;
import java.util.List;

public abstract class CommandSender {
	public enum SendState {
		STATE_SEND_ITEM_START,
		STATE_SEND_ITEM_END,
		STATE_SEND_ITEM_TIMEOUT,
		STATE_SEND_FINISH,
		STATE_SEND_STOP
    }

	public interface StateListener {
		public void onStateChanged(SendState state, String itemName);
	}

	protected static final Object LOCK = new Object();

	protected  List<CommandItem> commandQueue = new ArrayList<CommandItem>();
	
	protected boolean started = false;
	
	protected CommandItem currentItem = new CommandItem();

	protected StateListener listener = null;
	public void setListener(StateListener listener) {
		this.listener = listener;
	}

	/** The item being sent and waited for; null when none is. */
	public CommandItem getCurrentCommand() {
		return currentItem;
	}

	protected abstract void doSend(CommandItem item);

	/**
	 * Shared by every send of this instance: sendItem keeps sends 300 ms apart, and onTick holds
	 * resends back until over a second has passed.
	 */
	long lastSendTime = 0;
	protected String expectedResponse = "";
	/**
	 * Clears expectedResponse, makes item current and reports its start before sending; a null
	 * item returns false and leaves currentItem as it was.
	 */
	protected boolean sendItem(CommandItem item) {
		expectedResponse = "";
		
		if(item == null) {
			return false;
		}
		
		currentItem = item;
		
		StateListener l = listener;
		if(l != null) {
			l.onStateChanged(SendState.STATE_SEND_ITEM_START, item.description);
		}
		
		Thread t = new Thread(new Runnable() {


			@Override
			public void run() {
				
				// keep at least 300 ms between two sends
				if(System.currentTimeMillis() - lastSendTime < 300) {
					try {
						Thread.sleep(300 - (System.currentTimeMillis() - lastSendTime));
					} catch (Exception e) {
					}
				}
				lastSendTime = System.currentTimeMillis();

				doSend(currentItem);
			}
		});
		
		// run() executes the Runnable on the calling thread, so the pause and doSend both block
		// the caller before true is returned.
		t.run();
		
		return true;
	}
	
	protected boolean completeCurrent()  {
		if(!consumeMatchedHead()) {
			return false;
		}
		
		StateListener l = listener;
		if(l != null) {
			l.onStateChanged(SendState.STATE_SEND_ITEM_END, currentItem == null ? "" : currentItem.description);
		}
		
		CommandItem nextItem = peekNext();
		if(nextItem == null) {
			clearQueue();
			
			StateListener finishListener = listener;
			if(finishListener != null) {
				finishListener.onStateChanged(SendState.STATE_SEND_FINISH, "");
			}
			return false;
		}
		
		sendItem(nextItem);
		
		return true;
	}
	

	public boolean startSending()  {
		
		CommandItem nextItem = peekNext();
		if(nextItem == null) {
			clearQueue();
			return false;
		}
		
		started = true;
		currentItem = null;

		return true;
	}
	
	public boolean clearQueue() {
		synchronized(LOCK) {
			commandQueue.clear();
		}
		
		started = false;
		currentItem = null;
		
		return true;
	}
	
	public void addItems(List<CommandItem> itemList) {
		synchronized(LOCK) {
			// With two or more queued, the new items go right after the head (the item in flight),
			// so they run before the older rest; otherwise they are appended.
			if(commandQueue.size() > 1) {
				commandQueue.addAll(1, itemList);
			}
			else {
				commandQueue.addAll(itemList);
			}
		}
		
		if(commandQueue.size() == itemList.size()) {//已經執行完成, 需要重新啟動
			startSending();
		}
	}
	
	public StateListener getListener() {
		return listener;
	}
	
	protected CommandItem peekNext() {
		synchronized(LOCK) {
			return commandQueue.size() > 0 ? commandQueue.get(0) : null;
		}
	}
	
	public void onTick() {
		if(!started) {
			return;
		}
		
		if(currentItem == null) {
			CommandItem item = peekNext();
			sendItem(item);
			return;
		}

		try {
			
			// A negative budget ends the wait: copying the command into expectedResponse lets
			// consumeMatchedHead accept the head. A waitMode of -1 therefore advances on the first
			// tick after sending.
			if(currentItem.waitMode < 0) {
				expectedResponse = currentItem.command;
				StateListener l = listener;
				if(l != null) {
					l.onStateChanged(SendState.STATE_SEND_ITEM_TIMEOUT, "");
				}	
				
				completeCurrent();
				
				return;
			}
			else if(currentItem.responseHeader.equalsIgnoreCase("NAK")) {//不需要等待回應
				completeCurrent();
				return;
			}

			currentItem.waitMode--;
			
			if(currentItem.sendMode > 0 &&  currentItem.waitMode >= 0) {
				int modValue = currentItem.sendMode > 0 && currentItem.sendMode <= 9999 ? currentItem.sendMode : 3;
				// With sendMode 3 and waitMode 9, the budget falls 8, 7, … 0 over nine ticks,
				// resending at 6, 3 and 0 if over 1000 ms have passed; the tick after -1 times
				// out. A sendMode above 9999 uses period 3.
				if(currentItem.waitMode % modValue == 0 && (System.currentTimeMillis() - lastSendTime) > 1000) {
					sendItem(currentItem);
				}
			}
		
		} catch (Exception e) {
		}
	}
	
	protected boolean consumeMatchedHead() {
		synchronized (LOCK) {
			if (commandQueue.size() > 0 && expectedResponse.equals(commandQueue.get(0).command)) {
				commandQueue.remove(0);
				return true;
			}
		}

		return false;
	}
	

	public void replaceItems(List<CommandItem> itemList) {
		synchronized(LOCK) {
			commandQueue.clear();
			commandQueue.addAll(itemList);
		}
	}
	
	public int getQueueSize() {
		return commandQueue != null ? commandQueue.size() : 0;
	}
}
