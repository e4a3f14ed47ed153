/*
 * Acts as the single shared command sender for the total-station link. It forwards each command
 * with CRLF appended to TpsSurveyController, then completes the current item once an incoming line
 * contains that item's response header. While the device link type is DEBUG, new items are
 * dropped, so nothing gets queued.
 */
package com.melvilor.device.tps.command;

import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.DeviceLinkType;

import java.util.List;

public class TpsCommandManager extends CommandSender
{
	private static TpsCommandManager instance = null;
	
	public static TpsCommandManager getInstance()
	{
		if (null == instance)
		{
			instance = new TpsCommandManager();
		}
		
		return instance;
	}

	@Override
	public boolean startSending()
	{
		if (super.startSending())
		{
			// When the base start succeeds, the next item is fetched with peekNext and sent right
			// away.
			CommandItem item = peekNext();

			sendItem(item);

			return true;
		}

		return false;
	}
	
	@Override
	public void addItems(List<CommandItem> items)
	{
		if (TpsDeviceManager.getInstance().getIoType() == DeviceLinkType.DEBUG)
		{
			return;
		}
		
		super.addItems(items);
	}

	@Override
	public void replaceItems(List<CommandItem> items)
	{
		if (TpsDeviceManager.getInstance().getIoType() == DeviceLinkType.DEBUG)
		{
			return;
		}
		
		super.replaceItems(items);
	}

	@Override
	protected void doSend(CommandItem item)
	{
		try
		{
		    // Set before the empty check, so an empty command still replaces the expected response
		    // but sends nothing. Any exception here is swallowed.
		    expectedResponse = item.command;

			if (expectedResponse.length() > 0)
			{
				String command = item.command + "\r\n";
				
				TpsSurveyController.getInstance().queueCommand(command);
			}
		}
		catch(Exception e) {}
	}

	public void handleResponse(String line)
	{
		if (null == commandQueue || commandQueue.size() <= 0)
		{
			return;
		}
		else if (null == currentItem)
		{
			return;
		}
		
		// Substring match: a line that only contains the header completes the item, and an empty
		// header matches any line.
		if (line.contains(currentItem.responseHeader))
		{
			completeCurrent();
		}
	}
}
