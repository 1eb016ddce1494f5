/*
 * Holds the naming settings that database-object name builders share: a prefix, separator and
 * suffix kept in an inner NameProps, plus flags for whether the table name and the column names
 * take part. getTableColumnsName puts the prefix, the optional table and column parts and the
 * suffix into a list, and the static buildName joins that list. Other builders call buildName to
 * join their own part lists. fromXml and asXmlElement store the two flags as attributes of this
 * element.
 */
package com.seltatro.dbwrench.naming;

import com.seltatro.coreclasses.naming.INameProps;
import com.seltatro.coreclasses.naming.NameProps;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class DbNameProps implements IDbNameProps
{
	/**
	 * Owns the prefix, separator and suffix; every getter and setter for those three passes
	 * through to it.
	 */
	private INameProps nameProps_;
	private boolean useTableName_ ;
	private boolean useColumnNames_;

	public static final String XML_NM = "DbNameProps";
	
	public static final String XML_USE_TABLE_NM = "UseTableName";
	public static final String XML_USE_COLUMN_NM = "UseColumnNames";

	public DbNameProps(String prefix, String separator, String suffix, boolean useTableName, boolean useColumnNames)
	{
		nameProps_ = new NameProps(prefix, separator, suffix);
		useTableName_ = useTableName;
		useColumnNames_ = useColumnNames;
	}

	public static DbNameProps fromXml(Element element)
	{
		// Prefix, separator and suffix come from the first child element named "NameProps", while
		// the two flags are attributes of this element itself.
		Element elmNameProps = XmlHelper.getFirstElementByTagName(element, "NameProps");
		NameProps nameProps = NameProps.fromXml(elmNameProps);
		
		boolean useTableName = XmlHelper.getAttrBool(element, XML_USE_TABLE_NM);
		boolean useColNames = XmlHelper.getAttrBool(element, XML_USE_COLUMN_NM);
		DbNameProps newProps = new DbNameProps(nameProps.getPrefix(), nameProps.getSeparator(),
			nameProps.getSuffix(), useTableName, useColNames);

		return newProps;
	}

	public String getTableColumnsName(Table table, List columnNames)
	{
		return getTableColumnsName(table.getName(), columnNames);
	}
	
	/**
	 * Parts go in the order prefix, table name, column names, suffix; columnNames is only read
	 * when the column flag is on, and buildName casts each entry to String. Example with prefix
	 * "pk", separator "", suffix "" and only the table flag on: table "Orders" gives the list
	 * ["pk", "Orders", ""] and the name "pkOrders".
	 */
	public String getTableColumnsName(String tableName, List columnNames)
	{
		List names = new ArrayList();
		String sep = getSeparator();

		// start building the name list
		names.add(getPrefix());

		if (getUseTableName())
		{
			names.add(tableName);
		}
		
		if (getUseColumnNames())
		{
			for (Iterator it = columnNames.iterator(); it.hasNext();)
			{
				String colName = (String) it.next();
				names.add(colName);
			}
		}

		names.add(getSuffix());
		
		return buildName(names, getSeparator());
	}

	/*
	 * Joins the names into one String, putting the separator only in front
	 * of non-empty names that follow other text.
	 */
	public static String buildName(List names, String separator)
	{
		StringBuffer sb = new StringBuffer();
		
		for (Iterator itNames = names.iterator(); itNames.hasNext();)
		{
			String name = (String) itNames.next();
			
			// No separator is written while nothing has been written yet, or before an empty part,
			// so an empty prefix, suffix or optional part leaves no stray separator: ["",
			// "Orders", "CustId", "Idx"] joined with "_" gives "Orders_CustId_Idx". A null entry
			// throws NullPointerException here.
			if ((sb.length() > 0) && (name.length() > 0))
			{
				sb.append(separator);
			}
			
			sb.append(name);
		}
		
		return sb.toString();
	}

	public Element asXmlElement()
	{    
	    // create root element and add children.
	    Document doc = XmlHelper.getNewDocument();
	    Element elmParent = doc.createElement(XML_NM);

	    // Flags are written as attributes, the same form fromXml reads them in.
	    XmlHelper.setAttr(elmParent, XML_USE_TABLE_NM, getUseTableName());
	    XmlHelper.setAttr(elmParent, XML_USE_COLUMN_NM, getUseColumnNames());
	    Element elmNameProps = nameProps_.asXmlElement();
	    XmlHelper.addForeignElement(doc, elmParent, elmNameProps);

	    return elmParent;
	}
	
	public void setName(String newName)
	{
	}

	/**
	 * The name is the fixed XML tag name, whatever setName is given.
	 */
	public String getName()
	{
		return XML_NM;
	}

	public boolean getUseColumnNames()
	{
		return useColumnNames_;
	}

	public boolean getUseTableName()
	{
		return useTableName_;
	}

	public void setUseColumnNames(boolean use)
	{
		this.useColumnNames_ = use;
	}

	public void setUseTableName(boolean use)
	{
		this.useTableName_ = use;
	}

	public String getPrefix()
	{
		return nameProps_.getPrefix();
	}

	public String getSeparator()
	{
		return nameProps_.getSeparator();
	}

	public String getSuffix()
	{
		return nameProps_.getSuffix();
	}

	public void setPrefix(String prefix)
	{
		nameProps_.setPrefix(prefix); 
	}

	public void setSeparator(String separator)
	{
		nameProps_.setSeparator(separator);
	}

	public void setSuffix(String suffix)
	{
		nameProps_.setSuffix(suffix);
	}
}
