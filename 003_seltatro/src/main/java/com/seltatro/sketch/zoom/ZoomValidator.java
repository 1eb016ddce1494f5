/*
 * Turns text into a zoom percent and checks it, showing an input-error dialog and returning null
 * or false on failure.
 */
package com.seltatro.sketch.zoom;

import com.seltatro.coregui.helper.GuiMessageHelper;

/**
 * ZoomValidator - Validates zoom level of diagrams.
 */

public class ZoomValidator
{
	private static final String ERROR_MESSAGE = "Zoom levels must be whole numbers, between 1 and 1000.";
	private static final int MAX_ZOOM_PERCENT = 1000;

	
	public Integer parseLevel(String strLevel)
	{
		try
		{
			return Integer.parseInt(strLevel);
		}
		catch(NumberFormatException ex) 
		{ 
			GuiMessageHelper.showInputErrMsg(null, "Invalid Entry", ERROR_MESSAGE);
			return null;
		}		
	}
	
	/**
	 * The argument must not be null, since unboxing null throws. Values from 1 to 999 pass: e.g.
	 * 150 passes, and 0 fails.
	 */
	public boolean isLevelInRange(Integer levelAsPercent)
	{
		if ((levelAsPercent > 0) && (levelAsPercent < MAX_ZOOM_PERCENT))
		{
			return true;
		}
		else
		{
			GuiMessageHelper.showInputErrMsg(null, "Invalid Entry", ERROR_MESSAGE);
			return false;
		}
	}
}
