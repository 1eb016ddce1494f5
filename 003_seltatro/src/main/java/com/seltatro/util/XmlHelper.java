package com.seltatro.util;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds, reads and writes the DOM documents of the model, option and document files: new
 * documents, simple text elements, typed attributes, and loading and writing files.
 */
public final class XmlHelper
{
	public static final String COMMENT_XML = "Comment";
	public static final String COLOR_XML = "Color";
	public static final String RECTANGLE_XML = "Rectangle";
	public static final String X_XML = "X", Y_XML = "Y", W_XML = "W", H_XML = "H";
	public static final String RED_XML = "R", GREEN_XML = "G", BLUE_XML = "B", ALPHA_XML = "A";

	private XmlHelper()
	{
	}

	// ---- documents

	public static Document getNewDocument()
	{
		// Each call makes a new builder and so a separate document. Elements from different calls
		// must be imported before they are appended across documents.
		return getDocumentBuilder().newDocument();
	}

	/** Parses the file; null (and a log entry) when it can not be read or is not well formed. */
	public static Document loadDocument(File file)
	{
		try
		{
			// Any failure, IO included, gives null, so callers have to check.
			return getDocumentBuilder().parse(file);
		}
		catch (Exception e)
		{
			LogUtil.logErr("XmlHelper.loadDocument: " + file + ": " + e.getMessage());
			return null;
		}
	}

	/** Parses XML text; null (and a log entry) when it is not well formed. */
	public static Document getDocFromString(String xml)
	{
		try
		{
			// A null string fails inside the try as well and so also gives null.
			return getDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		}
		catch (Exception e)
		{
			LogUtil.logErr("XmlHelper.getDocFromString: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Writes the element and everything under it to the file as a UTF-8 XML file. No indenting
	 * is added, since it would change the text of elements that hold both text and children.
	 * Missing parent folders are made first.
	 */
	public static void writeElement(Element element, File file) throws IOException
	{
		// Making the file absolute gives a bare file name a parent folder. The result of mkdirs is
		// not checked, so a failure shows only when the file cannot be opened.
		File folder = file.getAbsoluteFile().getParentFile();
		if (folder != null)
			folder.mkdirs();
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The declared encoding and the bytes written are both UTF-8.
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(element), new StreamResult(file));
		}
		catch (TransformerException e)
		{
			// The cause is kept, so the transformer's error stays visible.
			throw new IOException("Could not write " + file + ": " + e.getMessage(), e);
		}
	}

	private static DocumentBuilder getDocumentBuilder()
	{
		try
		{
			// With the factory defaults, the parser is neither namespace-aware nor validating.
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// parse errors reach the callers as exceptions only, not also on the console
			builder.setErrorHandler(new DefaultHandler());
			// external entities and DTDs are not read; they resolve to empty text
			builder.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			return builder;
		}
		catch (ParserConfigurationException e)
		{
			// Nothing is configured on the factory, so this is not expected and is not left for
			// callers to handle.
			throw new IllegalStateException(e);
		}
	}

	// ---- elements

	public static Element createElementSimple(Document doc, String name, String value)
	{
		Element element = doc.createElement(name);
		// A null value becomes empty text, so reading it back gives "", not null.
		element.appendChild(doc.createTextNode(value != null ? value : ""));
		return element;
	}

	public static Element createElementSimple(Document doc, String name, int value)
	{
		return createElementSimple(doc, name, Integer.toString(value));
	}

	public static void addElementSimple(Document doc, Element parent, String name, String value)
	{
		parent.appendChild(createElementSimple(doc, name, value));
	}

	public static void addElementSimple(Document doc, Element parent, String name, boolean value)
	{
		addElementSimple(doc, parent, name, Boolean.toString(value));
	}

	public static void addElementSimple(Document doc, Element parent, String name, int value)
	{
		addElementSimple(doc, parent, name, Integer.toString(value));
	}

	/** Appends an element built in another document, imported into this one. */
	public static void addForeignElement(Document doc, Element parent, Element foreign)
	{
		// A deep import copies the whole subtree, and the foreign element stays in its own
		// document unchanged.
		parent.appendChild(doc.importNode(foreign, true));
	}

	/** Appends the child when there is one. */
	public static void appendChildSafe(Element parent, Element child)
	{
		// A child from the same document is moved from any old parent. A child from another
		// document is deep-copied and left where it is.
		if (child != null)
			parent.appendChild(child.getOwnerDocument() == parent.getOwnerDocument() ? child
					: parent.getOwnerDocument().importNode(child, true));
	}

	/** Adds a Comment child only when there is comment text. */
	public static void addConditionCommentElm(Document doc, Element parent, String comment)
	{
		// An empty or null comment writes nothing, and getConditionComment gives "" for both.
		if (comment != null && comment.length() > 0)
			addElementSimple(doc, parent, COMMENT_XML, comment);
	}

	/** The text of the element's own Comment child; "" when it has none. */
	public static String getConditionComment(Element element)
	{
		// Only direct children are searched, so a Comment of a nested element is not taken.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() == Node.ELEMENT_NODE && COMMENT_XML.equals(node.getNodeName()))
				return getElementValue((Element)node);
		}
		return "";
	}

	/** The first element of that name under the element, in document order; null if none. */
	public static Element getFirstElementByTagName(Element element, String name)
	{
		// Descendants at any depth count, so a nested element of the same name can be returned.
		NodeList list = element.getElementsByTagName(name);
		return list.getLength() > 0 ? (Element)list.item(0) : null;
	}

	/** The text of the element; "" for a missing element. */
	public static String getElementValue(Element element)
	{
		if (element == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
		{
			// Text and CDATA children are joined; the text of child elements is not included.
			if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
				sb.append(node.getNodeValue());
		}
		return sb.toString();
	}

	public static String getFirstElementValue(Element element, String name)
	{
		return getElementValue(getFirstElementByTagName(element, name));
	}

	public static boolean getElementValueBoolean(Element element)
	{
		// Anything other than "true" in any case is false, a missing element too.
		return Boolean.parseBoolean(getElementValue(element).trim());
	}

	public static int getElementValueInt(Element element)
	{
		// A missing element reads as "" and throws NumberFormatException.
		return Integer.parseInt(getElementValue(element).trim());
	}

	public static double getElementValueDouble(Element element)
	{
		return Double.parseDouble(getElementValue(element).trim());
	}

	public static List<Element> getAsGenericsList(NodeList list)
	{
		// Only element nodes are kept. The result is a copy and does not follow later changes to
		// the node list.
		List<Element> elements = new ArrayList<Element>(list.getLength());
		for (int i = 0; i < list.getLength(); i++)
		{
			if (list.item(i).getNodeType() == Node.ELEMENT_NODE)
				elements.add((Element)list.item(i));
		}
		return elements;
	}

	// ---- attributes

	public static void setAttr(Element element, String name, int value)
	{
		element.setAttribute(name, Integer.toString(value));
	}

	public static void setAttr(Element element, String name, double value)
	{
		// Double.toString may use exponent form, such as 1.0E-5, which parseDouble reads back.
		element.setAttribute(name, Double.toString(value));
	}

	public static void setAttr(Element element, String name, boolean value)
	{
		element.setAttribute(name, Boolean.toString(value));
	}

	/** Writes the flag as 1 or 0. */
	public static void setAttrBoolAsInt(Element element, String name, boolean value)
	{
		setAttr(element, name, value ? 1 : 0);
	}

	/** Writes the attribute only when there is a value, so getAttrNullable reads null back. */
	public static void setAttrNullable(Element element, String name, String value)
	{
		if (value != null)
			element.setAttribute(name, value);
	}

	public static String getAttrNullable(Element element, String name)
	{
		// getAttribute gives "" for a missing attribute, so hasAttribute is what tells missing
		// from empty.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/** Throws NumberFormatException when the attribute is missing or not a whole number. */
	public static int getAttrInt(Element element, String name)
	{
		return Integer.parseInt(element.getAttribute(name).trim());
	}

	/** "true" (any case) is true; anything else, a missing attribute too, is false. */
	public static boolean getAttrBool(Element element, String name)
	{
		return getAttrValueBoolean(element.getAttribute(name));
	}

	public static boolean getAttrValueBoolean(String value)
	{
		// Boolean.parseBoolean gives false for null.
		return Boolean.parseBoolean(value != null ? value.trim() : null);
	}

	/** "1" is true; anything else, a missing attribute too, is false. */
	public static boolean getAttrBoolFromInt(Element element, String name)
	{
		// Spaces around the value are ignored, but "01" is false.
		return "1".equals(element.getAttribute(name).trim());
	}

	// ---- rectangles and colors

	public static String getNameRectangle()
	{
		return RECTANGLE_XML;
	}

	public static String getNameColor()
	{
		return COLOR_XML;
	}

	public static void addRectAttrs(Element element, Rectangle rect)
	{
		setAttr(element, X_XML, rect.x);
		setAttr(element, Y_XML, rect.y);
		setAttr(element, W_XML, rect.width);
		setAttr(element, H_XML, rect.height);
	}

	public static Rectangle getRectFromAttrs(Element element)
	{
		// All four attributes must be present and be whole numbers.
		return new Rectangle(getAttrInt(element, X_XML), getAttrInt(element, Y_XML),
				getAttrInt(element, W_XML), getAttrInt(element, H_XML));
	}

	public static Element asXml(Document doc, Rectangle rect)
	{
		Element element = doc.createElement(RECTANGLE_XML);
		addRectAttrs(element, rect);
		return element;
	}

	public static Rectangle fromXmlRectangle(Element element)
	{
		return getRectFromAttrs(element);
	}

	public static Element asXml(Document doc, Color color)
	{
		Element element = doc.createElement(COLOR_XML);
		setAttr(element, RED_XML, color.getRed());
		setAttr(element, GREEN_XML, color.getGreen());
		setAttr(element, BLUE_XML, color.getBlue());
		setAttr(element, ALPHA_XML, color.getAlpha());
		return element;
	}

	/** Reads a Color element; alpha defaults to opaque when it is missing. */
	public static Color fromXmlColor(Element element)
	{
		// Each component must be within 0 to 255, or Color throws IllegalArgumentException.
		int alpha = element.hasAttribute(ALPHA_XML) ? getAttrInt(element, ALPHA_XML) : 255;
		return new Color(getAttrInt(element, RED_XML), getAttrInt(element, GREEN_XML),
				getAttrInt(element, BLUE_XML), alpha);
	}

	// ---- characters

	/** Drops the characters that XML 1.0 can not hold. */
	public static String removeInvalidXmlChars(String str)
	{
		if (str == null)
			return null;
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length();)
		{
			// Walking by code point keeps valid surrogate pairs, while a lone surrogate falls in
			// D800 to DFFF and is dropped.
			int cp = str.codePointAt(i);
			if (isValidXmlChar(cp))
				sb.appendCodePoint(cp);
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	/** As removeInvalidXmlChars, and logs which item lost characters. */
	public static String stripNonValidXMLCharacters(String str, String itemType, String itemNm)
	{
		String cleaned = removeInvalidXmlChars(str);
		if (cleaned != null && cleaned.length() != str.length())
			LogUtil.logMsg(itemType + " " + itemNm + ": " + (str.length() - cleaned.length())
					+ " character(s) not valid in XML removed.");
		return cleaned;
	}

	private static boolean isValidXmlChar(int cp)
	{
		// Control characters below 0x20 other than tab, line feed and carriage return are
		// excluded, as are lone surrogates, FFFE and FFFF.
		return cp == 0x9 || cp == 0xA || cp == 0xD || (cp >= 0x20 && cp <= 0xD7FF)
				|| (cp >= 0xE000 && cp <= 0xFFFD) || (cp >= 0x10000 && cp <= 0x10FFFF);
	}
}
