/*
 * Builds unique constraints from string rows that give schema, table, column and constraint name
 * at the positions defined by the constants. Rows that belong to one constraint must be adjacent;
 * consecutive rows with the same name, ignoring case, pool their columns. When the next row has
 * another name, or there is none, the pooled columns become a constraint on the current row's
 * table. A controller set beforehand receives a milestone for each added constraint.
 */
package com.seltatro.dbwrench.metaData.bldr;

import com.seltatro.dbwrench.metaData.JdbcMetaDataCtrl;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.table.constraint.ColumnsRequiredException;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Exceptions;

public class UniqueConstraintAdder {
    private JdbcMetaDataCtrl jdbcMetaDataCtrl;
    
    public static final int UC_SCH_NM_POS = 0;
    public static final int UC_TBL_NM_POS = 1;
    public static final int UC_COL_NM_POS = 2;
    public static final int UC_NM_POS = 3;
    public final String MILESTONE_UC_ADDED = "engineer.reverse.milestone.uc.added";
    
    public void addUniqueConstraints(Database db, List<String[]> strArrays) {
        
        Table table = null;
        List<Column> cols = new ArrayList<>();
        String prevUcNm = "";
        int rowCount = strArrays.size(); 
        int iNext = 0;
        
        for (String[] strArray : strArrays) {
            // After the increment iNext is the index of the following row.
            iNext++;
            String schNm = strArray[UC_SCH_NM_POS];
            String tblNm = strArray[UC_TBL_NM_POS];
            String colNm = strArray[UC_COL_NM_POS];
            String ucNm = strArray[UC_NM_POS];
            
            Schema schema = db.getSchema(schNm);
            table = schema.getTable(tblNm);
            Column col = table.getColumn(colNm);
            cols.add(col);
            
            // For names UC_A, UC_A, UC_B: row one sees UC_A next and waits; row two sees UC_B and
            // adds UC_A with two columns; row three has no next row and adds UC_B with one column.
            String[] nextRow = iNext < rowCount ? strArrays.get(iNext) : null;
            String nextNm = nextRow != null ? nextRow[UC_NM_POS] : null;
           
            boolean doAdd = nextNm == null || !nextNm.equalsIgnoreCase(ucNm);
            
            if (doAdd) {
                addUniqueConstraint(table, cols, ucNm);
                // A new list is started rather than clearing this one, which the constraint was
                // given.
                cols = new ArrayList<>();
            } 
        }
    }

    public void setJdbcMetaDataCtrl(JdbcMetaDataCtrl jdbcMetaDataCtrl) {
        this.jdbcMetaDataCtrl = jdbcMetaDataCtrl;
    }
    
    private void addUniqueConstraint(Table table, List<Column> cols, String ucNm) {
        try {
            String tblNm = table.getName();
            UniqueConstraint uc = new UniqueConstraint(table, cols, ucNm);
            table.add(uc);
            if (jdbcMetaDataCtrl != null) {
                // The milestone item reads table name, a dot, then constraint name.
                jdbcMetaDataCtrl.notifyObserversDisp(MILESTONE_UC_ADDED, tblNm + "." + ucNm);
            }
        } catch (ColumnsRequiredException ex) {
            //Not possible - throw nothing
            Exceptions.printStackTrace(ex);
        }
    }
}
