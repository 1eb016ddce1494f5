/*
 * Holds a diagram's display settings and converts them to and from XML: four visibility flags, an
 * ER notation, a table rectangle fill and an optional SVG file. asXmlElement writes a DiaProps
 * element containing a Show child with one attribute per flag, the notation and fill elements, and
 * an svg element with a path attribute; fromXml reads the same layout back. The defaults are all
 * flags true, the factory's default notation, a HeaderFooterFill and no SVG file. fromXml keeps
 * the current notation, fill and SVG file when their elements are absent. equals compares every
 * setting.
 */
package com.seltatro.sketch.xml;

import com.seltatro.dbwrench.diagram.relation.notation.erNotation.DbwErNotationFactory;
import com.seltatro.dbwrench.diagram.table.fill.RectangleFillFactory;
import com.seltatro.sketch.glyph.rect.fill.HeaderFooterFill;
import com.seltatro.sketch.glyph.rect.fill.IRectangleFill;
import com.seltatro.sketch.relation.notation.erNotation.IErNotation;
import com.seltatro.util.MathUtil;
import com.seltatro.util.XmlHelper;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class DiagramProps {

    /**
     * Builds a new element on each call. The notation and fill create their elements without being
     * given doc, so they are attached through XmlHelper.addForeignElement rather than appendChild.
     */
    public Element asXmlElement(final Document doc) {
        Element elmDiaProps = doc.createElement(DIA_PROPS);
        Element elmShow =     doc.createElement(SHOW);
        
        // These attribute names must match the ones read back in fromXml, or a saved flag is lost
        // on reload.
        XmlHelper.setAttrBoolAsInt(elmShow, ALL_COLS, showAllColumns_);
        XmlHelper.setAttrBoolAsInt(elmShow, PK_COLS,  showPkColumns_);
        XmlHelper.setAttrBoolAsInt(elmShow, FK_COLS,  showFkColumns_);
        XmlHelper.setAttrBoolAsInt(elmShow, FK_NAMES, showFkNames  );
        elmDiaProps.appendChild(elmShow);

        Element elmErNotation = getErNotation().asXmlElement();
        XmlHelper.addForeignElement(doc, elmDiaProps, elmErNotation);
        
        Element elmRectangleFill = getDbTableRectangleFill().asXmlElement();
        XmlHelper.addForeignElement(doc, elmDiaProps, elmRectangleFill);

        elmDiaProps.appendChild(getSvgFileElm(doc));
        
        return elmDiaProps;
    }

    private Element getSvgFileElm(final Document doc) {
        Element elm = XmlHelper.createElementSimple(doc, SVG_NM, "");
        // A null file is written as an empty path attribute, which getSvgPathFromXml turns back
        // into null.
        String pathStr = svgFile != null ? svgFile.getPath() : "";
        elm.setAttribute(PATH_NM, pathStr);
        return elm;
    }

    @Override
    public boolean equals(final Object o) {

        if (o == null) {
            return false;
        }

        if (o == this) {
            return true;
        }

        if (!(o instanceof DiagramProps)) {
            return false;
        }

        DiagramProps other = (DiagramProps) o;
        
        if (getShowAllColumns() != other.getShowAllColumns()) {
            return false;
        }

        if (getShowPkColumns() != other.getShowPkColumns()) {
            return false;
        }

        if (getShowFkColumns() != other.getShowFkColumns()) {
            return false;
        }

        if (getShowFkNames() != other.getShowFkNames()) {
            return false;
        }
        
        // Only a result of 0 from compareNulls2 counts as the same SVG file.
        if (MathUtil.compareNulls2(getSvgFile(), other.getSvgFile()) != 0) {
            return false;
        }
        
        // The notation and fill are called on directly here, so both must be non-null when equals
        // runs. The defaults satisfy this unless a setter stored null.
        if (!erNotation.equals(other.getErNotation())) {
            return false;
        }

        if (!dbTableRectangleFill.equals(other.getDbTableRectangleFill())) {
            return false;
        }
        
        return true;
    }

    private boolean isSame(final boolean thisItem, final boolean otherItem) {
        return thisItem == otherItem;
    }

    /**
     * Set the properties based on the XML element.
     * @param elmDiaProps the XML element, that specifies diagram properties.
     */
    public void fromXml(final Element elmDiaProps) {

        // A null element leaves every setting unchanged.
        if (elmDiaProps != null) {

            // elmShow goes straight into the four attribute reads, so a DiaProps element is
            // expected to contain a Show child.
            Element elmShow = XmlHelper.getFirstElementByTagName(elmDiaProps, SHOW);

            setShowAllColumns(XmlHelper.getAttrBoolFromInt(elmShow, ALL_COLS));
            setShowPkColumns(XmlHelper.getAttrBoolFromInt(elmShow, PK_COLS));
            setShowFkColumns(XmlHelper.getAttrBoolFromInt(elmShow, FK_COLS));
            setShowFkNames(XmlHelper.getAttrBoolFromInt(elmShow, FK_NAMES));
            
            // The default ER Notation is kept if none is found.
            getErNotationFromXm(elmDiaProps);

            // The default RectangleFill is kept if none is found.
            getRectangleFillFromXml(elmDiaProps);
            
            getSvgPathFromXml(elmDiaProps);
        }
    }

    private void getErNotationFromXm(final Element elmParent) {
        // The tag name is a literal here. It must match the element name the notation writes in
        // its own asXmlElement for a saved notation to be read back.
        Element erElm = XmlHelper.getFirstElementByTagName(elmParent, 
                                                           "ErNotation");
        if (erElm != null) {
            String notationNm = XmlHelper.getElementValue(erElm);
            // The element's text is the notation name, which the factory turns back into a
            // notation object.
            setErNotation(erNotationFactory.getNotation(notationNm));
        }
        
    }

    private void getRectangleFillFromXml(final Element elmDiaProps) {
        // As with the notation, this literal tag name must match the element the fill writes, and
        // the element's text is the name the factory resolves.
        Element fillElm = XmlHelper.getFirstElementByTagName(elmDiaProps, 
                                        "DbTableRectangleFill");
        if (fillElm != null) {
            String name = XmlHelper.getElementValue(fillElm);
            setDbTableRectangleFill(rectangleFillFactory.getRectangleFill(name));
        }
    }
    
    public void getSvgPathFromXml(final Element elmDiaProps) {
        Element svgElm = XmlHelper.getFirstElementByTagName(elmDiaProps, SVG_NM);
        if (svgElm != null) {
            String path = svgElm.getAttribute(PATH_NM);
            // DOM getAttribute returns an empty string when the attribute is missing. Both that
            // case and an explicit path="" therefore set the SVG file to null.
            File file = path.length() > 0 ? new File(path) : null;
            setSvgFile(file);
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

    public void setSvgFile(final File svgFile) {
        this.svgFile = svgFile;
    }

    public boolean getShowFkNames() {
        return showFkNames;
    }

    public void setShowFkNames(final boolean showFkNames) {
        this.showFkNames = showFkNames;
    }

    public void setErNotation(final IErNotation erNotation) {
        this.erNotation = erNotation;
    }

    public boolean getShowAllColumns() {
        return showAllColumns_;
    }
    
    public boolean getShowFkColumns() {
        return showFkColumns_;
    }
    
    public boolean getShowPkColumns() {
        return showPkColumns_;
    }
    
    public IErNotation getErNotation() {
        return erNotation;
    }
    
    public IRectangleFill getDbTableRectangleFill() {
        return dbTableRectangleFill;
    }

    public void setDbTableRectangleFill(final IRectangleFill dbTableRectangleFill) {
        this.dbTableRectangleFill = dbTableRectangleFill;
    }    
 
    /**
     * These are the defaults for a new object. fromXml overwrites all four flags whenever it is
     * given a non-null element.
     */
    private boolean showAllColumns_  = true;
    private boolean showFkColumns_   = true;
    private boolean showPkColumns_   = true;
    private boolean showFkNames      = true;
    /**
     * Both factories are singletons, fetched once per object, that fromXml uses to turn stored
     * names back into objects.
     */
    private DbwErNotationFactory        erNotationFactory = DbwErNotationFactory.getInstance();
    private RectangleFillFactory rectangleFillFactory
                                                          = RectangleFillFactory.getInstance();
    private IErNotation                 erNotation        = erNotationFactory.getDefaultNotation();
    private IRectangleFill dbTableRectangleFill 
                                                          = new HeaderFooterFill();
    private File svgFile                                  = null;

    /**
     * Element and attribute names of the XML layout, shared by writing and reading. Renaming one
     * stops diagrams saved under the old name from loading that value.
     */
    public static final String DIA_PROPS = "DiaProps";
    public static final String SHOW      = "Show";
    public static final String ALL_COLS  = "AllCols";
    public static final String PK_COLS   = "PkCols";
    public static final String FK_COLS   = "FkCols";
    public static final String FK_NAMES  = "FkNms";
    public static final String PATH_NM   = "path";
    public static final String SVG_NM    = "svg";
    
}
