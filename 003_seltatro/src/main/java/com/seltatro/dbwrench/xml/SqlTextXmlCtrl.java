/*
 * Maps one SQL text to an element with a path attribute and an "Sql" child holding the statement,
 * and reads it back.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.object.SqlText;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SqlTextXmlCtrl implements IXmlCtrl {

    public SqlTextXmlCtrl() {

    }

    public Element asXmlElement(Document doc, SqlText sqlText) {
        Element elm = doc.createElement(SQL_TEXT);

        elm.setAttribute(PATH, sqlText.getFilePath());

        XmlHelper.addElementSimple(doc, elm, "Sql", sqlText.getSql());

        return elm;
    }

    public static SqlText fromXml(Element element) {
        String path = element.getAttribute(PATH);
        // DOM getAttribute returns "" for a missing attribute, so both an absent path and an empty
        // one become null here.
        if (path.isEmpty()) {
            path = null;
        }

        String sql = XmlHelper.getFirstElementValue(element, "Sql");
        SqlText sqlText = null;
        try {
            // If the SqlText constructor throws, the error is logged and null is returned.
            sqlText =
                    new SqlText(path, sql);
        } catch(Exception e) {
            LogUtil.logErr("SqlTextFrom.fromXml.error: " + e.getMessage());
        }
        return sqlText;

    }

    public static final String SQL_TEXT = "SqlText",
            PATH = "path";
}
