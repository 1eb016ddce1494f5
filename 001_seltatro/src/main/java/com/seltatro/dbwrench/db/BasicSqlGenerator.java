/*
 * Builds INSERT, UPDATE and DELETE statement text for one table from lists and maps of IDbValue
 * objects, leaving name quoting and value formatting to the Dbms held in dbms_. UPDATE and DELETE
 * share getWhereClause, which matches rows by their old values on the primary key columns or, for
 * a table without one, on the table's column keys. UPDATE sets only columns whose value changed or
 * that hold a function. The old-value maps are keyed by column name and must hold every column the
 * statement refers to.
 */
package com.seltatro.dbwrench.db;

import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.MathUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Simple instance of the ISqlGenerator interface.
 */
public final class BasicSqlGenerator implements ISqlGenerator {

    private Dbms dbms_;
    /**
     * Defaults to true and is exposed through getUseNullForBlank and setUseNullForBlank.
     */
    private boolean useNullForBlanks_ = true;

    public BasicSqlGenerator( Dbms dbms ) {
        setDbms( dbms );
    }

    /**
     * Builds the table name as sent to the engine; the Dbms decides whether a schema prefix is
     * supported, whether the dotted name needs double quotes, and which escape control applies.
     */
    private String getForEngNm( Table table ) {
        boolean doDblQuote = dbms_.checkDblQuotePsqlNm( table.getDotNote() );
        return table.getForEngNm( table.getName(), 
                dbms_.supportsSchemas(),
                doDblQuote,
                dbms_.getStrEscapeCtrl()
        );
    }
    
    /**
     * The WHERE clause comes from the old values, so the map needs an entry for each column
     * getWhereClause matches on.
     */
    public String getDeleteSql( Table table, Map oldDbValues ) {
        StringBuffer sb = new StringBuffer(
                "\nDELETE FROM " + getForEngNm( table ) + " "
        );

        String sqlWhere = getWhereClause( table, oldDbValues );
        sb.append( sqlWhere );
        return sb.toString();
    }
    

    /**
     * Walks dbValues in list order, appending each formatted column name and formatted value in
     * step so the two lists line up by position. count adds the commas, so two values give "(c1,
     * c2)" and "(v1, v2)" with each entry as formatted by the Dbms.
     */
    public String getInsertSql( Table table, List dbValues ) {
        StringBuffer sbMain = new StringBuffer(
                "INSERT INTO " + getForEngNm( table ) + "\n ("
        );

        StringBuffer sbValues = new StringBuffer( "\nVALUES\n (" );

        int count = 0;
        Iterator it = dbValues.iterator();
        
        while ( it.hasNext() ) {
            IDbValue dbValue = (IDbValue) it.next();
            Column column = dbValue.getColumn();

            boolean exclude = false; 
            
            if ( !exclude ) {
                if ( count > 0 ) {
                    sbMain.append( ", " );
                    sbValues.append( ", " );
                }
                sbMain.append( dbms_.getFormattedName( column ) );
                sbValues.append( dbms_.getFormattedValue( dbValue ) );
                count++;
            }
        }

        sbMain.append( ")" );
        sbValues.append( ")" );
        sbMain.append( sbValues.toString() );
        return sbMain.toString();
    }


    /**
     * Iterates the new values and looks up each old value by column name, so oldDbValues must
     * contain every column present in newDbValues.
     */
    public String getUpdateSql( Table table, Map oldDbValues, Map newDbValues ) {
        StringBuffer sb = new StringBuffer(
                "\nUPDATE " + getForEngNm( table ) + " SET"
        );

        int count = 0;
        Iterator it = newDbValues.values().iterator();

        while ( it.hasNext() ) {
            IDbValue newDbValue = (IDbValue) it.next();
            IDbValue oldDbValue = (IDbValue) oldDbValues.get( newDbValue.getName() );

            Object newObj = newDbValue.getValueObject();
            Object oldObj = oldDbValue.getValueObject();

            boolean exclude = false;
            
            if ( !exclude ) {
                // A function value is always re-sent; any other column is written only when
                // MathUtil.isEquivalent reports that old and new differ.
                if ( newDbValue.isFunction() || !MathUtil.isEquivalent( newObj, oldObj ) ) {
                    if ( count > 0 ) {
                        sb.append( ", " );
                    }
                    sb.append( "\n    " );
                    sb.append( dbms_.getFormattedName( newDbValue.getColumn() ) + " = " );
                    sb.append( dbms_.getFormattedValue( newDbValue ) );
                    count++;
                }
            }
        }

        // The WHERE clause uses the old values so the statement targets the row as it was read.
        sb.append( getWhereClause( table, oldDbValues ) );

        return sb.toString();
    }


    /**
     * Produces "\nWHERE " followed by one line per key column, joined by "AND ", comparing with IS
     * when the old value is null and = otherwise, since = never matches NULL in SQL.
     */
    public String getWhereClause( Table table, Map oldDbValues ) {
        StringBuffer sb = new StringBuffer( "\nWHERE " );

        PrimaryKey pk = table.getPrimaryKey();
        List colNames;
        if ( pk != null ) {
            colNames = pk.getKeyColumnNames();
            
        }
        else {
            // Without a primary key, every key of the table's column collection is matched, copied
            // into a new list.
            colNames = new ArrayList( table.getKeys( Column.getClassName() ) );
        }
        
        Iterator it = colNames.iterator();
        int count = 0;
        
        while ( it.hasNext() ) {
            count++;
            String colName = (String) it.next();
            Column column = table.getColumn( colName );

            if ( count > 1 ) {
                sb.append( "AND " );
            }
            sb.append( dbms_.getFormattedName( column ) );

            // Each matched column needs an entry in oldDbValues; the Dbms formats the value even
            // when it is null.
            IDbValue dbValue = (IDbValue) oldDbValues.get( colName );
            if ( dbValue.getValueObject() == null ) {
                sb.append( " IS " );
            }
            else {
                sb.append( " = " );
            }
            sb.append( dbms_.getFormattedValue( dbValue ) ).append( "\n" );
        }

        return sb.toString();
    }

    public boolean getUseNullForBlank() {
        return this.useNullForBlanks_;
    }
    
    public void setUseNullForBlank( final boolean flag ) {
        this.useNullForBlanks_ = flag;
    }
    
    public Dbms getDbms() {
        return this.dbms_;
    }

    public void setDbms( Dbms dbms ) {
        this.dbms_ = dbms;
    }

    /**
     * True only when the column has a non-empty default and the value is exactly the empty String;
     * a null or non-String value gives false.
     */
    public boolean getExcludeEmptyDefault(IDbValue dbValue) {
        Column column = dbValue.getColumn();
        boolean hasDefaultValue = ( column.getDefault().length() > 0 );
        Object valueObj = dbValue.getValueObject();
        boolean isEmptyValue = false;
        if ( valueObj instanceof String ) {
        	if ( ((String)valueObj).equals("") ) {
        		isEmptyValue = true;
        	}
        }
        return hasDefaultValue && isEmptyValue;
    }

}
