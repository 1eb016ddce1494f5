/*
 * Models a named unique constraint as an ordered list of columns on a table, rejecting an empty
 * list when it is built. Columns are swapped in place, searched by name ignoring case, and
 * rendered as CSV text, which equals compares.
 */
package com.seltatro.dbwrench.object.table.constraint;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.element.ITableObj;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Exceptions;

/**Constraint object. Contains:
 * list of Columns
 * name **/

public final class UniqueConstraint implements Identifiable, ITableObj, IConfirmRemove {

  private Table table;
  private List<Column> columns;
  private String name;

  /**
   * A null or empty column list is rejected before any field is set, so a newly constructed
   * constraint always has at least one column.
   */
  public UniqueConstraint(Table table, List<Column> columns, String name)
           throws ColumnsRequiredException {
    if (columns == null || columns.isEmpty()) {
      throw new ColumnsRequiredException();
    }
    setTable(table);
    // The list is kept by reference, so later changes made through replaceColumn also show in the
    // caller's list.
    this.columns = columns;
    this.name = name;
  }

  public String getColumnsCsv(){
    return StrHelper.getCsvNamed(columns);
  }

  /**
   * Keeps the replaced column's position: for [a, b, c], replacing b with d finds index 1, removes
   * b, then inserts d at 1, giving [a, d, c]. A column not in the list changes nothing.
   */
  public void replaceColumn(Column oldColumn, Column newColumn) {
    int columnIndex = columns.indexOf(oldColumn);
    if (columnIndex >= 0){
      columns.remove(oldColumn);
      columns.add(columnIndex, newColumn);
    }
  }

  @Override
  public boolean equals(Object o){
    if (o == null){
      return false;
    }
    if (o == this){
      return true;
    }
    if (!(o instanceof UniqueConstraint)){
      return false;
    }
    UniqueConstraint other = (UniqueConstraint)o;
    // Names must match exactly, while the column CSV text is compared ignoring case.
    if (!other.getName().equals(getName())){
      return false;
    }
    if (!other.getColumnsCsv().equalsIgnoreCase(getColumnsCsv())){
      return false;
    }
    return true;
}

  public void setColumns(List<Column> columns) {
    this.columns = columns;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  public List<Column> getColumns() {
    return columns;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Table getTable() {
    return table;
  }

  @Override
  public String getMapName() {
    return getClassName();
  }

  @Override
  public String getDisplayClzNm() {
    return "Unique Constraint";
  }

  @Override
  public String getDisplayClzPlural() {
    return "Unique Constraints";
  }
  
  public static String getClassName(){
    return "UniqueConstraint";
  }

  @Override
  public ITableObj getDup() {
    try {
      // The duplicate shares the same table as this constraint but gets its own copy of the column list.
      return new UniqueConstraint(table, columns == null ? null : new ArrayList<>(columns), name);
    } 
    catch (ColumnsRequiredException ex) {
      // Reached when setColumns has since left the list null or empty; the trace is printed and
      // the caller gets null.
      Exceptions.printStackTrace(ex);
      return null;
    }
  }

  @Override
  public void setTable(Table table) {
    this.table = table;
  }

  @Override
  public boolean getConfirmRemove() {
    return false;
  }

  /**
   * Matches by column name ignoring case, not by Column equality.
   */
  public boolean contains(Column _colChk) {
    boolean contains = false;
    for (Column col: getColumns()){
      if (col.getName().equalsIgnoreCase(_colChk.getName())){
        return true;
      }
    }
    return contains;
  }
}
