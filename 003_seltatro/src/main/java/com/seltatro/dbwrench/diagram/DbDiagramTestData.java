/*
 * Builds an in-memory Database fixture for diagram tests: one schema, fetched by the name
 * "schemaA", holding a central data table that has foreign keys to seven parent tables and one key
 * to itself, plus one diagram with a table glyph for each of the eight tables at fixed points. The
 * helpers never receive tables directly; each looks them up by name in that schema, so all tables
 * must be added before any key or glyph helper runs. Every helper except addGlyph catches
 * exceptions and only logs them, so one failed step leaves the fixture partly built rather than
 * stopping the build.
 */
package com.seltatro.dbwrench.diagram;

import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.util.LogUtil;

import java.awt.Point;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Test data specifically made for Diagrams
 *
 */
public class DbDiagramTestData {

    /**
     * The central table: every foreign key below starts from it. Id column names append "Id" to a
     * table name, so "NorthWest" gives "NorthWestId".
     */
    public static final String DATA_TB_NM = "DataTbl";
    public static final String DATA_ID_COL_NM = DATA_TB_NM + "Id";
    public static final String NW_TB_NM = "NorthWest";
    public static final String NW_ID_COL_NM = NW_TB_NM + "Id";
    public static final String NE_TB_NM = "NorthEast";
    public static final String NE_ID_COL_NM = NE_TB_NM + "Id";
    public static final String SW_TB_NM = "SouthWest";
    public static final String SW_ID_COL_NM = SW_TB_NM + "Id";
    public static final String SE_TB_NM = "SouthEast";
    public static final String SE_ID_COL_NM = SE_TB_NM + "Id";
    /**
     * SouthCenter is the only table with a two-column primary key, made of "SouthCenterIdA" and
     * "SouthCenterIdB".
     */
    public static final String SC_TB_NM = "SouthCenter";
    public static final String SC_ID_A_COL_NM = SC_TB_NM + "IdA";   //compound key cols
    public static final String SC_ID_B_COL_NM = SC_TB_NM + "IdB";
    /**
     * Not a table's id: this column is added to the data table as the child side of its
     * self-referencing key.
     */
    public static final String SELF_ID_COL_NM = "SelfId";
    public static final String BW_TB_NM = "BendWest";
    public static final String BW_ID_COL_NM = BW_TB_NM + "Id";
    public static final String BE_TB_NM = "BendEast";
    public static final String BE_ID_COL_NM = BE_TB_NM + "Id";
    /**
     * Extra VARCHAR column added only to the SouthCenter table.
     */
    public static final String SC_DESC_COL_NM = "SouthCenterDescription";
    public static final String FK_NW_NM = "fkNw";
    public static final String FK_NE_NM = "fkNe";
    public static final String FK_SW_NM = "fkSw";
    public static final String FK_SE_NM = "fkSe";
    public static final String FK_SC_NM = "fkSc";
    public static final String FK_SELF_NM = "fkSelf";
    public static final String FK_BW_NM = "fkBw";
    public static final String FK_BE_NM = "fkBe";
    /**
     * Name of the single diagram attached to the database.
     */
    public static final String DIAGRAM_NM = "DiagramA";

    /**
     * Steps run in a fixed order: tables, then the extra columns and self key, then the parent
     * keys, then the diagram. Later steps find tables by name, so they need the earlier ones in
     * place.
     */
    public static Database getDatabaseWithDiagrams() {

        //////////////////////////////////////////////////////////
        //Tables
        Database db = new Database("DiagramTestDb");
        Schema schema = db.getSchema("schemaA");
        // Each basic table gets one INTEGER id column and a one-column primary key named "pk" plus
        // the table name, for example "pkDataTbl".
        schema.add(DbDiagramTestData.getBasicTable(DATA_TB_NM, DATA_ID_COL_NM));
        schema.add(DbDiagramTestData.getBasicTable(NW_TB_NM, NW_ID_COL_NM));
        schema.add(DbDiagramTestData.getBasicTable(NE_TB_NM, NE_ID_COL_NM));
        schema.add(DbDiagramTestData.getBasicTable(SW_TB_NM, SW_ID_COL_NM));
        schema.add(DbDiagramTestData.getBasicTable(SE_TB_NM, SE_ID_COL_NM));
        schema.add(DbDiagramTestData.getScTable());
        schema.add(DbDiagramTestData.getBasicTable(BW_TB_NM, BW_ID_COL_NM));
        schema.add(DbDiagramTestData.getBasicTable(BE_TB_NM, BE_ID_COL_NM));
        //add extra column
        Table t = schema.getTable(SC_TB_NM);
        Table dataTable = schema.getTable(DATA_TB_NM);

        try {
            // 255 is passed as the column size for this VARCHAR description column.
            Column c = new Column(SC_DESC_COL_NM, Types.VARCHAR, new Integer(255), false);

            ITestResult tr = t.add(c);

            Column colSelfId = new Column(SELF_ID_COL_NM, Types.INTEGER, null, false);
            tr = dataTable.add(colSelfId);

            // The data table is both parent and child here: SelfId in DataTbl refers to DataTblId
            // in the same table.
            ForeignKey fkSelf = new ForeignKey(FK_SELF_NM, dataTable, dataTable, DATA_ID_COL_NM, SELF_ID_COL_NM);

            tr = dataTable.add(fkSelf);
        } catch (Exception ex) {
            LogUtil.logErr("DbDiagramTestData.extraTableError: " + ex.getMessage());
        }


        //////////////////////////////////////////////////////////
        //Add the foreign keys
        DbDiagramTestData.addDataTableFk(db, FK_NW_NM, NW_TB_NM, NW_ID_COL_NM);
        DbDiagramTestData.addDataTableFk(db, FK_NE_NM, NE_TB_NM, NE_ID_COL_NM);
        DbDiagramTestData.addDataTableFk(db, FK_SW_NM, SW_TB_NM, SW_ID_COL_NM);
        DbDiagramTestData.addDataTableFk(db, FK_SE_NM, SE_TB_NM, SE_ID_COL_NM);
        // SouthCenter needs its own helper because its key spans two columns.
        DbDiagramTestData.addScFk(db);
        DbDiagramTestData.addDataTableFk(db, FK_BW_NM, BW_TB_NM, BW_ID_COL_NM);
        DbDiagramTestData.addDataTableFk(db, FK_BE_NM, BE_TB_NM, BE_ID_COL_NM);

        /////////////////////////////////////////////////
        // Diagram 
        RenderConfig renderConfig = new RenderConfig(1.0, new KeyToKeyStrategy(db), new DbVerbosity());

        // The diagram starts with an empty list; table glyphs are added one by one below.
        Diagram diagram = new Diagram(DIAGRAM_NM, renderConfig, new ArrayList());

        DbLinkSource linkSource = new DbLinkSource(db);

        //add the table glyphs
        DbDiagramTestData.addGlyph(db, diagram, DATA_TB_NM, 400, 400);
        DbDiagramTestData.addGlyph(db, diagram, NW_TB_NM, 10, 10);
        DbDiagramTestData.addGlyph(db, diagram, NE_TB_NM, 800, 10);
        DbDiagramTestData.addGlyph(db, diagram, SW_TB_NM, 10, 800);
        DbDiagramTestData.addGlyph(db, diagram, SE_TB_NM, 800, 800);
        DbDiagramTestData.addGlyph(db, diagram, SC_TB_NM, 360, 800);
        DbDiagramTestData.addGlyph(db, diagram, BW_TB_NM, 250, 10);
        DbDiagramTestData.addGlyph(db, diagram, BE_TB_NM, 550, 10);

        db.add(diagram);
        // The link source built over the same database is attached only after the diagram has been
        // added to it.
        diagram.setLinkSource(linkSource);

        return db;
    }

    /**
     * If a constructor throws before the table is assigned, null is returned. If the primary key
     * step throws after that, a table with its column but without a primary key is returned.
     */
    private static Table getBasicTable(String tableName, String idColName) {
        Table table = null;
        try {
            Column idCol = new Column(idColName, Types.INTEGER, null, false);
            table = new Table(tableName);
            table.add(idCol);
            //add primary key
            ArrayList pkCols = new ArrayList();
            pkCols.add(idColName);
            PrimaryKey pk = new PrimaryKey("pk" + tableName, pkCols);
            table.setPrimaryKey(pk);
        } catch (Exception ex) {
            LogUtil.logErr("DbDiagramTestData Error: " + ex.getMessage());
        }
        return table;
    }

    /**
     * Same pattern as getBasicTable, but both id columns are added and form the primary key in the
     * order A then B.
     */
    private static Table getScTable() {
        Table table = null;
        try {
            Column idACol = new Column(SC_ID_A_COL_NM, Types.INTEGER, null, false);
            Column idBCol = new Column(SC_ID_B_COL_NM, Types.INTEGER, null, false);
            table = new Table(SC_TB_NM);
            table.add(idACol);
            table.add(idBCol);
            //add primary key
            ArrayList pkCols = new ArrayList();
            pkCols.add(SC_ID_A_COL_NM);
            pkCols.add(SC_ID_B_COL_NM);
            PrimaryKey pk = new PrimaryKey("pk" + SC_TB_NM, pkCols);
            table.setPrimaryKey(pk);
        } catch (Exception ex) {
            LogUtil.logErr("DbDiagramTestData Error: " + ex.getMessage());
        }
        return table;
    }

    /**
     * Keep it simple, just add a column to the data table with a FK to the given parent table.
     * The child column is named the same as the parent column
     */
    private static void addDataTableFk(Database db, String fkName, String parentTableName, String parentColumnName) {
        try {
            // The child column reuses the parent column's name, so FK_NW_NM links
            // DataTbl.NorthWestId to NorthWest.NorthWestId.
            Column colChild = new Column(parentColumnName, Types.INTEGER, null, true);
            Schema schema = db.getSchema("schemaA");
            Table tblParent = schema.getTable(parentTableName);
            Table tblData = schema.getTable(DATA_TB_NM);
            // The child column is put on the data table before the key that names it is built and
            // added.
            tblData.add(colChild);
            ForeignKey fk = new ForeignKey(fkName, tblParent, tblData, parentColumnName, colChild.getName());
            tblData.add(fk);
        } catch (Exception ex) {
            LogUtil.logErr("DbDiagramTestData Error: " + ex.getMessage());
        }
    }

    //parent key is compound so explicit declarations of cols needed
    private static void addScFk(Database db) {
        try {
            Schema schema = db.getSchema("schemaA");
            Table scTbl = schema.getTable(SC_TB_NM);
            Table childTable = schema.getTable(DATA_TB_NM);
            Column colChildA = new Column(SC_ID_A_COL_NM, Types.INTEGER, null, true);
            Column colChildB = new Column(SC_ID_B_COL_NM, Types.INTEGER, null, true);
            childTable.add(colChildA);
            childTable.add(colChildB);
            List fkCols = new ArrayList();
            // Both sides of each pair use the same name because the child columns copy the parent
            // column names.
            fkCols.add(new StringPair(SC_ID_A_COL_NM, SC_ID_A_COL_NM));
            fkCols.add(new StringPair(SC_ID_B_COL_NM, SC_ID_B_COL_NM));
            ForeignKey fk = new ForeignKey(FK_SC_NM, scTbl, childTable, fkCols,
                    3, 3, "",
                    ForeignKey.getDefaultCardinality(1), SC_ID_A_COL_NM);
            childTable.add(fk);
        } catch (Exception ex) {
            LogUtil.logErr("DbDiagramTestData Error: " + ex.getMessage());
        }
    }

    /**
     * The table is looked up by name in schemaA. The glyph is given its top-left point, that table
     * and the owning diagram before it is added to the diagram.
     */
    private static void addGlyph(Database db, Diagram diagram, String tableName, int x, int y) {
        Schema schema = db.getSchema("schemaA");
        Table table = schema.getTable(tableName);
        DbTableGlyph glyph = new DbTableGlyph(new Point(x, y), table, diagram);
        diagram.addGlyph(glyph);
    }
}
