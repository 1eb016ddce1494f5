/*
 * Writes a Trigger as a "Trg" element whose name and five boolean flags (fire on delete, insert
 * and update, execute before, for each row) are attributes, with the flags stored as integers and
 * the SQL body held in an "Sql" child element. The static fromXml reads the same attributes and
 * child element back and builds a new Trigger from them.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TriggerXmlCtrl implements IXmlCtrl {

    /**
     * TableXmlCtrl uses TRG to find trigger elements, so both classes depend on this one name.
     */
    public static final String TRG = "Trg";
    public static final String DEL = "del";
    public static final String INS = "ins";
    public static final String UPD = "upd";
    public static final String EXEC_BEFORE = "exBe";
    public static final String EACH_ROW = "eaRow";

    public Element asXmlElement(Document doc, Trigger trg) {
        Element elmTrg = doc.createElement(TRG);
        elmTrg.setAttribute("nm", trg.getName());
        XmlHelper.setAttrBoolAsInt(elmTrg, DEL, trg.getFireOnDeleteFlag());
        XmlHelper.setAttrBoolAsInt(elmTrg, INS, trg.getFireOnInsertFlag());
        XmlHelper.setAttrBoolAsInt(elmTrg, UPD, trg.getFireOnUpdateFlag());
        XmlHelper.setAttrBoolAsInt(elmTrg, EXEC_BEFORE, trg.getExecBefore());
        XmlHelper.setAttrBoolAsInt(elmTrg, EACH_ROW, trg.getForEachRow());
        // Characters that XML cannot hold are stripped from the SQL before it is written; fromXml
        // does not restore them.
        XmlHelper.addElementSimple(doc, elmTrg, "Sql", XmlHelper.removeInvalidXmlChars(trg.getSql()));
        return elmTrg;
    }

    public static Trigger fromXml(Element element) {
        String name = element.getAttribute("nm");
        boolean del = XmlHelper.getAttrBoolFromInt(element, DEL);
        boolean ins = XmlHelper.getAttrBoolFromInt(element, INS);
        boolean upd = XmlHelper.getAttrBoolFromInt(element, UPD);
        boolean execBefore = XmlHelper.getAttrBoolFromInt(element, EXEC_BEFORE);
        boolean eachRow = XmlHelper.getAttrBoolFromInt(element, EACH_ROW);
        String sql = XmlHelper.getFirstElementValue(element, "Sql");

        Trigger newTrg = null;
        // If the constructor throws, the error is logged and null is returned; TableXmlCtrl passes
        // the result straight to Table.add.
        try {
            newTrg = new Trigger(name, del, ins, upd, sql, execBefore, eachRow);
        } catch (Exception e) {
            LogUtil.logErr("TriggerXmlCtr.fromXml.error: " + e.getMessage());
        }
        return newTrg;
    }
}
