/*
 * Resolves a name against a table: an existing column is returned as it is, and any other text is
 * wrapped as a ColumnFunction.
 */
package com.seltatro.dbwrench.object.index;

import com.seltatro.dbwrench.object.Table;

/**Utility class for IIndexColumns
 */

@Deprecated
public final class IndexColumnUtil {

   public static IIndexColumn getColumnOrColumnFunction(Table table, String possibleColumnName){
    if (table.hasColumn(possibleColumnName)){
      return table.getColumn(possibleColumnName);
    }
    return new ColumnFunction(possibleColumnName);
  }
  
}
