/*
 * Renders Oracle column types and compares server columns with design columns. getDataTypeDmo
 * sends custom types to basicConv_ and special-cases id 16. getDataType resolves "timestamp(6)"
 * itself and leaves other names to DataTypeSvr. getConverted keeps the server's type, name,
 * default and nullability, takes the comment from the design and only aligns length, scale and
 * signedness. isEquivalent then compares that result with an upper-cased, non-auto-number copy of
 * the design column.
 */
package com.seltatro.dbwrench.script.converter;

import com.seltatro.dbwrench.jdbc.BasicTypesSvr;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.script.compare.OracleCompareCtrl;
import com.seltatro.util.LogUtil;

/**
 * Used to get Oracle DMO of a column.
 */
public final class OracleDataTypeConverter implements IDataTypeConverter {
    
    /**
     * Shared helper for length, scale, signedness and rendering; TEXT_LIMIT is a compile-time
     * constant, so its later declaration does not matter.
     */
    private BasicDataTypeConverter basicConv_ = new BasicDataTypeConverter(TEXT_LIMIT);
    
    public static final int TEXT_LIMIT = 1000000000;

    public OracleDataTypeConverter() {
        super();
    }
    
    
    @Override
    public String getDataTypeDmo(Column column) {
        IDataType dataType = column.getDataType();
        if (! dataType.isStandardType()) {
            return getCustomTypeDmo(column);
        }
        
        int dataTypeId = column.getDataTypeId();
        String dmo = null;

        switch (dataTypeId) {
            case 16: dmo = "NUMBER(1)";
                break;
            default: dmo = basicConv_.getDataTypeDmo(column);
                break;
        }

        return dmo;
    }
    
    private String getCustomTypeDmo(Column column) {
        String dmo = null;
        CustomType type = (CustomType) column.getDataType();
        dmo = basicConv_.getCustomTypeDmo(column);
        return dmo;
    }
    
    
    
    
    @Override
    public IDataType getDataType(Database db, Schema sch, String dtNm) {
        // A non-null id from getInexactTypeId picks a basic type; otherwise the original name is
        // looked up through DataTypeSvr.
        Integer typeIdObj = getInexactTypeId(dtNm);
        if (typeIdObj != null) {
            int id = typeIdObj;
            return getBasicType(id);
        }
        return DataTypeSvr.getDataType(db, sch, dtNm);
    }
    
    
    @Override
    public boolean isEquivalent(Column svrCol, Column designCol) {
        if (svrCol == null || designCol == null) {
            return basicConv_.isEquivalent(svrCol, designCol);
        }
        Column convSvrCol = getConverted(svrCol, designCol);
        // The design column is duplicated so that renaming it and clearing its auto-number flag
        // leave the caller's column untouched; a design name "orderId" becomes "ORDERID" to match
        // the server name.
        Column designCol_UC = (Column) designCol.getDup();

        //upper case name
        designCol_UC.setName(designCol.getName().toUpperCase());
        designCol_UC.setAutoNumber(false);

        // When OracleCompareCtrl reports the scale comparison as trivial, the converted scale is
        // copied in so scale alone cannot cause a mismatch.
        if (OracleCompareCtrl.isUndefinedTrivialCompare(svrCol.getScaleStr(), designCol.getScaleStr()))
            designCol_UC.setScale(convSvrCol.getScale());

        return convSvrCol.equals(designCol_UC);
    }
        
    
    @Override
    public Column getConverted(Column svrCol, Column designCol) {
        Column newColumn = null;

        IDataType svrDataType = svrCol.getDataType();
        int svrTypeId = svrDataType.getId();
        
        String svrNm = svrCol.getName();

        String designName = designCol.getName();
        String convName = svrNm; 

        Integer newLength = basicConv_.getConvertedLength(svrDataType, svrCol, designCol);
        Integer newScale = basicConv_.getConvertedScale(svrDataType, svrCol, designCol);
        boolean newSigned = basicConv_.getStandardizedSigned(svrCol, designCol);
        String newDefault = svrCol.getDefault();
        String newComment = designCol.getComment();
        
        try {
            newColumn = new Column(convName, svrDataType, newLength, svrCol.getIsNullable(), svrCol.getAutoNumber(), newDefault, newScale, newComment, newSigned, svrCol.getEnumCsv());
            newColumn.setUnique(svrCol.getUnique());
            newColumn.setIsArray(svrCol.getIsArray());
        } catch (Exception e) {
            LogUtil.logErr("Error: OraclelTypeConvert.createColumn: " + e.getMessage());
        }

        return newColumn;
    }

    
    public Integer getInexactTypeId(String dtNm) {
        // Only "timestamp(6)", matched case-insensitively, yields an id; every other name gives
        // null.
        String dtNmLc = dtNm.toLowerCase();
        Integer idObj = null;
        if (dtNmLc.equals("timestamp(6)")) {
            return 93;
        }
        
        return idObj;
    }

    private IDataType getBasicType(int typeId) {
        return BasicTypesSvr.instance().getType(typeId);
    }



    
}
