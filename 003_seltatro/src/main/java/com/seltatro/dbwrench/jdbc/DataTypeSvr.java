/*
 * Resolves the program's data types by joining the basic types from BasicTypesSvr with the custom
 * types held in each schema of a database, and scans a database's columns to report where a type
 * is used. Static lookups use the database given to setDb, or LookupUtil's lookup database while
 * none has been set; that static field is shared by every caller. Instance methods ask the option
 * manager whether each basic type is enabled, keyed by the type's numeric id as a string.
 * autoEnableDbType turns on disabled basic types that getIsDataTypeUsed finds in a given database.
 */
package com.seltatro.dbwrench.jdbc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataTypeSvr {
    private IOptionMgr optMgr_;
    /**
     * Shared across all instances and static calls; stays null until setDb runs, and getDefaultDb
     * then falls back to the lookup database.
     */
    private static Database db__;



    public DataTypeSvr(IOptionMgr dtOptMgr) {
        optMgr_ = dtOptMgr;
    }

    public static void setDb(Database db) {
        db__ = db;
    }

    /**
     * Only basic types are filtered by the options; every custom type of the default database is
     * added regardless. Collections.sort needs every element to be Comparable; DataType orders by
     * lowercased name.
     */
    public List getEnabledTypes(){
        List types = new ArrayList();
        types.addAll(getBasicEnabledTypes());
        types.addAll(getCustomTypes());
        Collections.sort(types);
        return types;
    }

    /**
     * Types are searched basic types first, then custom types, and the first id match wins; an id
     * matching nothing is logged and gives null.
     */
    public static IDataType getDataType(int id){
        Database db = getDefaultDb();
        for (IDataType type : getAllTypes(db)){
            int typeId = type.getId();
            if (id == typeId )
                return type;
        }
        LogUtil.logErr("DataTypeSvr.Data Type not found for id: " + id);
        return null;
    }

    public static IDataType getDataType(String dtNm){
        return getDataTypeByNm(getDefaultDb(), dtNm);
    }

    private static Database getDefaultDb(){
        if (db__ != null)
            return db__;
        return LookupUtil.getLookupDb();
    }

    /**
     * Unlike the id lookup, the loop does not stop on a match, so the last case-insensitive match
     * wins, and a custom type named like a basic type is returned instead of it. A null dtNm
     * throws NullPointerException, because equalsIgnoreCase is called on it.
     */
    private static IDataType getDataTypeByNm(Database db, String dtNm){
        IDataType dataType = null;
        for (IDataType type : getAllTypes(db)){
            String typeNm = type.getName();
            if (dtNm.equalsIgnoreCase(typeNm))
                dataType = type;
        }
        return dataType;
    }

    /**
     * An unknown name is never answered with null: a new custom type with that name is created for
     * localDb and added to schCurrent.
     */
    public static IDataType getDataType(Database localDb, Schema schCurrent, String nm){
        IDataType dataType = getDataTypeByNm(localDb, nm);
        if (dataType == null){
            CustomType newType = CustomTypeIdCtrl.instance().createCustomType(localDb, nm, "");
            dataType = newType;
            schCurrent.add(newType);
        }
        return dataType;
    }

    public static boolean contains(Database localDb, String nm){
        for (IDataType type : getAllTypes(localDb)){
            String typeNm = type.getName();
            if (nm.equalsIgnoreCase(typeNm))
                return true;
        }
        return false;
    }

    /**
     * Adds the custom type to its schema in the local db if no type with that name exists yet.
     * @param type
     */
    public static void checkAddType(Database localDb, CustomType type){
        String typeNm = type.getName();
        // The name check is case-insensitive over basic and custom types, so a type whose name is
        // already present is not added again.
        if (!contains(localDb, typeNm)){
            String schNm = type.getSchema().getName();
            // When the type's schema is not in localDb, the type is not added; the error is logged
            // and the method returns normally.
            if (localDb.contains(Schema.getClassName(), schNm)){
                Schema schLocal = localDb.getSchema(schNm);
                schLocal.add(type);
            }
            else
                LogUtil.logErr("DataTypeSvr could not add Custom Type '"
                        + typeNm + "' because schema '" + schNm
                        + "' doesn not exist in db '"
                        + localDb.getName() + "'");
        }
    }


    public static List<CustomType> getCustomTypes(){
        return getCustomTypes(getDefaultDb());
    }
    /**
     * Get all Custom Types from the db
     * @return List
     */
    public static List<CustomType> getCustomTypes(Database db){
        List<CustomType> customTypes = new ArrayList<CustomType>();
        // A null database gives an empty list, so getAllTypes then holds only the basic types.
        if (db == null)
            return customTypes;
        for (Schema sch : db.getAllSchemas()){
            customTypes.addAll(sch.values(CustomType.getClassName()));
        }
        return customTypes;
    }

    private List<IDataType> getBasicEnabledTypes(){
        List<IDataType> enabledTypes = new ArrayList<IDataType>();
        // Loop through available basic types from BasicTypesSvr
        DataType dataType;
        Iterator it = BasicTypesSvr.instance().getList().iterator();
        while (it.hasNext()){
            dataType = (DataType)it.next();
            addDataTypeIfEnabled(enabledTypes, dataType);
        }
        return enabledTypes;
    }

    private static List<IDataType> getAllTypes(Database db){
        List<IDataType> allTypes = new ArrayList<IDataType>();
        allTypes.addAll(BasicTypesSvr.instance().getList());
        allTypes.addAll(getCustomTypes(db));
        return allTypes;
    }
    /**
     * The option key is the decimal id, for example id -7 gives "-7".
     */
    private void addDataTypeIfEnabled(List enabledTypes, DataType dataType) {
        String idStr = Integer.toString(dataType.getId());
        boolean enabled = optMgr_.getBoolValue(idStr);
        if (enabled)
            enabledTypes.add(dataType);
    }

    /**
     * Auto-enable Basic Types that are used in an existing db
     * @param db database to scan
     * @return result listing the auto-enabled types
     */
    public ITestResult autoEnableDbType(Database db){
        StringBuffer msgSb = new StringBuffer("Auto-enabled ");
        ITestResult result;
        int enabledCount = 0;
        // Loop through available basic types from BasicTypesSvr
        Iterator it = BasicTypesSvr.instance().getList().iterator();
        while (it.hasNext()){
            DataType dt = (DataType)it.next();
            String idStr = Integer.toString(dt.getId());
            // Only types that are still disabled are scanned; passing false makes the scan stop at
            // the second matching column, since one hit is enough.
            if (!optMgr_.getBoolValue(idStr)){
                result = getIsDataTypeUsed(db, dt, false);
                if (result.getPassed()){
                    optMgr_.setBoolValue(idStr, true);
                    msgSb.append("\n" + result.getDetail());
                    enabledCount++;
                }
            }
        }
        // The result passes only when at least one type was switched on; its detail then lists the
        // usage message of each enabled type.
        result = enabledCount > 0 ?
                new DataEntryResult(true, "Auto-Enabled Data Types", msgSb.toString())
                : new DataEntryResult(false,"Did Not Auto-Enable Data Types","Did Not Auto-Enable Data Types");
        return result;
    }

    public static ITestResult getIsDataTypeUsed(
            Database db, IDataType dataType, boolean multipleExamples){
        String dtDesc = dataType.getName();
        int dtId = dataType.getId();
        StringBuffer msgSb = new StringBuffer(
                "Data Type '" + dtDesc + "' is used in: ");
        ITestResult result = new DataEntryResult( false,
                "Data Type Not Used",
                dtDesc + " is not used in db.");
        int foundCount = 0;
        boolean exit = false;
        for (Iterator itTbl = db.getAllTables().iterator();
             itTbl.hasNext() && !exit;){
            Table tbl = (Table)itTbl.next();
            for (Iterator itCol = tbl.values(Column.getClassName()).iterator();
                 itCol.hasNext() && !exit;){
                Column col = (Column)itCol.next();
                // Columns match on id alone, so two types that share an id are both counted as
                // used.
                int colDtId = col.getDataType().getId();
                if (dtId == colDtId) {
                    foundCount++;
                    // With multipleExamples false, the first matching column appends its
                    // db.schema.table.column path, and the second sets exit, appends ", ..." and
                    // ends both loops. With true, every matching column is listed.
                    exit = multipleExamples == false && foundCount >= 2;
                    if (exit)
                        msgSb.append(", ...");
                    else
                        msgSb.append( "\n    " + db.getName() + "."
                                + tbl.getSchema().getName() + "."
                                + tbl.getName() + "." + col.getName());
                }
            }
        }
        if (foundCount > 0){
            // The message is cut to 450 characters so that long usage lists stay bounded.
            String msg = StrHelper.getTruncated(msgSb.toString(), 450);
            result = new DataEntryResult(true,
                    "Data Type Is Used", msg);
        }
        return result;
    }
}
