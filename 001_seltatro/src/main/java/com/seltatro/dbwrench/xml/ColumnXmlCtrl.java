/*
 * Writes a Column as a Cl element with a nested DT element for its data type, and reads such an
 * element back into a new Column. Booleans travel as integer attributes through XmlHelper, length
 * and scale as text, and the comment as a conditional child element. On reading, the type name is
 * first passed through a long-variable type conversion, then looked up in DataTypeSvr with a fixed
 * fallback type. Length and scale are kept only when that type uses them.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.jdbc.BasicTypesSvr;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.sql.Types;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XML serialization of Column objects.
 */
public class ColumnXmlCtrl implements IXmlCtrl {

    /**
     * Short tag and attribute names shared by asXmlElement and fromXml; changing one breaks
     * reading of files already written.
     */
    public static final String COLUMN = "Cl";
    public static final String NULLABLE = "nu";
    public static final String AUTO = "au";
    public static final String DEFAULT = "df";
    public static final String DT = "DT";
    public static final String DT_DESC = "ds";
    public static final String DT_ID = "id";
    public static final String LENGTH = "ln";
    public static final String SCALE = "sc";
    public static final String SIGNED = "sg";
    public static final String UNIQUE = "un";
    public static final String ENUMS = "en";
    public static final String IS_ARRAY_NM = "arr";

    public Element asXmlElement(Document doc, Column column) {
        Element elmCol = doc.createElement(COLUMN);
        elmCol.setAttribute("nm", column.getName());

        XmlHelper.setAttrBoolAsInt(elmCol, NULLABLE, column.getIsNullable());
        XmlHelper.setAttrBoolAsInt(elmCol, AUTO, column.getAutoNumber());

        elmCol.setAttribute(DEFAULT, column.getDefault());

        // A missing length or scale is written as StrHelper.NULL_STR rather than leaving the
        // attribute out, so LENGTH and SCALE are always present on DT.
        String lengthStr = (column.getLength() != null ?
                column.getLength().toString() : StrHelper.NULL_STR);
        String scaleStr = (column.getScale() != null ? column.getScale().toString() : StrHelper.NULL_STR);

        // data type info
        Element elmDataType = doc.createElement(DT);
        elmDataType.setAttribute(DT_DESC, column.getDataTypeDesc());
        XmlHelper.setAttr(elmDataType, DT_ID, column.getDataTypeId());
        elmDataType.setAttribute(LENGTH, lengthStr);
        elmDataType.setAttribute(SCALE, scaleStr);
        XmlHelper.setAttrBoolAsInt(elmDataType, SIGNED, column.getSignedFlag());
        XmlHelper.setAttrBoolAsInt(elmDataType, UNIQUE, column.getUnique());
        XmlHelper.setAttrBoolAsInt(elmDataType, IS_ARRAY_NM, column.getIsArray());
        elmDataType.setAttribute(ENUMS, column.getEnumCsv());
        elmCol.appendChild(elmDataType);

        XmlHelper.addConditionCommentElm(doc, elmCol, column.getComment());

        return elmCol;
    }

    public static Column fromXml(Element element) {
        String name = element.getAttribute("nm");

        boolean isNullable = XmlHelper.getAttrBoolFromInt(element, NULLABLE);
        boolean isAutoNumber = XmlHelper.getAttrBoolFromInt(element, AUTO);

        String defaultStr = element.getAttribute(DEFAULT);

        // The DT child is used below without a null check, so a column element without one fails
        // before the try block is reached.
        Element elmType = XmlHelper.getFirstElementByTagName(element, DT);
        IDataType dataType = buildType(elmType);

        boolean signed = XmlHelper.getAttrBoolFromInt(elmType, SIGNED);
        boolean uniqueExists = elmType.hasAttribute(UNIQUE);
        // The un and arr attributes may be absent; in that case the flag is false instead of
        // whatever getAttrBoolFromInt would give for a missing attribute.
        boolean unique = (uniqueExists ? XmlHelper.getAttrBoolFromInt(elmType, UNIQUE) : false);

        boolean isArrayExists = elmType.hasAttribute(IS_ARRAY_NM);
        boolean isArray = (isArrayExists ? XmlHelper.getAttrBoolFromInt(elmType, IS_ARRAY_NM) : false);

        String enums = elmType.getAttribute(ENUMS);

        Integer length = null;
        Integer scale = null;

        // Length and scale are read only for types that use them, and only when the text passes
        // StrHelper.isInteger; a stored "12" becomes 12, and anything else leaves null.
        if (dataType.isLengthUsed()) {
        	String lengthStr = elmType.getAttribute(LENGTH);

        	if (StrHelper.isInteger(lengthStr)) {
	        	length = new Integer(lengthStr);
        	}
        }
        if (dataType.isScaleUsed()) {
        	String scaleStr = elmType.getAttribute(SCALE);

        	if (StrHelper.isInteger(scaleStr)) {
	        	scale = new Integer(scaleStr);
        	}
        }

        String comment = XmlHelper.getConditionComment(element);

        Column newColumn = null;
        // Any exception from the Column constructor or its setters is logged with the column name,
        // and the method then returns null, so callers must handle a null column.
        try {
            newColumn = new Column(name, dataType, length,
                isNullable, isAutoNumber, defaultStr, scale, comment, signed, enums);

            newColumn.setUnique(unique);

            newColumn.setIsArray(isArray);
        }
        catch (Exception e) {
        	LogUtil.logErr("ColumnXmlCtr.fromXml.error: " + e.getMessage() + ", for column: " +
        			StrHelper.getNullSafeString(name));
        }

        return newColumn;
    }

    /**
     * Passes the stored description through checkLongVarConv and then looks it up by name; an
     * unknown name falls back to the type with id 799.
     */
    private static IDataType buildType(Element elmType) {
    	String dtNm = elmType.getAttribute(DT_DESC);

        int dtId = XmlHelper.getAttrInt(elmType, DT_ID);

        dtNm = checkLongVarConv(dtNm, dtId);

        IDataType dataType = DataTypeSvr.getDataType(dtNm);

        // fall back to a default type when the name is unknown
        if (dataType == null) {
            dataType = DataTypeSvr.getDataType(799);
        }

        return dataType;
    }


    /**
     * Returns the stored name unchanged unless dtId is one of the two long-variable JDBC codes;
     * for those the name comes from BasicTypesSvr and the stored description is ignored.
     */
    private static String checkLongVarConv(String dtNm, int dtId) {
        // LONGVARBINARY and LONGVARCHAR are read as the BLOB and CLOB types
        String convNm = dtNm;
        BasicTypesSvr basicSvr = BasicTypesSvr.instance();
        if (dtId == Types.LONGVARBINARY) {
            convNm = basicSvr.getDesc(Types.BLOB);
        }
        if (dtId == Types.LONGVARCHAR) {
            convNm = basicSvr.getDesc(703);
        }

        return convNm;
    }
}
