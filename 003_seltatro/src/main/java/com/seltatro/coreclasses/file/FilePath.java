/*
 * Holds a name and a path that cannot be changed after construction, and writes them to or reads
 * them from a "FilePath" XML element with "Name" and "Path" children. The name also serves as the
 * resource key for the path's display text.
 */
package com.seltatro.coreclasses.file;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.ResMgr;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The <B>FilePath </B> class holds onto a name and path combination.<br>
 */
public final class FilePath implements Identifiable, IXmlable
{

	public FilePath(String name, String path)
	{
		validateInput(name, path);
		name_ = name;
		path_ = path;
	}

	/**
	 * BasicFilePathSvr stores instances under this value.
	 */
	public String getName()
	{
		return name_;
	}

	/**
	 * setName is a no operation, this class is immutable.
	 */
	public void setName(String newName)
	{
		// do nothing, name is immutable
	}

	public String getPath()
	{
		return path_;
	}

	public static String clazz()
	{
		return "FilePath";
	}

	public String getMapName()
	{
		return clazz();
	}

	public String toString()
	{
		return name_ + ": " + path_;
	}

	/**
	 * Treats the name as a resource key, so a name such as "filePath.desc.db" gives its localized
	 * text.
	 */
	public String getPathDesc()
	{
		return ResMgr.getRes(name_);
	}

	public String getDisplayClzNm()
	{
		return getMapName();
	}

	public String getDisplayClzPlural()
	{
		// Adds "s" to the class name, which gives "FilePaths", the same as XML_PLURAL.
		return getDisplayClzNm() + "s";
	}

	public Element asXmlElement()
	{
		Document doc = XmlHelper.getNewDocument();
		Element element = doc.createElement(clazz());
		XmlHelper.addElementSimple(doc, element, "Name", name_);
		XmlHelper.addElementSimple(doc, element, HD_PATH, path_);
		return element;
	}

	/**
	 * Reads the same two children that asXmlElement writes, so a written element yields an equal
	 * name and path.
	 */
	public static FilePath fromXml(Element element)
	{
		String lname = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(element,
			"Name"));
		String lpath = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(element,
			HD_PATH));
		return new FilePath(lname, lpath);
	}

	public static final String HD_PATH = "Path";

	public static final String XML_PLURAL = "FilePaths";

	private void validateInput(String name, String path)
	{
		try
		{
			if (name == null)
			{
				throw new Exception("name can not be null for " + clazz());
			}
			if (path == null)
			{
				throw new Exception("path can not be null for " + clazz());
			}
		} catch (Exception e)
		{
			System.out.println("Error Msg: " + e.getMessage());
			e.printStackTrace();
		}
	}

	private String name_;
	private String path_;
}
