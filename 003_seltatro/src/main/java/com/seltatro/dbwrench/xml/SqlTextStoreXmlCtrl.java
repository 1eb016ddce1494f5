/*
 * Writes a store of SQL texts as one "SqlTexts" element with a child for each text, produced by
 * SqlTextXmlCtrl. Reading turns every "SqlText" descendant, in document order, back into an entry
 * of a new store.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.object.SqlText;
import com.seltatro.dbwrench.object.SqlTextStore;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class SqlTextStoreXmlCtrl implements IXmlCtrl {
    private final SqlTextXmlCtrl sqlTextXmlCtrl = new SqlTextXmlCtrl();

    public SqlTextStoreXmlCtrl() {

    }

    public Element asXmlElement(Document doc, SqlTextStore store) {
        Element elm = doc.createElement(SQL_TEXTS);

        Iterator sqlTexts = store.getSqlTexts().iterator();
        while(sqlTexts.hasNext()) {
            SqlText sqlText = (SqlText) sqlTexts.next();
            elm.appendChild(this.sqlTextXmlCtrl.asXmlElement(doc, sqlText));
        }
        return elm;
    }

    public static SqlTextStore fromXml(Element element) {
        SqlTextStore sqlTextStore = new SqlTextStore();

        // This literal must equal SqlTextXmlCtrl.SQL_TEXT for written texts to be found again.
        String tagName = "SqlText";
        NodeList list = element.getElementsByTagName(tagName);
        for (int i = 0; i < list.getLength(); i++) {
            Element sqlTextElement = (Element) list.item(i);
            // SqlTextXmlCtrl.fromXml returns null when construction fails, and that null is handed
            // to addSqlText as is.
            SqlText sqlText =
                    SqlTextXmlCtrl.fromXml(sqlTextElement);
            sqlTextStore.addSqlText(sqlText);
        }
        return sqlTextStore;
    }

    public static final String SQL_TEXTS = "SqlTexts";
}
