/*
 * Keeps one process-wide catalogue of DataType objects, reachable by integer type id or by a label
 * text. Loading the class creates the single instance, whose constructor fills idMap__ (id to
 * label, via putPair and App.getRes) and then builds instanceMap__ (label to DataType, ordered by
 * PunctuationLastComparator) from it. Every lookup reads these two static maps. Standard ids come
 * from java.sql.Types, and the others are the constants declared here.
 */
package com.seltatro.dbwrench.jdbc;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.list.PunctuationLastComparator;
import com.seltatro.dbwrench.security.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 
 * Provides a manager that creates/stores DataTypes for use.
 * 
 */
public class BasicTypesSvr
{
	/**
	 * Runs inside static initialization, because instance__ is created in its field initializer.
	 * The two map fields are declared later without initializers, so the values set here survive;
	 * giving them an initializer such as null would wipe the maps after construction.
	 */
	private BasicTypesSvr()
	{
		ensureInit();
	}
	
    /**
     * The instance already exists and is populated by the time any caller can reach this method.
     */
    public static BasicTypesSvr instance()
    {
        return instance__;
    }

    
    public DataType getType(int id)
    {
        // The id must have been registered by loadIdMap; an unknown id is passed to
        // StrHelper.throwProgrammingException before any lookup.
        checkId(id);
        String desc = (String)idMap__.get(new Integer(id));
        // Once checkId passes, a null label is possible only if App.getRes returned null for that
        // id's resource key.
        if (desc == null)
        {
            System.out.println("DataType.instance.not find id:" + id);
        }
        // Resolves through the label, so two ids that share a label yield the same DataType.
        return getType(desc);
    }

    
    public DataType getType(String desc)
    {
        if(desc == null)
        {        	
            System.out.println("DataType.instance: Desc is NULL!");
        }

        // Key equality is decided by PunctuationLastComparator rather than String.equals; a label
        // with no built type gives null.
        return (DataType)instanceMap__.get(desc);
    }

    
    public String getDesc(int id)
    {
    	// Returns null for unregistered ids, unlike getType(int), which checks the id first.
    	return (String)idMap__.get(new Integer(id));
    } /* END getDesc(int) */
    

    public int getIdFromDesc(String desc)
    {
    	// UNKNOWN is itself registered in loadIdMap, so the not-found result can still be passed
    	// to getType(int).
    	int id = UNKNOWN;
    	
        // desc must be non-null, because a null throws NullPointerException here. Any casing of
        // int short-circuits to INTEGER before the scan, whatever label INTEGER has.
        if(desc.equalsIgnoreCase("int"))
        {
        	return INTEGER;
        }
        
    	// Case-insensitive linear scan in HashMap order; if two ids share a label, which id comes
    	// back is not fixed.
    	Iterator it = idMap__.keySet().iterator();
    	while (it.hasNext()) {
    		Integer keyInt = (Integer)it.next();
    		String mapDesc = getDesc(keyInt.intValue());
    		if (desc.equalsIgnoreCase(mapDesc)) {
    			return keyInt.intValue();
    		}
    	} /* END while (iterate over instances) */
    	/* not found */
    	return id;
    } /* END getIdFromDesc() */

    

    
    
    /* ------------------------------------------------------------------------------
     * 
     * 						PRIVATES
     * 
     * ------------------------------------------------------------------------------
     */
    
    
    
    
    
    
	private void ensureInit() {
		// A null idMap__ marks first use, so the maps are built once rather than on every
		// construction.
		if(idMap__ == null) {
			initDataTypes();
		}
	}



    private void initDataTypes()
    {
    	// Order matters, because buildInstances reads idMap__ and fails if it is not loaded.
    	loadIdMap();
    	buildInstances();
    } /* END initDataTypes() */

    
    private void buildInstances() {
    	// Labels are the keys, so ids with equal labels collapse into one entry, and the last one
    	// put in HashMap order wins.
    	instanceMap__ = new TreeMap(new PunctuationLastComparator());
    	
    	/* create a dataType for each id in map */
    	Iterator it = idMap__.keySet().iterator();
    	while (it.hasNext()) {
    		Integer intObj = (Integer)it.next();
    		int id = intObj.intValue();
    		
    		String desc = getDesc(id);

    		// The entry is keyed by dt.getDesc() rather than desc, so whatever DataType reports as
    		// its description becomes the lookup key.
    		DataType dt = new DataType(id, desc);

    		instanceMap__.put(dt.getDesc(), dt);		

    	} /* END while (iterate ID map to build instances) */

    } /* END buildInstances() */

    
    
    private void putPair(int typeId) {
    	// Example: id 700 gives the resource key 700.label, and the text App.getRes returns for it
    	// becomes the label.
    	String key = Integer.toString(typeId) + ".label";
    	String label = App.getRes(key);
    	// Keyed by id, so registering the same id twice keeps only the later label.
    	idMap__.put(new Integer(typeId), label);
    } /* END putPair(int) */
    


    private void checkId(int id)
    {
        Integer intId = new Integer(id);
        Set keys = idMap__.keySet();
        // Only ids put into idMap__ by loadIdMap pass this check.
        if(!keys.contains(intId))
        {
            StrHelper.throwProgrammingException("ID: " + intId + " is not a valid DataType ID.");
        }
    }

    
    
    public List getList()
    {
    	// Returns a new list in label order under the comparator; changing the list does not
    	// change the map.
    	return new ArrayList(instanceMap__.values());
    }

    

    public String[] getStringArray()
    {
        // keySet iterates in the same comparator order, so this array lines up with getList.
        Object[] arrayStr = instanceMap__.keySet().toArray();
        int count = instanceMap__.size();
        // Sized from the same map as count, so the loop fills every slot.
        String[] array = new String[instanceMap__.size()];
        for(int i = 0; i < count; i++)
        {
            array[i] = (String)arrayStr[i];
        }
        return array;
    } /* END getStringArray() */
    
    /**
     * ID to descriptive label mapping.
     */
    private void loadIdMap()
    {
    	/* create map that will hold the configured elements */
    	idMap__ = new HashMap();

        /* --- push labels into the map from props --- */

        /* big int first */
        putPair(BIGINT);
        // The order of these calls does not set any list order, because idMap__ is a HashMap and
        // instanceMap__ re-sorts by label. Every id that getType(int) must accept needs a putPair
        // call somewhere in this method.
        putPair(BINARY);
        putPair(BIT);
        putPair(BLOB);
        putPair(BOOLEAN);
        putPair(CHAR);
        putPair(DATE);
        putPair(DECIMAL);
        putPair(DOUBLE);
        putPair(FLOAT);
        putPair(INTEGER);
        putPair(NUMERIC);
        putPair(REAL);
        putPair(SMALLINT);
        putPair(TIME);
        putPair(TIMESTAMP);
        putPair(TINYINT);
        putPair(VARBINARY);

        /* varchar second! */
        putPair(VARCHAR);

        /* and right into custom */        
        putPair(TEXT);
        putPair(DATE_TIME);
        putPair(UNIQUE_ID);
        putPair(MONEY);
        putPair(MEDINT);
        putPair(ENUM);
        putPair(TINY_BLOB);
        putPair(MED_BLOB);
        putPair(LONG_BLOB);
        putPair(TINY_TEXT);
        putPair(MED_TEXT);
        putPair(LONG_TEXT);

        /* MSFT Sql Svr */
        putPair(IMAGE);
        putPair(NCHAR);
        putPair(NTEXT);
        putPair(NVARCHAR);
        putPair(SQL_VARIANT);
        putPair(SMALL_DATE_TIME);
        putPair(XML);        
        
        /* MySQL */
        putPair(SET);

        /* Postgres */
        putPair(BYTEA);
        putPair(BOX);
        putPair(CIRCLE);
        putPair(CIDR);
        putPair(INET);
        putPair(INTERVAL);
        putPair(LINE);
        putPair(LSEG);
        putPair(MACADDR);
        putPair(PATH);
        putPair(POINT);
        putPair(POLYGON);
        putPair(TIMESTAMP_TZ);
        putPair(TIME_TZ);
        
        // Registering UNKNOWN keeps getIdFromDesc's fallback value valid for getType(int) and
        // getDesc.
        putPair(UNKNOWN);

        /* placeholder type for types taken as a string from an external database */
        putPair(FROM_EXTERNAL_DB);

        /* PGSQL */
        putPair(UUID);
        putPair(TS_VECTOR);
        putPair(TS_QUERY);
        
        /* PGSQL */
        putPair(SERIAL);
        putPair(BIG_SERIAL);

        /* MSFT Sql Svr max types */
        putPair(VARCHAR_MAX);
        putPair(NVARCHAR_MAX);
        putPair(VARBINARY_MAX);
        
        /* Oracle */
        putPair(NUMBER);
        putPair(VARCHAR2);
        putPair(NVARCHAR2);
        putPair(CLOB);
        putPair(NCLOB);
        putPair(RAW);
       
        // Each id must also have a resource entry under its own label key for its label to come
        // from App.getRes.
        putPair(GEOMETRY);

        putPair(JSON);
        putPair(JSONB);

    } /* END loadIdMap() */
    
    
    /* DATATYPE INSTANCE CONSTANTS */

    /* ---------------------
     * 
     * Custom Datatypes
     * 
     * ---------------------
     */

    public static final int DATE_TIME     = 700;
    /**
     * Ids must be distinct across this class, because idMap__ is keyed by id and a repeat would
     * overwrite the earlier label.
     */
    public static final int MONEY         = 701;
    public static final int MEDINT        = 702;
    public static final int TEXT          = 703;
    public static final int UNIQUE_ID     = 704;

    /**
     * No constant here takes 705, so nothing is registered for it.
     */
    public static final int ENUM          = 706;

    public static final int TINY_BLOB     = 707;
    public static final int MED_BLOB      = 708;
    public static final int LONG_BLOB     = 709;

    public static final int TINY_TEXT     = 710;
    public static final int MED_TEXT      = 711;
    public static final int LONG_TEXT     = 712;


    /* ---------------------
     * 
     * MSFT SQL Svr
     * 
     * ---------------------
     */
         
    public static final int IMAGE         = 721;
    public static final int NCHAR         = 722;
    public static final int NTEXT         = 723;
    public static final int NVARCHAR      = 724;
    public static final int SQL_VARIANT   = 725;
    public static final int SMALL_DATE_TIME = 726;
    
    /**
     * No constant takes 727; XML follows SMALL_DATE_TIME at 726.
     */
    public static final int XML = 728;
    public static final int NVARCHAR_MAX = 729;
    public static final int VARBINARY_MAX = 730;
    public static final int VARCHAR_MAX = 731;
    
    /* ---------------------
     * 
     * MySQL
     * 
     * ---------------------
     */

    public static final int SET           = 740;


    /* ---------------------
     * 
     * Postgres
     * 
     * ---------------------
     */
    
    public static final int BYTEA         = 760;
    public static final int BOX           = 761;
    public static final int CIRCLE        = 762;
    public static final int CIDR          = 763;
    public static final int INET          = 764;
    public static final int INTERVAL      = 765;
    public static final int LINE          = 766;
    public static final int LSEG          = 767;
    public static final int MACADDR       = 768;
    public static final int PATH          = 769;
    public static final int POINT         = 770;
    public static final int POLYGON       = 771;
    public static final int TIMESTAMP_TZ  = 772;
    public static final int TIME_TZ       = 773;
    /**
     * UNKNOWN and FROM_EXTERNAL_DB sit at the top of this block of ids, apart from the numeric run
     * of the types listed near them.
     */
    public static final int UNKNOWN       = 799;
    public static final int FROM_EXTERNAL_DB = 798;
    
    
    /* ---------------------
     * 
     * PGSQL
     * 
     * ---------------------
     */
        
    public static final int UUID          = 774;

    public static final int TS_VECTOR     = 775;
    public static final int TS_QUERY      = 776;

    public static final int SERIAL        = 777;
    public static final int BIG_SERIAL    = 778;
    

    
    /* ---------------------
     * 
     * Oracle
     * 
     * ---------------------
     */
    public static final int NUMBER        = 780;
    public static final int VARCHAR2      = 781;
    public static final int NVARCHAR2     = 782;
    public static final int CLOB          = 783;
    public static final int NCLOB         = 784;
    public static final int RAW           = 785;


    /**
     * At 779, GEOMETRY falls numerically between BIG_SERIAL and NUMBER, although it is declared
     * after the Oracle block.
     */
    public static final int GEOMETRY        = 779;

    public static final int JSON          = 786;
    public static final int JSONB         = 787;


    public static final String EXT_DB_TYPE_STR = "(From External DB)";
    
    

	
	
    
    
    /* ---------------------------
     * 
     * 	Standard JDBC Datatypes 
     * 
     * ---------------------------
     */

    /** Standard,ANSI,SQL92 Type */
    public static final int BIGINT = java.sql.Types.BIGINT;
    /** Standard,ANSI,SQL92 Type */
    public static final int BINARY = java.sql.Types.BINARY;
    /** Standard,ANSI,SQL92 Type */
    public static final int BIT=java.sql.Types.BIT;
    /** Standard,ANSI,SQL92 Type */
    public static final int BLOB=java.sql.Types.BLOB;
    /** Standard,ANSI,SQL92 Type */
    public static final int BOOLEAN=java.sql.Types.BOOLEAN;
    /** Standard,ANSI,SQL92 Type */
    public static final int CHAR=java.sql.Types.CHAR;
    /** Standard,ANSI,SQL92 Type */
    public static final int DATE=java.sql.Types.DATE;
    /** Standard,ANSI,SQL92 Type */
    public static final int DECIMAL=java.sql.Types.DECIMAL;
    /** Standard,ANSI,SQL92 Type */
    public static final int DOUBLE=java.sql.Types.DOUBLE;
    /** Standard,ANSI,SQL92 Type */
    public static final int FLOAT=java.sql.Types.FLOAT;
    /** Standard,ANSI,SQL92 Type */
    public static final int INTEGER=java.sql.Types.INTEGER;
    /** Standard,ANSI,SQL92 Type */
    public static final int NUMERIC=java.sql.Types.NUMERIC;
    /** Standard,ANSI,SQL92 Type */
    public static final int REAL=java.sql.Types.REAL;
    /** Standard,ANSI,SQL92 Type */
    public static final int SMALLINT=java.sql.Types.SMALLINT;
    /** Standard,ANSI,SQL92 Type */
    public static final int TIME=java.sql.Types.TIME;
    /** Standard,ANSI,SQL92 Type */
    public static final int TIMESTAMP=java.sql.Types.TIMESTAMP;
    /** Standard,ANSI,SQL92 Type */
    public static final int TINYINT=java.sql.Types.TINYINT;
    /** Standard,ANSI,SQL92 Type */
    public static final int VARBINARY=java.sql.Types.VARBINARY;
    /** Standard,ANSI,SQL92 Type */
    public static final int VARCHAR=java.sql.Types.VARCHAR;

    


	/* ---------------------------------------
     *
     *     	 Member Data
     * 		(Instance constants)
     *
     * ---------------------------------------
     */


    /**
     * The static instance and static initializer.
     */
    private static BasicTypesSvr instance__ = new BasicTypesSvr();

    
    /**
     * Map of string descriptions to DataTypes
     */
    private static Map instanceMap__;
    

    /**
     * id to label mapping
     */
    private static Map idMap__;
    
	/**
	 * These defaults are Integer objects made with new Integer, so compare them with equals, not
	 * ==. They take no part in either map.
	 */
	public static final Integer BIT_DEFAULT_LENGTH = new Integer(1);
	public static final Integer BINARY_DEFAULT_LENGTH = new Integer(1);
	public static final Integer CHAR_DEFAULT_LENGTH = new Integer(1);
	public static final Integer NUMERIC_DEFAULT_LENGTH = new Integer(10);
	public static final Integer DECIMAL_DEFAULT_LENGTH = new Integer(10);
	public static final Integer NUMERIC_DEFAULT_SCALE = new Integer(2);
	public static final Integer DECIMAL_DEFAULT_SCALE = new Integer(2);	
}
