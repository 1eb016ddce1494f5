/*
 * Computes top-left Points for unlinked tables. getTablePositionsBox sorts the infos, picks a
 * square grid side, sizes each column by its widest table and each row by its tallest, then walks
 * the grid row by row, keying each Point by its Table. getTablePositions instead stacks tables in
 * columns keyed by name.
 */
package com.seltatro.dbwrench.diagram.autoLayout;

import com.seltatro.dbwrench.object.Table;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LonerSorter
{
	// private fields
	private int vGap_ = 15;
	private int hGap_ = 60;
	// end of private fields


	/**
	 * Stack loners in columns, starting a new column once
	 * the preferred height is reached
	 *
	 * @param lonerInfos loner TableFkInfos
	 * @param origin a Point top left corner
	 * @param preferredHeight height after which a new column is started
	 * @return Map a match between TableFkInfo.getName() AND Point
	 */
	public Map getTablePositions(List lonerInfos, Point origin, int preferredHeight)
	{
		List dupLonerInfos = new ArrayList(lonerInfos);
		// Sorting a copy leaves the caller's list order as it was; the order comes from
		// TableFkInfo's natural ordering.
		Collections.sort(dupLonerInfos);
		int vertCursor = origin.y;
		int horzCursor = origin.x;
		int maxWidth = 0;
		int yCutoff = origin.y + preferredHeight;
		Map tablePositions = new HashMap();

		Iterator it = dupLonerInfos.iterator();
		while (it.hasNext())
		{
			TableFkInfo info = (TableFkInfo) it.next();
			int tableHeight = info.getBounds().height;
			Point tablePos = new Point(horzCursor, vertCursor);
			tablePositions.put(info.getName(), tablePos);
			maxWidth = Math.max(maxWidth, info.getBounds().width);
			vertCursor += tableHeight + vGap_;
			// The cutoff is checked after a table is placed, so a column can run past
			// preferredHeight by its last table; maxWidth is not reset, so each new column moves
			// right by the widest table seen so far.
			if (vertCursor >= yCutoff)
			{
				horzCursor += maxWidth + hGap_;
				vertCursor = origin.y;
			}
		}
		return tablePositions;
	}


	public Map<Table, Point> getTablePositionsBox(List lonerInfos, Point origin)
	{
		List dupLonerInfos = new ArrayList(lonerInfos);
		int infoCount = dupLonerInfos.size();
		Collections.sort(dupLonerInfos);

		// Example: 10 loners give a square root of 3.16, so sideCount is 4 and cells 10 to 15 of
		// the 4x4 grid stay empty.
		int sideCount = getBoxSideCount(dupLonerInfos);
		int[] colWidths = getColWidths(sideCount, dupLonerInfos);
		int[] rowHeights = getRowHeights(sideCount, dupLonerInfos);
		int column = 0;
		int maxWidth = 0;
		Map<Table, Point> tablePositions = new HashMap<Table, Point>();
		int horzCursor = origin.x;
		int vertCursor = origin.y;
		for (int r = 0; r < sideCount; r++)
		{
			for (int c = 0; c < sideCount; c++)
			{
				// Row-major index: with sideCount 4, row 1 column 2 is position 6.
				int pos = (r * sideCount + c);
				if (pos < infoCount)
				{
					TableFkInfo info = (TableFkInfo) dupLonerInfos.get(pos);
					Point tablePt = new Point(horzCursor, vertCursor);
					tablePositions.put(info.getTable(), tablePt);
				}
				// The cursor also moves past empty cells, so columns stay aligned with colWidths.
				horzCursor += colWidths[c] + hGap_;
			}
			horzCursor = origin.x;
			vertCursor += rowHeights[r] + vGap_;
		}
		return tablePositions;
	}

	private int getBoxSideCount(List infos)
	{
		double sqrt = Math.sqrt(infos.size());
		int sqrtInt  = (int) sqrt;
		// Rounds the square root up: 9 gives 3, 10 gives 4, and 0 gives 0, so an empty list yields
		// no rows.
		return (sqrt > sqrtInt) ? sqrtInt + 1 : sqrtInt;
	}

	private int[] getColWidths(int sideCount, List infos)
	{
		int infoCount = infos.size();
		int[] colWidths = new int[sideCount];
		for (int col = 0; col < sideCount; col++)
		{
			int maxWidth = 0;
			for (int row = 0; row < sideCount; row++)
			{
				// Uses the same row-major index as getTablePositionsBox, so each width matches the
				// tables placed in that column; a column with no tables gets width 0.
				int pos = (row * sideCount + col);
				if (pos < infoCount)
				{
					TableFkInfo info = (TableFkInfo) infos.get(pos);
					maxWidth = Math.max(maxWidth, info.getBounds().width);
				}
			}
			colWidths[col] = maxWidth;
		}
		return colWidths;
	}

	private int[] getRowHeights(int sideCount, List infos)
	{
		int infoCount = infos.size();
		int[] rowHeights = new int[sideCount];
		for (int row = 0; row < sideCount; row++)
		{
			int maxHeight = 0;
			for (int col = 0; col < sideCount; col++)
			{
				int pos = (row * sideCount + col);
				if (pos < infoCount)
				{
					TableFkInfo info = (TableFkInfo) infos.get(pos);
					int ht = info.getBounds().height;
					maxHeight = Math.max(maxHeight, ht);
				}
			}
			rowHeights[row] = maxHeight;
		}
		return rowHeights;
	}
}
