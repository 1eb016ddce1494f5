package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.xml.converter.DbXmlPre134;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a design file written before version 1.3.0, which has no version attribute and no
 * schemas: its tables, views, procedures and sequences stand directly in the database element.
 * They are moved into the default schema, and the file is then read as an early pre-1.3.4 file.
 */
class DbXmlReaderPre130 {

    /** The version the files without a version attribute are read as. */
    public static final Version PRE_130_VER = new Version("1.2.0");

    private static final String[] SCHEMA_ITEM_TAGS = {"Tbl", "View", ProcXmlCtrl.PROC, SeqXmlCtrl.SEQ};

    public Database getDatabase(Element element) {
        // The element is imported into a new document and the schema is built there, so the
        // caller's element is left unchanged.
        Document doc = XmlHelper.getNewDocument();
        Element elmDb = (Element) doc.importNode(element, true);
        doc.appendChild(elmDb);

        // A file that already has a schema element is passed on as it is.
        if (XmlHelper.getFirstElementByTagName(elmDb, SchemaXmlCtrl.SCHEMA) == null) {
            Element elmSch = doc.createElement(SchemaXmlCtrl.SCHEMA);
            elmSch.setAttribute("nm", Database.DEFAULT_SCHEMA_NM);
            elmSch.setAttribute("Cm", "");
            // The items are collected first and moved afterwards, because removing nodes while
            // walking the live NodeList shifts the indices and skips every other match.
            List items = new ArrayList();
            NodeList children = elmDb.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                if (node instanceof Element && isSchemaItem(((Element) node).getTagName())) {
                    items.add(node);
                }
            }
            for (int i = 0; i < items.size(); i++) {
                elmSch.appendChild(elmDb.removeChild((Node) items.get(i)));
            }
            // The schema goes first in the database element; if the element has no children,
            // insertBefore with null appends it.
            elmDb.insertBefore(elmSch, elmDb.getFirstChild());
        }
        return new DbXmlPre134(PRE_130_VER).getDatabase(elmDb);
    }

    private boolean isSchemaItem(String tagNm) {
        for (int i = 0; i < SCHEMA_ITEM_TAGS.length; i++) {
            if (SCHEMA_ITEM_TAGS[i].equals(tagNm)) {
                return true;
            }
        }
        return false;
    }
}
