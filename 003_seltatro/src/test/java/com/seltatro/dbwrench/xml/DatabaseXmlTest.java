/*
 * Checks that a design written to its XML file and read back matches the one written. getDesign
 * adds to the sample data one of many object kinds: a table comment, an index, a column, a
 * sequence, a view, a function, a second schema and a stored SQL text. saveAndOpen writes a design
 * under tmp's root folder and opens it from the path the write used. The first two tests go
 * through that round trip. The third writes the file, rewrites its XML with XmlHelper into the
 * layout without schema elements, and opens the result.
 */
package com.seltatro.dbwrench.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.SqlText;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.object.index.ColumnFunction;
import com.seltatro.dbwrench.object.index.IIndexColumn;
import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.testData.DataGen;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Saving a design to its XML file and opening it again gives the same design.
 */
public class DatabaseXmlTest extends StartedApp {

    /**
     * Returns the sample database with these additions, for a test to write and reopen.
     */
    private static Database getDesign() throws Exception {
        Database db = DataGen.getDatabaseData();
        Schema sch = db.getSchema("schemaA");
        Table car = sch.getTable("Car");
        car.setComment("cars for sale");
        car.add(new Index("idxCarMake", car.getColumn("Make"), false, false));
        // A column added last stays last: the table keeps the user's column order.
        car.add(new Column("Colour", Types.VARCHAR, Integer.valueOf(20), true));
        sch.add(new Sequence("seqCar", 5, "car numbers", Long.valueOf(100)));
        sch.add(new View("vwCar", "SELECT Make, Model FROM Car"));
        // Proc takes the statement text, then the comment, then the name.
        sch.add(new Proc("CREATE FUNCTION carCount() RETURNS integer AS 'SELECT count(*) FROM Car' LANGUAGE sql",
                "counts cars", "carCount"));
        // The schema is added to the database before its comment is set; its Order table holds one
        // column.
        Schema sales = new Schema("sales");
        db.add(sales);
        sales.setComment("sales schema");
        Table order = new Table("Order");
        order.add(new Column("OrderId", Types.INTEGER, null, false));
        sales.add(order);
        // Stored SQL text lives in the database's SqlTextStore, not in a schema.
        db.getSqlTextStore().addSqlText(new SqlText(null, "SELECT * FROM Car"));
        return db;
    }

    /**
     * Folder and file name must be set before write, because getFilePath builds the path from them
     * for the reopening.
     */
    private static Database saveAndOpen(Database db, String fileNm) throws Exception {
        db.setFolder(tmp.getRoot().getPath());
        db.setFileName(fileNm);
        db.write();
        return Database.fromFile(new File(db.getFilePath()));
    }

    @Test
    public void savedDesignOpensTheSame() throws Exception {
        Database db = getDesign();
        Database back = saveAndOpen(db, "design");

        // Every check after this one reads from the reopened model, back, never from the one that
        // was written.
        assertTrue(back.equals(db));
        Schema sch = back.getSchema("schemaA");
        Table car = sch.getTable("Car");
        List<String> colNms = new ArrayList<>();
        for (Column col : car.getColumns()) {
            colNms.add(col.getName());
        }
        // The four sample columns come first, then Colour, which getDesign added last.
        assertEquals("[CarId, Make, Model, EngineId, Colour]", colNms.toString());
        // The foreign key's parent table must be found again as the Engine table object of the
        // reopened model.
        assertEquals("Engine", car.getForeignKey(DataGen.FK_ENGINE_NM).getParTbl().getName());
        assertEquals("cars for sale", car.getComment());
        Sequence seq = sch.getSequence("seqCar");
        assertEquals(5, seq.getIncrement());
        assertEquals(Long.valueOf(100), seq.getStart());
        assertEquals("car numbers", seq.getComment());
        assertEquals("SELECT Make, Model FROM Car", sch.getView("vwCar").getSql());
        assertEquals("counts cars", sch.getProcs().get(0).getComment());
        assertEquals("sales schema", back.getSchema("sales").getComment());
        // One SQL text was stored, so exactly one must be read back.
        assertEquals(1, back.getSqlTextStore().getSqlTexts().size());
        assertEquals("SELECT * FROM Car", back.getSqlTextStore().getSqlTexts().get(0).getSql());
        // Each object knows its schema and the schema its database.
        assertTrue(seq.getSchema() == sch && sch.getDb() == back);
    }

    /** An index on an expression with a comma keeps the expression as one index column. */
    @Test
    public void expressionIndexOpensTheSame() throws Exception {
        Database db = DataGen.getDatabaseData();
        Table car = db.getSchema("schemaA").getTable("Car");
        List<IIndexColumn> idxCols = new ArrayList<>();
        // The expression holds a comma. After reopening there must be 2 index columns, not the 3 a
        // split on commas would give.
        idxCols.add(new ColumnFunction("coalesce(Make, Model)"));
        idxCols.add(car.getColumn("EngineId"));
        car.add(new Index("idxCarName", idxCols, false, false));
        Database back = saveAndOpen(db, "expr");

        Index idx = back.getSchema("schemaA").getTable("Car").getIndex("idxCarName");
        assertEquals(2, idx.getIndexColumns().size());
        assertEquals("coalesce(Make, Model)", idx.getIndexColumns().get(0).toString());
    }

    /** A file of a version before schemas holds its tables in the database element itself. */
    @Test
    public void fileWithoutSchemasOpensIntoTheDefaultSchema() throws Exception {
        // The file is first written in the current layout, then edited into the layout without
        // schema elements.
        Database db = DataGen.getDatabaseData();
        db.setFolder(tmp.getRoot().getPath());
        db.setFileName("old");
        db.write();
        File file = new File(db.getFilePath());
        Document doc = XmlHelper.loadDocument(file);
        Element elmDb = doc.getDocumentElement();
        // The ver attribute is removed along with the schema element.
        elmDb.removeAttribute("ver");
        // The first schema element is taken, which the sample data's single schema fills.
        Element elmSch = XmlHelper.getFirstElementByTagName(elmDb, SchemaXmlCtrl.SCHEMA);
        // Every pass takes the first child again. Moving a child out of the schema element
        // shortens its child list until none is left.
        while (elmSch.getFirstChild() != null) {
            Node child = elmSch.removeChild(elmSch.getFirstChild());
            elmDb.appendChild(child);
        }
        // The emptied schema element is removed last, so only the tables and their contents remain
        // under the database element.
        elmDb.removeChild(elmSch);
        XmlHelper.writeElement(elmDb, file);

        Database back = Database.fromFile(file);
        // The reopened design must have exactly one schema, the default one, holding the moved
        // tables.
        assertEquals(1, back.getSchemaCount());
        Table car = back.getSchema(Database.DEFAULT_SCHEMA_NM).getTable("Car");
        assertNotNull(car);
        assertEquals("Engine", car.getForeignKey(DataGen.FK_ENGINE_NM).getParTbl().getName());
        // Comparison is by structure against fresh sample data, whose schema name differs from the
        // default one.
        assertTrue(back.equalStructure(DataGen.getDatabaseData()));
    }
}
