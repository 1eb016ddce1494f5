/*
 * Builds HTML pages as W3C DOM trees. The static getHtmlDoc creates an HTML root holding a
 * "header" element (title, UTF-8 meta tag, optional stylesheet link) and an empty body, which
 * getBodyElement finds again. The instance methods create their elements through doc_, so setDoc
 * must be called first (getNoneGrid does this itself). The returned elements are not attached, so
 * the caller appends them. setRowAltProps and getRowElement share a row counter that decides which
 * rows get the alternate-row class.
 */
package com.seltatro.util;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HtmlHelper 
{
    /**
     * Owner of every element the instance methods create; it is null until setDoc or getNoneGrid
     * sets it.
     */
    private Document doc_;
    /**
     * These three are set together only by setRowAltProps. totalRows_ is the count the caller
     * declares, not a count of rows built, while rowIndex_ counts rows built by getRowElement
     * since that call.
     */
    private boolean useAltRows_ = false;
    private int rowIndex_ = 0;
    private int totalRows_ = 0;

    public void setDoc(Document doc) {doc_ = doc;}

    /**
     * A table declared with fewer rows than this is never striped, whatever useAltRows_ says.
     */
    public static final int MIN_ROWS_TO_ALTERNATE = 6;
    public static final String META_STR = "meta";
    public static final String HTTP_EQUIV_STR = "http-equiv";
    public static final String CONTENT_TYPE_STR = "Content-Type";
    public static final String CONTENT_STR = "content";
    public static final String UTF8_STR = "text/html; charset=UTF-8";
    public static final String ALT_ROW = "altRow";
    public static final String INDEX_FILE_NM = "index.html";
    public static final String KEY_NM = "key";
    public static final String VALUE_NM = "value";
    public static final String PRE_STR = "pre";
    public static final String H1_STR = "h1";
    public static final String H2_STR = "h2";
    public static final String H3_STR = "h3";
    public static final String P_STR = "p";
    public static final String CLASS_STR = "class";
    public static final String PLAIN_STR = "plain";
    public static final String TD_STR = "td";
    public static final String TR_STR = "tr";
    public static final String COLSPAN_STR = "colspan";
    public static final String SPAN_STR = "span";
    public static final String BANNER_STR = "banner";
    public static final String TITLE_NM_STR = "title_nm";
    public static final String PARAGRAPH_STR = "paragraph";
    public static final String NONE_STR = "(none)";
    public static final String WATER_MARK_R_STR = "watermark_right";
    public static final String WATER_MARK_L_STR = "watermark_left";


    /**
     * A null styleSheetRelPath leaves out the link element; any other value is written unchanged
     * as its href.
     */
    public static Document getHtmlDoc (String styleSheetRelPath, String title)
    {
        Document doc = XmlHelper.getNewDocument();
        Element elmHtml = doc.createElement("HTML");
        doc.appendChild(elmHtml);
        Element elmHeader = doc.createElement("header");
        elmHtml.appendChild(elmHeader);
        XmlHelper.addElementSimple(doc, elmHeader, "title", title);
        elmHeader.appendChild(getMetaElement(doc));
        if (styleSheetRelPath != null)
        {
            Element elmCss = doc.createElement("link");
            elmCss.setAttribute("rel", "stylesheet");
            elmCss.setAttribute("href", styleSheetRelPath);
            elmCss.setAttribute("type", "text/css");
            elmHeader.appendChild(elmCss);
        }
        Element elmBody = doc.createElement("body");
        elmHtml.appendChild(elmBody);
        return doc;
    }

    public static Element getBodyElement(Document doc)
    {
        Element elmDoc = doc.getDocumentElement();
        return XmlHelper.getFirstElementByTagName(elmDoc, "body");
    }

    public static Element getH1(Document doc, String text)
    {
        return XmlHelper.createElementSimple(doc, H1_STR, text);
    }

    /**
     * Call this before the first getRowElement of each table, because it resets the counter to 0;
     * otherwise the odd/even pattern carries over from the previous table.
     */
    public void setRowAltProps(boolean useAltRows, int totalRows)
    {
        useAltRows_ = useAltRows;
        totalRows_ = totalRows;
        rowIndex_ = 0;
    }

    public static Element getMetaElement(Document doc)
    {
        Element elmMeta = doc.createElement(META_STR);
        elmMeta.setAttribute(HTTP_EQUIV_STR, CONTENT_TYPE_STR);
        elmMeta.setAttribute(CONTENT_STR, UTF8_STR);
        return elmMeta;
    }

    /**
     * Each list item becomes one cell through getVariableTdElm, in list order. The striping check
     * runs before the counter is increased, so it sees this row's 0-based index.
     */
    public Element getRowElement(List values, String tdClass)
    {
        Element elmRow = doc_.createElement(TR_STR);
        Element elmTd = null;
        for (Iterator it = values.iterator();it.hasNext();)
        {
            Object obj = it.next();
            elmTd = getVariableTdElm(obj, tdClass);
            elmRow.appendChild(elmTd);
        }
        setRowElmClassIfReq(elmRow);
        rowIndex_++;
        return elmRow;
    }

    /**
     * For example, after setRowAltProps(true, 6), rows 0 to 5 are built and rows 1, 3 and 5 get
     * altRow. With a declared total of 5, or with striping off, no row gets a class here.
     */
    private void setRowElmClassIfReq(Element elmRow)
    {
        if (useAltRows_ == true)
        {
            boolean hasMinRows = totalRows_ >= MIN_ROWS_TO_ALTERNATE;
            boolean isOddRow = (rowIndex_ % 2) == 1;
            if (hasMinRows && isOddRow)
            {
                elmRow.setAttribute(CLASS_STR, ALT_ROW);
            }
        }
    }

    /**
     * An Element whose node name is td in any case is used as the cell itself; any other Element
     * is appended inside a new td. Other values become a td holding their toString text, and null
     * or an empty string gives a single space instead. tdClass is set only when it is non-null and
     * the cell has no class yet, so a passed-in td keeps its own class.
     */
    public Element getVariableTdElm(Object value, String tdClass)
    {
        boolean hasClassNm = false;
        Element elmTd;

        if (value instanceof Element)
        {
            Element elmChild = (Element)value;
            String nodeNm = elmChild.getNodeName();
            if (nodeNm.equalsIgnoreCase(TD_STR))
            {
                elmTd = elmChild;
            }
            else
            {
                elmTd = doc_.createElement(TD_STR);
                elmTd.appendChild(elmChild);
            }
            hasClassNm = elmTd.hasAttribute(CLASS_STR);
        }
        else
        {
            if (value == null)
            {
                elmTd = XmlHelper.createElementSimple(doc_, TD_STR, " ");
            }
            else
            {
                String strObj = value.toString();
                String str = strObj.length() > 0 ? strObj : " ";
                elmTd = XmlHelper.createElementSimple(doc_, TD_STR, str);
            }
        }
        if (hasClassNm == false && tdClass != null)
        {
            elmTd.setAttribute(CLASS_STR, tdClass);
        }
        return elmTd;
    }

    /**
     * Builds a two-cell row with the key text in a cell of class "key" and the value converted by
     * getVariableTdElm. The value cell gets class "value" unless the value is a td that already
     * has a class. This row does not advance the striping counter.
     */
    public Element getKeyValueRowElm(String key, Object value)
    {
        Element elmRow = doc_.createElement(TR_STR);
        Element elmKey = XmlHelper.createElementSimple(doc_, TD_STR, key);
        elmRow.appendChild(elmKey);
        elmKey.setAttribute(CLASS_STR, KEY_NM);
        Element elmValueTd  = doc_.createElement(TD_STR);
        elmRow.appendChild(getVariableTdElm(value, VALUE_NM));
        return elmRow;
    }

    public Element getAnchor(String display, String url, String className)
    {
        Element anchor = XmlHelper.createElementSimple(doc_, "a", display);
        if (className != null)
        {
            anchor.setAttribute(CLASS_STR, className);
        }
        anchor.setAttribute("href", url);
        return anchor;
    }

    public Element getPreElm(String text)
    {
        return XmlHelper.createElementSimple(doc_, PRE_STR, text);
    }

    public Element getP_Elm(String text)
    {
        return XmlHelper.createElementSimple(doc_, P_STR, text);
    }

    public Element getImageElm(String src, String className)
    {
        Element elm = doc_.createElement("img");
        if (className != null)
        {
            elm.setAttribute(CLASS_STR, className);
        }
        elm.setAttribute("src", src);
        return elm;
    }

    /**
     * Returns null when bool is false, so callers must check before appending. When bool is true,
     * it returns a p of class boolImg wrapping an img of imageSrc.
     */
    public Element getBooleanImageElm(String imageSrc, boolean bool)
    {
        Element elmP = null;
        if (bool)
        {
            elmP = doc_.createElement(P_STR);
            elmP.setAttribute(CLASS_STR, "boolImg");
            Element elmImg = getImageElm(imageSrc, null);
            elmP.appendChild(elmImg);
        }
        return elmP;
    }

    /**
     * Same as getBooleanImageElm, but the p's class is boolImgHorz.
     */
    public Element getBoolImgHorzElm(String imageSrc, boolean bool)
    {
        Element elmP = null;
        if (bool)
        {
            elmP = doc_.createElement(P_STR);
            elmP.setAttribute(CLASS_STR, "boolImgHorz");
            Element elmImg = getImageElm(imageSrc, null);
            elmP.appendChild(elmImg);
        }
        return elmP;
    }


    /**
     * Builds a single cell of class banner that spans colSpan columns; for example, colSpan 4
     * gives colspan "4".
     */
    public Element getBannerRow(String display, int colSpan)
    {
        Element elmRow = doc_.createElement(TR_STR);
        Element elmCol = XmlHelper.createElementSimple(doc_, TD_STR, display);
        elmRow.appendChild(elmCol);
        elmCol.setAttribute(CLASS_STR, BANNER_STR);
        elmCol.setAttribute(COLSPAN_STR, Integer.toString(colSpan));
        return elmRow;
    }

    /**
     * For example, objNm "Orders" and objType "Table" give a paragraph div holding a p with the
     * text "Orders " followed by a span "(Table)" of class watermark_right. The trailing space
     * keeps the name apart from the span.
     */
    public Element getWatermarkElement(String objNm, String objType)
    {
        Element elmDiv = getParagraphDiv();
        String pText = objNm + " ";
        Element pElm = getP_Elm(pText);
        elmDiv.appendChild(pElm);

        Element elmSpan = XmlHelper.createElementSimple(doc_, SPAN_STR, "(" + objType + ")");
        elmSpan.setAttribute(CLASS_STR, WATER_MARK_R_STR);
        pElm.appendChild(elmSpan);
        return elmDiv;
    }

    public Element getParagraphDiv() throws DOMException
    {
        Element elmDiv = doc_.createElement("div");
        elmDiv.setAttribute(CLASS_STR, PARAGRAPH_STR);
        return elmDiv;
    }

    /**
     * Replaces doc_ with the given document, so every later instance call on this helper also
     * builds into it.
     */
    public Element getNoneGrid(Document doc, String objTypeNm)
    {
        setDoc(doc);
        Element elmDiv = getParagraphDiv();
        elmDiv.appendChild(getP_Elm(NONE_STR));
        return elmDiv;
    }
}
