/*
 * Shows a list of NTRIP server entries in the common grid item layout, one row per entry. Each row
 * shows the name, a tag text driven by the TLS flag, and label rows for server, port, user and
 * mount point. Bits from getMaskedOptions decide which of these values are replaced by asterisks.
 * The selected row gets edit, delete, share and apply buttons that forward to the selection
 * listener.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.device.ntrip.NtripServerInfo;

import java.util.ArrayList;

/**
 * 自定义View 适配器. 
 */
public class NtripServerAdapter extends SelectableListAdapter {
	/**
	 * Held by reference; getCount and getItem read it live.
	 */
	private ArrayList<NtripServerInfo>	ntripList		= null;
    
	public NtripServerAdapter(Context context, SelectionListener listener, ArrayList<NtripServerInfo> dataList) {
        this.selectionListener = listener;
		this.context = context;
		this.ntripList = dataList;
	}
    
    /**
     * True only for ids below 256. The position must be in range, because getItem returns null
     * otherwise and reading the id then throws.
     */
    @Override
    public boolean isItemSelectable(int position) {
        final NtripServerInfo ntripServer = (NtripServerInfo) getItem(position);
        return ntripServer.id < 256;
    }
	
	@Override
	public int getCount() {
		return this.ntripList.size();
	}

	@Override
	public Object getItem(int index) {
		if (index < 0 || index >= this.ntripList.size()) {
			return null;
		}
		
		return this.ntripList.get(index);
	}

	@Override
	public View getView(final int positon, View view, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (null == view) {
	        view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
	        holder = new ViewHolder();
	        
	        holder.checkBox = (CheckBox)view.findViewById(R.id.checkButton_Value);
	        
	        holder.itemLayout = view.findViewById(R.id.grid_item_layout);
	        // Starts selection mode and forwards the press to itemClickListener. Returning false
	        // leaves the press unconsumed by the long-click handler.
	        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (!isSelectionMode() && longPressEnabled) {
						startSelectionMode(true);
						itemClickListener.onClick(view);
					}
					return false;
				}
			});

	        holder.nameText = (TextView) view.findViewById(R.id.textView_Name);
            // This adapter also fills the label text, which the other adapters sharing this layout
            // leave untouched.
            holder.labelText = (TextView) view.findViewById(R.id.textView_Label);
	        holder.valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);
	        holder.buttonLayout = view.findViewById(R.id.linearLayout_ItemButton);
	        holder.editButton = view.findViewById(R.id.button_Edit);
	        holder.shareButton = view.findViewById(R.id.button_Share);
	        holder.deleteButton = view.findViewById(R.id.button_Delete);
	        holder.applyButton = view.findViewById(R.id.button_Apply);
	        
            // The share area is shown once when the row is inflated; it stays visible on recycled
            // rows because nothing hides it.
            view.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);
	        
	        view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
        final NtripServerInfo ntripServer = (NtripServerInfo)getItem(positon);
        if (ntripServer == null)
        {
        	return null;
        }
        
        // Checkboxes appear only in selection mode and only for ids 256 and above.
        if (isSelectionMode() && ntripServer.id >= 256) {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.checkBox.setVisibility(View.GONE);
        }
        
        if (isSelectionMode())
        {
        	holder.checkBox.setChecked(isChecked(positon));
        }

		// The stored position lets the shared itemClickListener find the tapped entry.
		holder.itemLayout.setTag(Integer.valueOf(positon));
		holder.itemLayout.setOnClickListener(itemClickListener);
		
		holder.nameText.setText(ntripServer.name);
        // Shows "VRS" when useTls is true and clears the text otherwise, so a reused row never
        // keeps the old label.
        holder.labelText.setText(ntripServer.useTls ? "VRS" : "");
		
		// Cleared first because a recycled row would otherwise keep the label rows of the entry it
		// showed before.
		holder.valueLayout.removeAllViews();
        CustomLabelTextView labelTextView0 = new CustomLabelTextView(context);
        // Masking bits: 4 hides the server, 8 hides the port, 2 hides the user. For example,
        // options 6 masks the server and the user while the port is still shown in full.
        labelTextView0.setTwoLabels(
                TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip), (ntripServer.getMaskedOptions() & 4) > 0 ? "******" : ntripServer.server), 
				TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_port), (ntripServer.getMaskedOptions() & 8) > 0 ? "****" : TextFormat.formatInt(ntripServer.port)));
		holder.valueLayout.addView(labelTextView0);
        
        // An empty user string leaves this label empty instead of showing a bare caption.
        String strUser = "";
        if(!ntripServer.user.isEmpty())
        {
            strUser = TextFormat.format2("%s:%s",
                    AppUtils.getStringRes(R.string.string_user),
                    (ntripServer.getMaskedOptions() & 2) > 0? "******" : ntripServer.user);
        }
        
        // The mount point takes priority. Only when it is empty and a password is set does this
        // slot show a masked password caption instead.
        String strMountPoint = "";
        if(!ntripServer.mountPoint.isEmpty())
        {
            strMountPoint = TextFormat.format2("%s:%s",
                    AppUtils.getStringRes(R.string.string_ntrip_mount_point),
                    ntripServer.mountPoint);
        }
        else if(!ntripServer.password.isEmpty())
        {
            strMountPoint = TextFormat.format2("%s:%s",
                    AppUtils.getStringRes(R.string.string_password),
                    "******");
        }
        
        // The second label row is added when the user or mount point string is non-empty.
        if(!strUser.isEmpty() || !strMountPoint.isEmpty())
        {
            CustomLabelTextView labelTextView = new CustomLabelTextView(context);
            labelTextView.setTwoLabels(strUser, strMountPoint);
            holder.valueLayout.addView(labelTextView);
        }
        
		// Only the row at selectedPosition shows the action bar.
		if (selectedPosition == positon) {
			holder.buttonLayout.setVisibility(View.VISIBLE);
            // Ids 256 and above get edit and delete; lower ids hide both.
            if (ntripServer.id >= 256) {
	            holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (null != selectionListener) {
							selectionListener.onDelete();
						}
					}
				});

	            holder.editButton.setVisibility(View.VISIBLE);
				holder.editButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (null != selectionListener) {
							selectionListener.onEdit();
						}
					}
				});
            } else {
	            holder.deleteButton.setVisibility(View.GONE);
	            holder.editButton.setVisibility(View.GONE);
            }

			// The share button forwards to the listener's onMoveUp.
			holder.shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (null != selectionListener) {
						selectionListener.onMoveUp();
					}
				}
			});

			holder.applyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (null != selectionListener) {
						selectionListener.onApply();
					}
				}
			});
		} else {
			// All four listeners are cleared so a reused row cannot act on an entry it no longer
			// shows.
			holder.buttonLayout.setVisibility(View.GONE);

			holder.editButton.setOnClickListener(null);
			holder.deleteButton.setOnClickListener(null);
			holder.shareButton.setOnClickListener(null);
			holder.applyButton.setOnClickListener(null);
		}
		
		return view;
	}
}
