/*
 * Extends the basic column template so that the column name is built from a name builder (prefix,
 * optional base name, suffix) instead of being stored. It copies every column setting from a given
 * BasicColumnTemplate, forwards each name-builder call to the wrapped builder, and serialises as a
 * GeneratedColumnTemplate element that wraps the builder's element and the basic template's
 * element. Reading back forces the base name to the (TableName) placeholder with use of the base
 * name turned on.
 */
package com.seltatro.dbwrench.template;

import com.seltatro.coreclasses.dataEntry.BasicNameBuilder;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.INameBuilder;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.util.Validator;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class GeneratedColumnTemplate extends BasicColumnTemplate implements INameBuilder {
	
	private INameBuilder
		nameBuilder_;
	
	public static final String
		BASE_NAME_TBL_NM 		= 	"(TableName)",
		XML_CLASS				=	"GeneratedColumnTemplate";
	
	/*
	 * Constructor
	 */
	public GeneratedColumnTemplate (final BasicColumnTemplate basicTemplate, final INameBuilder nameBuilder) {
		// The super constructor's setColumnName call dispatches to the empty override below, so
		// the stored column name stays null and getColumName computes the name instead.
		// nameBuilder_ is assigned last, so any override reached from the super constructor must
		// not use it.
		super(basicTemplate.getUseTemplate(), basicTemplate.getName(),basicTemplate.getDataType(), basicTemplate.getLength());
		setScale(basicTemplate.getScale());
		setDefault(basicTemplate.getDefault());
		setIsNullable(basicTemplate.getIsNullable());
		setAutoNumber(basicTemplate.getAutoNumber());
		setSigned(basicTemplate.getSigned());
		setComment(basicTemplate.getComment());
		setIsPrimaryKey(basicTemplate.getIsPrimaryKey());
		nameBuilder_ = nameBuilder;
	}
	
	public INameBuilder getNameBuilder() {
		return nameBuilder_;
	}
	
	/*
	 * Validate names builder
	 */
	public ITestResult validateNameBldr () {
		ITestResult result = new DataEntryResult(true);
		boolean prefixEmpty, suffixEmpty;
		// Holds the Validator.isStringValid results for prefix and suffix; the result fails only
		// when both checks return false.
		prefixEmpty = Validator.isStringValid(nameBuilder_.getPrefix());
		suffixEmpty = Validator.isStringValid(nameBuilder_.getSuffix());
		
		if (!prefixEmpty && !suffixEmpty) {
			result = new DataEntryResult(false, "Generated names can not have both prefix and suffix empty");
		}
		
		return result;
	}
	
	/*
	 * FromXmlSpecific
	 */
	public static GeneratedColumnTemplate fromXmlSpecific (final Element element) {
		BasicColumnTemplate columnTemplate;
		INameBuilder nameBuilder;
		Element 
			elmTemplate,
			elmBuilder;
		
		elmTemplate = XmlHelper.getFirstElementByTagName(element, BasicColumnTemplate.XML_CLASS);
		columnTemplate = BasicColumnTemplate.fromXml(elmTemplate);
		elmBuilder = XmlHelper.getFirstElementByTagName(element, "BasicNameBuilder");
		nameBuilder = BasicNameBuilder.fromXml(elmBuilder);
		// Whatever base name and flag the XML held are replaced, so a loaded template with prefix
		// "" and suffix "Id" produces the column name "(TableName)Id".
		nameBuilder.setBaseName(BASE_NAME_TBL_NM);
		nameBuilder.setUseBaseName(true);
		
		return new GeneratedColumnTemplate(columnTemplate, nameBuilder);
	}
	
	/*
	 * Overriden from BasicColumnTemplate
	 * IXmlable - overriding because we now have a basicColumnTemplate and a NameBuilder
	 */
	public Element asXmlElement () {
		Document doc = XmlHelper.getNewDocument();
		Element
			element = doc.createElement(XML_CLASS),
			elmBuilder,
			elmTemplate;
		
		elmBuilder = nameBuilder_.asXmlElement();
		// super.asXmlElement writes Name from the overridden getName, for example "*Id" for suffix
		// "Id"; on reading, fromXml picks up that name, but the no-op setColumnName discards it.
		elmTemplate = super.asXmlElement();
		XmlHelper.addForeignElement(doc, element, elmBuilder);
		XmlHelper.addForeignElement(doc, element, elmTemplate);
		return element;
	}
	/*
	 * Passes the generated name to setColumnName, which is a no-op in this class
	 */
	private void refreshColumnName () {
		String generatedName;
		
		generatedName = nameBuilder_.getGeneratedName();
		setColumnName(generatedName);
	}
	
	@Override
	public String getBaseName() {
		return nameBuilder_.getBaseName();
	}
	@Override
	public String getGeneratedName() {
		return nameBuilder_.getGeneratedName();
	}
	@Override
	public String getName() {
		// The display name puts "*" where the base name goes: prefix "" and suffix "Id" give
		// "*Id".
		return getPrefix() + "*" + getSuffix();
	}
	@Override
	public String getPrefix() {
		return nameBuilder_.getPrefix();
	}
	@Override
	public String getSuffix() {
		return nameBuilder_.getSuffix();
	}
	@Override
	public boolean getUseBaseName() {
		return nameBuilder_.getUseBaseName();
	}
	@Override
	public void setBaseName(String baseName) {
		nameBuilder_.setBaseName(baseName);
		refreshColumnName();
	}
	@Override
	public void setName(String newName) {
		// Do nothing
	}
	
	@Override
	public void setPrefix(String prefix) {
		nameBuilder_.setPrefix(prefix);
		refreshColumnName();
	}
	@Override
	public void setSuffix(String suffix) {
		nameBuilder_.setSuffix(suffix);
		refreshColumnName();
	}
	@Override
	public void setUseBaseName(boolean use) {
		nameBuilder_.setUseBaseName(use);
		refreshColumnName();
	}
	
	@Override
	public String getMapName() {
		return XML_CLASS;
	}
	@Override
	public String getDisplayClzNm() {
		return "Generated Column Template";
	}
	@Override
	public String getDisplayClzPlural() {
		return getDisplayClzNm() + "s";
	}
	
	/*
	 * Irrelevant, the column name is generated from the name builder
	 */
	@Override
	public void setColumnName(String columnName) {}
	
	@Override
	public String getColumName() {
		// For example, prefix "tbl", base name "Order" and suffix "Id" give "tblOrderId" with the
		// base name on, and "tblId" with it off.
		String baseNm = (getUseBaseName()) ? getBaseName() : "";
		return getPrefix() + baseNm + getSuffix();
	}
}
