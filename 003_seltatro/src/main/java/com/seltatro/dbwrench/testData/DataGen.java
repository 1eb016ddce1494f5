/*
 * Builds a test database holding Engine and Car tables in the schema named by
 * DataGenSketch.SCH_NM. getDatabaseData calls one private builder per table; each adds four
 * columns and a single-column primary key made by getList. The foreign key is added last, after
 * both tables are in place. An error while building a table is logged, and the table is returned
 * as it stands.
 */
package com.seltatro.dbwrench.testData;

import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.LogUtil;

import java.sql.Types;
import java.util.ArrayList;

/**
 * Builds the small test database of the test modes: the default schema with a Car table whose
 * foreign key points at an Engine table. DataGenSketch adds its diagrams.
 */
public final class DataGen {

    public static final String DB_NM = "testDb";
    public static final String CAR_ID_NM = "CarId";
    /**
     * Names both Engine's key column and Car's referencing column; the foreign key pairs the two
     * by this one name.
     */
    public static final String ENGINE_ID_NM = "EngineId";
    public static final String FK_ENGINE_NM = "fkEngineId";

    private DataGen() {
    }

    public static Database getDatabaseData() {
        Database db = new Database(DB_NM);
        Schema schema = db.getSchema(DataGenSketch.SCH_NM);
        Table engine = getEngineTable();
        Table car = getCarTable();
        schema.add(engine);
        schema.add(car);
        // The key goes on after both tables are in the schema.
        car.add(new ForeignKey(FK_ENGINE_NM, engine, car, ENGINE_ID_NM, ENGINE_ID_NM));
        return db;
    }

    /** The foreign key of Car to Engine. */
    public static String getForeignKeyName() {
        return FK_ENGINE_NM;
    }

    /**
     * Returns the same name as getForeignKeyName.
     */
    public static String getFkEngineName() {
        return FK_ENGINE_NM;
    }

    private static Table getEngineTable() {
        Table table = new Table(DataGenSketch.ENGINE_NM);
        table.setUseManualSort(true);
        try {
            table.add(new Column(ENGINE_ID_NM, Types.INTEGER, null, false));
            table.add(new Column("Name", Types.VARCHAR, Integer.valueOf(50), false));
            table.add(new Column("Cylinders", Types.INTEGER, null, true));
            table.add(new Column("Horsepower", Types.INTEGER, null, true));
            table.setPrimaryKey(new PrimaryKey("pkEngine", getList(ENGINE_ID_NM)));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return table;
    }

    private static Table getCarTable() {
        Table table = new Table(DataGenSketch.CAR_NM);
        table.setUseManualSort(true);
        try {
            table.add(new Column(CAR_ID_NM, Types.INTEGER, null, false));
            table.add(new Column("Make", Types.VARCHAR, Integer.valueOf(50), false));
            table.add(new Column("Model", Types.VARCHAR, Integer.valueOf(50), true));
            table.add(new Column(ENGINE_ID_NM, Types.INTEGER, null, true));
            table.setPrimaryKey(new PrimaryKey("pkCar", getList(CAR_ID_NM)));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return table;
    }

    /**
     * Wraps one column name in a list, since the primary key takes its columns as a list.
     */
    private static ArrayList getList(String colNm) {
        ArrayList list = new ArrayList();
        list.add(colNm);
        return list;
    }
}
