package com.seltatro.dbwrench.diagram.autoLayout;

import com.seltatro.dbwrench.object.ForeignKey;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works out the vertical stagger of parallel link lines and the horizontal gap between a branch
 * and its children.
 */
public class StaggerCtrl
{
	/**
	 * Must be set before getHorzTblGap, because it picks the minimum gap.
	 */
	public boolean fkNmsShownFlag = false;
	// minimum gap between any tables in pixels
	// dependent upon whether ForeignKey dot notes are shown
	// or ForeignKey line joint arrows are shown
	public static final int PARALLEL_LINE_GAP = 10;
	public static final int MIN_HORZ_TBL_GAP_NO_FK_NMS = 60;
	public static final int MIN_HORZ_TBL_GAP_WITH_FK_NMS = 120;


		public void setFkNmsShownFlag(boolean fkNmsShownFlag)
		{
			this.fkNmsShownFlag = fkNmsShownFlag;
		}

	/**
	 * <pre>
	 * Uses disp order of the sub Branches and Leaves to determine stagger
	 * Checks for the same associated column between the disp order items
	 * If joint on the next item up matches, then add an increase to the current
	 * stagger amount.  Otherwise reset the stagger amount to 0;
	 * <p>
	 * PreConditions:
	 *      Order of sub branches and leaves is already done
	 * <p>
	 * PostConditions:
	 *      List of stagger amounts equal length to branches plus leaves
	 *
	 * @param TableBranch branch the current parent branch of the subBranches and leaves
	 * @param List sortedInfos items in the order they should be rendered
	 * @return Map the stagger amounts for each TableFkInfo name
	 * </pre>
	 */

	public Map getStaggerAmounts(TableBranch branch, List sortedInfos)
	{
		Map staggerMap = new HashMap();
		String branchTblNm = branch.getName();
		// initialize the last column name to blank
		// so that the FIRST item can be staggered at 0
		String lastSrcColumnNm = "";
		int staggerCount = 0;
		// Walks the display order from last to first, so the stagger grows upward through each run
		// of items that share a column.
		for (int i = sortedInfos.size() - 1; i >= 0; i--)
		{
			TableFkInfo info = (TableFkInfo) sortedInfos.get(i);
			String tableNm = info.getName();


			String currentSrcColumnNm = "";
			TableBranch subBranch = branch.getSubBranch(tableNm);
			if (subBranch != null)
			{
				currentSrcColumnNm = subBranch.getSrcColumnNm();
			}
			// it is a leaf
			else
			{
				// cast so can get the ForeignKey methods
				if (info.getParTblDotNotes().contains(branchTblNm))
				{
					ForeignKey fk = (ForeignKey) info.getParentFks().get(0);
					currentSrcColumnNm = fk.getParentLinkColNm();
				}
				// When a leaf passes both tests, the child link column wins because it is assigned
				// second.
				if (info.getChdTblDotNotes().contains(branchTblNm))
				{
					ForeignKey fk = (ForeignKey) info.getChildFks().get(0);
					currentSrcColumnNm = fk.getChildLinkColNm();
				}
			}
			// Three items in a row on the same column get 0, 10 and 20. A change of column starts
			// again at 0.
			if (lastSrcColumnNm.equals(currentSrcColumnNm))
			{
				staggerCount++;
			}
			else
			{
				staggerCount = 0;
			}
			lastSrcColumnNm = currentSrcColumnNm;
			// Keyed by table name, so a repeated name overwrites the earlier amount.
			staggerMap.put(tableNm, new Integer(staggerCount * PARALLEL_LINE_GAP));
		}
		return staggerMap;
	}

	/**
	 * <pre>
	 * Horizontal line routing is done with short lines, extended as needed.
	 * Minimum gap size between branches and leaves is fixed.
	 * <p>
	 * Calculate from
	 * ForeignKey joint size on parent
	 * Parallel line spacing
	 * </pre>
	 *
	 * @param TableBranch branch the branch for which subBranches
	 *   will be placed
	 * @return int horizontal branching/leaf gap
	 */
	public int getHorzTblGap(TableBranch branch)
	{
		int gap = getMinHorzTblGap();
		// how many gaps on this branch if NO stagger map required?
		// Number of lines connected to the parent table.
		// Count=4 would use gapsNeeded = 3
		TableFkInfo tableFkInfo = branch.getTableFkInfo();
		//This line uses ForeignKeys not TableFkInfos!
		int gapsNeeded = tableFkInfo.getParentFks().size() - 1;

		//Get the joint size for the current parent table
		Dimension jointSz = tableFkInfo.getDiagram().getRenderConfig().getJointSize();
		int jointLength = jointSz.width;

		// Two joint lengths plus one parallel line gap per extra line
		int calcGap = 2 * jointLength + gapsNeeded * PARALLEL_LINE_GAP;
		if (calcGap > gap)
		{
			gap = calcGap;
		}
		return gap;
	}

	private int getMinHorzTblGap()
	{
		if (fkNmsShownFlag)
		{
			return MIN_HORZ_TBL_GAP_WITH_FK_NMS;
		}
		else
		{
			return MIN_HORZ_TBL_GAP_NO_FK_NMS;
		}
	}
}
