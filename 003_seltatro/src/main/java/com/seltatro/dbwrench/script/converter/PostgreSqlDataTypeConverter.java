/*
 * Renders PostgreSQL column types, maps PostgreSQL type names to ids and converts server columns
 * toward design columns for comparison. getDataTypeDmo and getInexactTypeId carry the name
 * mappings in each direction. getConverted standardizes the type id and limits length and scale.
 * It also reconciles the name and default with the design and takes auto-number and comment from
 * the design. isEquivalent compares the converted column with the design column using equals.
 * config_ is required at construction and is read for quoting custom types and for
 * case-insensitive name matching.
 */
package com.seltatro.dbwrench.script.converter;

import com.seltatro.dbwrench.jdbc.BasicTypesSvr;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.util.LogUtil;
import com.seltatro.util.MathUtil;
import com.seltatro.util.Validator;

/**
 * Used for converting PostgreSQL datatypes.
 * @see IDataTypeConverter.
 */
public final class PostgreSqlDataTypeConverter implements IDataTypeConverter {

    /**
     * Shared helper for length, scale, signedness, boolean defaults, id matching and rendering of
     * ids without a case here.
     */
    private BasicDataTypeConverter basicConv_ = new BasicDataTypeConverter(TEXT_LIMIT);

    private JdbcConfig config_;

    /**
     * config_ is read by getCustomTypeDmo and getConverted, so passing null here makes those calls
     * fail.
     */
    public PostgreSqlDataTypeConverter(JdbcConfig config) {
        super();
        config_ = config;
    }

    public static final int TEXT_LIMIT = 1000000000;
    public static final String BYTEA_DMO = "BYTEA";
    public static final String OID_DMO = "OID";
    public static final String VARBIT_DMO = "VARBIT";

    /**
     * PostgreSQL reserved words.
     */
    public static final String[] RESERVED_WORDS = new String[]{
        "call",
    };


    @Override
    public String getDataTypeDmo(Column column) {
        IDataType dataType = column.getDataType();
        if (!dataType.isStandardType()) {
            return getCustomTypeDmo(column);
        }

        int dataTypeId = column.getDataTypeId();
        String dmo = null;


        switch (dataTypeId) {
            case -3: dmo = VARBIT_DMO;
                break;
            case -2: dmo = VARBIT_DMO;
                break;
            case 2004: dmo = BYTEA_DMO;
                break;
            case 707: dmo = BYTEA_DMO;
                break;
            case 708: dmo = BYTEA_DMO;
                break;
            case 709: dmo = BYTEA_DMO;
                break;
            case 701: dmo = getMoneyDmo(column);
                break;
            case 711: dmo = "TEXT";
                break;
            case 712: dmo = "TEXT";
                break;
            case 710: dmo = "TEXT";
                break;
            case 8: dmo = getDoubleDmo(column);
                break;
            case 704: dmo = OID_DMO;
                break;
            case 16: dmo = "BOOL";
                break;
            case -7: dmo = getBitDmo(column);
                break;
            case -6: dmo = "SMALLINT";
                break;
            case 700: dmo = "TIMESTAMP";
                break;
            case 702: dmo = "INTEGER";
                break;
            default: dmo = basicConv_.getDataTypeDmo(column);
                break;
        }
        if (column.getIsArray())
            dmo += "[]";

        return dmo;
    }

    private String getCustomTypeDmo(Column column) {
        String dmo = null;
        CustomType type = (CustomType) column.getDataType();
        // With double enquoting on, the output is the engine name of the type's schema, a dot,
        // then the type name and length in double quotes.
        if (config_.getDblEnquoteOn()) {
            dmo = config_.getForEngNm(type.getSchema()) + ".\"" + column.getDataTypeAndLength() + "\"";
        } else {
            dmo = basicConv_.getCustomTypeDmo(column);
        }

        return dmo;
    }

    private String getMoneyDmo(Column column) {
        return "MONEY";
    }

    private String getBitDmo(Column column) {
        // Appends the column's enclosed length/scale text to "BIT".
        return "BIT" +  column.getLengthScaleEnclosed();
    }
    
    private String getDoubleDmo(Column column) {
        return "DOUBLE PRECISION";
    }

    @Override
    public IDataType getDataType(Database db, Schema sch, String dtNm) {
        // Names that getInexactTypeId recognizes map to basic types; anything else, with its
        // original spelling, goes to DataTypeSvr.
        Integer typeIdObj = getInexactTypeId(dtNm);
        if (typeIdObj != null) {
            int id = typeIdObj;
            return getBasicType(id);
        }
        return DataTypeSvr.getDataType(db, sch, dtNm);
    }

    public Integer getInexactTypeId(String dtNm) {
        // Exact matches are tried first against the lower-cased name. Only when none match does
        // any name containing "float" map to 6, which is why "float4" still resolves to 7. A name
        // that matches nothing gives null.
        String dtNmLc = dtNm.toLowerCase();
        Integer idObj = null;

        if (dtNmLc.equals("int8"))
            return -5;
        if (dtNmLc.equals("bpchar"))
            return 1;
        if (dtNmLc.equals("character varying"))
            return 12;
        if (dtNmLc.equals("character"))
            return 1;
        if (dtNmLc.equals("double precision"))
            return 8;
        if (dtNmLc.equals("time without time zone"))
            return 92;
        if (dtNmLc.equals("time with time zone"))
            return 773;
        if (dtNmLc.equals("timestamp without time zone"))
            return 93;
        if (dtNmLc.equals("timestamp with time zone"))
            return 772;
        if (dtNmLc.equals("varbit"))
            return -3;
        if (dtNmLc.equals("bit varying"))
            return -3;
        if (dtNmLc.equals("oid"))
            return 704;
        if (dtNmLc.equals("bool"))
            return 16;
        if (dtNmLc.equals("float8"))
            return 6;
        if (dtNmLc.equals("int4"))
            return 4;
        if (dtNmLc.equals("float4"))
            return 7;
        if (dtNmLc.equals("int2"))
            return 5;
        if (dtNmLc.equals("\"path\""))
            return 769;


        if (dtNmLc.indexOf("float") >= 0)
            return 6;
        return idObj;
    }

    private IDataType getBasicType(int typeId) {
        return BasicTypesSvr.instance().getType(typeId);
    }

    @Override
    public Column getConverted(Column inputCol, Column designCol) {
        Column newColumn = null;

        IDataType newDataType = inputCol.getDataType();
        int newDataTypeId = newDataType.getId();
        if (inputCol.getDataType().isStandardType()) {
            newDataTypeId = getStandardizedDataTypeId(inputCol.getDataType(), designCol.getDataType());
            newDataType = DataTypeSvr.getDataType(newDataTypeId);

            newDataTypeId = getSerialDataTypeId(newDataTypeId, inputCol, designCol);
            newDataType = DataTypeSvr.getDataType(newDataTypeId);
        }

        String inputNm = inputCol.getName();
        String designNm = designCol.getName();
        String newName = inputNm;

        // Without mixed-case support, names equal apart from case take the design spelling, so a
        // server "orders" against a design "Orders" becomes "Orders".
        if (config_.supportsMixedCase() == false) {
            if (inputNm.equalsIgnoreCase(designNm)) {
                newName = designNm;
            }
        }


        Integer newLength = basicConv_.getConvertedLength(newDataType, inputCol, designCol);
        Integer newScale = basicConv_.getConvertedScale(newDataType, inputCol, designCol);
        // Limiting runs after basicConv_ has converted length and scale, so the design size
        // replaces only the already-converted value.
        newLength = getLimitedSize(newDataType, newLength, designCol.getLength());
        newScale = getLimitedSize(newDataType, newScale, designCol.getScale());

        boolean newSigned = basicConv_.getStandardizedSigned(inputCol, designCol);


        String newDefault = getStandardizeDefault(inputCol, designCol);

        // Auto-number and comment come from the design, so neither can make the columns differ.
        boolean newAutoNumber = designCol.getAutoNumber();
        String newComment = designCol.getComment();

        try {
            newColumn = new Column(newName, newDataType, newLength, inputCol.getIsNullable(), newAutoNumber, newDefault, newScale, newComment, newSigned, inputCol.getEnumCsv());
            newColumn.setUnique(inputCol.getUnique());
            newColumn.setIsArray(inputCol.getIsArray());
        } catch (Exception e) {
            LogUtil.logErr("Error: PgSqlTypeConvert.createColumn: " + e.getMessage());
        }

        return newColumn;
    }


    /**
     * Compare 2 columns using standardized conversion.
     * @see getConverted
     */
    @Override
    public boolean isEquivalent(Column inputCol, Column designCol) {
        if (inputCol == null || designCol == null) {
            return basicConv_.isEquivalent(inputCol, designCol);
        }
        Column newColumn = getConverted(inputCol, designCol);
        boolean equivalent = newColumn.equals(designCol);

        return equivalent;

    }

    private int getStandardizedDataTypeId(IDataType inputDT, IDataType designDT) {
        // Lists the ids counted as similar to the server id, e.g. server id 760 may match a design
        // id of 2004, 707, 708 or 709; basicConv_ then picks the resulting id.
        int inputId = inputDT.getId();
        int designId = designDT.getId();
        int[] similarIds = new int[]{};


        switch (inputId) {
            case -3: similarIds = new int[]{-2, -3};
                break;
            case 2: similarIds = new int[]{3};
                break;
            case 4: similarIds = new int[]{702};
                break;
            case 5: similarIds = new int[]{-6};
                break;
            case 8: similarIds = new int[]{6};
                break;
            case 93: similarIds = new int[]{700};
                break;
            case 703: similarIds = new int[]{710, 711, 712};
                break;
            case 760: similarIds = new int[]{2004, 707, 708, 709};
                break;
        }

        int newId = basicConv_.getStandardizedIdDisp(inputId, designId, similarIds);

        return newId;
    }

    private int getStandardizedIdDisp(int inputId, int designId, int[] matchingIds) {
        return basicConv_.getStandardizedIdDisp(inputId, designId, matchingIds);
    }

    private int getSerialDataTypeId(int newDataTypeId, Column inputCol, Column designCol) {
        int convId = newDataTypeId;

        designCol.getDataType().getId();


        return convId;
    }

    public String getStandardizeDefault(Column inputCol, Column designCol) {
        // Both defaults are dereferenced without a null check, so callers must supply non-null
        // defaults on both columns.
        String strInput = inputCol.getDefault();
        String strDesign = designCol.getDefault();
        String newDefault = strInput;


        if (!strInput.equals(strDesign)) {
            // A server default containing "nextval" gives way to the design default when the
            // design has no valid default of its own.
            if ((strInput.indexOf("nextval") >= 0) && (!Validator.isStringValid(strDesign))) {
                newDefault = strDesign;
            }

            // For id 16, basicConv_ standardizes the boolean default and overwrites the nextval
            // result.
            if (inputCol.getDataTypeId() == 16) {
                newDefault = basicConv_.getStarndardizedBooleanDefault(inputCol, designCol);
            }
        }

        // This runs even when the defaults are equal; a design default "`x" against a server "x"
        // yields "`x".
        boolean hasBackTick = (strDesign.indexOf("`") == 0);
        if (hasBackTick && (strInput.indexOf("`") != 0)) {
            newDefault = strDesign;
        }

        return newDefault;
    }

    private Integer getLimitedSize(IDataType inputDataType, Integer inputSize, Integer designSize) {
        Integer newSize = inputSize;

        if (inputSize != null) {
            int inputDataTypeId = inputDataType.getId();
            // For ids 3 and 2, a size of exactly 1000 is replaced by MathUtil.dup of the design
            // size, e.g. 1000 against a design length of 12 gives 12; a null size is left as is.
            if ((inputDataTypeId == 3) || (inputDataTypeId == 2)) {
                if (inputSize == 1000) {
                    newSize = MathUtil.dup(designSize);
                }
            }
        }

        return newSize;
    }
}
