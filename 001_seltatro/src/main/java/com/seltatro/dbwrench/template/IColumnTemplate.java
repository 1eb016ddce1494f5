/*
 * Declares the column settings, the use flag, validation and Column building shared by column
 * templates, with XML output inherited from IXmlable; BasicColumnTemplate implements it and
 * GeneratedColumnTemplate inherits that implementation.
 */
package com.seltatro.dbwrench.template;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;

/*
 * Column template
 */
public interface IColumnTemplate extends IXmlable {
	/**
	 * ColumnTemplateSvr.getTemplate passes CLZ as the map name, which its lookup then ignores.
	 */
	public static final String CLZ = "ColumnTemplate";
	public boolean getUseTemplate();
	public void setUseTemplate(boolean useTemplate);
	/**
	 * In BasicColumnTemplate, validateColumn reports a failed Column build as a result, while
	 * getColumn logs the failure and returns null.
	 */
	public ITestResult validateColumn();
	public Column getColumn();
	public boolean getIsPrimaryKey();
	public String getColumName();
	public IDataType getDataType();
	public Integer getLength();
	public Integer getScale();
	public boolean getIsNullable();
	public boolean getAutoNumber();
	public boolean getSigned();
	public String getDefault();
	public String getComment();
	public void setIsPrimaryKey(boolean isPrimaryKey);
	public void setColumnName(String columnName);
	public void setDataType(IDataType dataType);
	public void setLength(Integer length);
	public void setScale(Integer scale);
	public void setIsNullable(boolean nullable);
	public void setAutoNumber(boolean autoNumber);
	public void setSigned(boolean signed);
	public void setDefault(String defaultStr);
	public void setComment(String comment);
}
