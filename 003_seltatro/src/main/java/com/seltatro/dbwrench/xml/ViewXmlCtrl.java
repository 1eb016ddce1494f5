/*
 * Writes a View as a "View" element with its name in an "nm" attribute and its SQL text in an
 * "Sql" child element. The static fromXml reads both values back and builds a new View.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.object.View;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ViewXmlCtrl implements IXmlCtrl {

    public static final String VIEW = "View";

    public Element asXmlElement(Document doc, View view) {
        Element elmView = doc.createElement(VIEW);
        elmView.setAttribute("nm", view.getName());
        // Characters invalid in XML are removed from the SQL before writing, so the text read back
        // can differ from the original.
        XmlHelper.addElementSimple(doc, elmView, "Sql", XmlHelper.removeInvalidXmlChars(view.getSql()));
        return elmView;
    }

    public static View fromXml(Element element) {
        String name = element.getAttribute("nm");
        String sql = XmlHelper.getFirstElementValue(element, "Sql");
        View newView = null;

        // A constructor failure is logged and null is returned; a missing "nm" attribute yields an
        // empty name.
        try {
            newView = new View(name, sql);
        } catch (Exception e) {
            LogUtil.logErr("ViewXmlCtr.fromXml.error: " + e.getMessage());
        }
        return newView;
    }

}
