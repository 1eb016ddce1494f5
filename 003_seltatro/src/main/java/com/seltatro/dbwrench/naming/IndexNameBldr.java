/*
 * Forms index names from a prefix, the table name, the custom text of each index column, an
 * optional uniqueness marker, an optional clustered marker and a suffix, joined by
 * DbNameProps.buildName. Prefix, separator, suffix and the table and column flags live in an owned
 * DbNameProps. The three marker strings are fields of this class and start empty. fromXml and
 * asXmlElement store the markers as attributes and the rest as a nested DbNameProps element.
 */
package com.seltatro.dbwrench.naming;

import com.seltatro.coreclasses.naming.INameBldr;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.index.IIndexColumn;
import com.seltatro.util.Validator;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class IndexNameBldr implements INameBldr
{
	/**
	 * Owned settings object; getters and setters for the shared settings pass through to it.
	 */
	private DbNameProps nameProps_;
	private String uniqueStr_;
	private String nonUniqueStr_;
	private String clusteredStr_;

	public static final String XML_NM = "IndexNameBldr";

	public static final String XML_UNIQUE_STR = "UniqueStr";
	public static final String XML_NON_UNIQUE_STR = "NonUniqueStr";
	public static final String XML_CLUSTER_STR = "ClusteredStr";

	public IndexNameBldr(String prefix, String separator, String suffix, boolean useTableName, 
		boolean useColumnNames)
	{
		nameProps_ = new DbNameProps(prefix, separator, suffix, useTableName, useColumnNames);
		uniqueStr_ = "";
		nonUniqueStr_ = "";
		clusteredStr_ = "";
	}

	/**
	 * Parts go in the order prefix, table, column texts, uniqueness marker, clustered marker,
	 * suffix. An empty marker adds nothing to the name, even if it reaches the list, because
	 * buildName writes no separator for empty parts.
	 */
	public String getFormedName(Table table, Index idx)
	{
		List names = new ArrayList();
		String sep = getSeparator();

		// start building the name list

		// prefix
		names.add(getPrefix());
		
		// table name		
		if (getUseTableName())
		{
			names.add(table.getName());
		}
		
		// index columns
		if (getUseColumnNames())
		{
			// Uses each index column's custom text, in the order getIndexColumns returns them.
			List indexColumns = idx.getIndexColumns();
			for (Iterator it = indexColumns.iterator(); it.hasNext();)
			{
				IIndexColumn indexColumn = (IIndexColumn) it.next();
				names.add(indexColumn.getCustomText());
			}
		}
		
		// unique str
		if (idx.getUnique())
		{
			// Only one of the two markers is considered: uniqueStr for unique indexes and
			// nonUniqueStr otherwise, each added only when Validator.isStringValid accepts it.
			if (Validator.isStringValid(getUniqueStr()))
			{
				names.add(getUniqueStr());
			}
		}
		else if (Validator.isStringValid(getNonUniqueStr()))
		{
			names.add(getNonUniqueStr());
		}
		
		// clustered str
		if (idx.getClusteredFlag() && Validator.isStringValid(getClusteredStr()))
		{
			// The clustered marker follows the uniqueness marker, so when both are set the
			// uniqueness one comes first.
			names.add(getClusteredStr());
		}
		
		// suffix
		names.add(getSuffix());
		
		// join the names together with the separator.
		return DbNameProps.buildName(names, getSeparator());
	}

	public static IndexNameBldr fromXml(Element element)
	{
		// Prefix, separator, suffix and both flags come from the first DbNameProps child, and the
		// marker strings come from attributes of this element.
		Element elmNameProps = XmlHelper.getFirstElementByTagName(element, DbNameProps.XML_NM);
		DbNameProps nameProps = DbNameProps.fromXml(elmNameProps);
		
		IndexNameBldr newBldr = new IndexNameBldr(
			nameProps.getPrefix(), nameProps.getSeparator(), nameProps.getSuffix(),
			nameProps.getUseTableName(), nameProps.getUseColumnNames());
			
		// DOM getAttribute returns an empty string for a missing attribute, so an absent marker
		// becomes empty rather than null.
		newBldr.setUniqueStr(element.getAttribute(XML_UNIQUE_STR));
		newBldr.setNonUniqueStr(element.getAttribute(XML_NON_UNIQUE_STR));
		newBldr.setClusterdStr(element.getAttribute(XML_CLUSTER_STR));

		return newBldr;
	}

	public Element asXmlElement()
	{        
        // create root element and add children.
        Document doc = XmlHelper.getNewDocument();
        Element elmParent = doc.createElement(XML_NM);

        // Markers are written as attributes, the form fromXml reads them in.
        elmParent.setAttribute(XML_UNIQUE_STR, getUniqueStr());
        elmParent.setAttribute(XML_NON_UNIQUE_STR, getNonUniqueStr());
        elmParent.setAttribute(XML_CLUSTER_STR, getClusteredStr());
        Element elmNameProps = nameProps_.asXmlElement();
        XmlHelper.addForeignElement(doc, elmParent, elmNameProps);
        
        return elmParent;
	}

	public void setName(String newName)
	{
	}
    
    /**
     * This is the key DbwNameBldrSvr stores the builder under, equal to its INDEX_NM_BLDR
     * constant.
     */
    public String getName() { return XML_NM; }

    public void setUniqueStr(String str) { uniqueStr_ = str; }
	public void setNonUniqueStr(String str) { nonUniqueStr_ = str; }
	public void setClusterdStr(String str) { clusteredStr_ = str; }
	public String getUniqueStr() { return uniqueStr_; }
	public String getNonUniqueStr() { return nonUniqueStr_; }
	public String getClusteredStr() { return clusteredStr_; }

    public String getPrefix() { return nameProps_.getPrefix(); }
	public String getSeparator() { return nameProps_.getSeparator(); }
	public String getSuffix() { return nameProps_.getSuffix(); }
	public boolean getUseColumnNames() { return nameProps_.getUseColumnNames(); }
	public boolean getUseTableName() { return nameProps_.getUseTableName(); }

	public void setPrefix(String prefix) { nameProps_.setPrefix(prefix); }
	public void setSeparator(String separator) { nameProps_.setSeparator(separator); }
	public void setSuffix(String suffix) { nameProps_.setSuffix(suffix); }
	public void setUseColumnNames(boolean use) { nameProps_.setUseColumnNames(use); }
	public void setUseTableName(boolean use) { nameProps_.setUseTableName(use); }
}
