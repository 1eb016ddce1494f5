package com.seltatro.dbwrench.jdbc;

import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Database;

import java.util.Iterator;

/**
 * Gives custom types their ids. Columns refer to a data type by id, so a custom type keeps its id
 * when it is made again under the same name, and a new type gets an id that no basic type and no
 * other custom type of the database has.
 */
public final class CustomTypeIdCtrl {

    private static final CustomTypeIdCtrl ref__ = new CustomTypeIdCtrl();

    /** Custom type ids start above the java.sql.Types values and the ids of BasicTypesSvr. */
    public static final int FIRST_CUSTOM_ID = 10000;

    private CustomTypeIdCtrl() {
    }

    public static CustomTypeIdCtrl instance() {
        return ref__;
    }

    /**
     * Makes a custom type for the database. The type is not added to a schema.
     * @param db the database whose custom types hold the ids in use; may be null.
     */
    public synchronized CustomType createCustomType(Database db, String nm, String notes) {
        // A name the database already has keeps its id, so the columns that refer to it still
        // match.
        int id = getIdForName(db, nm);
        if (id < 0) {
            // The ids in use are those the database holds at the call. A type made here counts
            // only once it has been added.
            id = getNextId(db);
        }
        return new CustomType(id, nm, notes);
    }

    /** The id of the database's custom type of that name (case ignored), else -1. */
    private int getIdForName(Database db, String nm) {
        if (db != null) {
            for (Iterator it = db.getAllCustomTypes().iterator(); it.hasNext();) {
                CustomType type = (CustomType) it.next();
                if (type.getName().equalsIgnoreCase(nm)) {
                    return type.getId();
                }
            }
        }
        return -1;
    }

    private int getNextId(Database db) {
        // Example: if all basic ids are below 10000 and the custom types have 10000 and 10003, the
        // next id is 10004. With no custom types it is 10000.
        int maxId = FIRST_CUSTOM_ID - 1;
        for (Iterator it = BasicTypesSvr.instance().getList().iterator(); it.hasNext();) {
            maxId = Math.max(maxId, ((IDataType) it.next()).getId());
        }
        if (db != null) {
            for (Iterator it = db.getAllCustomTypes().iterator(); it.hasNext();) {
                maxId = Math.max(maxId, ((CustomType) it.next()).getId());
            }
        }
        return maxId + 1;
    }
}
