package com.seltatro.dbwrench.db.auto.sequence;

import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;

public final class AutonumberDefaultValueGenerator
{

	/** public constructors */
	public AutonumberDefaultValueGenerator()
	{
		super();
	}
	
	/** public members */

	/**
	 * Returns a new default value from the given sequence, formatted for PostgreSql.
	 */
	public String getNewDefaulValue(Sequence sequence)
	{
		// The output always uses PostgreSql formatting, whatever DBMS the current connection
		// targets.
		Dbms dbms = Dbms.getDbms("PostgreSql");
		
		Schema schema = sequence.getSchema();
		
		// The sequence must have a schema set, or this throws a NullPointerException.
		String schemaName = dbms.getFormattedName(schema.getName());
		String sequenceName = dbms.getFormattedName(sequence.getName());
		
		//postgresql example: nextval('sample_data.artist_id_seq'::regclass)
		String defaultValue = String.format("nextval('%s.%s'::regclass)", schemaName, sequenceName);
		
		return defaultValue;
	}

}
