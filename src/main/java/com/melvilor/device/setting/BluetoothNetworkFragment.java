/*
 * Configures and runs the network data connection for a single external data link, holding the
 * working values in settings and driving NtripManager. onCreateView copies the device connection
 * and the stored CorsParamConfig values into settings, then initSelectors wires the selectors,
 * buttons and check buttons. Selector listeners update settings and end in
 * refreshConnectModeLayout, which rebuilds the read-only summary and decides which mount point and
 * prompt controls show. The summary row opens EditRoverDataLinkParamActivity, and its result comes
 * back through onActivityResult. startConnection, stopConnection and saveSettings write
 * settings.networkConfig back to CorsParamConfig, while byte counts and the mount point countdown
 * pass through messageHandler before they touch views.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripManager;
import com.melvilor.device.ntrip.NtripServerManager;
import com.melvilor.device.ntrip.NtripSourceTable;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.SettingsStore;
import app.device.config.CoordinateSystem;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.RadioSettings;
import app.device.config.RtcmNodeType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;

public class BluetoothNetworkFragment extends CommonV4Fragment implements View.OnClickListener
{
    /**
     * Working copy of the connection being edited. onCreateView fills it; the selector listeners
     * and the edit activity result change it; saving and starting copy its networkConfig back out.
     */
    public RadioSettings        settings = new RadioSettings();

	@Override
	public String getTitle()
	{
		return AppUtils.getStringRes(R.string.string_differential_data);
	}
	
	/**
	 * Forces the data link selector to its single entry, then updates the start, stop and enable
	 * states. It returns early before onCreateView has built rootView, so outside callers may
	 * invoke it at any time.
	 */
	public void resetDataLinkSelection()
	{
		if (null == rootView)
			return;
        
        CustomTextViewLayoutSelect selectDataLink = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_DataLink);
        // ExtendSource is the only entry initSelectors adds, so this always picks the one
        // available data link.
        selectDataLink.selectById(DataLinkType.ExtendSource.getCode());

        // Runs last so that the enable rules read the panel visibility set during the selection.
        refreshButtonState();
	}

	/**
	 * Rebuilds the summary list and the mount point and prompt visibility from settings.linkType
	 * and the rover connect mode. It reads rootView without a null check, so callers must run only
	 * after onCreateView has built the view.
	 */
	private void refreshConnectModeLayout()
	{		
		CustomTextViewListLayout layoutDataLink = (CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_DataLink);
		// The list is cleared first, so a repeated call replaces the rows instead of appending
		// duplicates.
		layoutDataLink.clearItems();
        
        // Defaults: no mount point row, and when one is shown it uses the selector and button
        // rather than the plain text field. Only the modes in the switch below change these
        // defaults.
        boolean isShowMountPoint = false;
        boolean isChooseMountPoint = true;
        
        switch (settings.linkType)
        {
            case ExtendSource:
            {   
                // show the connect mode in the list when its selector is hidden
                CustomTextViewLayoutSelect layoutSelectConnectMode = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Connect_Mode);
                // The connect mode selector is hidden when at most one mode is available, so the
                // summary is then the only place that mode appears.
                if (layoutSelectConnectMode.getVisibility() == View.GONE)
                    layoutDataLink.addLabelTextItem(1, StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_connect_mode), settings.networkConfig.getModeForRole(WorkMode2.Rover).getDisplayName()), "", "", "");

                switch (settings.networkConfig.getModeForRole(WorkMode2.Rover))
                {
                    case CORS_CONNECT_MODE_NTRIP:
                        // The mount point text lives in networkConfig.secret and is read back from
                        // the same editor in saveSettings and startConnection.
                        setViewText(R.id.layoutSelectEdit_MountPoint, settings.networkConfig.secret);

                        layoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip), settings.networkConfig.host), StringUtils.format2("%s:%d", AppUtils.getStringRes(R.string.string_remote_port), settings.networkConfig.port), "", "");
                        // The password is never shown; a fixed mask stands in for it whatever its
                        // length.
                        layoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_user), settings.networkConfig.mountpoint), StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_password), "******"), "", "");

                        isShowMountPoint = true;
                        break;
                    case CORS_CONNECT_MODE_NTRIP_ALLYNAV:
                        setViewText(R.id.layoutSelectEdit_MountPoint, settings.networkConfig.secret);

                        isShowMountPoint = true;
                        break;
                    // This mode is the only one that sets isChooseMountPoint to false, which swaps
                    // the selector and button for the free text field below.
                    case CORS_CONNECT_MODE_TERSUS_NET:
                        setViewText(R.id.editText_MountPoint, settings.networkConfig.secret);

                        isShowMountPoint = true;
                        isChooseMountPoint = false;
                        break;
                    case CORS_CONNECT_MODE_ZHD:
                        layoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip), settings.networkConfig.host), StringUtils.format2("%s:%d", AppUtils.getStringRes(R.string.string_remote_port), settings.networkConfig.port), "", "");
                        layoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_group_number), settings.networkConfig.mountpoint), StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_sub_group_number), settings.networkConfig.user), "", "");
                        break;
                    case CORS_CONNECT_MODE_HUACE:
                        layoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip), settings.networkConfig.host), StringUtils.format2("%s:%d", AppUtils.getStringRes(R.string.string_remote_port), settings.networkConfig.port), "", "");
                        layoutDataLink.addLabelTextItem(1, StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_huace_base_id), settings.networkConfig.secret), "", "", "");
                        break;
                    case CORS_CONNECT_MODE_TCP:
                        layoutDataLink.addLabelTextItem(2, StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip), settings.networkConfig.host), StringUtils.format2("%s:%d", AppUtils.getStringRes(R.string.string_remote_port), settings.networkConfig.port), "", "");
                        break;
                    // Every mode in this group adds no summary rows. It only restores the node
                    // type and coordinate system selectors from the stored config, and the connect
                    // mode listener decides which of the two are visible.
                    case CORS_CONNECT_MODE_CMCC_ALLY_NAV:
                    case CORS_CONNECT_MODE_CMCC_ALPHA:
                    case CORS_CONNECT_MODE_CMCC_STONEX:
                    case CORS_CONNECT_MODE_CMCC_FIX:
                    case CORS_CONNECT_MODE_CMCC_SINGULAR:
                    case CORS_CONNECT_MODE_CMCC_JALREZA:
                    case CORS_CONNECT_MODE_CMCC_COLUD_MAP:
                    case CORS_CONNECT_MODE_CMCC_TERSUS:
                    case CORS_CONNECT_MODE_KPL:
                        CustomTextViewLayoutSelect selectDataType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_DataType);
                        selectDataType.selectById(settings.networkConfig.nodeType.getCode());

                        CustomTextViewLayoutSelect selectSystemType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_SystemType);
                        selectSystemType.selectById(settings.networkConfig.coordSystem.getCode());
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
        
        // Hides the summary entirely when the current mode added no rows, for example in the group
        // of modes above.
        layoutDataLink.setVisibility(layoutDataLink.getCount() > 0 ?View.VISIBLE : View.GONE);
        
        setViewVisibility(R.id.linearLayout_MountPoint, isShowMountPoint ? View.VISIBLE : View.GONE);
        // The selector and the text field are mutually exclusive. startConnection, saveSettings
        // and onActivityResult take the mount point from whichever of the two is visible.
        setViewVisibility(R.id.layoutSelect_MountPoint, isChooseMountPoint ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_MountPoint, isChooseMountPoint ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.button_MountPoint, isChooseMountPoint ? View.VISIBLE : View.GONE);
        
        // Every other panel rule depends on this one: refreshButtonState and the byte counter
        // treat a hidden panel as "not in use".
        setViewVisibility(R.id.linearLayout_Cors, settings.linkType.isExtendSource() ? View.VISIBLE : View.GONE);
        
        if (settings.linkType == DataLinkType.ExtendSource)
        {
            NtripConnectType connectType = settings.networkConfig.getModeForRole(WorkMode2.Rover);
            
            // check if show base changed prompt
            if (connectType == NtripConnectType.CORS_CONNECT_MODE_TCP 
                || connectType == NtripConnectType.CORS_CONNECT_MODE_NTRIP_ALLYNAV 
                || connectType == NtripConnectType.CORS_CONNECT_MODE_TERSUS_NET
                )
            {
                setViewVisibility(R.id.checkButton_NetworkBaseChanged, View.VISIBLE);
            }
            else if (connectType == NtripConnectType.CORS_CONNECT_MODE_NTRIP)
            {
                // For a plain NTRIP connection, the prompt is hidden when NtripServerManager
                // reports an enabled server with the same host and port, and shown otherwise.
                if (NtripServerManager.getInstance().hasEnabledServer(settings.networkConfig.host, settings.networkConfig.port))
                {
                    setViewVisibility(R.id.checkButton_NetworkBaseChanged, View.GONE);
                }
                else
                {
                    setViewVisibility(R.id.checkButton_NetworkBaseChanged, View.VISIBLE);
                }
            }
            else
            {
                setViewVisibility(R.id.checkButton_NetworkBaseChanged, View.GONE);
            }
        }
        else
        {
            // 关闭 差分基准站回传到网络的操作提示
            setViewVisibility(R.id.checkButton_NetworkBaseChanged, View.GONE);
        }
	}
	
	/**
	 * Binds the mount point field to a full-screen chooser built from the cached source table. The
	 * choice is written straight back into the field, not into settings.
	 */
	private void bindMountPointEditor()
	{
        final CustomTextViewLayoutSelectEdit mountPointEditor = (CustomTextViewLayoutSelectEdit)rootView.findViewById(R.id.layoutSelectEdit_MountPoint);
        mountPointEditor.setCustomClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener()
                {

                    @Override
                    public void onResult(String data, int code)
                    {
                        // Only the field changes here; settings.networkConfig.secret picks the
                        // value up later, when it is saved or a connection starts.
                        mountPointEditor.setText(data);
                    }
                };
                
                CustomInputActivity.SortDataProvider sortDataProvider = new CustomInputActivity.SortDataProvider()
                {
                    // Shared between getValueList and getLabelList so that names and distance
                    // labels come from the same sorted snapshot and line up by index.
                    private ArrayList<NtripSourceTable.MountPoint2> mountPointList = null;
                    
                    @Override
                    public ArrayList<String> getValueList()
                    {
                        final NtripSourceTable sourceTable = NtripSourceTable.getInstance();
                        // The list is fetched again on each call, so a sort mode changed through
                        // setSelectedIndex takes effect the next time the values are requested.
                        mountPointList = sourceTable.getSortedMountPoints();
                        
                        ArrayList<String> list = new ArrayList<String>();

                        for (int i = 0; i < mountPointList.size(); i++)
                        {
                            list.add(mountPointList.get(i).name);
                        }
                        
                        return list;
                    }
                    
                    @Override
                    public ArrayList<String> getLabelList()
                    {
                        // Falls back to a fresh fetch only when getLabelList runs before
                        // getValueList. Otherwise it reuses that snapshot so the index order
                        // cannot diverge.
                        if (null == mountPointList)
                        {
                            final NtripSourceTable sourceTable = NtripSourceTable.getInstance();
                            mountPointList = sourceTable.getSortedMountPoints();
                        }

                        ArrayList<String> list = new ArrayList<String>();
                        
                        for (int i = 0; i < mountPointList.size(); i++)
                        {
                            // Distances of 1000000 or more count as unknown and get an empty
                            // label, which keeps the label list the same length as the value list.
                            // For example, 12.34 becomes "12.3km".
                            if (mountPointList.get(i).distance < 1000000.0f)
                            {
                                list.add(StringUtils.format2("%.1fkm", mountPointList.get(i).distance));                                                        
                            }
                            else
                            {
                                list.add("");
                            }
                        }
                        
                        return list;
                    }

                    @Override
                    public ArrayList<Integer> getIndexList()
                    {
                        // null means the chooser is given no index list here.
                        return null;
                    }

                    @Override
                    public int getSelectedIndex()
                    {
                        final NtripSourceTable sourceTable = NtripSourceTable.getInstance();
                        // The selected sort option index is the source table's sort mode itself,
                        // so the positions in getSortValues must match the sort modes the table
                        // uses.
                        return sourceTable.getSortMode();
                    }
                    
                    @Override
                    public void setSelectedIndex(int index)
                    {
                        final NtripSourceTable sourceTable = NtripSourceTable.getInstance();
                        sourceTable.setSortMode(index);
                    }

                    @Override
                    public ArrayList<String> getSortValues()
                    {
                        ArrayList<String> sortList = new ArrayList<String>();
                        
                        sortList.add(AppUtils.getStringRes(R.string.string_default));
                        sortList.add(AppUtils.getStringRes(R.string.label_sort_name_pos));
                        sortList.add(AppUtils.getStringRes(R.string.label_sort_name_neg));
                        // The distance sort is offered only when the table reports valid
                        // distances. It is appended last, so the first three indices stay the same
                        // either way.
                        if (NtripSourceTable.getInstance().isDistanceValid())
                        {
                            sortList.add(AppUtils.getStringRes(R.string.label_sort_dist_pos));
                        }

                        return sortList;
                    }
                };
                
                // setValueList is evaluated before setLabelList, so getValueList fills
                // mountPointList and the labels reuse it.
                new CustomInputActivity.Builder(getContext())
                                        .setMode(1)
                                        .setValueList(sortDataProvider.getValueList())
                                        .setLabelList(sortDataProvider.getLabelList())
                                        .setSelectedValue(mountPointEditor.getText())
                                        .setTitle(AppUtils.getStringRes(R.string.string_ntrip_mount_point))
                                        .setResultListener(resultListener)
                                        .setSortDataProvider(sortDataProvider)
                                        .startActivity();
            }
        });
	}

	/**
	 * Wires every control once per fragment instance, because onCreateView returns the cached
	 * rootView on later calls. It must run before resetDataLinkSelection so that the data link
	 * selector has its entry and listener.
	 */
	private void initSelectors() 
	{       
		setViewClickListener(R.id.button_MountPoint, this);
		setViewClickListener(R.id.button_Start, this);
		setViewClickListener(R.id.button_Stop, this);

        CustomCheckButton checkButton_Auto = (CustomCheckButton) rootView.findViewById(R.id.checkButton_Auto);
        // The check state is always loaded, but the button is shown and wired only for one app
        // family. Elsewhere, startConnection and stopConnection set auto-connect themselves.
        checkButton_Auto.setChecked(CorsParamConfig.getInstance().isAutoConnect());

        if (AppUtils.getAppId().isSurproFamily())
        {
            checkButton_Auto.setVisibility(View.VISIBLE);

            checkButton_Auto.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(Button object, boolean bCheck)
                {
                    CorsParamConfig.getInstance().setAutoConnect(bCheck);
                    CorsParamConfig.getInstance().saveDefault();
                }
            });
        }

        setViewChecked(R.id.checkButton_NetworkBaseChanged, SettingsStore.getInstance().isBaseChangeNetworkPrompt());

        CustomTimerView timerView = (CustomTimerView) rootView.findViewById(R.id.timerView_Rev);
        timerView.setMode(99);
        // 8000 is the full scale of the receive gauge, and messageHandler wraps its running byte
        // count at the same value.
        timerView.setMaxValue(8000);

        CustomCheckButton checkButtonNetworkBasePrompt = (CustomCheckButton) rootView.findViewById(R.id.checkButton_NetworkBaseChanged);
        checkButtonNetworkBasePrompt.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(Button object, boolean bCheck)
            {
                SettingsStore.getInstance().setBaseChangeNetworkPrompt(bCheck);
                SettingsStore.getInstance().saveConfig();
            }
        });

        bindMountPointEditor();

		// connect mode
        CustomTextViewLayoutSelect selectConnectMode = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Connect_Mode);
        selectConnectMode.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
        {        
            @Override
            public void onSelected(View view, String selectText, int selectValue)
            {
                NtripConnectType connecType = NtripConnectType.fromIndex(selectValue);

                // Only the base mode field is assigned. The displayed and used mode comes from
                // getModeForRole(WorkMode2.Rover), which other code relies on to reflect this
                // value.
                settings.networkConfig.mode = connecType;

                boolean isShowDataType = false;
                boolean isShowSystemType = false;
                // Modes in the first group need only the coordinate system; modes in the second
                // group also need the node type. Any other mode hides the whole group.
                if (connecType == NtripConnectType.CORS_CONNECT_MODE_CMCC_ALLY_NAV
                        || connecType == NtripConnectType.CORS_CONNECT_MODE_CMCC_ALPHA
                        || connecType == NtripConnectType.CORS_CONNECT_MODE_CMCC_STONEX
                        || connecType == NtripConnectType.CORS_CONNECT_MODE_CMCC_SINGULAR
                        || connecType == NtripConnectType.CORS_CONNECT_MODE_KPL
                )
                {
                    isShowSystemType = true;
                } else if (connecType == NtripConnectType.CORS_CONNECT_MODE_CMCC_TERSUS
                        || connecType == NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA
                        || connecType == NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP
                        || connecType == NtripConnectType.CORS_CONNECT_MODE_CMCC_FIX)
                {
                    isShowSystemType = true;
                    isShowDataType = true;
                }

                setViewVisibility(R.id.linearLayout_CMCC_ALLY_NAV, isShowSystemType || isShowDataType ? View.VISIBLE: View.GONE);

                setViewVisibility(R.id.layoutSelect_DataType, isShowDataType ? View.VISIBLE: View.GONE);
                setViewVisibility(R.id.layoutSelect_SystemType, isShowSystemType ? View.VISIBLE: View.GONE);

                // Runs after the visibility changes above so the summary and mount point rules see
                // the new mode.
                refreshConnectModeLayout();
            }
        });
		
		// DataLink selector
		CustomTextViewLayoutSelect selectDataLink = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_DataLink);
        selectDataLink.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
        {        
            @Override
            public void onSelected(View view, String selectText, int selectValue)
            {
                // Rebuilds the connect mode choices for the chosen link from the modes
                // CorsParamConfig makes available to the rover role.
                settings.linkType = DataLinkType.fromCode(selectValue);

                final CustomTextViewLayoutSelect selectConnectMode = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Connect_Mode);
                // Clearing first prevents duplicate entries when the data link is selected again,
                // for example after each edit result.
                selectConnectMode.clear();

                ArrayList<NtripConnectType> listItemTypes = CorsParamConfig.getInstance().getAvailableConnectModes(WorkMode2.Rover);
                for (NtripConnectType item : listItemTypes)
                {
                    selectConnectMode.addLabelWithId(item.getDisplayName(), item.getIndex());
                }
                // With one mode or none there is nothing to choose, so the selector hides and
                // refreshConnectModeLayout shows the mode as a summary row instead.
                selectConnectMode.setVisibility(selectConnectMode.size() > 1 ? View.VISIBLE : View.GONE);

                // Selects the mode stored in the config. The connect mode listener then applies
                // its visibility rules and refreshes the summary.
                selectConnectMode.selectById(settings.networkConfig.getModeForRole(WorkMode2.Rover).getIndex());
           }
        });

        selectDataLink.addLabelWithId(AppUtils.getStringRes(R.string.title_bluetooth_datalink), DataLinkType.ExtendSource.getCode());
        // Only one data link exists, so its selector stays hidden while still holding the current
        // selection.
        selectDataLink.setVisibility(View.GONE);

        CustomTextViewListLayout layoutDataLink = (CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_DataLink);
        // Tapping the summary opens the parameter editor, passing whether the mode may be edited
        // and the serialized network config. The extra keys must match those that
        // EditRoverDataLinkParamActivity reads and returns.
        layoutDataLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                View selectConnectModeLayout = rootView.findViewById(R.id.layoutSelect_Connect_Mode);

                Intent intent = new Intent(getContext(), EditRoverDataLinkParamActivity.class);
                intent.putExtra("EditConnectMode", selectConnectModeLayout.getVisibility() == View.VISIBLE);
                intent.putExtra("DataLinkType", settings.linkType.getCode());

                switch (settings.linkType)
                {
                    case ExtendSource:
                        intent.putExtra("BluetoothParam", settings.networkConfig.toString());
                        break;
                    default:
                        break;
                }

                // Request code 1847 is what onActivityResult matches. The request goes through
                // getResultHost, so the result is expected back in this fragment's
                // onActivityResult.
                getResultHost().startActivityForResult(intent, 1847);
            }
        });

        // NTRIP node type
        CustomTextViewLayoutSelect selectDataType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_DataType);
        selectDataType.addLabelWithId(RtcmNodeType.TYPE_NODE_1.getDescription(), RtcmNodeType.TYPE_NODE_1.getCode());
        selectDataType.addLabelWithId(RtcmNodeType.TYPE_NODE_9.getDescription(), RtcmNodeType.TYPE_NODE_9.getCode());
        selectDataType.addLabelWithId(RtcmNodeType.TYPE_NODE_3.getDescription(), RtcmNodeType.TYPE_NODE_3.getCode());
        selectDataType.addLabelWithId(RtcmNodeType.TYPE_NODE_4.getDescription(), RtcmNodeType.TYPE_NODE_4.getCode());
        selectDataType.addLabelWithId(RtcmNodeType.TYPE_NODE_11.getDescription(), RtcmNodeType.TYPE_NODE_11.getCode());
        // Index 4 is the last of the five node types added above. startConnection reads the
        // selection only while this selector is visible.
        selectDataType.setDefaultIndex(4);

        // set system type
        CustomTextViewLayoutSelect selectSystemType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_SystemType);
        selectSystemType.addLabelWithId(CoordinateSystem.TYPE_CGCS2000.getDisplayName(), CoordinateSystem.TYPE_CGCS2000.getCode());
        selectSystemType.addLabelWithId(CoordinateSystem.TYPE_WGS84.getDisplayName(), CoordinateSystem.TYPE_WGS84.getCode());
        selectSystemType.addLabelWithId(CoordinateSystem.TYPE_ITRF2008.getDisplayName(), CoordinateSystem.TYPE_ITRF2008.getCode());

        // The coordinate system entries depend on the app identity. The selected code is read in
        // startConnection and turned back with CoordinateSystem.fromCode.
        if (AppUtils.getAppId().isJalreZaFamily())
        {
            // The KPL build of the JalreZa family does not get the extra coordinate system entry.
            if (AppUtils.getAppId() != AppIdType.APP_ID_SURVEY_JALREZA_KPL)
            {
                selectSystemType.addLabelWithId(CoordinateSystem.TYPE_CGCS2000_2.getDisplayName(), CoordinateSystem.TYPE_CGCS2000_2.getCode());
            }
        }
	}


	/**
	 * Accepts only result code 998 for request 1847 with data present. Any other code, including a
	 * cancel, leaves settings unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 998)
		{
			switch (requestCode)
			{
				case 1847:
					if (data != null)
					{
                        switch (settings.linkType)
                        {
                            case ExtendSource:
                                // The edited config replaces networkConfig wholesale, after which
                                // the mount point is taken again from the on-screen editor so the
                                // field's value wins.
                                settings.networkConfig.parse(data.getStringExtra("BluetoothParam"));

                                if (rootView.findViewById(R.id.editText_MountPoint).getVisibility() == View.VISIBLE)
                                {
                                    settings.networkConfig.secret = getViewText(R.id.editText_MountPoint);
                                }
                                else
                                {
                                    settings.networkConfig.secret = getViewText(R.id.layoutSelectEdit_MountPoint);
                                }
                                break;
                            default:
                                break;
                        }

						// Reselecting the data link rebuilds the mode list, summary and prompt
						// visibility from the newly parsed config.
						resetDataLinkSelection();

                        // check if show base changed prompt
                        CustomCheckButton checkButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_NetworkBaseChanged);
                        // After an edit the prompt is checked exactly when
                        // refreshConnectModeLayout left it visible, so a newly shown prompt starts
                        // out enabled.
                        if (checkButton.getVisibility() == View.VISIBLE)
                        {
                            checkButton.setChecked(true);
                        }
                        else
                        {
                            checkButton.setChecked(false);
                        }
					}
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.button_MountPoint:
			requestMountPointList();
			break;
		case R.id.button_Start:
			startConnection();
			break;
		case R.id.button_Stop:
			stopConnection();
			break;
		default:
			break;
		}
	}

    /**
     * Asks the server for its mount point list using a copy of the config, so settings is not
     * altered. It starts the 60 second countdown and shows the waiting overlay; nothing in this
     * file hides the overlay.
     */
    private void requestMountPointList()
    {
        if (null == rootView)
            return;

        waitSeconds = 0;
        if (null != messageHandler)
        {
            // Removing before posting ensures a repeated tap restarts one countdown rather than
            // running two chains that would reach 60 twice as fast.
            messageHandler.removeCallbacks(countdownRunnable);
            messageHandler.postDelayed(countdownRunnable, 1000);
        }

        NtripConfig config = new NtripConfig();
        config.copyFrom(settings.networkConfig);

        // The mount point list needs only the connection credentials. No mount point or node
        // options are sent at this stage.
        NtripManager.getInstance().connectWithCredentials(
            config.mode, config.host, config.port,
            config.mountpoint, config.user
        );

        NtripManager.getInstance().requestMountPoint();

        // 显示遮罩层
        CustomWaittingLayout waitView = (CustomWaittingLayout)AppUtils.currentActivity.findViewById(R.id.waittingLayout);
        if (waitView != null)
        {
            waitView.setLabel(AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point));
            waitView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles start and stop and locks the editors while a connection is running. A running
     * manager counts only while the network panel is visible, so a hidden panel leaves everything
     * editable.
     */
    public void refreshButtonState()
    {
        if (this.rootView == null)
            return;

        View linearLayoutCors = this.rootView.findViewById(R.id.linearLayout_Cors);
        boolean b = NtripManager.getInstance().isStarted() && linearLayoutCors.getVisibility() == View.VISIBLE;

        setViewVisibility(R.id.button_Start, b ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.button_Stop, b ? View.VISIBLE : View.GONE);

        setViewEnabled(R.id.button_MountPoint, b ? false : true);
        setViewEnabled(R.id.editText_MountPoint, b ? false : true);
        setViewEnabled(R.id.layoutSelectEdit_MountPoint, b ? false : true);
        setViewEnabled(R.id.layoutSelect_Connect_Mode, b ? false : true);

        CustomTextViewLayoutSelect selectDataLink = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_DataLink);
        // The data link selector is also disabled when it has no entries, even when nothing is
        // running.
        setViewEnabled(R.id.layoutSelect_DataLink, b || selectDataLink.size() == 0 ? false : true);

        setViewEnabled(R.id.linearLayout_DataLink, b ? false : true);
    }


    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
        // Reuses the existing view so that initSelectors and the settings load run only once per
        // fragment instance.
        if (null != rootView)
        {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.layout_bluetooth_network, container, false);

        // The order matters: the whole connection is copied first, and then networkConfig is
        // overwritten by the stored CORS parameters, so the stored network values win.
        settings.copyFrom(DeviceCommandBase.getInstance().workState.connection);

        // Set while this screen exists and cleared again in onDestroy. The two calls must stay
        // paired.
        DeviceConnectionManager.getInstance().setLocalOnly(true);

        settings.networkConfig.copyFrom(CorsParamConfig.getInstance());

        //Init selectors
        initSelectors();

        resetDataLinkSelection();

		return rootView;
	}

    @Override
    public void onDestroy()
    {
        // Also stops any pending countdown tick, so it cannot post a mount point event after the
        // fragment is gone.
        DeviceConnectionManager.getInstance().setLocalOnly(false);

        if (null != messageHandler)
        {
            messageHandler.removeCallbacks(countdownRunnable);
        }

        super.onDestroy();
    }

    /**
     * Builds the final config from settings plus the visible selectors and the mount point editor,
     * persists it, then configures and starts NtripManager. It exits without a connection when the
     * device link is not in the SUCCESS state or a session is already running.
     */
    public void startConnection()
    {
        CustomCheckButton checkButton_Auto = (CustomCheckButton) rootView.findViewById(R.id.checkButton_Auto);
        // When the user cannot toggle auto-connect, starting turns it on. This happens before the
        // connection check, so it is saved even if the start is refused.
        if (checkButton_Auto.getVisibility() == View.GONE)
        {
            CorsParamConfig.getInstance().setAutoConnect(true);
            CorsParamConfig.getInstance().saveDefault();
        }

        if (IoListener.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState())
        {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return;
        }

        if (NtripManager.getInstance().isStarted()) return;

        NtripConfig config = new NtripConfig();
        config.copyFrom(settings.networkConfig);

        CustomTextViewLayoutSelect selectDataType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_DataType);
        // Hidden selectors leave the stored node type and coordinate system unchanged, so only the
        // modes that show them override the config.
        if (selectDataType.getVisibility() == View.VISIBLE)
        {
            config.nodeType = RtcmNodeType.fromCode(selectDataType.getSelectedId());
        }

        CustomTextViewLayoutSelect selectSystemType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_SystemType);
        if (selectSystemType.getVisibility() == View.VISIBLE)
        {
            config.coordSystem = CoordinateSystem.fromCode(selectSystemType.getSelectedId());
        }

        if (rootView.findViewById(R.id.editText_MountPoint).getVisibility() == View.VISIBLE)
        {
            config.secret = getViewText(R.id.editText_MountPoint);
        }
        else
        {
            config.secret = getViewText(R.id.layoutSelectEdit_MountPoint);
        }

        // The parameters are persisted before connecting, so they are saved even if the session
        // later fails.
        CorsParamConfig.getInstance().copyFrom(config);
        CorsParamConfig.getInstance().saveDefault();

        NtripManager.getInstance().connectWithSettings(
            config.getModeForRole(WorkMode2.Rover),
            config.host, config.port, config.mountpoint,
            config.user, config.secret,
            config.nodeType, config.coordSystem
        );

        // start runs only after connectWithSettings has supplied every parameter; the buttons are
        // then refreshed to show stop.
        NtripManager.getInstance().start();
        refreshButtonState();
    }

    /**
     * Mirrors startConnection. Without a visible auto-connect toggle it saves auto-connect off,
     * then stops the manager only if a session is running.
     */
    public void stopConnection()
    {
        if (((CustomCheckButton) rootView.findViewById(R.id.checkButton_Auto)).getVisibility() == View.GONE)
        {
            CorsParamConfig.getInstance().setAutoConnect(false);
            CorsParamConfig.getInstance().saveDefault();
        }

        if (!NtripManager.getInstance().isStarted()) return;

        NtripManager.getInstance().stop();
        refreshButtonState();
    }

    /**
     * Ends the countdown early. The next tick raises the count to 62, which neither posts the
     * event nor reschedules.
     */
    public void stopWaitCountdown()
    {
        waitSeconds = 61;
    }

    /**
     * Persists only the extend-source network config, taking the mount point from whichever editor
     * is visible. It returns true in every case.
     */
    @Override
    public boolean saveSettings()
    {
        if (settings.linkType == DataLinkType.ExtendSource)
        {
            View editLayout = rootView.findViewById(R.id.editText_MountPoint);
            if (editLayout.getVisibility() == View.VISIBLE)
            {
                settings.networkConfig.secret =  getViewText(R.id.editText_MountPoint);
            }
            else
            {
                settings.networkConfig.secret =  getViewText(R.id.layoutSelectEdit_MountPoint);
            }

            CorsParamConfig.getInstance().copyFrom(settings.networkConfig);
            CorsParamConfig.getInstance().saveDefault();
        }

        return true;
    }

    /**
     * rxByteCount is the wrapped gauge position. bytesInSecond and lastSecondMillis group traffic
     * into whole wall-clock seconds for the rate text.
     */
    int rxByteCount = 0;
    int bytesInSecond = 0;
    long lastSecondMillis = 0;

    public void reportReceivedBytes(int length)
    {
        // Two times fall in the same second when their values divided by 1000 match. For example,
        // 12345600 and 12345900 both give 12345, so the lengths add; at 12346100 the count
        // restarts at the new length. The first call always restarts because lastSecondMillis
        // begins at 0.
        if (lastSecondMillis / 1000 == System.currentTimeMillis() / 1000)
        {
            bytesInSecond += length;
        }
        else
        {
            lastSecondMillis = System.currentTimeMillis();
            bytesInSecond = length;
        }

        // The counts travel in a message so the views change only inside messageHandler, which
        // runs on the looper of the thread that created the fragment.
        Message message = new Message();
        Bundle data = new Bundle();
        data.putInt("length", length);
        data.putInt("totalLength", bytesInSecond);
        message.what = 0;
        message.setData(data);

        if (null != messageHandler)
        {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * where it updates the receive gauge and also carries the countdown ticks.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0: // received data progress
                {
                    // Data arriving while the network panel is hidden is dropped, so the gauge
                    // neither moves nor counts.
                    if (rootView.findViewById(R.id.linearLayout_Cors).getVisibility() != View.VISIBLE)
                    {
                        return;
                    }

                    CustomTimerView timerView = (CustomTimerView) rootView.findViewById(R.id.timerView_Rev);

                    rxByteCount += msg.getData().getInt("length");
                    // Wrapping at the gauge maximum set in initSelectors makes the gauge cycle.
                    // For example, 7500 plus 1000 gives 8500, which becomes 500.
                    rxByteCount %= 8000;

                    timerView.setPosValue(rxByteCount);
                    // The text shows the bytes counted so far in the current second, not the
                    // wrapped gauge position.
                    timerView.setPromptTextString(StringUtils.format2("%dB", msg.getData().getInt("totalLength")));
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Countdown state. requestMountPointList resets it to 0, stopWaitCountdown sets it past 60,
     * and countdownRunnable advances it.
     */
    int waitSeconds = 0;

    /**
     * Ticks once per second after requestMountPointList starts it. At exactly 60 ticks it posts
     * postMountPointList(false) once. It stops rescheduling from 60 on, so it never runs longer than
     * about a minute.
     */
    Runnable countdownRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            ++waitSeconds;

            if (waitSeconds == 60)
            {
                // postMountPointList is posted with false when the count reaches 60.
                EventDispatcher.postMountPointList(false);
            }

            if (waitSeconds < 60)
            {
                if (null != messageHandler)
                {
                    messageHandler.postDelayed(this, 1000);
                }
            }
        }
    };
}
