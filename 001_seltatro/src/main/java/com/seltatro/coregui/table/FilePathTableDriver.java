/*
 * Table driver for FilePath objects held in a Collector. Each path is shown as a row of
 * description, path and ID under the headers Name, Path and ID. New objects are built from the ID
 * and Path values of a row map without any validation. The ID column is hidden, and both Name and
 * ID are read-only. No data editor is supplied.
 */
package com.seltatro.coregui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.file.FilePath;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ITableDriver implementation for FilePath objects.
 */

public final class FilePathTableDriver implements ITableDriver {
  
  private Collector collector_;
  private String className_;
  
  public FilePathTableDriver(Collector user) {
    collector_ = user;
    className_ = FilePath.clazz();
  }
  
  /**
   * Only the "ID" and "Path" keys are read, and each is cast to String. The value under "Name"
   * plays no part in building the object.
   */
  public Identifiable buildObject(Map data) throws Exception {
    FilePath newFilePath = null;
    newFilePath = new FilePath(
        (String)data.get("ID"),
        (String)data.get("Path"));
    
    return newFilePath;
  }
  
  public String getIdfClassName() {
    return className_;
  }
  
  public Collector getCollector() {
    return collector_;
  }
  
  public Map getCustomCellEditors() {
    return new HashMap();
  }
  
  public Map getCustomCellRenderers() {
    return new HashMap();
  }
  
  public int getViewPortRows() {
    return 6;
  }
  
  /**
   * No edit panel is provided for FilePath objects.
   *
   * @param currentIdf The Identifiable object being edited.
   * @return Always null.
   */
  public DataEditor getDataEditor(Identifiable currentIdf) {
    return null;
  }
  
  public Object[][] getDataMatrix() {
    // Sized by the collector's count for this class times the three headers. For example, 4 paths
    // give a 4 by 3 matrix.
    Object[][] matrix = new Object[collector_.size(className_)][getHeaders().length];
    
    int row = 0;
    int col = 0;
    FilePath filePath;
    for (Iterator it = collector_.values(className_).iterator(); it.hasNext();) {
      filePath = (FilePath)it.next();
      col = 0;
      // The column headed "Name" holds the path description, not the object's name, which goes in
      // the ID column.
      matrix[row][col++] = filePath.getPathDesc();
      matrix[row][col++] = filePath.getPath();
      matrix[row][col++] = filePath.getName();
      row++;
    }
    return matrix;
    
  }
  
  public Object[] getHeaders() {
    String[] headers = {"Name", "Path", "ID" };
    
    return headers;
  }
  
  /**
   * @return The display name of the Identifiable class this table model displays.
   */
  public String getDisplayName() {
    return collector_.getDisplayName(className_);
  }
  
  public String getDisplayPlural() {
    return collector_.getDisplayPlural(className_);
  }
  
  public List getHiddenColumns() {
    List list = new ArrayList();
    list.add("ID");
    return list;
  }
  
  public List getUneditableColumns() {
    List list = new ArrayList();
    // Name is read-only, so a description shown in the table cannot be changed through it.
    list.add("Name");
    list.add("ID");
    return list;
  }
}
