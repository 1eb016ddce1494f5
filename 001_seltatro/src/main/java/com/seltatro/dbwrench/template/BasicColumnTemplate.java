/*
 * Holds the settings for one database column (name, data type, length, scale, nullability,
 * auto-numbering, sign, default, comment and primary-key flag) plus a flag telling whether the
 * template is in use. fromXml and asXmlElement convert it to and from a BasicColumnTemplate XML
 * element using the same attribute names, with the comment stored as a child element rather than
 * an attribute. validateColumn and getColumn both feed the current values into a Column
 * constructor: the first reports whether that succeeds, the second returns the Column or null.
 * getDisplayText builds its summary from that Column.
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
	 * useTemplate_ has no initializer and starts false until the constructor sets it; signed_ is
	 * the only flag that defaults to true.
	 */
	private boolean
		useTemplate_,
		isPrimaryKey_ 		= 	false,
		nullable_ 			= 	false,
		autoNumber_ 		= 	false,
		signed_ 			=	true;
	
	private String
		colName_,
		default_ 			=	"",
		comment_			=	"";
	
	private IDataType
		dataType_;
	
	// Can be null -- length is not required, but is applicable (ie Varchar(50))
	private Integer
		length_,
		scale_;
	
	// Constants
	public static final String
		XML_CLASS 		= 	"BasicColumnTemplate";
	private static final String
		XML_NAME 		= 	"Name",
		XML_USE_TEMPLATE= "Use";
	
	/*
	 * Constructors
	 */
	public BasicColumnTemplate (boolean useTemplate, final String columnName, final IDataType dataType, final Integer length) {
		setColumnName(columnName);
		setDataType(dataType);
		setLength(length);
		setUseTemplate(useTemplate);
	}
	
	/*
	 * Static constructor
	 */
	public static BasicColumnTemplate fromXml (final Element element) {
		String 
			name 			= 	element.getAttribute(XML_NAME),
			dataTypeDesc,
			lengthStr,
			scaleStr,
			commentStr,
			strDefault;
		boolean
			isPk,
			useTemplate,
			isNullable,
			autoNumber, 
			signed;
		Integer
			length,
			scale;
		IDataType
			dt;
		Element
			elmComment;
		
		useTemplate = XmlHelper.getAttrBool(element, XML_USE_TEMPLATE);
		dataTypeDesc = element.getAttribute("DataType");
		dt = DataTypeSvr.getDataType(dataTypeDesc);
		// An unknown or absent DataType description falls back to the type DataTypeSvr returns for
		// id 799, so dt stays null only if that lookup fails too.
		if (dt == null) {
			dt = DataTypeSvr.getDataType(799);
		}
		lengthStr = element.getAttribute("Length");
		// Length and Scale become null unless their attribute text passes StrHelper.isInteger,
		// which matches the nullable Integer fields.
		length = (StrHelper.isInteger(lengthStr)) ? new Integer(lengthStr) : null;
		scaleStr = element.getAttribute("Scale");
		scale = (StrHelper.isInteger(scaleStr)) ? new Integer(scaleStr) : null;
		elmComment = XmlHelper.getFirstElementByTagName(element, "Comment");
		// A missing Comment child yields an empty string rather than null.
		commentStr = (elmComment != null) ? XmlHelper.getElementValue(elmComment) : "";
		isNullable = XmlHelper.getAttrBool(element, "Nulls");
		autoNumber = XmlHelper.getAttrBool(element, "AutoNumber");
		// Signed is checked for presence first so that elements without the attribute keep the
		// true default; the other flags go straight through getAttrBool.
		signed = (element.hasAttribute("Signed")) ? XmlHelper.getAttrBool(element, "Signed") : true;
		strDefault = element.getAttribute("Default");
		// The primary-key flag is stored under the attribute name from
		// PrimaryKey.getClassNamePack(), the same name asXmlElement writes.
		isPk = XmlHelper.getAttrBool(element, PrimaryKey.getClassNamePack());
		
		BasicColumnTemplate newTemplate;
		// The constructor only sets the use flag, name, type and length; the remaining values are
		// applied by the setters that follow.
		newTemplate = new BasicColumnTemplate(useTemplate, name, dt, length);
		newTemplate.setIsNullable(isNullable);
		newTemplate.setAutoNumber(autoNumber);
		newTemplate.setSigned(signed);
		newTemplate.setDefault(strDefault);
		newTemplate.setIsPrimaryKey(isPk);
		newTemplate.setScale(scale);
		newTemplate.setComment(commentStr);
		
		return newTemplate;
	}
	
	@Override
	public boolean getUseTemplate() {
		return useTemplate_;
	}
	
	@Override
	public void setUseTemplate(boolean useTemplate) {
		useTemplate_ = useTemplate;
	}
	
	/*
	 * IXmlable implementation
	 */
	public Element asXmlElement () {
		// The element belongs to a fresh document of its own, so a caller placing it in another
		// tree must bring it across, as ColumnTemplateSvr does with XmlHelper.addForeignElement.
		Document doc = XmlHelper.getNewDocument();
		Element 
			element = doc.createElement(XML_CLASS);
		// getDataType() must be non-null here because its name is read without a check; a null
		// length or scale is written as StrHelper.NULL_STR instead of omitting the attribute.
		String
			dataTypeDesc = getDataType().getName(),
			lengthStr	=	(getLength() != null) ? getLength().toString() : StrHelper.NULL_STR,
			scaleStr	=	(getScale() != null) ? getScale().toString() : StrHelper.NULL_STR;
	
		// getName() is dispatched dynamically, so a GeneratedColumnTemplate writes its
		// prefix-star-suffix name here, not its generated column name.
		element.setAttribute(XML_NAME, getName());
		XmlHelper.setAttr(element, XML_USE_TEMPLATE, getUseTemplate());
		element.setAttribute("DataType", dataTypeDesc);
		element.setAttribute("Length", lengthStr);
		element.setAttribute("Scale", scaleStr);
		XmlHelper.setAttr(element, "Nulls", getIsNullable());
		XmlHelper.setAttr(element, "AutoNumber", getAutoNumber());
		XmlHelper.setAttr(element, "Signed", getSigned());
		element.setAttribute("Default", getDefault());
		XmlHelper.setAttr(element, PrimaryKey.getClassNamePack(), getIsPrimaryKey());
		XmlHelper.addElementSimple(doc, element, "Comment", getComment());
		
		return element;
	}
	
	/*
	 * Getters and setters for specific InstanceVariables
	 */
	public String getDisplayText() {
		// If getColumn fails it returns null and the summary keeps only the name, PK marker and
		// Auto marker; for example, a primary-key auto-number column named Id whose Column cannot
		// be built reads "Id: PK, , Auto".
		Column column;
		StringBuffer sb;
		column = getColumn();
		sb = new StringBuffer(getName() + ": ");
		if (getIsPrimaryKey())
			sb.append("PK, ");
		if (column != null) {
			sb.append(column.getDataTypeDesc());
			sb.append(" " + column.getLengthScaleEnclosed());
		}
		if (getAutoNumber())
			sb.append(", Auto");
		
		return sb.toString();
	}
	
	public boolean getAutoNumber() {
		return autoNumber_;
	}
	public String getColumName() {
		return colName_;
	}
	public IDataType getDataType() {
		return dataType_;
	}
	public String getDefault() {
		return default_;
	}
	public boolean getIsNullable() {
		return nullable_;
	}
	public Integer getLength() {
		return length_;
	}
	public Integer getScale() {
		return scale_;
	}
	public boolean getSigned() {
		return signed_;
	}
	@Override
	public String getName() {
		return getColumName();
	}
	public boolean getIsPrimaryKey() {
		return isPrimaryKey_;
	}
	public String getComment() {
		return comment_;
	}
	
	public void setColumnName(String columnName) {
		colName_ = columnName;
	}
	public void setDataType(IDataType dataType) {
		dataType_ = dataType;
	}
	public void setLength(Integer length) {
		length_ = length;
	}
	public void setScale(Integer scale) {
		scale_ = scale;
	}
	public void setDefault(String defaultStr) {
		default_ = defaultStr;
	}
	public void setIsNullable(boolean nullable) {
		nullable_ = nullable;
	}
	public void setAutoNumber(boolean autoNumber) {
		autoNumber_ = autoNumber;
	}
	public void setSigned(boolean signed) {
		signed_ = signed;
	}
	public void setName(final String newName) {
		colName_ = newName;
	}
	public void setComment(final String comment) {
		comment_ = comment;
	}
	public void setIsPrimaryKey(final boolean isPk) {
		isPrimaryKey_ = isPk;
	}
	
	/*
	 * Column validation: builds a Column to check the template values
	 */
	public ITestResult validateColumn () {
		ITestResult result = null;
		try {
			// The Column is built only to see whether its constructor throws, and the instance is
			// discarded. A null data type also ends in the catch block, because getId() is called
			// on it.
			new Column(getColumName(), getDataType().getId(), getLength(), getIsNullable(), getAutoNumber(), getDefault(), getScale(), getComment(), getSigned(), "");
			result = new DataEntryResult(true);
		} catch (Exception e) {
			result = new DataEntryResult(false, e.getMessage());
		}
		
		return result;
	}

	public Column getColumn() {
		Column column = null;
		try {
			// Same construction as validateColumn, but a failure is logged with the column name
			// (empty when null) and the method returns null instead of a failed result.
			column = new Column(getColumName(), getDataType().getId(), getLength(), getIsNullable(), getAutoNumber(), getDefault(), getScale(), getComment(), getSigned(), "");
		} catch (Exception e) {
			String name = (getColumName() != null) ? getColumName() : "";
			LogUtil.logErr(XML_CLASS + ".getColumn() error: " + name + "\n" + e.getMessage());
		}
		
		return column;
	}
	
	public String getMapName() {
		return XML_CLASS;
	}
	public String getDisplayClzNm() {
		return "Basic Column Template";
	}
	public String getDisplayClzPlural() {
		return getDisplayClzNm() + "s";
	}
}
