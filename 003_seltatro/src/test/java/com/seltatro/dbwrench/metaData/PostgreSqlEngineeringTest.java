/*
 * Tests the tool's reverse and forward engineering against a live PostgreSQL server given by
 * TestServers.pg(). Each test creates objects with plain SQL through run, then either reads the
 * server back with reverseEngineer and checks the resulting Database, or builds a design, scripts
 * the difference with DatabaseScriptBuilder and runs it with JdbcScriptCtrl. The application is
 * started in a temporary folder before each test. The @After step drops both test schemas whenever
 * a configuration was obtained.
 */
package com.seltatro.dbwrench.metaData;

import static com.seltatro.dbwrench.TestServers.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.dbwrench.TestServers;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.script.JdbcScriptCtrl;
import com.seltatro.dbwrench.script.builder.DatabaseScriptBuilder;
import com.seltatro.dbwrench.script.svrSync.PsqlSvrSyncCtrl;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.testData.DataGen;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reverse and forward engineering against a PostgreSQL server. The server is given by the system
 * properties seltatro.test.pg.url (jdbc:postgresql://host:port/database), seltatro.test.pg.user
 * and seltatro.test.pg.password; without them the tests are skipped. Each test works in schemas of
 * its own, which it drops at the end.
 */
public class PostgreSqlEngineeringTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Stays null if TestServers.pg() does not return, and dropSchemas then sends no SQL.
     */
    private JdbcConfig cfg_;
    /**
     * The nanoTime remainder gives a suffix from 0 to 999999, so runs against the same server are
     * unlikely to meet each other's schemas; JUnit creates a new instance per test, so each test
     * gets fresh names.
     */
    private final String srcSch_ = "dbwt_src_" + System.nanoTime() % 1000000;
    private final String newSch_ = "dbwt_new_" + System.nanoTime() % 1000000;

    @Before
    public void connect() throws Exception {
        cfg_ = TestServers.pg();
        App.setAppFolder(tmp.getRoot().getPath() + File.separator);
        App.startup(null, App.MODE_REGULAR);
    }

    @After
    public void dropSchemas() throws Exception {
        if (cfg_ != null) {
            // CASCADE also drops the tables, views, sequences and functions inside, and IF EXISTS
            // lets tests that never create newSch_ pass cleanup.
            run(cfg_, "DROP SCHEMA IF EXISTS " + srcSch_ + " CASCADE", "DROP SCHEMA IF EXISTS " + newSch_ + " CASCADE");
        }
    }

    @Test
    public void reverseEngineerReadsTheCatalogue() throws Exception {
        String s = srcSch_;
        // One schema holds each kind of object the reader must find: comments, a serial key, a NOT
        // NULL column, a varchar default, a named primary key, a cascading foreign key, an index,
        // a unique constraint, a sequence with increment 5, a view and a plpgsql function.
        run(cfg_, "CREATE SCHEMA " + s,
            "COMMENT ON SCHEMA " + s + " IS 'the shop'",
            "CREATE TABLE " + s + ".customer (id serial PRIMARY KEY, name varchar(40) NOT NULL, city varchar(30) DEFAULT 'Paris')",
            "COMMENT ON TABLE " + s + ".customer IS 'who buys'",
            "COMMENT ON COLUMN " + s + ".customer.name IS 'full name'",
            "CREATE TABLE " + s + ".orders (order_id integer NOT NULL, customer_id integer NOT NULL REFERENCES " + s
                + ".customer(id) ON DELETE CASCADE, amount numeric(10,2), CONSTRAINT pk_orders PRIMARY KEY (order_id))",
            "CREATE INDEX idx_orders_cust ON " + s + ".orders (customer_id)",
            "ALTER TABLE " + s + ".orders ADD CONSTRAINT uc_orders UNIQUE (order_id, amount)",
            "CREATE SEQUENCE " + s + ".seq_inv INCREMENT BY 5",
            "CREATE VIEW " + s + ".v_big AS SELECT order_id FROM " + s + ".orders WHERE amount > 100",
            "CREATE FUNCTION " + s + ".add_one(x integer) RETURNS integer AS $$ BEGIN RETURN x + 1; END; $$ LANGUAGE plpgsql");

        IMetaDataCtrl ctrl = cfg_.getMetaDataCtrl();
        // The whole database is read; the checks below look only at this test's schema.
        Database db = ctrl.reverseEngineer();

        // The error flag is checked first, with the milestone text as message, so a failed read
        // shows where it stopped instead of failing later on a null.
        assertFalse(ctrl.getMilestoneDesc(), ctrl.getWasError());
        Schema sch = db.getSchema(s);
        assertEquals("the shop", sch.getComment());
        Table customer = sch.getTable("customer");
        assertEquals("who buys", customer.getComment());
        Column id = customer.getColumn("id");
        // serial becomes an auto-number column, and as the primary key it is not nullable.
        assertTrue(id.getAutoNumber());
        assertFalse(id.getIsNullable());
        assertEquals("full name", customer.getColumn("name").getComment());
        assertEquals(Integer.valueOf(40), customer.getColumn("name").getLength());
        // PostgreSQL reports this default with quotes and a type cast, so the reader must return
        // only the bare text.
        assertEquals("Paris", customer.getColumn("city").getDefault());
        assertEquals("[id]", customer.getPrimaryKey().getKeyColumnNames().toString());

        Table orders = sch.getTable("orders");
        assertEquals("pk_orders", orders.getPrimaryKey().getName());
        assertEquals(Integer.valueOf(2), orders.getColumn("amount").getScale());
        // orders has exactly one foreign key, so index 0 is the reference to customer.
        ForeignKey fk = orders.getFks().get(0);
        assertEquals("customer", fk.getParTbl().getName());
        assertEquals(ForeignKey.CASCADE, fk.getDeleteActionId());
        // Only the plain index is listed, even though PostgreSQL also backs pk_orders and
        // uc_orders with indexes.
        assertEquals("[idx_orders_cust]", orders.getKeys(com.seltatro.dbwrench.object.Index.getClassName()).toString());
        assertEquals(1, orders.getUniqueConstraints().size());
        assertEquals(5, sch.getSequence("seq_inv").getIncrement());
        assertTrue(sch.contains(View.getClassName(), "v_big"));
        // add_one is the schema's only function.
        assertEquals(1, sch.getProcs().size());
    }

    @Test
    public void timestampWithPrecisionKeepsItsTimeZone() throws Exception {
        // The precision in the type must not make the reader drop its time-zone part.
        run(cfg_, "CREATE SCHEMA " + srcSch_, "CREATE TABLE " + srcSch_ + ".visit (at timestamp(3) with time zone)");

        Table visit = cfg_.getMetaDataCtrl().reverseEngineer().getSchema(srcSch_).getTable("visit");
        assertEquals(772, visit.getColumn("at").getDataTypeId());
    }

    @Test
    public void partialExpressionIndexReadsOnlyItsExpression() throws Exception {
        // The index has both an expression and a WHERE predicate.
        run(cfg_, "CREATE SCHEMA " + srcSch_, "CREATE TABLE " + srcSch_ + ".visit (name varchar(40), city varchar(30))",
            "CREATE INDEX idx_visit_name ON " + srcSch_ + ".visit (lower(name)) WHERE city IS NOT NULL");

        Table visit = cfg_.getMetaDataCtrl().reverseEngineer().getSchema(srcSch_).getTable("visit");
        // The first index column holds the server's text for the expression, including the cast
        // PostgreSQL adds to the varchar column, and none of the WHERE predicate.
        assertEquals("lower((name)::text)", visit.getIndex("idx_visit_name").getIndexColumn(0).getInIndexDdl());
    }

    @Test
    public void serverSyncKeepsTheDesignSequencesTheServerHas() throws Exception {
        run(cfg_, "CREATE SCHEMA " + srcSch_, "CREATE SEQUENCE " + srcSch_ + ".seq_inv");
        Database svr = cfg_.getMetaDataCtrl().reverseEngineer();
        // The design is read from the server model's XML, as a saved model would be.
        Database design = Database.fromXml(svr.asXmlElement());

        // As after a script run: the server read back is checked against the design.
        PsqlSvrSyncCtrl sync = (PsqlSvrSyncCtrl) cfg_.getSvrSyncCtrl();
        sync.setSvrDb(svr);
        // The result of isDbInSync is ignored; only the design's sequences after the removal are
        // checked.
        sync.isDbInSync(design);
        sync.removeObsoleteDesignSeqs(design);

        // seq_inv exists on the server, so it is not obsolete and must stay in the design.
        assertTrue(design.getSchema(srcSch_).contains(Sequence.getClassName(), "seq_inv"));
    }

    @Test
    public void rebuiltTableTakesBackItsKeyAndUniqueNames() throws Exception {
        String s = srcSch_;
        // car.maker refers to maker.code, and both tables hold a row, so the rebuild has to carry
        // data across.
        run(cfg_, "CREATE SCHEMA " + s, "CREATE TABLE " + s + ".maker (code varchar(10) PRIMARY KEY)",
            "CREATE TABLE " + s + ".car (id integer PRIMARY KEY, maker varchar(10) REFERENCES " + s
                + ".maker(code), plate varchar(12) CONSTRAINT uc_car_plate UNIQUE)",
            "INSERT INTO " + s + ".maker VALUES ('fiat')", "INSERT INTO " + s + ".car VALUES (1, 'fiat', 'AB-1')");
        Database svr = cfg_.getMetaDataCtrl().reverseEngineer();
        Database design = Database.fromXml(svr.asXmlElement());
        // The length of a foreign key column is not altered in place: the table is rebuilt.
        design.getSchema(s).getTable("car").getColumn("maker").setLength(20);

        // getStep compares the server with the design and returns the script that turns one into
        // the other; it is run on the server at once.
        new JdbcScriptCtrl().execute(cfg_, (IScript) new DatabaseScriptBuilder(cfg_).getStep(svr, design));
        // The new table took the names of the key and the unique constraint, and holds the rows.
        assertEquals("[1,fiat,AB-1]", TestServers.rows(cfg_, "SELECT * FROM " + s + ".car").toString());
        Table car = cfg_.getMetaDataCtrl().reverseEngineer().getSchema(s).getTable("car");
        assertEquals(Integer.valueOf(20), car.getColumn("maker").getLength());
        // car_pkey is the name PostgreSQL generated for the inline key.
        assertEquals("car_pkey", car.getPrimaryKey().getName());
        assertEquals(1, car.getUniqueConstraints().size());
    }

    @Test
    public void forwardEngineeredDesignReadsBackTheSame() throws Exception {
        IMetaDataCtrl ctrl = cfg_.getMetaDataCtrl();
        // The whole server is the starting point, so the script only has to add the new schema's
        // contents.
        Database svr = ctrl.reverseEngineer();
        Database design = Database.fromXml(svr.asXmlElement());

        // The design gets a new schema with the test tables and a sequence.
        Schema sch = new Schema(newSch_);
        design.add(sch);
        Database data = DataGen.getDatabaseData();
        // Engine and Car are moved out of the sample schema into the new one; the engine foreign
        // key is removed first and made again, so that it links the tables in their new place.
        Schema dataSch = data.getSchema("schemaA");
        Table engine = dataSch.getTable("Engine");
        Table car = dataSch.getTable("Car");
        ForeignKey fk = car.getForeignKey(DataGen.FK_ENGINE_NM);
        car.remove(ForeignKey.getClassName(), fk.getName());
        dataSch.remove(Table.getClassName(), "Engine");
        dataSch.remove(Table.getClassName(), "Car");
        sch.add(engine);
        sch.add(car);
        car.add(new ForeignKey(fk.getName(), engine, car, DataGen.ENGINE_ID_NM, DataGen.ENGINE_ID_NM));
        // Only this sequence's comment is checked after the read-back.
        sch.add(new Sequence("seq_car", 2, "car numbers"));

        IScript script = (IScript) new DatabaseScriptBuilder(cfg_).getStep(svr, design);
        JdbcScriptCtrl scriptCtrl = new JdbcScriptCtrl();
        scriptCtrl.execute(cfg_, script);
        // The run must end without an error message.
        assertEquals(null, scriptCtrl.getErrorMsg());

        Database back = cfg_.getMetaDataCtrl().reverseEngineer();
        Schema backSch = back.getSchema(newSch_);
        assertNotNull(backSch);
        // The names come back in mixed case, which PostgreSQL keeps only for quoted identifiers.
        assertEquals("[Car, Engine]", backSch.getKeys(Table.getClassName()).toString());
        assertEquals("Engine", backSch.getTable("Car").getForeignKey(DataGen.FK_ENGINE_NM).getParTbl().getName());
        assertEquals("car numbers", backSch.getSequence("seq_car").getComment());
        // Nothing is left to do: the server now has the design.
        String again = scriptCtrl.asRunnableText((IScript) new DatabaseScriptBuilder(cfg_).getStep(back, design));
        // Comparing the read-back server with the same design must yield the already-synced text;
        // the whole text is the failure message.
        assertTrue(again, again.contains(App.getRes("databases.synced.already")));
    }
}
