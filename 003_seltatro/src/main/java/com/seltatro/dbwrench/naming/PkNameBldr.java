/*
 * Forms primary key names by passing the table name and the primary key column names to an owned
 * DbNameProps. That object applies the prefix, separator, suffix and the table and column flags.
 * IDbNameProps is met by passing each setting through to that object. The builder is saved as an
 * element that wraps the DbNameProps element.
 */
package com.seltatro.dbwrench.naming;

import com.seltatro.coreclasses.naming.INameBldr;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class PkNameBldr implements INameBldr, IDbNameProps
{
	private DbNameProps nameProps_;

	public static final String XML_NM = "PkNameBldr";

	public PkNameBldr(String prefix, String separator, String suffix, boolean useTableName, 
		boolean useColumnNames)
	{
		nameProps_ = new DbNameProps(prefix, separator, suffix, useTableName, useColumnNames);
	}
	
	/**
	 * Copies the five settings from any IDbNameProps into a new DbNameProps, so later changes to
	 * either object leave the other unchanged.
	 */
	public PkNameBldr(IDbNameProps dbNameProps)
	{
		this(dbNameProps.getPrefix(), dbNameProps.getSeparator(), dbNameProps.getSuffix(), 
			dbNameProps.getUseTableName(), dbNameProps.getUseColumnNames());
	}

	public String getFormedName(Table table)
	{
		String formedName = "";
		PrimaryKey pk = table.getPrimaryKey();
		List colNames = new ArrayList();
		
		// A table without a primary key gets an empty column list, so the name holds only the
		// prefix, the table name if enabled, and the suffix.
		if (pk != null)
		{
			// buildName later casts each entry of this list to String.
			colNames = pk.getKeyColumnNames();
		}
		
		formedName = nameProps_.getTableColumnsName(table, colNames);
		
		return formedName;
	}
	
	public String getFormedName(String tableName, List pkColumnNames)
	{
		String formedName = "";
		
		formedName = nameProps_.getTableColumnsName(tableName, pkColumnNames);
		
		return formedName;
	}

	public static PkNameBldr fromXml(Element element)
	{
		// Reads the first DbNameProps child, the same element asXmlElement nests under the
		// PkNameBldr element.
		Element elmNameProps = XmlHelper.getFirstElementByTagName(element, DbNameProps.XML_NM);
		DbNameProps nameProps = DbNameProps.fromXml(elmNameProps);
		
		PkNameBldr newBldr = new PkNameBldr(
			nameProps.getPrefix(), nameProps.getSeparator(), nameProps.getSuffix(),
			nameProps.getUseTableName(), nameProps.getUseColumnNames());

		return newBldr;
	}

	public Element asXmlElement()
	{        
        // create root element and add children.
        Document doc = XmlHelper.getNewDocument();
        Element elmParent = doc.createElement(XML_NM);

        Element elmNameProps = nameProps_.asXmlElement();
        XmlHelper.addForeignElement(doc, elmParent, elmNameProps);
        
        return elmParent;
	}

	public void setName(String newName)
	{
	}
    
    /**
     * This is the key DbwNameBldrSvr stores the builder under, equal to its PK_NM_BLDR constant.
     */
    public String getName() { return XML_NM; }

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
