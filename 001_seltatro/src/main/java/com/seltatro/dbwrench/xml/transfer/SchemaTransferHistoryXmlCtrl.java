package com.seltatro.dbwrench.xml.transfer;

import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.xml.StringPairXmlCtrl;
import com.seltatro.dbwrench.object.transfer.SchemaTransferHistory;
import com.seltatro.util.XmlHelper;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Gets an schema transfer history reduced to/from xml.
 *
 */
public class SchemaTransferHistoryXmlCtrl {
  private StringPairXmlCtrl stringPairCtrl_ = new StringPairXmlCtrl();
  final public static String SCH_TRANS_HISTORY = "SchTrHis";
  
  /**
   * Ctor.
   *
   */
  public SchemaTransferHistoryXmlCtrl() {
    
  }
  
  /**
   * Gets the schema history as an element to be bound in a greater xml object.   
   * @param doc Document - Document to bind the element to.
   * @param history SchemaTransferHistory - SchemaTransferHistory object.
   * @return Element - Returned element and subsequent children as represented in xml.
   */
  public Element asXmlElement(Document doc, SchemaTransferHistory history) {
    Element element = doc.createElement(SCH_TRANS_HISTORY);
    // Each transfer pair becomes one child element, in iteration order; an empty history gives an
    // element with no children.
    Iterator it = history.getTransferPairs().iterator();
    while (it.hasNext()) {
      StringPair pair = (StringPair)it.next();
      Element elmPair = stringPairCtrl_.asXmlElement(doc, pair);
      XmlHelper.appendChildSafe(element, elmPair);
    }
    return element;
  }
  
  /**
   * Gets a reconstructed SchemaTransferHistory from the element.
   * @param element Element - A Element to search for children to use to reconstruct Objects 
   * and subsequently the required SchemaTransferHistory object.
   * @param idf Identifiable - Owner of the reconstructed history.
   * @return SchemaTransferHistory - The reconstructed object.
   */
  public SchemaTransferHistory fromXml(Element element, Identifiable idf) {
    SchemaTransferHistory history = new SchemaTransferHistory(idf);
    // getElementsByTagName searches all descendants, not only direct children, so every "StPr"
    // element below this one is read. The tag must match what StringPairXmlCtrl writes.
    NodeList list = element.getElementsByTagName("StPr");
    for (int i=0; i<list.getLength(); i++) {
      StringPair strPair = stringPairCtrl_.fromXml((Element) list.item(i));
      // The first string of each pair is passed as the first argument of addSchemaTransfer and the
      // second as the second, matching the order written by asXmlElement.
      history.addSchemaTransfer(strPair.getStrA(), strPair.getStrB());
    }
    return history;
  }
  
}
