/*
 * Holds per-diagram display options, the ER notation and an optional SVG file, and converts them
 * to and from a DiaProps XML element. The options say which column kinds and foreign key names to
 * show. asXmlElement writes a Show child with the four flags as integer attributes, then the
 * notation's own element, then an svg child with a path attribute. fromXml reads that layout back
 * into this instance through the setters. equals compares the four flags, the SVG file and the
 * notation.
 */
package com.seltatro.sketch.xml;

import com.seltatro.dbwrench.diagram.relation.notation.erNotation.DbwErNotationFactory;
import com.seltatro.sketch.relation.notation.erNotation.IErNotation;
import com.seltatro.util.MathUtil;
import com.seltatro.util.XmlHelper;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class DiagramProps{
    /**
     * All four show flags default to true, so a fresh instance shows everything until fromXml or a
     * setter changes them.
     */
    private boolean showAllColumns_ = true;
    private boolean showFkColumns_  = true;
    private boolean showPkColumns_  = true;
    private boolean showFkNames     = true;
    
    private DbwErNotationFactory erNotationFactory = DbwErNotationFactory.getInstance();
    /**
     * The notation starts as the factory's default and is replaced only when fromXml finds an
     * ErNotation element.
     */
    private IErNotation erNotation = erNotationFactory.getDefaultNotation();
    /**
     * Null means no SVG file; it is written as an empty path attribute and read back as null.
     */
    private File svgFile = null;

    public static final String DIA_PROPS = "DiaProps";   
    public static final String SHOW      = "Show";
    public static final String ALL_COLS  = "AllCols";
    public static final String PK_COLS   = "PkCols";
    public static final String FK_COLS   = "FkCols";   
    public static final String FK_NAMES  = "FkNms";   

    public static final String PATH_NM  = "path";
    public static final String SVG_NM   = "svg";

    
    /**
     * The children are written in the order Show, notation, svg; fromXml finds each one by tag
     * name rather than by position.
     */
    public Element asXmlElement(Document doc){
        Element elmDiaProps = doc.createElement(DIA_PROPS);
        
        Element elmShow = doc.createElement(SHOW);  
        XmlHelper.setAttrBoolAsInt(elmShow, ALL_COLS, this.showAllColumns_);
        XmlHelper.setAttrBoolAsInt(elmShow, PK_COLS, this.showPkColumns_);
        XmlHelper.setAttrBoolAsInt(elmShow, FK_COLS, this.showFkColumns_);     
        XmlHelper.setAttrBoolAsInt(elmShow, FK_NAMES, this.showFkNames);     
        elmDiaProps.appendChild(elmShow);  
        
        // The notation's asXmlElement is given no Document, so its element is attached through
        // XmlHelper.addForeignElement instead of appendChild.
        Element elmErNotation = this.getErNotation().asXmlElement();
        XmlHelper.addForeignElement(doc, elmDiaProps, elmErNotation);
        
        elmDiaProps.appendChild(getSvgFileElm(doc));
        
        return elmDiaProps;
    }
    
    private Element getSvgFileElm(Document doc){
        Element elm = XmlHelper.createElementSimple(doc, SVG_NM, "");
        
        // E.g. a null svgFile gives path="", while a File built from "out/d.svg" writes that same
        // string from getPath.
        String pathStr = this.svgFile != null ? this.svgFile.getPath() : "";      
        elm.setAttribute(PATH_NM, pathStr);
        
        return elm;
    }
    
    @Override
    public boolean equals(Object o) {
        // Null and other types are unequal; the same instance is equal without any field being
        // compared.
        if (o == null) return false;
        if (o == this) return true;
        if (!(o instanceof DiagramProps)) return false;

        DiagramProps other = (DiagramProps) o;

        if (!this.isSame(this.getShowAllColumns(), other.getShowAllColumns())) return false;  
        if (!this.isSame(this.getShowPkColumns(),  other.getShowPkColumns()))  return false;  
        if (!this.isSame(this.getShowFkColumns(),  other.getShowFkColumns()))  return false;  
        if (!this.isSame(this.getShowFkNames(),  other.getShowFkNames()))  return false;  

        // Either file may be null here; only a compareNulls2 result of 0 counts as a match.
        if (MathUtil.compareNulls2(this.getSvgFile(), other.getSvgFile()) != 0) return false;
        
        // this.erNotation is read directly and equals is called on it, so it must be non-null at
        // this point.
        if (!this.erNotation.equals(other.getErNotation())) return false;
        
        return true;
    }
    
    private boolean isSame(boolean thisItem, boolean otherItem){
        return thisItem == otherItem;
    }

    public void fromXml(Element elmDiaProps){
        // A null element leaves every property unchanged.
        if (elmDiaProps != null){
            // The four flags come from the first Show element as integer-coded attributes, the
            // inverse of setAttrBoolAsInt in asXmlElement.
            Element elmShow = XmlHelper.getFirstElementByTagName(elmDiaProps, SHOW);
            this.setShowAllColumns(XmlHelper.getAttrBoolFromInt(elmShow, ALL_COLS));
            this.setShowPkColumns( XmlHelper.getAttrBoolFromInt(elmShow, PK_COLS));
            this.setShowFkColumns( XmlHelper.getAttrBoolFromInt(elmShow, FK_COLS));
            this.setShowFkNames(   XmlHelper.getAttrBoolFromInt(elmShow, FK_NAMES));
            
            this.getErNotationFromXm(elmDiaProps); 
            this.getSvgPathFromXml(elmDiaProps);
        }
    }
    
    private void getErNotationFromXm(Element elmParent){
        // The tag is the literal ErNotation. When it is absent, the current notation is kept;
        // otherwise its text value is the name looked up in the factory.
        Element erElm = XmlHelper.getFirstElementByTagName(elmParent, "ErNotation");
        if (erElm != null){
            String notationNm = XmlHelper.getElementValue(erElm);
            this.setErNotation(this.erNotationFactory.getNotation(notationNm));
        }
    }
    
    public void getSvgPathFromXml(Element elmDiaProps){
        Element svgElm = XmlHelper.getFirstElementByTagName(elmDiaProps, SVG_NM);
        if (svgElm != null){
            String path = svgElm.getAttribute(PATH_NM);
            // An empty path, as written for a null file, becomes null; with no svg element at all,
            // svgFile keeps its current value.
            File file = path.length() > 0 ? new File(path) : null;
            this.setSvgFile(file);
        }       
    }

    public void setShowAllColumns(final boolean showAllColumns) {
        this.showAllColumns_ = showAllColumns;
    }

    public void setShowFkColumns(final boolean showFkColumns) {
        this.showFkColumns_ = showFkColumns;
    }

    public void setShowPkColumns(final boolean showPkColumns) {
        this.showPkColumns_ = showPkColumns;
    }

    public File getSvgFile() {
        return svgFile;
    }

    public void setSvgFile(File svgFile) {
        this.svgFile = svgFile;
    }
    
    public boolean getShowFkNames(){
        return this.showFkNames;
    }
    
    public void setShowFkNames(boolean showFkNames){
        this.showFkNames = showFkNames;
    }
    
    public void setErNotation(IErNotation erNotation){
        this.erNotation = erNotation;
    }

    public boolean getShowAllColumns() {
        return this.showAllColumns_;
    }

    public boolean getShowFkColumns() {
        return this.showFkColumns_;
    }

    public boolean getShowPkColumns() {
        return this.showPkColumns_;
    }
    
    public IErNotation getErNotation(){
        return this.erNotation;
    }
}
