/*
 * Converts a foreign key to and from a DOM element. asXmlElement writes the key's name, parent
 * link column and delete and update action ids as attributes. It then adds one child for the
 * parent table and one for the child table, each holding its table and schema names and three
 * cardinality flags, followed by one child per column pair and a comment. fromXml reads the same
 * layout back and resolves both tables by schema name and table name in the given Database. Those
 * schemas and tables must therefore already be loaded before any key is read.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FkXmlCtrl implements IXmlCtrl {

    public FkXmlCtrl() {
    }

    /**
     * The key's parent and child tables, and each table's schema, must be non-null, because
     * getName is called on them directly.
     */
    public Element asXmlElement(Document doc, ForeignKey fk) {
        Element elmFk = doc.createElement(FK);

        elmFk.setAttribute("nm", fk.getName());
        elmFk.setAttribute(PAR_LK_COL_NM, fk.getParentLinkColNm());
        XmlHelper.setAttr(elmFk, DEL_ACT, fk.getDeleteActionId());
        XmlHelper.setAttr(elmFk, UPD_ACT, fk.getUpdateActionId());

        // parent Table
        Element elmParTbl = doc.createElement(PAR_TBL);
        Table parTbl = fk.getParTbl();
        elmParTbl.setAttribute("nm", parTbl.getName());
        elmParTbl.setAttribute(SCHEMA, parTbl.getSchema().getName());
        // cardinality
        Cardinality parCardi = fk.getParentCardinality();
        XmlHelper.setAttrBoolAsInt(elmParTbl, ZERO, parCardi.getAllowZero());
        XmlHelper.setAttrBoolAsInt(elmParTbl, ONE, parCardi.getAllowOne());
        XmlHelper.setAttrBoolAsInt(elmParTbl, MANY, parCardi.getAllowMany());

        elmFk.appendChild(elmParTbl);

        // child Table
        Element elmChdTbl = doc.createElement(CHD_TBL);
        Table chdTbl = fk.getChdTbl();
        elmChdTbl.setAttribute("nm", chdTbl.getName());
        elmChdTbl.setAttribute(SCHEMA, chdTbl.getSchema().getName());
        // cardinality
        Cardinality chdCardi = fk.getChildCardinality();
        XmlHelper.setAttrBoolAsInt(elmChdTbl, ZERO, chdCardi.getAllowZero());
        XmlHelper.setAttrBoolAsInt(elmChdTbl, ONE, chdCardi.getAllowOne());
        XmlHelper.setAttrBoolAsInt(elmChdTbl, MANY, chdCardi.getAllowMany());

        elmFk.appendChild(elmChdTbl);

        // columns  
        List fkCols = fk.getColumns();
        Iterator it = fkCols.iterator();
        while (it.hasNext()) {
            StringPair pair = (StringPair) it.next();
            String parCol = pair.getStrA();
            String chdCol = pair.getStrB();

            Element elmColPair = doc.createElement(COL_PAIR);
            elmColPair.setAttribute(PAR_COL, parCol);
            elmColPair.setAttribute(CHD_COL, chdCol);
            elmFk.appendChild(elmColPair);
        }
        XmlHelper.addConditionCommentElm(doc, elmFk,
                fk.getComment());

        return elmFk;
    }

    public static ForeignKey fromXml(Database db, Element element) {
        String name = element.getAttribute("nm");
        String parLinkCol = element.getAttribute(PAR_LK_COL_NM);
        int delActId = XmlHelper.getAttrInt(element, DEL_ACT);
        // The attribute's presence is checked first, so a key stored without an update action gets
        // the fallback below and getAttrInt never sees an absent attribute.
        boolean hasUpdAction = element.hasAttribute(UPD_ACT);
        // default update action id when none is stored
        int updActId
                = hasUpdAction ? XmlHelper.getAttrInt(element, UPD_ACT) : 3;

        // parent Table
        Element elmParTbl = XmlHelper.getFirstElementByTagName(element, PAR_TBL);
        // The schema and table lookups run outside the try below, so anything they throw goes to
        // the caller instead of being logged.
        Schema schema = db.getSchema(elmParTbl.getAttribute(SCHEMA));
        String parTblNm = elmParTbl.getAttribute("nm");
        Table parTbl = schema.getTable(parTblNm);
        boolean parZero = XmlHelper.getAttrBoolFromInt(elmParTbl, ZERO);
        boolean parOne = XmlHelper.getAttrBoolFromInt(elmParTbl, ONE);
        boolean parMany = XmlHelper.getAttrBoolFromInt(elmParTbl, MANY);
        Cardinality parCardi = new Cardinality(parZero, parOne, parMany);

        // child Table
        Element elmChdTbl = XmlHelper.getFirstElementByTagName(element, CHD_TBL);
        schema = db.getSchema(elmChdTbl.getAttribute(SCHEMA));
        String chdTblNm = elmChdTbl.getAttribute("nm");
        Table chdTbl = schema.getTable(chdTblNm);
        boolean chdZero = XmlHelper.getAttrBoolFromInt(elmChdTbl, ZERO);
        boolean chdOne = XmlHelper.getAttrBoolFromInt(elmChdTbl, ONE);
        boolean chdMany = XmlHelper.getAttrBoolFromInt(elmChdTbl, MANY);
        Cardinality chdCardi = new Cardinality(chdZero, chdOne, chdMany);

        // columns
        List fkCols = new ArrayList();
        String tagName = COL_PAIR;
        // getElementsByTagName searches every descendant, so every column-pair element anywhere
        // under this key element becomes a pair, in document order.
        NodeList list = element.getElementsByTagName(tagName);
        for (int i = 0; i < list.getLength(); i++) {
            Element elmColPair = (Element) list.item(i);
            String parCol = elmColPair.getAttribute(PAR_COL);
            String chdCol = elmColPair.getAttribute(CHD_COL);
            fkCols.add(new StringPair(parCol, chdCol));
        }

        String comment = XmlHelper.getConditionComment(element);
        ForeignKey newFk = null;
        // If the ForeignKey constructor throws, the error is logged and null is returned, so
        // callers must handle a null key.
        try {
            newFk = new ForeignKey(name, parTbl,
                    chdTbl, fkCols,
                    delActId, updActId, comment, chdCardi, parLinkCol);
        } catch (Exception e) {
            LogUtil.logErr("FkXmlCtr.fromXml.error: " + e.getMessage());
        }
        return newFk;

    }

    /**
     * These short tag and attribute names are what the XML holds. Changing one stops files written
     * with the old name from being read back.
     */
    public static final String FK = "Fk",
            PAR_TBL = "PrTb",
            CHD_TBL = "CdTb",
            COL_PAIR = "ClPr",
            PAR_COL = "prCl",
            CHD_COL = "cdCl",
            PAR_LK_COL_NM = "prLkCl",
            DEL_ACT = "deAc",
            UPD_ACT = "upAc",
            ZERO = "zr",
            ONE = "oe",
            MANY = "mn";

    /**
     * Attribute on the parent and child table elements that holds the table's schema name.
     */
    public static final String SCHEMA = "sch";
}
