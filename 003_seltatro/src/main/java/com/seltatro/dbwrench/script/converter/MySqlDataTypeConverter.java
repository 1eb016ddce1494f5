/*
 * Translates columns between the MySQL server form and the design model. getDataTypeDmo renders a
 * column's type as SQL text, and getDataType maps a type name read from the server to a type
 * object. getConverted rebuilds a server column so that its type id, length, scale, default,
 * nullability and comment line up with a design column. isEquivalent runs getConverted and
 * compares the result to the design with equals. Work shared with the other dialects goes through
 * basicConv_. The server version in config_ steers the varchar and comment rules, so setConfig has
 * to run before getConverted or isEquivalent.
 */
package com.seltatro.dbwrench.script.converter;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.dbwrench.jdbc.BasicTypesSvr;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.script.builder.CommentScriptBldr;
import com.seltatro.util.Validator;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Used for converting MySQL datatypes.
 * @see IDataTypeConverter.
 */
public final class MySqlDataTypeConverter implements IDataTypeConverter {
    
    
    /**
     * Shared helper for length, scale, type id matching and rendering of ids without a MySQL case;
     * TEXT_LIMIT is a compile-time constant, so declaring it further down does not matter here.
     */
    private BasicDataTypeConverter basicConv_ = new BasicDataTypeConverter(TEXT_LIMIT);
    
    /**
     * Read by getStandardizedDataTypeId and getStandardizedComment; it stays null until setConfig
     * is called.
     */
    private JdbcConfig config_;

    public void setConfig(JdbcConfig config) {
        this.config_ = config;
    }
    
    public static final String UNSIGNED_STR = "UNSIGNED";

    /**
     * From this version on the server comment is taken as is.
     */
    private static final Version COMMENT_VERSION = new Version(0, new Integer(4), new Integer(1), new Integer(0), null, null, null);
    /**
     * From this version on varchar is treated as similar to the binary types.
     */
    private static final Version VER_5 = new Version(0, new Integer(5), new Integer(0), new Integer(0), null, null, null);

    /**
     * Character limit handed to basicConv_, which getVarBinaryDmo uses to choose between VARCHAR
     * BINARY and BLOB.
     */
    public static final int TEXT_LIMIT = 256;
    
    /**
     * MySQL reserved words.
     */
    public static final String[] RESERVED_WORDS = {
        "connection",
        "force",
        "natural",
        "match",
        "loop",
        "limit",
    };
    
    public static final String CURRENT_TIMESTAMP_STR = "CURRENT_TIMESTAMP";
    
    public MySqlDataTypeConverter() {
        super();
    }

    @Override
    public String getDataTypeDmo(Column column) {
        int dataTypeId = column.getDataTypeId();
        String dmo = null;

        switch (dataTypeId) {
            case -3: dmo = getVarBinaryDmo(column);
                break;
            case 7: dmo = "FLOAT";
                break;
            case 701: dmo = getMoneyDmo(column);
                break;
            case 704: dmo = "INTEGER";
                break;
            case 2004: dmo = getBlobDmo(column);
                break;
            default: dmo = basicConv_.getDataTypeDmo(column);
                break;
        }

        if (! column.getSignedFlag()) {
            dmo = dmo + " " + UNSIGNED_STR;
        }

        return dmo;
    }

    private String getVarBinaryDmo(Column column) {
        // Short enough for the limit gives "VARCHAR(" + length/scale text + ") BINARY"; anything
        // longer falls back to "BLOB".
        if (basicConv_.isUnderCharLimit(column)) {
            return "VARCHAR(" + column.getLengthScaleText() + ") BINARY";
        } else {
            return getBlobDmo(column);
        }
    }

    private String getMoneyDmo(Column column) {
        return "DECIMAL(10, 2)";
    }

    private String getBlobDmo(Column column) {
        return "BLOB";
    }

    @Override
    public IDataType getDataType(Database db, Schema sch, String dtNm) {
        String name = dtNm.toLowerCase();
        if (name.equals("varchar binary")) {
            return getBasicType(-3);
        }
        if (name.equals("mediumblob")) {
            return getBasicType(708);
        }
        if (name.equals("mediumtext")) {
            return getBasicType(711);
        }
        if (name.equals("year")) {
            return getBasicType(4);
        }
        if (name.equals("int")) {
            return getBasicType(4);
        }

        return DataTypeSvr.getDataType(db, sch, dtNm);
    }

    private IDataType getBasicType(int typeId) {
        return BasicTypesSvr.instance().getType(typeId);
    }
    
    
    @Override
    public Column getConverted(Column inputCol, Column designCol) {
        Column newColumn = null;

        int newDataTypeId = getStandardizedDataTypeId(inputCol.getDataType(), designCol.getDataType());
        IDataType newDataType = DataTypeSvr.getDataType(newDataTypeId);

        Integer newLength = basicConv_.getConvertedLength(newDataType, inputCol, designCol);
        Integer newScale = basicConv_.getConvertedScale(newDataType, inputCol, designCol);
        String newDefault = cleanDefault(inputCol, designCol);
        boolean newNullable = getStandardizedNullable(inputCol, designCol);
        String newComment = getStandardizedComment(inputCol, designCol);

        try {
            newColumn = new Column(inputCol.getName(), newDataTypeId, newLength, newNullable, inputCol.getAutoNumber(), newDefault, newScale, newComment, inputCol.getSignedFlag(), inputCol.getEnumCsv());
            newColumn.setUnique(inputCol.getUnique());
            newColumn.setIsArray(inputCol.getIsArray());
        } catch (Exception e) {
            System.out.println("Error: MySqlTypeConvert.getConverted: " + e.getMessage());
        }

        return newColumn;
    }
    /**
     * Compare 2 columns using standardized conversion.
     * @see getConverted
     */
    @Override
    public boolean isEquivalent(Column inputCol, Column designCol) {
        // When either side is null, basicConv_ decides without any conversion.
        if (inputCol == null || designCol == null) {
            return basicConv_.isEquivalent(inputCol, designCol);
        }
        Column newColumn = getConverted(inputCol, designCol);
        boolean equivalent = newColumn.equals(designCol);

        return equivalent;
    }

    private int getStandardizedDataTypeId(IDataType inputDT, IDataType designDT) {
        // Builds the list of ids counted as similar to the server id and lets basicConv_ pick the
        // final id from the server id, the design id and that list; ids without a case get an
        // empty list.
        int inputId = inputDT.getId();
        int designId = designDT.getId();
        Version version = config_.getVersion();
        int[] similarIds = new int[]{};

        switch (inputId) {
            case -6: similarIds = new int[]{16};
                break;
            case 3: similarIds = new int[]{701, 2};
                break;
            case 6: similarIds = new int[]{7};
                break;
            case 12:
                // From VER_5 on a server id of 12 counts as similar to -2 and -3; an older or
                // unknown version only allows 1.
                if (version != null) {
                    if (version.compareTo(VER_5) >= 0) {
                        similarIds = new int[] {
                            -2, -3
                        };
                    } else {
                        similarIds = new int[]{1};
                    }
                } else {
                    similarIds = new int[]{1};
                }
                break;
        }

        int newId = basicConv_.getStandardizedIdDisp(inputId, designId, similarIds);

        return newId;
    }

    private String cleanDefault(Column inputCol, Column designCol) {
        String designDefault = designCol.getDefault();
        String inputDefault = inputCol.getDefault();
        String newDefault = inputCol.getDefault();

        // A server default that fails Validator makes the result empty before any design rule is
        // applied.
        if (! Validator.isStringValid(inputDefault)) {
            return "";
        }

        // A design default containing "()" is treated as a function call and replaces the server
        // text.
        if (designDefault != null && designDefault.indexOf("()") >= 0) {
            newDefault = designDefault;
        }
        // A design default starting with a backtick gets the same prefix added to the result, so
        // the server text matches the quoted design text.
        if (designDefault != null && designDefault.length() > 0 && designDefault.substring(0, 1).equals("`")) {
            newDefault = "`" + newDefault;
        }

        if (! Validator.isStringValid(designDefault)) {

            // Without a usable design default, a zero-valued or CURRENT_TIMESTAMP server default
            // counts as no default.
            if (StrHelper.isZeroValue(inputDefault)) {
                //input missing because design defaulted zero meaning no default
                newDefault = "";
            } else if (inputDefault.equals(CURRENT_TIMESTAMP_STR)) {
                newDefault = "";
            }
        } else if (StrHelper.isNumeric(inputDefault) && StrHelper.isNumeric(designDefault)) {
            // Numeric defaults are compared after rounding to 8 decimals, so "1.50" and "1.5" both
            // format as "1.5" and the design text is kept. A design default that is not numeric
            // is not compared here.
            NumberFormat formatter = new DecimalFormat("#.########");
            double inputValue = Double.parseDouble(inputDefault);
            double designValue = Double.parseDouble(designDefault);
            String inputFormatted = formatter.format(inputValue);
            String designFormatted = formatter.format(designValue);

            if (inputFormatted.equals(designFormatted)) {
                newDefault = designDefault;
            }
        }

        // For id 706 the design default wins over every rule above; only the empty-server-default
        // return comes earlier.
        if (inputCol.getDataTypeId() == 706) {
            newDefault = designDefault;
        }

        return newDefault;
    }

    private String getStandardizedComment(Column inputCol, Column designCol) {
        String inputComment = inputCol.getComment();
        String designComment = designCol.getComment();
        String commentStr = designComment;
        // With a known version at or after COMMENT_VERSION the server comment is used as is, and
        // an older known version always keeps the design comment. With no version, the server
        // comment is used only when it is valid and CommentScriptBldr.needsUpdate reports a
        // difference.
        Version version = config_.getVersion();

        if (version != null) {
            if (version.compareTo(COMMENT_VERSION) >= 0) {
                commentStr = inputComment;
            }
        } else {
            if (Validator.isStringValid(inputComment)) {
                if (CommentScriptBldr.needsUpdate(inputComment, designComment)) {
                    commentStr = inputComment;
                }
            }
        }
        return commentStr;
    }

    private boolean getStandardizedNullable(Column inputCol, Column designCol) {

        // Starts from the server nullability; later rules can overwrite it with the design's
        // value.
        boolean newNullable = inputCol.getIsNullable();
        String inputDefault = inputCol.getDefault();
        String designDefault = designCol.getDefault();

        if (inputCol.getDataType().getId() == 93) {
            //nullable timestamp takes the design's nullability
            if (inputCol.getIsNullable()) {
                newNullable = designCol.getIsNullable();
            }
        }

        //a design default other than zero takes the design's nullability
        if (!StrHelper.isZeroValue(designDefault)) {
            newNullable = designCol.getIsNullable();
        }

        return newNullable;
    }

    private int getStandardizedIdDisp(int inputId, int designId, int[] matchingIds) {
        return basicConv_.getStandardizedIdDisp(inputId, designId, matchingIds);
    }
    
}
