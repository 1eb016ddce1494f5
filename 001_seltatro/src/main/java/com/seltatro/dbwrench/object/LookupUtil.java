/*
 * Static helpers around the NetBeans Lookup API. postDb keeps the current Database registered in
 * CentralLookup, and findDb and getLookupDb read it back. hasDbChanged and isNewDbSet compare the
 * Database from the lookup with one seen earlier, using Database.equals. The last two helpers
 * handle lookup results from the global action context and the events they fire.
 */
package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.UpdateChain;

import java.util.ArrayList;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.Utilities;

public class LookupUtil {
    /**
     * Only the first registered Database is removed before the new one is added, so a single
     * earlier entry is replaced.
     */
    public static void postDb(Database db) {
        Lookup.Template template = new Lookup.Template(Database.class);
        Object oldDbObj = null;
        CentralLookup cl = CentralLookup.getDefault();
        Lookup.Item item = cl.lookupItem(template);
        if (item != null) {
            oldDbObj = item.getInstance();
        }
        if (oldDbObj != null) {
            Database oldDb = (Database) oldDbObj;
            cl.remove(oldDb);
        }
        cl.add(db);
    }
    public static Database findDb() {
        Database db = null;
        Lookup.Template template = new Lookup.Template(Database.class);
        CentralLookup cl = CentralLookup.getDefault();
        Lookup.Item item = cl.lookupItem(template);
        if (item != null) {
            Object obj = item.getInstance();
            db = (obj != null) ? (Database)obj : null;
        }
        return db;
    }
    public static Database getLookupDb() {
        return (Database) CentralLookup.getDefault().lookup(Database.class);
    }
    /**
     * True when the chain names either the CentralLookup class or the Database class.
     */
    public final static boolean isDbLookupUpdate(UpdateChain chain) {
        if (chain.hasClassName(CentralLookup.class.getName()) == false
            && chain.hasClassName(Database.class.getName()) == false) {
            return false;
        }
        return true;
    }
	/**
	 * For example, with no Database in the lookup and oldDb null the result is false; with no
	 * Database in the lookup but a non-null oldDb it is true.
	 */
	public static boolean hasDbChanged(Database oldDb) {
		Database currentDb = getLookupDb();
		boolean areSame = false;
		if (currentDb != null) {
			areSame = currentDb.equals(oldDb);
		}
		else {
			areSame = (oldDb == null);
		}
		return !areSame;
	}
	/**
	 * A null newDb always gives false, even when oldDb was set.
	 */
	public final static boolean isNewDbSet(Database oldDb, Database newDb) {
		boolean newSet = false;
		if (newDb != null) {
			newSet = !newDb.equals(oldDb);
		}
		return newSet;
	}

	public static Lookup.Result createLookupResult(Class objClass) {
		Lookup.Template template = new Lookup.Template(objClass);
		// The result follows the global action context, meaning the instances offered by the
		// current selection.
		return Utilities.actionsGlobalContext().lookup(template);
	}
    public static Object getFirstInstance(LookupEvent evt) {
        Object obj = null;
        Lookup.Result r = (Lookup.Result)evt.getSource();
        int count = r.allItems().size();
        if (count > 0) {
            // allInstances returns a Collection, so it is copied into a list to pick the first
            // element; an empty result gives null.
            obj = new ArrayList(r.allInstances()).get(0);
        }
        return obj;
    }
}
