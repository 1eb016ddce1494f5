/*
 * Merges per-column index rows, as returned by JDBC metadata, into one index per run of equally
 * named neighbours. Each row contributes only its first index column. The last row of a run gets
 * all collected columns and is the one kept in the result.
 */
package com.seltatro.dbwrench.metaData.collapser;

import com.seltatro.coreclasses.naming.NamedUtil;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.index.IIndexColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * Collapses a collection of Indexes returned from dbms metaData by jdbc.
 */
public final class RowIndexCollapser {
    private NamedUtil namedUtil = new NamedUtil();
    
    public List<Index> getCollapsedIndexes(List<Index> rowIndexes) {
        List<Index> collapsedIndexes = new ArrayList<>();
        List<IIndexColumn> indexColumns = new ArrayList<>();
            
        int collectionSize = rowIndexes.size();
                
        for (int i = 0; i < collectionSize; i++) {
            Index rowIndex = rowIndexes.get(i);
            // Run boundaries are decided by comparing each row with its next neighbour, so rows of
            // one index must be adjacent.
            Index nextRowIndex = (Index) namedUtil.getNextNamedIfExists(i, rowIndexes);
            IIndexColumn indexColumn = rowIndex.getIndexColumn(0);
            indexColumns.add(indexColumn);
            
            boolean isComplete = !namedUtil.areNamedTheSame(rowIndex, nextRowIndex);
            
            if (isComplete) {
                // The kept row's columns are replaced by the collected list, which holds its own
                // column as the last entry.
                rowIndex.setIndexColumns(indexColumns);
                collapsedIndexes.add(rowIndex);
                indexColumns = new ArrayList<>();
            }
        }
	return collapsedIndexes;
    }
}
