/*
 * Shows a read-only list of road nodes computed from the shared road data using a make type and a
 * mileage interval. initView restores both settings from RoadStakeoutConfig, builds the adapter
 * once, wires a box that jumps to a typed mileage, and runs a first calculation. calculate saves
 * the settings, then on a worker thread asks the host for the waiting overlay, runs
 * calculateDesign and calls the host's onRefresh. The activity then calls refresh on its current
 * page, and refresh reloads the nodes from roadData into the list the adapter was built with.
 */
package com.melvilor.survey.road;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.GeoMath;
import com.melvilor.base.custom.StakeNodeAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.config.RoadStakeoutConfig;

import java.util.ArrayList;

public class RoadCheckCoordinateListFragment extends CommonGridBaseFragment
{
    /**
     * This same list object is handed to the adapter when it is constructed, so loadNodes clears
     * and refills it in place instead of replacing it.
     */
    private ArrayList<tagStakeNode>	nodes	= new ArrayList<tagStakeNode>();

	private MultiStakeRoadManage	roadData = null;
	
	public RoadCheckCoordinateListFragment()
	{
	    // The singleton is only a default; the activity replaces it through setRoadData before the
	    // page is shown.
	    this.roadData = MultiStakeRoadManage.getInstance();
	}
	
	public void setRoadData(MultiStakeRoadManage roadData)
	{
		this.roadData = roadData;
	}
	
	@Override
	public void setCustomInputView(CustomInputView inputViewCustom) 
	{
	    super.setCustomInputView(inputViewCustom);

        // Binds the mileage search box to the shared input view, or unbinds it when the activity
        // passes null.
        bindCustomInput(R.id.editText_Select, inputViewCustom);
	}
	
	@Override
	public String getTitle()
	{
		return AppUtils.getResString(R.string.title_road_node_list);
	}

	@Override
	public void refresh()
	{
		// Does nothing before the view exists, for example when a refresh arrives for a page that
		// has not been created yet.
		if (null == rootView)
		{
			return;
		}
		
		loadNodes();
	}

    private void loadNodes()
    {
        this.nodes.clear();
        // Each node is copied by index into a new tagStakeNode, so the list holds one entry per
        // node in roadData's order.
        for (int i = 0; i < this.roadData.getRoadNodeCount(); i++)
        {
            tagStakeNode node = new tagStakeNode();
            roadData.getRoadNodeItem(i, node);
            this.nodes.add(node);
        }
        
        // Clears any previous selection, because the old indices may no longer match the reloaded
        // nodes.
        adapter.setSelectedPosition(-1);
    }
	
	@Override
	public void onDelete() 
	{
	}

	@Override
	public void onAddItem() 
	{
	}

	@Override
	public void onEditItem() 
	{
	}

	@Override
	public boolean isReadOnly()
	{
		// The list is read-only, so the delete, add and edit hooks above are left empty.
		return true;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.layout_road_check_coordinate_list;
	}

    protected void onItemAction(int nItemResourceId)
    {
    }

    protected void onItemLongAction(int nItemResourceId)
    {
    }

    @Override
    protected void refreshButtons()
    {
    }

	protected void fillDisabledCategories(ArrayList<Integer> categolyDisable)
	{
	}

	@Override
	public void initView() 
	{
		// Only the integral-space radio is set here; for any other saved make type the layout's
		// default check state stays.
		if (RoadStakeoutConfig.getInstance().getMakeType() == MakeType.MAKE_TYPE_INTEGRAL_SPACE)
		{
			((RadioButton) rootView.findViewById(R.id.radio_button_integral_space)).setChecked(true);
		}
		
		CustomTextViewLayoutSelectEdit editInterval = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_Interval);
		// Request 5108 comes back through the activity, which masks off the fragment bits and
		// forwards the result to whichever page is current.
		editInterval.setRequestCode(5108);
		editInterval.addLabelArray(new String[] { "2", "5", "10", "20", "25", "50", "100", "200" });
		
		setEditDouble(R.id.editText_Interval, RoadStakeoutConfig.getInstance().getMileageInterval());
		
		setButtonClickListener(R.id.button_Calculate, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				calculate();
			}
		});
		
		try
		{
			// The adapter is built only once. If construction throws, the method returns early, so
			// the search box is not wired and no first calculation runs.
			if (null == adapter)
			{
				adapter = new StakeNodeAdapter(getContext(), this, nodes);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

		listView.setAdapter(adapter);		
		
        EditText editText_Select = (EditText) rootView.findViewById(R.id.editText_Select);
        if (null != editText_Select)
        {
            editText_Select.setVisibility(View.VISIBLE);
            
            editText_Select.addTextChangedListener(new TextWatcher() 
            {
                // Starts empty and keeps the last handled text, so an unchanged value does not
                // search again.
                String lastText = "";
                
                @Override 
                public void onTextChanged(CharSequence s, int start, int before, int count) 
                {
                }
         
                @Override 
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { } 
                 
                @Override 
                public void afterTextChanged(Editable s) 
                {
                    if (lastText.equals(getEditString(R.id.editText_Select)))
                    {
                        return;
                    }
                    lastText = getEditString(R.id.editText_Select);
                    
                    // 定位到里程匹配的节点
                    for (int i = 0; i < nodes.size(); ++i)
                    {
                        // The first node within 0.001 of the typed mileage is scrolled to. Typing
                        // 120 matches a node at 120.0004 but not one at 120.002.
                        if (Math.abs(GeoMath.parseDouble(lastText) - nodes.get(i).getMileage()) < 1e-3)
                        {
                            listView.setSelection(i);
                            break;
                        }
                    }
                }
            }); 
        }
        
        // Runs a first calculation so the list fills as soon as the page opens.
        calculate();
	}

    public void calculate()
    {
        // Integral mark is the default; integral space is used only when its radio button is
        // checked.
        MakeType makeType = MakeType.MAKE_TYPE_INTEGRAL_MARK;
        if (((RadioButton) rootView.findViewById(R.id.radio_button_integral_space)).isChecked())
        {
            makeType = MakeType.MAKE_TYPE_INTEGRAL_SPACE;
        }

        final double interval = getEditDouble(R.id.editText_Interval);

        RoadStakeoutConfig.getInstance().setMakeType(makeType);
        RoadStakeoutConfig.getInstance().setMileageInterval(interval);
        // The settings are saved before calculating, so initView restores them the next time the
        // page is built.
        RoadStakeoutConfig.getInstance().save();
        
        final MakeType finalMakeType = makeType;
        // The calculation runs off the main thread. If no list host is set, the nodes are still
        // recalculated but no overlay is shown and no refresh follows.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != listHost)
                {
                    listHost.setWaitingVisible(true);
                }
                // Updates the road data shared with the activity's other pages. The refresh
                // requested afterwards reloads nodes through loadNodes.
                roadData.calculateDesign(finalMakeType, interval, 0);
                
                if (null != listHost)
                {
                    listHost.onRefresh();
                }
            }
        }).start();
    }
}
