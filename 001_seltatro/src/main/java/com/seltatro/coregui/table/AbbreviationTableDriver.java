/*
 * Table driver for Abbreviation objects held in a Collector. It turns the collector's
 * abbreviations into rows of short text, full text and ID. It builds new abbreviations from a map
 * of column name to value, rejecting input that fails Abbreviation's validation. It also names the
 * hidden and read-only columns and supplies an edit panel. Every query is scoped to the class name
 * fetched once in the constructor.
 */
package com.seltatro.coregui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coreclasses.text.Abbreviation;
import com.seltatro.coregui.text.AbbreviationEditPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ITableDriver implementation for Abbreviation objects.
 */

public final class AbbreviationTableDriver implements ITableDriver  {
  
  private Collector collector_;
  private String className_;
  
  public AbbreviationTableDriver(Collector user) {
    collector_ = user;
    className_ = Abbreviation.clazz();
  }
  
  /**
   * The map keys must match the header strings exactly. A failed validation throws an Exception
   * carrying the result's detail, and no object is created.
   */
  public Identifiable buildObject(Map data) throws Exception {
    Abbreviation newAbbreviation = null;
    String newShort = (String)data.get("Short Text");
    String newFull = (String)data.get("Full Text");

    ITestResult result = Abbreviation.validateInput(newShort, newFull);
    if (!result.getPassed()) {
      throw new Exception(result.getDetail());
    } else {
       newAbbreviation = new Abbreviation(newShort, newFull);
    }

    return newAbbreviation;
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
   * Enable editing of the Identifiable, with the use of the returned edit panel.
   * @param currentIdf The Identifiable object being edited.
   * @return A DataEditor used for editing the provided Identifiable object's data.
   */
  public DataEditor getDataEditor(Identifiable currentIdf) {
    // The argument is cast, so passing any other Identifiable type throws ClassCastException.
    return new AbbreviationEditPanel((Abbreviation)currentIdf, collector_);

  }
  
  public Object[][] getDataMatrix() {
    // Rows come from the collector's count for this class, and columns come from the header count.
    // For example, 2 abbreviations give a 2 by 3 matrix. The count must equal the number of values
    // iterated, or a row is left null or the index overflows.
    Object[][] matrix = new Object[collector_.size(className_)][getHeaders().length];

    int row = 0;
    int col = 0;
    Abbreviation abbr;
    for (Iterator it=collector_.values(className_).iterator(); it.hasNext();) {
      abbr = (Abbreviation) it.next();
      // Resetting col per row keeps each row's cells in header order: short text, full text, then
      // ID.
      col = 0;
      matrix[row][col++] = abbr.getShortText();
      matrix[row][col++] = abbr.getFullText();
      matrix[row][col++] = abbr.getName();
      row++;
    }
    return matrix;

  }
  
  public Object[] getHeaders() {
    String[] headers = {"Short Text", "Full Text", "ID" };
    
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
  
  /**
   * The ID column stays in the data but is hidden, and it also cannot be edited.
   */
  public List getHiddenColumns() {
    List list = new ArrayList();
    list.add("ID");
    return list;
  }
  public List getUneditableColumns() {
    List list = new ArrayList();
    list.add("ID");
    return list;
  }
}
