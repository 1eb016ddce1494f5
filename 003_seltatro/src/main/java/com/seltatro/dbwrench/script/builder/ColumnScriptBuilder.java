/*
 * Generates the DDL step for one column difference between an old and a new table definition.
 * getStep records the pair in instance fields and dispatches: no old column gives an add step, no
 * new column a drop step, and a differing pair an update script. The add path builds a column
 * definition from type, autonumber, unique, default, comment and nullability pieces, branching on
 * the dialect reported by JdbcConfig. Because getStep overwrites the shared column fields and the
 * name suffix, the private builders depend on it being called first, after setTable has set the
 * table.
 */
package com.seltatro.dbwrench.script.builder;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicScript;
import com.seltatro.coreclasses.interfaces.implementation.BasicStep;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.script.IScriptBuilder;
import com.seltatro.dbwrench.db.auto.sequence.AutoSequenceGenerator;
import com.seltatro.dbwrench.db.auto.sequence.AutonumberDefaultValueGenerator;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.SequenceNameBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.converter.IDataTypeConverter;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.ResMgr;
import com.seltatro.util.Validator;

public final class ColumnScriptBuilder implements IScriptBuilder {

    /**
     * The dialect flags, DBMS ids and name formatting used in every generated statement all come
     * from this configuration.
     */
    private final JdbcConfig config_;
    private final IDataTypeConverter typeConverter_;
    
	private Table table_;
	/**
	 * The current old/new pair is set by getStep, and either side may be null.
	 */
	private Column oldColumn_;
	private Column newColumn_;
    
    private final CommentScriptBldr commentBldr_;
    private String newColumnName_;
    private final String className_ = Column.getClassName();
    /**
     * Set together with the table in setTable and used in the drop step's log entry.
     */
    private String displayName_;
    /**
     * The table display name plus the new column name, rebuilt on each getStep and used in add
     * step titles and log entries.
     */
    private String nameSuffix_;

    
    public ColumnScriptBuilder(Table table, JdbcConfig config) {
        super();        
        setTable(table);
        this.config_ = config;
        typeConverter_ = config.getDataTypeConverter();
        commentBldr_ = new CommentScriptBldr(config_);        
    }
    
    public void setTable(Table table) {
        this.table_ = table;
        displayName_ = this.table_.getDisplayName(className_);        
    }
    
    @Override
    public void setForEngOptMgr(IOptionMgr optionMgr) {
    }

    
    @Override
    public IStep getStep(Identifiable oldItem, Identifiable newItem) {
        this.oldColumn_ = (Column) oldItem;
        this.newColumn_ = (Column) newItem;        
        // An empty name keeps the suffix buildable when the new column is absent, as in a drop.
        this.newColumnName_ = (newColumn_ != null) ? newColumn_.getName() : "";
        nameSuffix_ = table_.getDisplayName(className_) + ": " + newColumnName_; 
        
        return buildStepDisp();
    }
        
    
    /**
     * Returns null when both columns are absent, and also when both exist but are equivalent, so
     * an unchanged column produces no step.
     */
    private IStep buildStepDisp() {
        IStep step = null;
        if ((oldColumn_ == null) && (newColumn_ == null)) {
            return null;         
        }
        if (oldColumn_ == null) {
            step = getAddStep(newColumn_);
        } else if (newColumn_ == null) {
            step = getRemoveStep();
        } else if (needsUpdate(oldColumn_, newColumn_)) {
            step = getUpdateStep();
        }
        return step;
    }    

    private String getForEngNm(Identifiable idf) {
        return config_.getForEngNm(idf);
    }
  
    @Override
    public boolean needsUpdate(Identifiable idfA, Identifiable idfB) {
        Column columnA = (Column)idfA;
        Column columnB = (Column)idfB;
        // Because this starts true, a converter exception is only logged and counts as "no update
        // needed".
        boolean equivalent = true;
        try {
            equivalent = typeConverter_.isEquivalent(columnA, columnB);
        } catch (Exception e) {
            LogUtil.logErr("ColumnScriptBldr error for: " 
                    + StrHelper.getNullSafeDotNote(table_)
                    + ", col: " + StrHelper.getNullSafeName(idfA) 
                    + ". Error: " + e.getMessage());
        }
        return !equivalent;
    }
    
    
    /**
     * In PostgreSQL, a non-autonumber column with a default takes the multi-statement default
     * path, and a non-autonumber NOT NULL column without a default takes the not-null path.
     * Autonumber columns and other DBMSs fall through to one ADD with the full definition and
     * MySQL positioning.
     */
    private IStep getAddStep(Column column) {
        boolean isAutoNumber = column.getAutoNumber();
        boolean hasDefault = Validator.isStringValid(column.getDefault());
        
        if (isPsql()) {
            if (hasDefault && !isAutoNumber) {
                return getAddStepPsqlDefault(column);
            }
            if (!column.getIsNullable() && !isAutoNumber) {
                return getAddStepPsqlNotNull(column);
            }
        }
        
        String tblNm = getForEngNm(table_);
        String afterText = getAfterText(column);
        
        String execText = "ALTER TABLE " + tblNm + " ADD "
                            + getDmoEmbedded(null, column) + afterText; 
        IStep step = new BasicStep(ResMgr.getRes("add.label")
                     + " " + nameSuffix_, execText.trim());
        
        step.setLogEntry(ResMgr.getRes("added.label") 
                         + " " + nameSuffix_);
        return step;
        
    }

    /**
     * The column is first added with only its type text, and NOT NULL is set by a second
     * statement.
     */
    private IStep getAddStepPsqlNotNull(Column column) {
        String tblNm = getForEngNm(table_);
        String colNameFormatted = config_.getFormattedName(column);
        StringBuilder sbExec = new StringBuilder("ALTER TABLE " + tblNm 
                + " ADD COLUMN " + colNameFormatted 
                + " " + getTypeSizeText(column) + ";\n");
        
        sbExec.append("ALTER TABLE " + tblNm 
                + " ALTER COLUMN " + colNameFormatted 
                + " SET NOT NULL;\n");
        
        String execText = sbExec.toString();

        IStep step = new BasicStep(ResMgr.getRes("add.label") + " " + nameSuffix_
                                   , execText);
        
        step.setLogEntry(ResMgr.getRes("added.label") + " " 
                          + nameSuffix_);
        step.setComment("PostgreSQL does not support adding NOT NULL columns"
                + " in a single command line.");
        return step;        
    }
 
    /**
     * The statements run in order: add the bare column, fill existing rows with the default, set
     * the default for future inserts, then NOT NULL if required. NOT NULL comes last because
     * PostgreSQL refuses it while existing rows still hold nulls.
     */
    private IStep getAddStepPsqlDefault(Column column) {
        String tblNm = getForEngNm(table_);
        String colNameFormatted = config_.getFormattedName(column);        
        StringBuffer sbExec = new StringBuffer("ALTER TABLE " + tblNm 
                + " ADD COLUMN " + colNameFormatted 
                + " " + getTypeSizeText(column) + ";\n");
        
        sbExec.append("UPDATE " + tblNm 
                + " SET " + colNameFormatted 
                + " = " + getFormattedDefaultValue(column) + ";\n");
        
        // getDefaultText already returns "DEFAULT <value>", so this yields "SET DEFAULT <value>".
        sbExec.append("ALTER TABLE " + tblNm 
                + " ALTER COLUMN " + colNameFormatted 
                + " SET " + getDefaultText(column) + ";\n");

        if (!column.getIsNullable()) {
            sbExec.append("ALTER TABLE " + tblNm 
                    + " ALTER COLUMN " + colNameFormatted 
                    + " SET NOT NULL;\n");
        }
        
        String execText = sbExec.toString();

        IStep step = new BasicStep(ResMgr.getRes("add.label") + " " + nameSuffix_
                                   , execText);
        step.setLogEntry(ResMgr.getRes("added.label") + " " + nameSuffix_);
        step.setComment("PostgreSQL does not support adding a column "
                + "with a default value in a single command line.");
        return step;        
    }

    
    private IStep getRemoveStep() {
        String tblNm = getForEngNm(table_);
        String oldName = oldColumn_.getName();
        String dropDefaultText = "";
        // SQL Server will not drop a column while a named default constraint is bound to it. The
        // constraint drop is therefore prepended whenever the old column has a default name.
        if (config_.isSqlSvr()
                && (oldColumn_.getDefaultNm().length() > 0)) {
            //Drop the default value in SQL Server
             dropDefaultText = "ALTER TABLE " + tblNm 
                    + " DROP CONSTRAINT " 
                    + oldColumn_.getDefaultNm() + ";\n";
        }
        String execText =  dropDefaultText + "ALTER TABLE " + tblNm 
                            + " DROP COLUMN " 
                            + config_.getFormattedName(oldColumn_); 
        IStep step = new BasicStep(FileHelper.getRes("remove.label")
                     + " " + oldName , execText);
        
        step.setLogEntry(ResMgr.getRes("dropped.label") + " " 
                         + displayName_ + ": " + oldName);
        return step;       
    }

    private String getUniqueText(Column col) {
        if (col.getUnique()) {
            return "UNIQUE";
        }
        return "";
    }
    
    /**
     * Applies to MySQL only. Example: with columns a, b, c and c being added at position 2, the
     * result is " after b ". Position 0 in a table of more than one column gives " first ". A
     * single-column table or a negative position gives an empty string.
     */
    private String getAfterText(Column column) {
        StringBuilder sb = new StringBuilder();
        
        if (config_.isMySql()) {
            int columnCount = table_.getColumns().size();
            int columnPos = table_.getColumnPos(column.getName());
            if (columnPos > 0) {
                Column previousColumn = (Column) table_.getColumns().get(columnPos -1);
                sb.append(" after ")
                        .append(previousColumn.getName())
                        .append(" ");
            } else if ((columnPos == 0) && (columnCount > 1)){
                sb.append(" first ");
            }
        }
        return sb.toString();
    }
    

    /**
     * No statements are added here; the returned script carries only the title.
     */
    private IStep getUpdateStep() {
        String title = FileHelper.getRes("update.label");
        return new BasicScript(title + nameSuffix_);
    }



    public String getDmoEmbedded(Column oldColumn, Column newColumn) {
        String colName = config_.getFormattedName(newColumn);
        String dmo;
        // For DBMS id 2, an autonumber column gets just its name and autonumber clause. Otherwise
        // all the pieces are joined with spaces, even when some are empty.
        if ((config_.getDbms().getId() == 2)
                && newColumn.getAutoNumber()) {
            dmo = colName + " " + getAutoNumberText(newColumn);
        } else {
            dmo = colName
                  + " " + getTypeSizeText(newColumn) 
                  + " " + getAutoNumberText(newColumn)
                  + " " + getUniqueText(newColumn)
                  + " " + getDefaultText(newColumn)
                  + getCommentText(newColumn) 
                  + " " + newColumn.getIsNullableDesc();
        }

        // Empty pieces leave runs of spaces. If the type text is INT, "c INT" plus four spaces
        // plus "NOT NULL" becomes "c INT  NOT NULL" after the first replace and "c INT NOT NULL"
        // after the second.
        dmo = dmo.replaceAll("   ", " ");
        dmo = dmo.replaceAll("  ", " ");

        return dmo.trim();        
    }
    


/**
 * Asks the configuration for the DBMS-specific autonumber clause, passing 1 and 1; a
 * non-autonumber column contributes nothing.
 */
private String getAutoNumberText(Column column) {
    
    if (column.getAutoNumber()) {
        return config_.getAutoNumberSql(column, 1, 1);
    } else {
        return "";
    }
}
    
private String getTypeSizeText(Column column) {
    return typeConverter_.getDataTypeDmo(column);
}    

/**
 * Returns "DEFAULT <formatted value>" or an empty string, and always the empty string for DBMS id
 * 2.
 */
public String getDefaultText(Column column) {
    String text = "";
    String tempDefaultValue = null;

    String originalDefaultStr = column.getDefault();
    boolean hasOriginalDefault = Validator.isStringValid(originalDefaultStr);
    
    // A PostgreSQL autonumber column with no default of its own gets one generated from its
    // sequence. It is stored on the column only long enough for getFormattedDefaultValue to read
    // it.
    if (isPsql() && column.getAutoNumber() && !hasOriginalDefault) {
        Sequence sequence = getAutoNumberSequence(column.getTable());
        tempDefaultValue = new AutonumberDefaultValueGenerator()
                .getNewDefaulValue(sequence);
        column.setDefaultValue(tempDefaultValue);
    }
    
    String defaultStr = column.getDefault();
    boolean hasDefault = Validator.isStringValid(defaultStr);
    if (config_.getDbmsId() != 2 && hasDefault) {
        text = "DEFAULT " + getFormattedDefaultValue(column);
    } 
    // Puts the original default back so the caller's column object is left as it came in.
    if (tempDefaultValue != null) {
        column.setDefaultValue(originalDefaultStr);
    }
    return text;
}

/**
 * Reuses the sequence whose built name already exists in the table's schema; otherwise it obtains
 * one from AutoSequenceGenerator.
 */
public Sequence getAutoNumberSequence(Table table) {

    SequenceNameBldr seqNameBuilder = (SequenceNameBldr) 
            DbwNameBldrSvr.instance().getNameBldr("SequenceNameBldr");

    String sequenceName = seqNameBuilder.getFormedName(table);
    Schema schema = table.getSchema();
    if (schema.contains( Sequence.getClassName(), sequenceName)) {
        return schema.getSequence(sequenceName);
    } else {
        return new AutoSequenceGenerator()
                .getAutogeneratedSequence(table);
    }
}


/**
 * Only DBMS id 0 gets an inline column comment, which getDmoEmbedded appends directly after the
 * default text.
 */
public String getCommentText(Column newColumn) {
    String dmo = "";
    if (config_.getDbmsId() == 0) {
        dmo = commentBldr_.getMySqlColumnCommentDmo(null, newColumn);
    }
    return dmo;        
}


/**
 * Returns the default unchanged when it is empty or the DBMS id is 2. Otherwise the first matching
 * rule below decides how it is written.
 */
private String getFormattedDefaultValue(Column column) {
    String defaultStr = column.getDefault();
    IDataType dataType = column.getDataType();
    
    String valueStr = defaultStr;
    int dbmsId = config_.getDbmsId();
    boolean isOldMySql = config_.isMySql() && !config_.isMySql5();
    if (Validator.isStringValid(defaultStr)
                && (dbmsId != 2) ) {
        
        // Turns PostgreSQL "1"/"0" defaults on type id 16 into TRUE/FALSE, so the isTrueOrFalse
        // branch then passes them through as they are.
        if ((column.getDataType().getId() == 16)
                && isPsql()) {
            if (defaultStr.equals("1")) {
                defaultStr = "TRUE";
            } else if (defaultStr.equals("0")) {
                defaultStr = "FALSE";
            }
        }        
        
        // A leading backtick marks a raw expression, so "`now" is emitted as "now".
        if ((defaultStr.indexOf("`") == 0) && (defaultStr.length() > 1)) {
            valueStr = defaultStr.substring(1);            
        } else if (isTrueOrFalse(dataType , defaultStr)) {
            valueStr = defaultStr;
        } else if ((defaultStr.indexOf("()") >= 0) && !isOldMySql){
            valueStr = defaultStr;
        } else if (isPsql() && (defaultStr.indexOf("('") >= 0)) {
            //Postgres function
            valueStr = defaultStr;
        } else if (config_.isMySql() && isMySqlNonBracketFunction(defaultStr)) {
            //MySql function that does not require brackets
            valueStr = defaultStr;                
        } else if (isOracleFunction(defaultStr)) {
            //Oracle function                
            valueStr = defaultStr;
        } else if (StrHelper.isHexStr(defaultStr)) {
            valueStr = defaultStr;                
        } else {
            // Text that StrHelper.isNumeric accepts passes as it is; anything else goes through
            // encloseSingleQuotes.
            valueStr = (StrHelper.isNumeric(defaultStr))
                    ? defaultStr : StrHelper.encloseSingleQuotes(defaultStr);
        }                     
        
    }
    return valueStr;
}

/**
 * Only on Oracle, and ignoring case, do SYSDATE and NULL count as expressions.
 */
private boolean isOracleFunction(String defaultStr) {
    if (!isOracle()) {
        return false;
    } 
    if (defaultStr.equalsIgnoreCase("sysdate")
            || (defaultStr.equalsIgnoreCase("null"))) {
        return true;
    }
    return false;
}

private boolean isMySqlNonBracketFunction(String defaultText) {
    // Uppercasing first makes the match case-insensitive, so "current_date" also counts; the
    // caller only asks this on MySQL.
    switch (defaultText.toUpperCase()) {
        case "CURRENT_DATE" : return true;
        case "CURRENT_TIMESTAMP" : return true;
        case "CURRENT_TIME" : return true;
        default : return false;
    }
}


private boolean isPsql() {
    return this.config_.isPsql();
}


private boolean isMySql() {
    return this.config_.isMySql();
}

private boolean isOracle() {
    return this.config_.isOracle();
}


/**
 * True only for type id 16 with a TRUE or FALSE value (any case), on MySQL or PostgreSQL.
 */
private boolean isTrueOrFalse(IDataType dataType, String defaultStr) {
    boolean isBoolean = dataType.getId() == 16; 
    if (isBoolean 
            && (isMySql() || isPsql())
            && ( defaultStr.equalsIgnoreCase("TRUE") 
            || defaultStr.equalsIgnoreCase("FALSE"))) {
        return true;
    } else {
        return false;
    }            
}

    
}
