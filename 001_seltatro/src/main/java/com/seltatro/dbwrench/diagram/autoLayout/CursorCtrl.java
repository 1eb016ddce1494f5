package com.seltatro.dbwrench.diagram.autoLayout;

import com.seltatro.coreclasses.element.ILayoutItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps three vertical cursors. East and West serve items whose parent is a root branch, and
 * Center serves all others. It remembers the last cursor read so the matching increment advances
 * the same one.
 */
public class CursorCtrl
{

	// private fields
	private Map<String, LayoutCursor> cursors = new HashMap<String, LayoutCursor>();
	// used to track the current cursor through all branches in the layout process
	private LayoutCursor lastCursor_ = null;

	private static final String CENTER_CURSOR_NM = "CenterCursor";
	private static final String WEST_CURSOR_NM = "WestCursor";
	private static final String EAST_CURSOR_NM = "EastCursor";
	public static final int LEAF_VERT_GAP = 15;
	public static final int BRANCH_VERT_GAP = 30;
	public static final String EAST_STR = "East";
	public static final String WEST_STR = "West";
	// end of private fields

	// public methods

	public CursorCtrl()
	{
		createCursor(CENTER_CURSOR_NM);
		createCursor(WEST_CURSOR_NM);
		createCursor(EAST_CURSOR_NM);
		// Until getCursorPos is first called, increments go to the center cursor.
		lastCursor_ = cursors.get(CENTER_CURSOR_NM);
	}


	/**
	 * Resets all cursors to their starting position
	 */
	public void reset()
	{
		// lastCursor_ is left unchanged.
		for (LayoutCursor cursor : cursors.values())
		{
			cursor.reset();
		}
	}

	/**
	 * Select one of the cursors and return its position
	 *
	 * @param isParentRoot is the parent a root level branch
	 */
	public int getCursorPos(String xDirection, boolean isParentRoot)
	{
		LayoutCursor cursor = selectCursor(xDirection, isParentRoot);
		int currentPos = cursor.getPosition();
		// Must be recorded here so that incrementLastCursor advances the cursor this position came
		// from.
		lastCursor_ = cursor;
		return currentPos;
	}

	/**
	 *
	 * @param bounded the item whose height advances the last cursor
	 */
	public void incrementLastCursor(ILayoutItem bounded)
	{
		int vGap;
		if (bounded instanceof TableBranch)
		{
			vGap = BRANCH_VERT_GAP;
		}
		else
		{
			vGap = LEAF_VERT_GAP;
		}
		// A branch 100 high advances the cursor by 130. A leaf 100 high advances it by 115.
		lastCursor_.increment(bounded.getBounds().height + vGap);
	}

	// end of public methods



	// private methods
	private void createCursor(String nm)
	{
		cursors.put(nm, new LayoutCursor(nm));
	}

	/**
	 * Select the cursor based on the direction in case of root
	 * level cursor, otherwise the center cursor is used
	 * as the default.
	 *
	 * @param xDirection direction for the current branch
	 * @param isParentRoot is the parent a root level branch
	 * @return LayoutCursor
	 */
	private LayoutCursor selectCursor(String xDirection, boolean isParentRoot)
	{
		String cursorNm = CENTER_CURSOR_NM;
		if (isParentRoot)
		{
			// Any value other than "East" selects the west cursor. A null direction throws when
			// isParentRoot is true.
			boolean isEast = xDirection.equals(EAST_STR);
			cursorNm = (isEast) ? EAST_CURSOR_NM : WEST_CURSOR_NM;
		}
		return (LayoutCursor) cursors.get(cursorNm);
	}

	// end of private methods
}
