/*
 * Writes a unique constraint as an element carrying its name in an attribute and its column names
 * as one CSV child, and rebuilds a constraint from such an element against a given table. Reading
 * splits the CSV on a comma plus space, so getColumnsCsv must produce that separator for a round
 * trip.
 */
package com.seltatro.dbwrench.xml.table;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UniqueConstraintXmlCtrl implements IXmlCtrl{
  final public static String UC_TAG_NM = "UnCon";
  final public static String COL_NAMES = "ClNs";


  public UniqueConstraintXmlCtrl() {
  }

  public Element asXmlElement(Document doc, UniqueConstraint uc) {
    Element elmUC = doc.createElement(UC_TAG_NM);
    elmUC.setAttribute("nm", uc.getName());
    String colNamesCsv = uc.getColumnsCsv();
    XmlHelper.addElementSimple(doc, elmUC, COL_NAMES, colNamesCsv);
    return elmUC;
  }

  public static UniqueConstraint fromXml(Element element, Table table) {
    String name = element.getAttribute("nm");
    String colNameCsv = XmlHelper.getFirstElementValue(element, COL_NAMES);
    // Arrays.asList is fixed-size, so it is copied into an ArrayList; e.g. "ID, NAME" becomes [ID,
    // NAME].
    List colNames = new ArrayList(Arrays.asList(colNameCsv.split(", ")));
    List cols = table.getColsFromNms(colNames);
    UniqueConstraint newUc = null;
    // If the constructor throws, the error is logged and null is returned, so callers must handle
    // null.
    try {
      newUc = new UniqueConstraint(table, cols, name);
    } catch (Exception e) {
      LogUtil.logErr("UniqueConstraintXmlCtr.fromXml.error: " + e.getMessage());
    }
    return newUc;
  }

}
