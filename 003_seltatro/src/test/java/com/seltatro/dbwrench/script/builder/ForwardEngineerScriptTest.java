/*
 * Checks the SQL script built to bring a server database up to a design. Each test makes a server
 * model and a design model from the shared sample data and changes one of them. It then looks for
 * exact statements in the runnable text. getScript is the single path from two models to text: a
 * DatabaseScriptBuilder for one engine's config, the table-drop switch, the step the builder
 * returns for the server/design pair, and JdbcScriptCtrl turning that step into text. copy
 * supplies the second model by rebuilding one from XML, so edits to the design leave the server
 * model as it was.
 */
package com.seltatro.dbwrench.script.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrench.script.JdbcScriptCtrl;
import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.testData.DataGen;

import java.sql.Types;
import java.util.Arrays;

import org.junit.Test;

/**
 * Forward engineering: the script that brings a server database to the design.
 */
public class ForwardEngineerScriptTest extends StartedApp {

    /**
     * Arguments go server first, then design. The drop flag is set on the builder before getStep
     * builds the step, and the step is cast to IScript for rendering.
     */
    private static String getScript(JdbcConfig cfg, Database svrDb, Database designDb, boolean allowDrop) {
        DatabaseScriptBuilder bldr = new DatabaseScriptBuilder(cfg);
        bldr.setAllowTableDrop(allowDrop);
        return new JdbcScriptCtrl().asRunnableText((IScript) bldr.getStep(svrDb, designDb));
    }

    /**
     * Rebuilds the database from its own XML element, giving a second Database object with the
     * same content that a test can change on its own.
     */
    private static Database copy(Database db) {
        return Database.fromXml(db.asXmlElement());
    }

    @Test
    public void scriptCreatesANewDesign() throws Exception {
        // Sequence, view and unique index are added on top of the sample data. With
        // Sequence("seqCar", 5, "", 100), the expected text reads INCREMENT BY 5 START 100.
        Database design = DataGen.getDatabaseData();
        Schema sch = design.getSchema("schemaA");
        sch.add(new Sequence("seqCar", 5, "", Long.valueOf(100)));
        sch.add(new View("vwCar", "SELECT Make FROM Car"));
        Table car = sch.getTable("Car");
        car.add(new Index("idxCarMake", car.getColumn("Make"), false, true));

        // The server side is an empty Database with the design's name, so every object in the
        // design must come out as a CREATE statement.
        String text = getScript(JdbcConfig.getGenericConfig("PostgreSql"), new Database(design.getName()), design, false);

        // Each assertion passes the whole script as its message, so a failure prints what was
        // produced.
        assertTrue(text, text.contains("CREATE SEQUENCE \"schemaA\".\"seqCar\" INCREMENT BY 5 START 100"));
        assertTrue(text, text.contains("CREATE TABLE \"schemaA\".\"Car\"\n(\n\t\"CarId\" INTEGER NOT NULL,"));
        assertTrue(text, text.contains("CONSTRAINT \"pkCar\" PRIMARY KEY (\"CarId\")"));
        assertTrue(text, text.contains("CREATE UNIQUE INDEX \"idxCarMake\" ON \"schemaA\".\"Car\" (\"Make\")"));
        assertTrue(text, text.contains("CREATE VIEW \"schemaA\".\"vwCar\" AS\nSELECT Make FROM Car"));
        // The key is added after both its tables exist.
        int fkPos = text.indexOf("ALTER TABLE \"schemaA\".\"Car\" ADD CONSTRAINT \"fkEngineId\" FOREIGN KEY (\"EngineId\") "
                + "REFERENCES \"schemaA\".\"Engine\" (\"EngineId\")");
        // indexOf gives -1 when the foreign key text is absent, which fails both comparisons;
        // otherwise its position must lie after both CREATE TABLE statements.
        assertTrue(text, fkPos > text.indexOf("CREATE TABLE \"schemaA\".\"Engine\"") && fkPos > text.indexOf("CREATE TABLE \"schemaA\".\"Car\""));
    }

    @Test
    public void scriptChangesOnlyWhatDiffers() throws Exception {
        JdbcConfig cfg = JdbcConfig.getGenericConfig("PostgreSql");
        // The server gets an extra table, Old. The design is copied from the server afterwards, so
        // it starts with Old as well.
        Database svr = DataGen.getDatabaseData();
        Schema svrSch = svr.getSchema("schemaA");
        Table old = new Table("Old");
        old.add(new Column("Id", Types.INTEGER, null, false));
        svrSch.add(old);

        Database design = copy(svr);
        // Comparing the server with an unchanged copy must give only the resource text for
        // databases already in sync.
        assertTrue(getScript(cfg, svr, copy(svr), false).contains(App.getRes("databases.synced.already")));

        // Four differences in the design: Old removed, Fuel added as VARCHAR(10) nullable,
        // Horsepower removed, and a non-unique index on Name, which is expected as CREATE INDEX
        // without UNIQUE.
        Schema sch = design.getSchema("schemaA");
        sch.remove(Table.getClassName(), "Old");
        Table engine = sch.getTable("Engine");
        engine.add(new Column("Fuel", Types.VARCHAR, Integer.valueOf(10), true));
        engine.remove(Column.getClassName(), "Horsepower");
        engine.add(new Index("idxEngineName", engine.getColumn("Name"), false, false));

        String text = getScript(cfg, svr, design, false);
        assertTrue(text, text.contains("ALTER TABLE \"schemaA\".\"Engine\" ADD \"Fuel\" VARCHAR(10) NULL"));
        assertTrue(text, text.contains("ALTER TABLE \"schemaA\".\"Engine\" DROP COLUMN \"Horsepower\""));
        assertTrue(text, text.contains("CREATE INDEX \"idxEngineName\" ON \"schemaA\".\"Engine\" (\"Name\")"));
        // Car is unchanged, so its quoted name must appear nowhere in the script.
        assertFalse(text, text.contains("\"Car\""));
        // A table is only dropped when the user allows it.
        assertFalse(text, text.contains("DROP TABLE"));
        // Same two models, now with drops allowed.
        assertTrue(getScript(cfg, svr, design, true).contains("DROP TABLE \"schemaA\".\"Old\""));
    }

    @Test
    public void eachEngineGetsItsOwnSyntax() throws Exception {
        Database svr = DataGen.getDatabaseData();
        Database design = copy(svr);
        Table car = design.getSchema("schemaA").getTable("Car");
        // Only the design loses Car's foreign key, so the one difference must be written in each
        // engine's own drop syntax.
        car.remove(com.seltatro.dbwrench.object.ForeignKey.getClassName(), DataGen.FK_ENGINE_NM);

        assertTrue(getScript(JdbcConfig.getGenericConfig("MySql"), svr, design, false)
                .contains("DROP FOREIGN KEY fkEngineId"));
        assertTrue(getScript(JdbcConfig.getGenericConfig("MS SQL Server"), svr, design, false)
                .contains("DROP CONSTRAINT fkEngineId"));
    }

    @Test
    public void droppedUniqueConstraintIsNamedAsItWasAdded() throws Exception {
        Database svr = DataGen.getDatabaseData();
        Table engine = svr.getSchema("schemaA").getTable("Engine");
        // The constraint is added to the server before the copy, so both models have it; only the
        // design then loses it.
        engine.add(new UniqueConstraint(engine, Arrays.asList(engine.getColumn("Name")), "uqEngineName"));
        Database design = copy(svr);
        design.getSchema("schemaA").getTable("Engine").remove(UniqueConstraint.getClassName(), "uqEngineName");

        String text = getScript(JdbcConfig.getGenericConfig("PostgreSql"), svr, design, false);
        // The drop uses the name the constraint was created with, uqEngineName.
        assertTrue(text, text.contains("ALTER TABLE \"schemaA\".\"Engine\" DROP CONSTRAINT \"uqEngineName\""));
    }
}
