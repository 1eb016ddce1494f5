package com.seltatro.coreclasses.xml;

import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** A handler for reading and writing string paths such as file paths. **/
public class TreePathXmlCtrl{
	public static final String TREE_PATHS = "TreePaths";
	public static final String TREE_PATH = "TreePath";

	/**Converts a list of paths into an XML element
	 * @param doc the DOM document being worked on
	 * @param paths
	 * @return an XML element representation of the contents of the list
	 */
	public Element asXmlElement(Document doc, List<String> paths){
		Element elmTreePaths = doc.createElement(TREE_PATHS);

		for(String pathStr : paths){
			Element elmTreePath = XmlHelper.createElementSimple(doc, TREE_PATH, pathStr);
			elmTreePaths.appendChild(elmTreePath);
		}
		return elmTreePaths;
	}

	/**Re-creates a list of string paths from the provided XML element
	 * @param element
	 * @return
	 */
	public static List<String> fromXml(Element element){
		// A null element gives an empty list rather than null, so callers can iterate the result
		// directly.
		List<String> paths = new ArrayList<String>();

		if (null == element){
			return paths;
		}
		// getElementsByTagName searches all descendants, not just direct children, in document
		// order.
		NodeList list = element.getElementsByTagName(TREE_PATH);

		for(int i=0;i<list.getLength();i++){
			// The cast holds because getElementsByTagName returns only elements.
			Element elmPath = (Element) list.item(i);
			String path = XmlHelper.getElementValue(elmPath);

			paths.add(path);
		}
		return paths;
	}
}
