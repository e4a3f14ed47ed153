/*
 * Supplies the CAD survey screen's menu setup by overriding SurveyMenuConfig's id-list hooks.
 * Every primary, secondary, TPS, instrument and base quick list comes back as a new empty list.
 * The default tools and the current quick tools are built from FunctionType ordinals. Both depend
 * on whether the shared SurveyMenuHelper's draw panel is an MxCadDrawPanelView when the method is
 * called.
 */
package com.melvilor.survey.function;

import com.melvilor.cad.mxcad.MxCadDrawPanelView;

import java.util.ArrayList;

public class CadSurveyItems extends SurveyMenuConfig
{
	@Override
	public ArrayList<Integer> getDefaultDisplayItemIds()
	{
		// Passes the superclass's display items through unchanged, unlike the empty lists that the
		// other overrides return.
		return super.getDefaultDisplayItemIds();
	}	
	
	@Override
	protected ArrayList<Integer> getInstrumentFunctionIds()
	{
		return new ArrayList<>();
	}	
	
	@Override
	public ArrayList<Integer> getBasePrimaryIds()
	{
		return new ArrayList<>();
	}
	
	@Override
	public ArrayList<Integer> getBaseQuickFunctionIds()
	{
		return new ArrayList<>();
	}
	
	@Override
	public ArrayList<Integer> getBaseSecondaryIds()
	{
		return new ArrayList<>();
	}
	
	@Override
	protected ArrayList<Integer> getBaseTpsSecondaryIds()
	{
		return new ArrayList<>();
	}
	
	@Override
	public ArrayList<Integer> getDefaultFunctionIds()
	{
		ArrayList<Integer> items = new ArrayList<>();

		// The panel is checked on every call. With any other draw panel the list comes back empty;
		// with an MxCad panel it holds open, layer and WCS/UCS, in that order.
		if (SurveyMenuHelper.getInstance().getDrawPanel() instanceof MxCadDrawPanelView)
		{
			items.add(FunctionType.FUNCTION_TYPE_MX_CAD_OPEN.getOrdinal());
			items.add(FunctionType.FUNCTION_TYPE_CAD_LAYER.getOrdinal());
			items.add(FunctionType.FUNCTION_TYPE_MX_CAD_WCS_UCS.getOrdinal());
		}

		return items;
	}	
	
	@Override
	public ArrayList<Integer> getCurrentQuickIds()
	{
		ArrayList<Integer> items = new ArrayList<>();
		
		items.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
		items.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		// Network map display is offered only off the MxCad panel. An MxCad panel yields five ids
		// (move center, zoom all, point style, map background, CAD catch); any other panel yields
		// six, with network map third.
		if (!(SurveyMenuHelper.getInstance().getDrawPanel() instanceof MxCadDrawPanelView))
		{
			items.add(FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal());	
		}
		items.add(FunctionType.FUNCTION_TYPE_POINT_STYLE.getOrdinal());
		items.add(FunctionType.FUNCTION_TYPE_MAP_BACKGROUND.getOrdinal());
		
		// Added whatever the panel type, so CAD catch is listed even when the MxCad check failed.
		items.add(FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.getOrdinal());
		
		return items;		
		
	}
	
	@Override
	protected ArrayList<Integer> getTpsFunctionIds()
	{
		return new ArrayList<>();
	}
	
	@Override
	protected ArrayList<Integer> getBaseTpsPrimaryIds()
	{
		return new ArrayList<>();
	}
	
	@Override
	protected ArrayList<Integer> getDefaultTpsQuickIds()
	{
		return new ArrayList<>();
	}	
	
}
