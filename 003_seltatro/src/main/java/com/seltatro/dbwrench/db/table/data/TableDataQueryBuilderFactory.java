/*
 * Picks a row-limiting query builder from the engine's numeric id: 3 gives the TOP form, 4 the
 * ROWNUM form, and any other id the LIMIT form.
 */
package com.seltatro.dbwrench.db.table.data;

import com.seltatro.dbwrench.jdbc.Dbms;

public final class TableDataQueryBuilderFactory {

    public static ITableDataQueryBuilder getTableDataQueryBuilder(Dbms dbms){
        ITableDataQueryBuilder queryBuilder = null;
        // A null dbms fails here with a NullPointerException.
        switch(dbms.getId()){
            case 3:
                queryBuilder = new SqlServerTableDataQueryBuilder();
                break;
            case 4:
                queryBuilder = new OracleTableDataQueryBuilder();
                break;
            default:
                queryBuilder = new BasicTableDataQueryBuilder();                
        }
        return queryBuilder;
    }
}
