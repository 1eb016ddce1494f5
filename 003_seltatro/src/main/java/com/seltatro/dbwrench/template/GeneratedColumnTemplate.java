package com.seltatro.dbwrench.template;

import com.seltatro.coreclasses.dataEntry.BasicNameBuilder;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.INameBuilder;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.util.Validator;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
Responsibilities:
A generated name is different than a regular columnTemplate.

1) I need a class to hold the column name 'template' information in a user-friendlier way, so i can pull these out of a gui / marshal from an xml file
2) the user sets a prefix string and a suffix string, representing what to put before and after the columns base name. I also need to specify the base name.
 */

public final class GeneratedColumnTemplate extends BasicColumnTemplate implements INameBuilder{
    /**
     * Every name part (prefix, suffix, base name and its use flag) lives here, and the delegating
     * getters and setters read and write this builder rather than any inherited field.
     */
    private INameBuilder nameBuilder_;
    
    public static final String BASE_NAME_TBL_NM = "(TableName)";
    public static final String XML_CLASS = "GeneratedColumnTemplate";

    /**
     * Copies every column attribute from the given template, so later changes to basicTemplate do
     * not reach this instance. The builder is held by reference and shared with the caller.
     */
    public GeneratedColumnTemplate(BasicColumnTemplate basicTemplate, INameBuilder nameBuilder){
        super(basicTemplate.getUseTemplate(), basicTemplate.getName(), basicTemplate.getDataType(), basicTemplate.getLength());
        setScale(basicTemplate.getScale());
        setDefault(basicTemplate.getDefault());
        setIsNullable(basicTemplate.getIsNullable());   
        setAutoNumber(basicTemplate.getAutoNumber()); 
        setSigned(basicTemplate.getSigned());    
        setComment(basicTemplate.getComment());
        setIsPrimaryKey(basicTemplate.getIsPrimaryKey());

        nameBuilder_ = nameBuilder;
    }

    public INameBuilder getNameBuilder(){
        return nameBuilder_;
    }

    /**
     * Returns a passing result unless both Validator checks on the builder's prefix and suffix
     * come back false.
     */
    public ITestResult validateNameBldr(){
        ITestResult result = new DataEntryResult(true);

        final boolean prefixEmpty = Validator.isStringValid(nameBuilder_.getPrefix());
        final boolean suffixEmpty = Validator.isStringValid(nameBuilder_.getSuffix());

        if(!prefixEmpty && !suffixEmpty){
            result = new DataEntryResult(false, "Generated names can not have both prefix and suffix empty");
        }

        return result;
    }

    /**
     * Children are found by tag name, not by position, so the order that asXmlElement writes them
     * in does not matter here.
     */
    public static GeneratedColumnTemplate fromXmlSpecific(Element element){
        Element elmTemplate = XmlHelper.getFirstElementByTagName(element, "BasicColumnTemplate");
        BasicColumnTemplate columnTemplate = BasicColumnTemplate.fromXml(elmTemplate);

        Element elmBuilder = XmlHelper.getFirstElementByTagName(element, "BasicNameBuilder");
        INameBuilder nameBuilder = BasicNameBuilder.fromXml(elmBuilder);
        // Whatever base name and use flag the XML held are overwritten. Every loaded generated
        // template uses the table-name token as its base.
        nameBuilder.setBaseName(BASE_NAME_TBL_NM);
        nameBuilder.setUseBaseName(true);

        // The builder object read from the XML is kept by reference, not copied.
        return new GeneratedColumnTemplate(columnTemplate, nameBuilder);
    }

    @Override
    public Element asXmlElement(){
        Document doc = XmlHelper.getNewDocument();
        // Output shape is a GeneratedColumnTemplate element holding a BasicNameBuilder child and
        // then a BasicColumnTemplate child, which are the tag names fromXmlSpecific looks for.
        Element element = doc.createElement(XML_CLASS);

        //first the builder
        Element elmBuilder = nameBuilder_.asXmlElement();

        //have super write its own element
        Element elmTemplate = super.asXmlElement();

        //add both to our tag, builder first
        XmlHelper.addForeignElement(doc, element, elmBuilder);
        // Both elements belong to other documents, so they go through addForeignElement instead of
        // being appended directly.
        XmlHelper.addForeignElement(doc, element, elmTemplate);

        return element;
    }

    private void refreshColumnName(){
        String generatedName = nameBuilder_.getGeneratedName();
        setColumnName(generatedName);
    }

    //all delegated for POJO
    public String getBaseName() {
        return nameBuilder_.getBaseName();
    }

    public String getGeneratedName() {
        return nameBuilder_.getGeneratedName();
    }

    public String getName() {
         // Display name with a star where the base name goes. For example, prefix "fk_" and suffix
         // "_id" give "fk_*_id".
         return getPrefix() + "*" + getSuffix();
    }

    public String getPrefix() {
        return nameBuilder_.getPrefix();
    }

    public String getSuffix() {
        return nameBuilder_.getSuffix();
    }

    public boolean getUseBaseName() {
        return nameBuilder_.getUseBaseName();
    }

    public void setBaseName(String baseName) {
        nameBuilder_.setBaseName(baseName);
        // Each name-part setter updates the builder first and then pushes the newly generated name
        // through setColumnName.
        refreshColumnName();
    }

    public void setName(String newName) {
        
    }

    public void setPrefix(String prefix) {
        nameBuilder_.setPrefix(prefix);
        refreshColumnName();
    }

    public void setSuffix(String suffix) {
        nameBuilder_.setSuffix(suffix);
        refreshColumnName();
    }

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
        return this.getDisplayClzNm() + "s";
    }

    @Override
    public void setColumnName(String name){
        // the column name is built from the name builder, see getColumName
    }

    @Override
    public String getColumName(){
        // The base name is left out when the builder's use flag is off. For example, prefix "pk_",
        // base "(TableName)", suffix "" gives "pk_(TableName)" with the flag on and "pk_" with it
        // off.
        String baseNm = "";
        if(getUseBaseName()){
            baseNm = getBaseName();
        }
        return getPrefix() + baseNm + getSuffix();
    }



}
