/*
 * Writes a procedure as an element with a name attribute, a comment and a source child, with
 * removeInvalidXmlChars applied to both the name and the source. fromXml reads these back into a
 * new Proc.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProcXmlCtrl implements IXmlCtrl {

    public ProcXmlCtrl() {
    }

    public Element asXmlElement(Document doc, Proc proc) {
        Element elmProc = doc.createElement(PROC);

        elmProc.setAttribute("nm", XmlHelper.removeInvalidXmlChars(proc.getName()));
        XmlHelper.addConditionCommentElm(doc, elmProc,
                proc.getComment());

        XmlHelper.addElementSimple(doc, elmProc, SRC,
                XmlHelper.removeInvalidXmlChars(proc.getSrc()));

        return elmProc;
    }

    public static Proc fromXml(Element element) {
        String name = element.getAttribute("nm");
        String src = XmlHelper.getFirstElementValue(element, SRC);
        String comment = XmlHelper.getConditionComment(element);
        Proc newProc = null;
        try {
            // The constructor takes source, comment and name in that order. If it throws, the
            // error is logged and null is returned.
            newProc = new Proc(src, comment, name);

        } catch (Exception e) {
            LogUtil.logErr("ProcXmlCtr.fromXml.error: " + e.getMessage());
        }

        return newProc;
    }

    public static final String PROC = "Proc";
    public static final String SRC = "src";
}
