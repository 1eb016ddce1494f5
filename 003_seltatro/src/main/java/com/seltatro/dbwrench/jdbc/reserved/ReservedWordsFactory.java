package com.seltatro.dbwrench.jdbc.reserved;

import com.seltatro.dbwrench.jdbc.Dbms;

/**
 * Maps a DBMS to one of four shared word-list providers. Each provider is created once, when this
 * class is initialised, and that also triggers the static word-filling blocks of each provider
 * class.
 */
public class ReservedWordsFactory{

	private static final MySqlReservedWords MY_SQL_RESERVED_WORDS = new MySqlReservedWords();
	private static final OracleReservedWords ORACLE_RESERVED_WORDS = new OracleReservedWords();
	private static final PsqlReservedWords PSQL_RESERVED_WORDS = new PsqlReservedWords();
	private static final SqlServerReservedWords SQLSERVER_RESERVED_WORDS = new SqlServerReservedWords();

	/**
	 * Get the Reserved Words List for the specified DBMS.
	 *
	 * @param dbms the DBMS
	 * @return The Reserved Words List for that Type of Database
	 */
	public static final IReservedWords getReservedWordsSource(final Dbms dbms){
		// Calling getId on a null dbms throws NullPointerException, so callers must pass a
		// non-null value.
		switch(dbms.getId()){
			case 0: // MYSQL.
				return ReservedWordsFactory.MY_SQL_RESERVED_WORDS;
			case 4: // ORACLE.
				return ReservedWordsFactory.ORACLE_RESERVED_WORDS;
			case 1: // PSQL.
				return ReservedWordsFactory.PSQL_RESERVED_WORDS;
			// Any id other than 0, 4 or 1 falls through to the SQL Server list, including ids for
			// systems with no list of their own. An unknown DBMS therefore never produces an error
			// here; it silently gets the SQL Server words.
			default:
				return ReservedWordsFactory.SQLSERVER_RESERVED_WORDS;
		}
	}
}
