package com.seltatro.dbwrench.object.table.constraint;

/** Thrown when Columns are required but not provided.
 * 
 */

public final class ColumnsRequiredException extends Exception {

  public ColumnsRequiredException() {
  }

  @Override
  public String getMessage() {
    // The message is fixed; the constructor takes no detail about which object needed the columns.
    return "A column is required";
  }
}
