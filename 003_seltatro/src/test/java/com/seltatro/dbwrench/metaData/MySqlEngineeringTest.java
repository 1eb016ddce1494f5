/*
 * Runs reverse and forward engineering against a MySQL-family server through the program's Tools
 * windows. Before each test, TestServers supplies the connection, or skips the test when no URL is
 * given, and an empty design is opened with that connection picked. The tests create their objects
 * on the server with plain SQL, drive the windows by button clicks, and poll on the event thread
 * until the result appears in the loaded design or on the server. After each test, the objects are
 * dropped and the design is marked as saved.
 */
package com.seltatro.dbwrench.metaData;

import static com.seltatro.dbwrench.TestServers.rows;
import static com.seltatro.dbwrench.TestServers.run;
import static com.seltatro.dbwrench.UserAction.button;
import static com.seltatro.dbwrench.UserAction.click;
import static com.seltatro.dbwrench.UserAction.dialog;
import static com.seltatro.dbwrench.UserAction.onEdt;
import static com.seltatro.dbwrench.UserAction.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatro.coregui.text.LogPanel;
import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.TestServers;
import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrenchnb.server.reverse.RevEngTopComponent;
import com.seltatro.nb8.topComponent.tools.ForwardEngineerTopComponent;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Reverse and forward engineering against a MySQL or MariaDB server, given by the system properties
 * seltatro.test.mysql.url (jdbc:mysql://host:port/database), .user and .password; without them the
 * tests are skipped. They work through the Reverse Engineer and Forward Engineer windows of the
 * Tools menu. MySQL has no schemas: each test names its tables, view and function with a prefix of
 * its own, and drops them at the end.
 */
public class MySqlEngineeringTest extends StartedApp {

    private JdbcConfig cfg_;
    /**
     * JUnit makes a new instance for each test method, so each test gets its own prefix: a
     * nanoTime ending in 123456 gives "dbwt123456_".
     */
    private final String p_ = "dbwt" + System.nanoTime() % 1000000 + "_";

    @Before
    public void connect() throws Exception {
        // When the server is not configured, this throws an assumption failure and cfg_ stays
        // null, so dropObjects skips the cleanup.
        cfg_ = TestServers.mysql();
        TestServers.open(new Database("design"), cfg_);
    }

    @After
    public void dropObjects() throws Exception {
        if (cfg_ != null) {
            // The view goes first, and orders goes before customer because its foreign key
            // references customer. IF EXISTS covers tests that created only some of these objects,
            // and the trigger goes with its table.
            run(cfg_, "DROP VIEW IF EXISTS " + p_ + "v_big", "DROP FUNCTION IF EXISTS " + p_ + "add_one",
                "DROP TABLE IF EXISTS " + p_ + "orders", "DROP TABLE IF EXISTS " + p_ + "customer");
            // Reverse engineering and the edits below leave the design changed.
            designSaved();
        }
    }

    @Test
    public void reverseEngineerReadsTheCatalogue() throws Exception {
        String p = p_;
        // Each statement exercises one kind of catalogue entry: a comment, table options,
        // auto-increment, NOT NULL, a default, a primary key, a cascading foreign key, an index, a
        // view, a function and a trigger.
        run(cfg_, "CREATE TABLE " + p + "customer (id int AUTO_INCREMENT PRIMARY KEY, name varchar(40) NOT NULL "
                + "COMMENT 'full name', city varchar(30) DEFAULT 'Paris') ENGINE=InnoDB COMMENT='who buys'",
            "CREATE TABLE " + p + "orders (order_id int NOT NULL PRIMARY KEY, customer_id int NOT NULL, amount decimal(10,2), "
                + "CONSTRAINT fk_" + p + "cust FOREIGN KEY (customer_id) REFERENCES " + p + "customer(id) ON DELETE CASCADE, "
                + "KEY idx_" + p + "amount (amount))",
            "CREATE VIEW " + p + "v_big AS SELECT order_id FROM " + p + "orders WHERE amount > 100",
            "CREATE FUNCTION " + p + "add_one(x int) RETURNS int DETERMINISTIC RETURN x + 1",
            "CREATE TRIGGER " + p + "trg BEFORE INSERT ON " + p + "orders FOR EACH ROW SET NEW.amount = IFNULL(NEW.amount, 0)");

        // MySQL has no schemas, so everything read lands in the design's first schema.
        Schema sch = reverseEngineer().getFirstSchema();

        Table customer = sch.getTable(p + "customer");
        assertEquals("who buys", customer.getComment());
        // The options text is the failure message, so a miss shows what was read.
        assertTrue(customer.getTableOptions(), customer.getTableOptions().contains("ENGINE=InnoDB"));
        assertTrue(customer.getColumn("id").getAutoNumber());
        assertFalse(customer.getColumn("name").getIsNullable());
        assertEquals("full name", customer.getColumn("name").getComment());
        assertEquals(Integer.valueOf(40), customer.getColumn("name").getLength());
        assertEquals("Paris", customer.getColumn("city").getDefault());
        assertEquals("[id]", customer.getPrimaryKey().getKeyColumnNames().toString());

        Table orders = sch.getTable(p + "orders");
        assertEquals(Integer.valueOf(2), orders.getColumn("amount").getScale());
        ForeignKey fk = orders.getForeignKey("fk_" + p + "cust");
        assertEquals(p + "customer", fk.getParTbl().getName());
        assertEquals(ForeignKey.CASCADE, fk.getDeleteActionId());
        // Indexes and triggers are checked by their names among the keys the table holds for that
        // object class.
        assertTrue(orders.getKeys(Index.getClassName()).contains("idx_" + p + "amount"));
        assertTrue(orders.getKeys(Trigger.getClassName()).contains(p + "trg"));
        assertTrue(sch.contains(View.getClassName(), p + "v_big"));
        // Only containment in the printed key list is checked for the function.
        assertTrue(sch.getKeys(Proc.getClassName()).toString().contains(p + "add_one"));
    }

    @Test
    public void forwardEngineerRunsTheDesignScript() throws Exception {
        String p = p_;
        // Only customer exists on the server; the design then gains a column on it and a new
        // table, so the script must both alter and create.
        run(cfg_, "CREATE TABLE " + p + "customer (id int NOT NULL PRIMARY KEY, name varchar(40) NOT NULL)");
        Schema sch = reverseEngineer().getFirstSchema();
        // The design gets a new column and a new table with a foreign key to the old one.
        Table customer = sch.getTable(p + "customer");
        customer.add(new Column("phone", Types.VARCHAR, Integer.valueOf(20), true));
        Table orders = new Table(p + "orders");
        orders.add(new Column("order_id", Types.INTEGER, null, false));
        orders.add(new Column("customer_id", Types.INTEGER, null, false));
        orders.setPrimaryKey(new PrimaryKey("pk" + p + "orders", new ArrayList(Arrays.asList("order_id"))));
        sch.add(orders);
        // customer is the referenced table and orders holds customer_id, matching the REFERENCES
        // clause expected in the script below.
        ForeignKey fk = new ForeignKey("fk_" + p + "cust", customer, orders, "id", "customer_id");
        fk.setDeleteActionId(ForeignKey.CASCADE);
        orders.add(fk);

        // The window is built on the event thread, as Swing components must be.
        ForwardEngineerTopComponent tc = onEdt(() -> new ForwardEngineerTopComponent());
        JTextArea script = UserAction.find(tc, JTextArea.class);
        click(button(tc, "Recalculate"));
        // The click only queues the press, so the test polls, for up to a minute, until the script
        // text holds a CREATE TABLE.
        waitFor("the script", () -> script.getText().contains("CREATE TABLE"));
        String text = script.getText();
        // An ALTER for the existing table and a CREATE for the new one show that the script is
        // worked out against what the server already has.
        assertTrue(text, text.contains("ALTER TABLE " + p + "customer ADD phone VARCHAR(20) NULL"));
        assertTrue(text, text.contains("CREATE TABLE " + p + "orders"));
        assertTrue(text, text.contains("FOREIGN KEY (customer_id) REFERENCES " + p + "customer (id) ON DELETE CASCADE"));

        click(button(tc, "Execute Script"));
        // Execute Script asks for confirmation in a dialog titled "Forward Engineer"; pressing Yes
        // lets the script run.
        click(button(dialog("Forward Engineer"), "Yes"));
        String fks = "SELECT REFERENCED_TABLE_NAME, DELETE_RULE FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS "
            + "WHERE CONSTRAINT_SCHEMA = DATABASE() AND TABLE_NAME = '" + p + "orders'";
        // The run is done once the server reports the new foreign key, for example
        // "[dbwt123456_customer,CASCADE]".
        waitFor("the script run", () -> rows(cfg_, fks).toString().equals("[" + p + "customer,CASCADE]"));
        // Columns are listed in ordinal order, so the added phone column must come last.
        assertEquals("[id, name, phone]", rows(cfg_, "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = "
            + "DATABASE() AND TABLE_NAME = '" + p + "customer' ORDER BY ORDINAL_POSITION").toString());
    }

    /**
     * Tools › Reverse Engineer with the connection picked: the design read from the server becomes
     * the open one, and the window's error log stays empty.
     */
    private Database reverseEngineer() throws Exception {
        // Reading from the server replaces the open design with a new object, and the wait below
        // tells it apart from this one by identity.
        Database before = LookupUtil.findDb();
        RevEngTopComponent tc = onEdt(() -> RevEngTopComponent.getDefault());
        AbstractButton btn = button(tc, "Reverse Engineer");
        click(btn);
        // The result is taken only once the button is enabled again and the new design has a
        // diagram.
        waitFor("the design read from the server", () -> LookupUtil.findDb() != before && btn.isEnabled()
            && !LookupUtil.findDb().getDiagrams().isEmpty());
        // all lists components with parents before their children; the second LogPanel in that
        // order is the one that must stay empty.
        assertEquals("", UserAction.all(tc, LogPanel.class).get(1).getLogPane().getText());
        return LookupUtil.findDb();
    }
}
