/*
 * Builds a name from a prefix, an optional base name and a suffix, and reads or writes those four
 * settings as attributes of a single XML element. fromXml and asXmlElement use the same attribute
 * names, so an element written by one can be read back by the other. The name is always derived,
 * so setName has no effect.
 */
package com.seltatro.coreclasses.dataEntry;

import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class BasicNameBuilder implements INameBuilder {
    public BasicNameBuilder(String prefix, String baseName, String suffix, boolean useBaseName) {
        this.setPrefix(prefix);
        this.setBaseName(baseName);
        this.setSuffix(suffix);
        this.setUseBaseName(useBaseName);
    }
    
    static public BasicNameBuilder fromXml(Element element) {
        // DOM getAttribute returns an empty string, not null, for a missing attribute, so absent
        // Prefix, BaseName or Suffix become "".
        String prefix = element.getAttribute(XML_PREFIX);
        String baseName = element.getAttribute(XML_BASE_NAME);
        String suffix = element.getAttribute(XML_SUFFIX);
        boolean useBaseName = XmlHelper.getAttrBool(element, XML_USE_BASE_NAME);
        return new BasicNameBuilder(prefix, baseName, suffix, useBaseName);
    }
    
    public String getBaseName() {
        return baseName_;
    }
    
    /**
     * Concatenates prefix, base name if enabled, then suffix. For example, "tbl_", "Order", "_v2"
     * with useBaseName false gives "tbl__v2". A null prefix makes the StringBuffer constructor
     * throw.
     */
    public String getGeneratedName() {
        StringBuffer sb = new StringBuffer(this.getPrefix());
        if (this.getUseBaseName()) {
            sb.append(this.getBaseName());
        }
        sb.append(suffix_);
        return sb.toString();
    }
    
    public String getPrefix() {
        return prefix_;
    }

    public String getSuffix() {
        return suffix_;
    }

    public boolean getUseBaseName() {
        return useBaseName_;
    }

    public void setBaseName(String baseName) {
        baseName_ = baseName;
    }

    public void setPrefix(String prefix) {
        prefix_ = prefix;
    }

    public void setSuffix(String suffix) {
        suffix_ = suffix;
    }

    public void setUseBaseName(boolean use) {
        useBaseName_ = use;
    }

    /**
     * Each call creates a new Document and returns an element owned by it but not attached to it.
     * To place the element in another document, use importNode or adoptNode.
     */
    public Element asXmlElement() {
        Document doc = XmlHelper.getNewDocument();
        Element element = doc.createElement(XML_CLASS);
        element.setAttribute(XML_PREFIX, this.getPrefix());
        XmlHelper.setAttr(element, XML_USE_BASE_NAME, this.getUseBaseName());
        element.setAttribute(XML_BASE_NAME, this.getBaseName());
        element.setAttribute(XML_SUFFIX, this.getSuffix());
        return element;
    }

    public String getName() {
        return this.getGeneratedName();
    }

    /**
     * The name is always recomputed from its parts, so the argument is ignored; change the prefix,
     * base name or suffix instead.
     */
    public void setName(String newName) {
    }

    private boolean useBaseName_;
    private String baseName_;
    private String prefix_;
    private String suffix_;
    
    public static final String XML_CLASS = "BasicNameBuilder";
    private final static String XML_PREFIX = "Prefix";
    private final static String XML_USE_BASE_NAME = "UseBaseName";
    private final static String XML_SUFFIX = "Suffix";
    private final static String XML_BASE_NAME = "BaseName";

} // end class
