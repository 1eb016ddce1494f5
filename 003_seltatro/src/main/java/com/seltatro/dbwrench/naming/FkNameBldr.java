/*
 * Forms foreign key names from a prefix, the child and parent table names, column names chosen by
 * four flags, and a suffix. getFormedName gathers the parts, with childItemsFirst deciding whether
 * the child or the parent side comes first. It then passes the list to DbNameProps.buildName,
 * which joins it with the separator. fromXml reads the child-first flag from an attribute, the
 * four use flags from child elements, and the prefix, separator and suffix from a nested
 * "NameProps" element. DbwNameBldrSvr registers the builder under its getName(), "FkNameBldr".
 */
package com.seltatro.dbwrench.naming;

import com.seltatro.coreclasses.naming.INameBldr;
import com.seltatro.coreclasses.naming.INameProps;
import com.seltatro.coreclasses.naming.NameProps;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class FkNameBldr implements INameBldr
{
	/**
	 * Only prefix, separator and suffix live here; the table and column flags are fields of this
	 * class, unlike the index and primary key builders, which keep theirs in a DbNameProps.
	 */
	private INameProps nameProps_;
	private boolean useParentTableName_;
	private boolean useChildTableName_;
	private boolean useParentColumnNames_;
	private boolean useChildColumnNames_;
	private boolean childItemsFirst_;

	public static final String XML_NM = "FkNameBldr";

	public static final String XML_CHILD_ITEMS_FIST = "ChildItemsFirst";
	public static final String XML_USE_PARENT_TABLE_NM = "UseParentTableName";
	public static final String XML_USE_CHILD_TABLE_NM = "UseChildTableName";
	public static final String XML_USE_PARENT_COLUMN_NMS = "UseParentColumnNames";
	public static final String XML_USE_CHILD_COLUMN_NMS = "UseChildColumnNames";

	/**
	 * By default a key is named by both table names, child first, with no column names: prefix
	 * "fk", separator "_", suffix "" and a key from child "OrderLine" to parent "Orders" give
	 * ["fk", "OrderLine", "Orders", ""] and so "fk_OrderLine_Orders".
	 */
	public FkNameBldr(String prefix, String separator, String suffix)
	{
		nameProps_ = new NameProps(prefix, separator, suffix);
		useParentTableName_ = true;
		useChildTableName_ = true;
		useParentColumnNames_ = false;
		useChildColumnNames_ = false;
		childItemsFirst_ = true;
	}

	public String getFormedName(ForeignKey fk)
	{
		String formedName = "";
		List names = new ArrayList();
		String sep = getSeparator();

		// start building the name list

		// prefix
		names.add(getPrefix());

		// columns
		if (childItemsFirst_)
		{
			// Relation id 1 selects the child side and 0 the parent side; childItemsFirst only
			// swaps the order of these two calls.
			names.addAll(getTableColumnNames(fk, 1));
			names.addAll(getTableColumnNames(fk, 0));
		}
		else
		{
			names.addAll(getTableColumnNames(fk, 0));
			names.addAll(getTableColumnNames(fk, 1));
		}

		// suffix
		names.add(getSuffix());
		
		// join the names together with the separator.
		return DbNameProps.buildName(names, getSeparator());
	}
	
	/*
	 * Returns a list of table names and column names based on the
	 * passed relation id and the name builder settings.
	 * @param fk	the fk to get the names from.
	 * @param relationId	0 for parent, 1 for child.
	 */
	private List getTableColumnNames(ForeignKey fk, int relationId)
	{
		List names = new ArrayList();
		
		// Any id other than 1 is treated as the parent side. Column lists are added as returned,
		// and buildName later casts each entry to String, so they must hold name strings.
		if (relationId == 1)
		{
			// child
			if (getUseChildTableName())
			{
				// The foreign key must have a child table whenever the child table flag is on; the
				// parent side below has the same need for its parent table.
				names.add(fk.getChdTbl().getName());
			}
			
			if (getUseChildColumnNames())
			{
				names.addAll(fk.getChildColumnsOld());
			}
		}
		else
		{
			// parent
			if (getUseParentTableName())
			{
				names.add(fk.getParTbl().getName());
			}

			if (getUseParentColumnNames())
			{
				names.addAll(fk.getParentColumnsOld());
			}
		}
		
		return names;
	}
	
	
	public static FkNameBldr fromXml(Element element)
	{
		Element elmNameProps = XmlHelper.getFirstElementByTagName(element, "NameProps");
		NameProps nameProps = NameProps.fromXml(elmNameProps);
		
		// Every setting set by the constructor is then overwritten by the setters below, so each
		// flag ends up taken from the XML.
		FkNameBldr newBldr = new FkNameBldr(
			nameProps.getPrefix(), nameProps.getSeparator(), nameProps.getSuffix());

		// The child-first flag is an attribute, while the four use flags are read from child
		// elements, mirroring asXmlElement.
		newBldr.setChildItemsFirst(XmlHelper.getAttrBool(element, XML_CHILD_ITEMS_FIST));

		Element useElm = XmlHelper.getFirstElementByTagName(element, XML_USE_CHILD_TABLE_NM);
		newBldr.setUseChildTableName(XmlHelper.getElementValueBoolean(useElm));

		useElm = XmlHelper.getFirstElementByTagName(element, XML_USE_PARENT_TABLE_NM);
		newBldr.setUseParentTableName(XmlHelper.getElementValueBoolean(useElm));
		
		useElm = XmlHelper.getFirstElementByTagName(element, XML_USE_CHILD_COLUMN_NMS);
		newBldr.setUseChildColumnNames(XmlHelper.getElementValueBoolean(useElm));

		useElm = XmlHelper.getFirstElementByTagName(element, XML_USE_PARENT_COLUMN_NMS);
		newBldr.setUseParentColumnNames(XmlHelper.getElementValueBoolean(useElm));

		return newBldr;
	}

	public Element asXmlElement()
	{        
        // create root element and add children.
        Document doc = XmlHelper.getNewDocument();
        Element elmParent = doc.createElement(XML_NM);

        // Written in the shapes fromXml reads: an attribute for child-first and one child element
        // per use flag.
        XmlHelper.setAttr(elmParent, XML_CHILD_ITEMS_FIST, getChildItemsFirst());
	    XmlHelper.addElementSimple(doc, elmParent, XML_USE_PARENT_TABLE_NM, getUseParentTableName());
	    XmlHelper.addElementSimple(doc, elmParent, XML_USE_CHILD_TABLE_NM, getUseChildTableName());
	    XmlHelper.addElementSimple(doc, elmParent, XML_USE_PARENT_COLUMN_NMS, getUseParentColumnNames());
	    XmlHelper.addElementSimple(doc, elmParent, XML_USE_CHILD_COLUMN_NMS, getUseChildColumnNames());
        Element elmNameProps = nameProps_.asXmlElement();
        XmlHelper.addForeignElement(doc, elmParent, elmNameProps);
        
        return elmParent;
	}

	public void setName(String newName)
	{
	}
    
    /**
     * This is the key DbwNameBldrSvr stores the builder under, equal to its FK_NM_BLDR constant.
     */
    public String getName() { return XML_NM; }

    public String getPrefix() { return nameProps_.getPrefix(); }
	public String getSeparator() { return nameProps_.getSeparator(); }
	public String getSuffix() { return nameProps_.getSuffix(); }
	public boolean getUseParentTableName() { return useParentTableName_; }
	public boolean getUseChildTableName() { return useChildTableName_; }
	public boolean getUseParentColumnNames() { return useParentColumnNames_; }
	public boolean getUseChildColumnNames() { return useChildColumnNames_; }
	public boolean getChildItemsFirst() { return childItemsFirst_; }

	public void setPrefix(String prefix) { nameProps_.setPrefix(prefix); }
	public void setSeparator(String separator) { nameProps_.setSeparator(separator); }
	public void setSuffix(String suffix) { nameProps_.setSuffix(suffix); }
	public void setUseParentTableName(boolean use) { useParentTableName_ = use; }
	public void setUseChildTableName(boolean use) { useChildTableName_ = use; }
	public void setUseParentColumnNames(boolean use) { useParentColumnNames_ = use; }
	public void setUseChildColumnNames(boolean use) { useChildColumnNames_ = use; }
	public void setChildItemsFirst(boolean childFirst) { childItemsFirst_ = childFirst; }
}
