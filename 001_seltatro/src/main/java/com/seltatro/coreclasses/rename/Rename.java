package com.seltatro.coreclasses.rename;

import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 Persistence class supporting Rename/Undo Rename in the
 dbWrench UI. id is a unique id assigned to all and
 is used by "undo".
 Note: equals is based on id values.
 **/
public class Rename
{
	/**
	 * Only the id decides equality; two renames with the same id are equal even when their names
	 * differ.
	 */
	private int id_;
	private String oldName_;
	private String newName_;

	/**
	 * These element and attribute names are the saved XML format, and fromXml reads the same names
	 * back.
	 */
	public static final String RENAME_XML = "Rnm";
	public static final String OLD_NAME_XML = "oNm";
	public static final String NEW_NAME_XML = "nNm";

	// ~ Constructors: ------------------------------------
	public Rename(int id, String oldName, String newName)
	{

		id_ = id;
		oldName_ = oldName;
		newName_ = newName;
	}

	//~ Public Methods: ------------------------------------
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}

		if (o == this)
		{
			return true;
		}

		if (!(o instanceof Rename))
		{
			return false;
		}
		else
		{
			Rename other = (Rename) o;

			if (other.getId() != getId())
			{
				return false;
			}
		}

		return true;
	}

	// Accessors: -----------------------------------------
	public int getId()
	{
		return id_;
	}

	public String getOldName()
	{
		return oldName_;
	}

	public String getNewName()
	{
		return newName_;
	}

	public String toString()
	{
		return getOldName() + " => " + getNewName() + "(" + getId() + ")";
	}

	/*
				<Rnm id="1" oNm="xyz" nNm="abcde" />
	*/
	public Element asXmlElement(Document doc)
	{
		Element elmRnm = doc.createElement(RENAME_XML);
		// The id is written under the literal "id" attribute, which fromXml also reads.
		XmlHelper.setAttr(elmRnm, "id", getId());
		elmRnm.setAttribute(OLD_NAME_XML, getOldName());
		elmRnm.setAttribute(NEW_NAME_XML, getNewName());

		return elmRnm;
	}

	public static Rename fromXml(Element elmRnm)
	{
		// A missing oNm or nNm attribute comes back as the empty string, because DOM getAttribute
		// returns "" when the attribute is absent.
		int id =  XmlHelper.getAttrInt(elmRnm, "id");
		String oldName = elmRnm.getAttribute(OLD_NAME_XML);
		String newName = elmRnm.getAttribute(NEW_NAME_XML);

		return new Rename(id, oldName, newName);
	}

}
