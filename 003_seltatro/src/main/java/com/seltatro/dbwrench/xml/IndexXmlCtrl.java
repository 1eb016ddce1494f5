/*
 * Converts an index to and from a DOM element. The unique, full-text, spatial and clustered flags
 * are attributes, and the column list is stored as one text element together with an option-text
 * element. fromXml splits that text with splitColumnTexts. Each piece naming a column of the table
 * becomes that column; any other piece becomes a ColumnFunction expression. The table's columns
 * must therefore be loaded before its indexes.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.index.ColumnFunction;
import com.seltatro.dbwrench.object.index.IIndexColumn;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IndexXmlCtrl implements IXmlCtrl {

    public IndexXmlCtrl() {
    }

    public Element asXmlElement(Document doc, Table table, Index index) {
        Element elmIdx = doc.createElement(IDX);

        elmIdx.setAttribute("nm", index.getName());
        XmlHelper.setAttrBoolAsInt(elmIdx, UNIQUE, index.getUnique());
        XmlHelper.setAttrBoolAsInt(elmIdx, FULL_TEXT, index.getFullText());
        XmlHelper.setAttrBoolAsInt(elmIdx, SPATIAL, index.getSpatial());
        XmlHelper.setAttrBoolAsInt(elmIdx, CLUSTERED, index.getClusteredFlag());

        // fromXml recovers the separate entries from this one string by splitting it on ", "
        // wherever that falls outside parentheses and quotes.
        String colTextsCsv = index.getIndexColumnDdlTextsCSV();


        XmlHelper.addElementSimple(doc, elmIdx, COL_NAMES,
                colTextsCsv);

        XmlHelper.addElementSimple(doc, elmIdx, OPTION_TEXT, index.getOptionText());

        return elmIdx;
    }

    public static Index fromXml(Table table, Element element) {
        String name = element.getAttribute("nm");
        boolean unique = XmlHelper.getAttrBoolFromInt(element, UNIQUE);
        boolean clustered = XmlHelper.getAttrBoolFromInt(element, CLUSTERED);
        boolean spatial = XmlHelper.getAttrBoolFromInt(element, SPATIAL);
        boolean fullText = XmlHelper.getAttrBoolFromInt(element, FULL_TEXT);

        String optionText = XmlHelper.getFirstElementValue(element, OPTION_TEXT);

        String colNameCsv = XmlHelper.getFirstElementValue(element, COL_NAMES);

        // Split on exactly ", ", so "a, b" yields two entries but "a,b" stays one; a ", " inside
        // parentheses or quotes is kept within its expression.
        List colNms = new ArrayList(splitColumnTexts(colNameCsv));
        List<IIndexColumn> indexColumns = new ArrayList();

        // Example: "id, lower(name)" yields "id", which the table has, so its column is added, and
        // "lower(name)", which matches no column, so it is added as a ColumnFunction.
        for (Object obj : colNms) {
            String objText = obj.toString();
            if (table.hasColumn(objText)) {
                indexColumns.add(table.getColumn(objText));
            } else {
                indexColumns.add(new ColumnFunction(objText));
            }
        }
        Index newIdx = null;
        // If building the index throws, the error is logged and null is returned.
        try {
            newIdx = new Index(name, indexColumns, clustered, unique);

            newIdx.setFullText(fullText);
            newIdx.setSpatial(spatial);
            newIdx.setOptionText(optionText);

        } catch (Exception e) {
            LogUtil.logErr("IndexXmlCtr.fromXml.error: " + e.getMessage());
        }

        return newIdx;
    }

    /**
     * csv must be non-null. Example: "a, f(b, c), 'x, y'" gives "a", "f(b, c)" and "'x, y'",
     * because depth is 1 inside the parentheses and inQuote is true inside the quotes. The i++
     * skips the space, so scanning resumes right after the separator. An unmatched ')' drives
     * depth below zero, after which no later separator splits.
     */
    private static List<String> splitColumnTexts(String csv) {
        List<String> parts = new ArrayList<String>();
        int depth = 0, start = 0;
        boolean inQuote = false;
        for (int i = 0; i < csv.length(); i++) {
            char c = csv.charAt(i);
            if (c == '\'') {
                inQuote = !inQuote;
            } else if (!inQuote && c == '(') {
                depth++;
            } else if (!inQuote && c == ')') {
                depth--;
            } else if (!inQuote && depth == 0 && csv.startsWith(", ", i)) {
                parts.add(csv.substring(start, i));
                start = i + 2;
                i++;
            }
        }
        parts.add(csv.substring(start));
        // Trailing empty entries are dropped, so "a, " yields just "a". At least one entry always
        // stays, so an empty csv yields one empty string.
        while (parts.size() > 1 && parts.get(parts.size() - 1).length() == 0) {
            parts.remove(parts.size() - 1);
        }
        return parts;
    }

    public static final String IDX = "Idx",
            CLUSTERED = "clu",
            UNIQUE = "unq",
            COL_NAMES = "ClNs",
            FULL_TEXT = "ftx",
            SPATIAL = "spa",
            OPTION_TEXT = "OptTx";
}
