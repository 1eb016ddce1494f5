/*
 * Describes a reusable column definition (name, data type, length, scale, nullability,
 * auto-number, sign, default, comment and primary-key flag) plus a use flag. fromXml reads the
 * same attribute names that asXmlElement writes, so a template can be saved and read back.
 * getColumn and validateColumn both turn the settings into a Column: the first logs any failure
 * and returns null, while the second returns a DataEntryResult that carries the error message.
 * getDisplayText builds a one-line label, using the built Column when one can be made.
 */
package com.seltatro.dbwrench.template;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BasicColumnTemplate implements Identifiable, IXmlable, IColumnTemplate {

	/**
	 * Saved as the Use attribute; the constructor always sets it.
	 */
	private boolean useTemplate_;
	private boolean isPrimaryKey_ = false;
	
	private String colName_;
	private IDataType dataType_;
	/**
	 * Length and scale may be null, meaning none was given. asXmlElement writes a null as
	 * StrHelper.NULL_STR, and fromXml turns any text that StrHelper.isInteger rejects back into
	 * null.
	 */
	private Integer length_;
	private Integer scale_;
	/**
	 * These initial values hold for a new template until its setters run: not nullable, not
	 * auto-number, signed, and an empty default and comment.
	 */
	private boolean nullable_ = false;
	private boolean autoNumber_ = false;
	private boolean signed_ = true;
	private String default_ = "";
	private String comment_ = "";
	
	
	/** xml naming */
	public static final String XML_CLASS = "BasicColumnTemplate";
	/**
	 * Attribute names for the name and the use flag. The other attributes are written as literals
	 * in both fromXml and asXmlElement, which must stay in agreement.
	 */
	private static final String XML_NAME = "Name";
	private static final String XML_USE_TEMPLATE = "Use";
	
	
	/**
	 * Sets only the name, type, length and use flag; every other setting keeps its field default
	 * until its setter is called.
	 */
	public BasicColumnTemplate(boolean useTemplate, 
	                           String columnName, 
	                           IDataType dataType, 
	                           Integer length) {
		
		setColumnName(columnName);
		setDataType(dataType);
		setLength(length);
		setUseTemplate(useTemplate);
	}
	
	/**
	 * Rebuilds a template from an element written by asXmlElement. DOM getAttribute returns an
	 * empty string for a missing attribute, so an absent Default gives an empty default.
	 */
	public static BasicColumnTemplate fromXml(Element element) {
		final String name = element.getAttribute(XML_NAME);
		final boolean useTemplate = XmlHelper.getAttrBool(element, XML_USE_TEMPLATE);
		final String dataTypeDesc = element.getAttribute("DataType");

		// The DataType attribute holds the type's name as written by asXmlElement, and DataTypeSvr
		// resolves that name back to a type.
		IDataType dt = DataTypeSvr.getDataType(dataTypeDesc);
		if (dt == null) {
			// fall back to a default data type id
			dt = DataTypeSvr.getDataType(799);
		}

		// gather length and scale data
		final String lengthStr = element.getAttribute("Length");
		final Integer length = StrHelper.isInteger(lengthStr) ?
								new Integer(lengthStr) : null;
		final String scaleStr = element.getAttribute("Scale");
		final Integer scale = StrHelper.isInteger(scaleStr) ?
				new Integer(scaleStr) : null;

		// The comment is stored in a child element rather than an attribute; when that element is
		// absent the comment is empty.
		final Element elmComment = XmlHelper.getFirstElementByTagName(element, "Comment");
		final String commentStr = elmComment != null ?
				                          XmlHelper.getElementValue(elmComment) :
				                          "";
		
		// Nulls, AutoNumber and the primary-key flag are read through XmlHelper.getAttrBool
		// whether or not they are present. Only Signed is tested for presence, and it defaults to
		// true like the field.
		final boolean isNullable = XmlHelper.getAttrBool(element, "Nulls");

		final boolean autoNumber = XmlHelper.getAttrBool(element, "AutoNumber");

		/* check signed exists */
		final boolean signed = element.hasAttribute("Signed") ?
				                XmlHelper.getAttrBool(element, "Signed") :
				                true;

		final String strDefault = element.getAttribute("Default");
		
		// The primary-key attribute name comes from PrimaryKey.getClassNamePack(), the same name
		// asXmlElement writes.
		final boolean isPk = XmlHelper.getAttrBool(element, PrimaryKey.getClassNamePack());
		
		
		// The constructor covers the name, type, length and use flag; all the remaining settings
		// are applied through setters below.
		final BasicColumnTemplate newTemplate = new BasicColumnTemplate(
		                                           useTemplate, name, dt, length);

		newTemplate.setIsNullable(isNullable);
		newTemplate.setAutoNumber(autoNumber);
		newTemplate.setSigned(signed);
		newTemplate.setDefault(strDefault);
		newTemplate.setIsPrimaryKey(isPk);
		
		newTemplate.setScale(scale);
		newTemplate.setComment(commentStr);
		
		return newTemplate;
	}


	public boolean getUseTemplate() {
		return useTemplate_;
	}
	public void setUseTemplate(boolean useTemplate) {
		useTemplate_ = useTemplate;
	}

	/**
	 * Builds the element in a new Document of its own on each call. DOM rejects appendChild of a
	 * node owned by another document, so ColumnTemplateSvr.asXmlElement adds it through
	 * XmlHelper.addForeignElement.
	 */
	public Element asXmlElement() {
		Document doc = XmlHelper.getNewDocument();
		Element element = doc.createElement(XML_CLASS);
		element.setAttribute(XML_NAME, getName());
		XmlHelper.setAttr(element, XML_USE_TEMPLATE, getUseTemplate());

		// Only the type's name is stored; fromXml resolves it back through
		// DataTypeSvr.getDataType.
		final String dataTypeDesc = getDataType().getName();
		element.setAttribute("DataType", dataTypeDesc);

		// A null length or scale is written as StrHelper.NULL_STR, so the Length and Scale
		// attributes are always present.
		final String lengthStr = getLength() != null ?
				                  getLength().toString() :
				                  StrHelper.NULL_STR;

		element.setAttribute("Length", lengthStr);
		final String scaleStr = getScale() != null ?
				                 getScale().toString() :
				                 StrHelper.NULL_STR;

		element.setAttribute("Scale", scaleStr);

		XmlHelper.setAttr(element,"Nulls", getIsNullable());
		XmlHelper.setAttr(element,"AutoNumber", getAutoNumber());
		XmlHelper.setAttr(element,"Signed", getSigned());
		element.setAttribute("Default", getDefault());
		XmlHelper.setAttr(element,PrimaryKey.getClassNamePack(), getIsPrimaryKey());
		
		// The comment goes into a Comment child element, which fromXml reads back with
		// XmlHelper.getElementValue.
		XmlHelper.addElementSimple(
				doc, element, "Comment", getComment());

		return element;
	}

	/*
	 * display text to identify this template during showing
	 * ex:
	 *     columnName: columnType(length)
	 *     hub: varchar(35)
	 */
	public String getDisplayText() {
		// getColumn returns null when the Column constructor fails; only the data type name is
		// shown then.
		Column column = getColumn();
		// For a primary-key, auto-number template named Id, the text is 'Id: PK, ', then the
		// Column's type description and enclosed length or scale, then ', Auto'.
		StringBuffer sb = new StringBuffer(getName() + ": ");

		if (getIsPrimaryKey()) { sb.append("PK, "); }
		
		if (column != null) {
			sb.append(column.getDataTypeDesc());
			sb.append(" " + column.getLengthScaleEnclosed());
		} else {
			sb.append(getDataType().getName());
		}
		
		if (getAutoNumber()) { sb.append(", Auto"); }
		
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#getAutoNumber()
	 */
	public boolean getAutoNumber() {
		return autoNumber_;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#getColumName()
	 */
	public String getColumName() {
		return colName_;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#getDataType()
	 */
	public IDataType getDataType() {
		return dataType_;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#getDefault()
	 */
	public String getDefault() {
		return default_;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#getIsNullable()
	 */
	public boolean getIsNullable() {
		return nullable_;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#getLength()
	 */
	public Integer getLength() {
		return length_;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#getScale()
	 */
	public Integer getScale() {
		return scale_;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#getSigned()
	 */
	public boolean getSigned() {
		return signed_;
	}

	/**
	 * A template's name is its column name; setName and setColumnName both write colName_.
	 */
	public String getName() {
		return getColumName();
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#getIsPrimaryKey()
	 */
	public boolean getIsPrimaryKey() {
		return isPrimaryKey_;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#getComment()
	 */
	public String getComment() {
		return comment_;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#setColumnName(java.lang.String)
	 */
	public void setColumnName(String columnName) {
		colName_ = columnName;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#setDataType(com.seltatro.dbwrench.jdbc.IDataType)
	 */
	public void setDataType(IDataType dataType) {
		dataType_ = dataType;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#setLength(java.lang.Integer)
	 */
	public void setLength(Integer length) {
		length_ = length;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#setScale(java.lang.Integer)
	 */
	public void setScale(Integer scale) {
		scale_ = scale;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#setDefault(java.lang.String)
	 */
	public void setDefault(String defaultStr) {
		default_ = defaultStr;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#setIsNullable(boolean)
	 */
	public void setIsNullable(boolean nullable) {
		nullable_ = nullable;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#setAutoNumber(boolean)
	 */
	public void setAutoNumber(boolean autoNumber) {
		autoNumber_ = autoNumber;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#setSigned(boolean)
	 */
	public void setSigned(boolean signed) {
		signed_ = signed;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#setName(java.lang.String)
	 */
	public void setName(String newName) {
		colName_ = newName;
	}

	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#setComment(java.lang.String)
	 */
	public void setComment(String comment) {
		comment_ = comment;
	}
	
	/* (non-Javadoc)
	 * @see com.seltatro.dbwrench.template.IColumnTemplate#setIsPrimaryKey(boolean)
	 */
	public void setIsPrimaryKey(boolean isPk) {
		isPrimaryKey_ = isPk;
	}

	/**
	 * Builds the same Column that getColumn builds and then discards it. Any exception, including
	 * one thrown because the data type is null, becomes a failed DataEntryResult carrying the
	 * exception's message; otherwise the result passes.
	 */
	public ITestResult validateColumn() {
		ITestResult result = null;
		
		try {
			@SuppressWarnings("unused")
			Column column = new Column(
					getColumName(),
					getDataType().getId(), 
					getLength(),
					getIsNullable(),
					getAutoNumber(),
					getDefault(),
					getScale(),
					getComment(),
					getSigned(),
			        "");
			result = new DataEntryResult(true);
		}
		catch (Exception e) {
			result = new DataEntryResult(false, e.getMessage());
		}
		return result;
	}
	
	/**
	 * Passes the settings to the Column constructor in its parameter order, with an empty string
	 * as the last argument. On any exception it logs the column name (empty when null) and the
	 * message, then returns null.
	 */
	public Column getColumn() {
		Column column = null;
		try {
			column = new Column(
					getColumName(),
					getDataType().getId(), 
					getLength(),
					getIsNullable(),
					getAutoNumber(),
					getDefault(),
					getScale(),
					getComment(),
					getSigned(),
		                        "");
		}
		catch (Exception e) {
			String name = getColumName() != null ?
					           getColumName() :
					           "";

			LogUtil.logErr("BasicColumnTemplate.getColumn() error: " + 
			                name + "\n" + e.getMessage());
		}
		return column;
	}

	/**
	 * The map name is XML_CLASS, the same string used as the element tag.
	 */
	public String getMapName() {
		return XML_CLASS;
	}

	public String getDisplayClzNm() {
		return "Basic Column Template";
	}

	/**
	 * The plural is the display name plus an s: Basic Column Templates.
	 */
	public String getDisplayClzPlural() {
		return getDisplayClzNm() + "s";
	}
	
}
