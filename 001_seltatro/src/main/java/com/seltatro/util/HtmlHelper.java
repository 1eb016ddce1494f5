package com.seltatro.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A helper class for building simple HTML documents, without
 * any fancy features - simply tables, tables rows, in block elements,
 * such as the table, for the most part.  Some overlap with CSS is used.
 * 
 *
 */

public class HtmlHelper {

	/**
	 * One instance builds elements for one document at a time; set it with setDoc or getNoneGrid
	 * before calling the instance methods, or they throw on the null document.
	 */
	private Document doc_;
	private boolean useAltRows_ = false;
	/**
	 * Counts rows made by getRowElement since the last setRowAltProps; it drives the alternating
	 * style.
	 */
	private int rowIndex_ = 0;
	private int totalRows_ = 0;
	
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
	public static final String CLASS_STR = "class";
	public static final String PLAIN_STR = "plain";
	public static final String TD_STR = "td";
	public static final String TR_STR = "tr";
	public static final String COLSPAN_STR = "colspan";
	public static final String SPAN_STR = "span";
	public static final String BANNER_STR = "banner";
	public static final String TITLE_NM_STR = "title_nm";
	public static final String NONE_STR = "(none)";
	public static final String WATER_MARK_R_STR = "watermark_right";
	public static final String WATER_MARK_L_STR = "watermark_left";
	
	
	public void setDoc(Document doc) { doc_ = doc; }
	
	/**
	 * Gets a full HTML document, using a stylesheet relative-path, and a title
	 * for the page.
	 */
	
	public static Document getHtmlDoc(String styleSheetRelPath, String title) {
	
		// Element names are mixed case such as Header and Body, so getBodyElement must look up the
		// same spelling.
		Document doc = XmlHelper.getNewDocument();
		
		Element elmHtml = doc.createElement("HTML");
		doc.appendChild(elmHtml);
		
		Element elmHeader = doc.createElement("Header");
		elmHtml.appendChild(elmHeader);
		XmlHelper.addElementSimple(doc, elmHeader, "Title", title);
		elmHeader.appendChild(getMetaElement(doc));
		
		if(styleSheetRelPath != null) {
			Element elmCss = doc.createElement("Link");
			elmCss.setAttribute("rel", "stylesheet");
			elmCss.setAttribute("href", styleSheetRelPath);
			elmCss.setAttribute("type", "text/css");
			elmHeader.appendChild(elmCss);
		}
		
		Element elmBody = doc.createElement("Body");
		elmHtml.appendChild(elmBody);

		return doc;
	}
	
	public static Element getBodyElement(Document doc) {
		Element elmDoc = doc.getDocumentElement();					
		return XmlHelper.getFirstElementByTagName(elmDoc, "Body");
	}

	/**
	 * The alt property determines if alternating rows should use the "altRow" class, if the
	 * total rows is >= MIN_ROWS_TO_ALTERNATE.  The total number of rows is required.
	 * 
	 * @param useAltRows
	 * @param totalRows
	 */

	public void setRowAltProps(boolean useAltRows, int totalRows) {
		useAltRows_ = useAltRows;
		totalRows_ = totalRows;
		// Resetting the index makes the first row of each table unstyled, so alternation restarts
		// per table.
		rowIndex_ = 0;
	}

	public static Element getMetaElement(Document doc) {
		Element elmMeta = doc.createElement(META_STR);
		elmMeta.setAttribute(HTTP_EQUIV_STR, CONTENT_TYPE_STR);
		elmMeta.setAttribute(CONTENT_STR, UTF8_STR);
		return elmMeta;
	}

	/**
	 * Each object in the values list is set to a tr in a td.  The tdClass is applied
	 * to each td, unless the value in the list is not null and is already a td
	 * element with a defined class attribute.
	 * 
	 * @param values
	 * @param tdClass
	 * @return Element
	 */

	public Element getRowElement(List values, String tdClass) {
		
		Element elmRow = doc_.createElement(TR_STR);

		Iterator it = values.iterator();
		Element elmTd = null;
		
		while(it.hasNext()) {
			Object obj = it.next();
			elmTd = getVariableTdElm(obj, tdClass);
			elmRow.appendChild(elmTd);
		}
		
		setRowElmClassIfReq(elmRow);
		// Incremented after styling, so row indexes 1, 3, 5 get altRow.
		++rowIndex_;
		
		return elmRow;
	}
	
	private void setRowElmClassIfReq(Element elmRow) {
	
		if(useAltRows_) {
			// Fewer than 6 rows are never alternated, even if alternation is on.
			boolean hasMinRows = totalRows_ >= MIN_ROWS_TO_ALTERNATE;
			boolean isOddRow = (rowIndex_ % 2) == 1;
			
			if(hasMinRows && isOddRow)
				elmRow.setAttribute(CLASS_STR, ALT_ROW);
		}
	}
	
	/**
	 * If the value is a DOM Element, then if it's name is "td", it is assumed to be a valid 
	 * td element already.  If it is a general element, it is wrapped in a "td" td element and 
	 * returned.  If it is not an Element, then either the td content is " " (if the value is null)
	 * or the non-null value's string representation is set to the content of the returned td element.
	 * If the element is a td with a class attribute, then the tdClass is ignored and the existing class
	 * attribute (for the td) is preserved.
	 */
	
	public Element getVariableTdElm(Object value, String tdClass) {
		
		Element elmTd;
		boolean hasClassNm = false;
		
		if(value instanceof Element) {
			Element elmChild = (Element)value;
			String nodeNm = elmChild.getNodeName();
			
			// A td passed in is used as is, with no wrapper.
			if(nodeNm.equalsIgnoreCase(TD_STR))
				elmTd = elmChild;
			else {
				elmTd = doc_.createElement(TD_STR);
				elmTd.appendChild(elmChild);
			}
			
			// An existing class on a given td wins over tdClass; a td made here has none, so
			// tdClass applies.
			hasClassNm = elmTd.hasAttribute(CLASS_STR);
			
		} else {
		
			if(value == null) 
				elmTd = XmlHelper.createElementSimple(doc_, TD_STR, " ");
			else {
				String strObj = value.toString();
				// An empty string becomes a single space, the same as null, so every cell has text
				// content.
				String str = (strObj.length() > 0) ? strObj : " ";
				elmTd = XmlHelper.createElementSimple(doc_, TD_STR, str);
			}
			
		}

		if(!hasClassNm && (tdClass != null))
			elmTd.setAttribute(CLASS_STR, tdClass);
		
		return elmTd;			
		
	}

	/**
	 * For key-value pairs, this method returns a row, with two td's.  The key and value are
	 * converted to strings, unless the value is a DOM element.
	 * 
	 * @param key
	 * @param value
	 * @return Element
	 */

	public Element getKeyValueRowElm(String key, Object value) {
		
		Element elmRow = doc_.createElement(TR_STR);
		
		Element elmKey = XmlHelper.createElementSimple(doc_, TD_STR, key);
		elmRow.appendChild(elmKey);
		elmKey.setAttribute(CLASS_STR, KEY_NM);
		
		Element elmValue = doc_.createElement(TD_STR);
		// The value cell comes from getVariableTdElm, so a DOM element value keeps its markup.
		elmRow.appendChild(getVariableTdElm(value, VALUE_NM));
		
		return elmRow;
	}
	
	public Element getAnchor(String display, String url, String className) {
		
		Element anchor = XmlHelper.createElementSimple(doc_, "a", display);
		
		if(className != null)
			anchor.setAttribute(CLASS_STR, className);
		
		anchor.setAttribute("href", url);
		
		return anchor;
	}
	
	public Element getPreElm(String text) {
		return XmlHelper.createElementSimple(doc_, PRE_STR, text);
	}
	
	public Element getImageElm(String src, String className) {
		Element elm = doc_.createElement("img");
		
		if(className != null)
			elm.setAttribute(CLASS_STR, className);
		
		elm.setAttribute("src", src);
		
		return elm;
	}

	/**
	 * Generates a p node containing an image, only if bool is true.
	 * If bool is false, null is returned.  
	 * 
	 * @return Element - a p element, or null
	 */

	public Element getBooleanImageElm(String imageSrc, boolean bool) {
		
		Element elmP = null;
		
		if(bool) {
			elmP = doc_.createElement("p");
			elmP.setAttribute(CLASS_STR, "boolImg");

			Element elmImg = getImageElm(imageSrc, null);
			elmP.appendChild(elmImg);
		}
			
		return elmP;
	}
	
	/**
	 * Generates a p node containing an image, only if bool is true, using the
	 * "boolImgHorz" class.  If bool is false, null is returned.
	 * 
	 * @return Element - a p element, or null
	 */

	public Element getBoolImgHorzElm(String imageSrc, boolean bool) {
		
		Element elmP = null;
		
		if(bool) {
			elmP = doc_.createElement("p");
			elmP.setAttribute(CLASS_STR, "boolImgHorz");

			Element elmImg = getImageElm(imageSrc, null);
			elmP.appendChild(elmImg);
		}
			
		return elmP;
	}
	
	/**
	 * Returns an Element of a tr, containing a single column, spanning the width of the table (the number
	 * of columns is denoted by the argument).  The style class is banner.
	 * 
	 * @param colSpan - must be greater than zero (not checked here).
	 * @return Element
	 */
	
	public Element getBannerRow(String display, int colSpan) {
		Element elmRow = doc_.createElement(TR_STR);
		
		Element elmCol = 
			XmlHelper.createElementSimple(doc_, TD_STR, display);
		elmRow.appendChild(elmCol);
		
		elmCol.setAttribute(CLASS_STR, BANNER_STR);
		// colSpan is written as given; it is not checked to be positive.
		elmCol.setAttribute(COLSPAN_STR, Integer.toString(colSpan));
		
		return elmRow;
	}

	public Element getBannerRow(String objNm, String objType) {
		Element elmName = XmlHelper.createElementSimple(doc_, TD_STR, objNm);
		elmName.setAttribute(CLASS_STR, TITLE_NM_STR);
		
		Element elmType = XmlHelper.createElementSimple(doc_, TD_STR, "(" + objType + ")");
		elmType.setAttribute(CLASS_STR, WATER_MARK_R_STR);

		List items = new ArrayList();
		items.add(elmName);
		items.add(elmType);
		
		// Goes through getRowElement, so it advances the row index and may set altRow, which the
		// banner class then replaces.
		Element elmRow = getRowElement(items, "pageTitle");
		elmRow.setAttribute(CLASS_STR, BANNER_STR);
		
		return elmRow;
	}

	/**
	 * Creates a table, with a single column, illustrating to the user
	 * that there are no items of the given type.  The table is returned.
	 * 
	 * @param objTypeNm - the descriptor for the none objects.
	 * @return Element
	 */
	
	public Element getNoneGrid(Document doc, String objTypeNm) {

	    // Rebinds this helper to the given document, so later calls on this instance build into
	    // it.
	    setDoc(doc);
	    
		Element elmGrid = doc.createElement("table");
		elmGrid.setAttribute(CLASS_STR, "flat");
		
		Element elmRow = doc_.createElement(TR_STR);
		elmGrid.appendChild(elmRow);
		
		Element elmCol = XmlHelper.createElementSimple(doc_, TD_STR, objTypeNm);
		elmCol.setAttribute(CLASS_STR, BANNER_STR);
		elmCol.setAttribute(COLSPAN_STR, "1");
		elmRow.appendChild(elmCol);
		
		Element elmPlain = 
			XmlHelper.createElementSimple(doc_, SPAN_STR, " " + NONE_STR);
		elmPlain.setAttribute(CLASS_STR, PLAIN_STR);
		elmCol.appendChild(elmPlain);
		
		return elmGrid;
	}
	
	
}
