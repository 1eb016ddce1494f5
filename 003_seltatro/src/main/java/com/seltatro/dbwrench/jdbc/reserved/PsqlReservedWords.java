/*
 * Holds a fixed list of SQL keywords in upper case and hands it out through the IReservedWords
 * interface. The static block builds the list once, when the class is first initialized, appending
 * each word in turn. After that, the getter returns that same list to every caller of every
 * instance. Nothing here clears or refreshes it, so its contents are exactly what the static block
 * added.
 */
package com.seltatro.dbwrench.jdbc.reserved;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances carry no state of their own; every instance answers from the one static list.
 */
public class PsqlReservedWords implements IReservedWords{

	/**
	 * Static, so all instances share it. An ArrayList keeps insertion order, so the words stay in
	 * the alphabetical order they are added in. A contains lookup scans them one by one, taking up
	 * to 98 comparisons for a word that is absent.
	 */
	private static final List<String> WORDS = new ArrayList<>();

	static{
		// Each word is written in upper case and added once. A case-sensitive check such as
		// WORDS.contains("SELECT") is therefore true, while WORDS.contains("select") is false, so
		// an identifier must be upper-cased before such a check for it to match. A new word should
		// keep the alphabetical position and capitalization used here.
		PsqlReservedWords.WORDS.add("ALL");
		PsqlReservedWords.WORDS.add("ANALYSE");
		PsqlReservedWords.WORDS.add("ANALYZE");
		PsqlReservedWords.WORDS.add("AND");
		PsqlReservedWords.WORDS.add("ANY");
		PsqlReservedWords.WORDS.add("ARRAY");
		PsqlReservedWords.WORDS.add("AS");
		PsqlReservedWords.WORDS.add("ASC");
		PsqlReservedWords.WORDS.add("ASYMMETRIC");
		PsqlReservedWords.WORDS.add("AUTHORIZATION");
		PsqlReservedWords.WORDS.add("BINARY");
		PsqlReservedWords.WORDS.add("BOTH");
		PsqlReservedWords.WORDS.add("CASE");
		PsqlReservedWords.WORDS.add("CAST");
		PsqlReservedWords.WORDS.add("CHECK");
		PsqlReservedWords.WORDS.add("COLLATE");
		PsqlReservedWords.WORDS.add("COLUMN");
		PsqlReservedWords.WORDS.add("CONCURRENTLY");
		PsqlReservedWords.WORDS.add("CONSTRAINT");
		PsqlReservedWords.WORDS.add("CREATE");
		PsqlReservedWords.WORDS.add("CROSS");
		PsqlReservedWords.WORDS.add("CURRENT_CATALOG");
		PsqlReservedWords.WORDS.add("CURRENT_DATE");
		PsqlReservedWords.WORDS.add("CURRENT_ROLE");
		PsqlReservedWords.WORDS.add("CURRENT_SCHEMA");
		PsqlReservedWords.WORDS.add("CURRENT_TIME");
		PsqlReservedWords.WORDS.add("CURRENT_TIMESTAMP");
		PsqlReservedWords.WORDS.add("CURRENT_USER");
		PsqlReservedWords.WORDS.add("DEFAULT");
		PsqlReservedWords.WORDS.add("DEFERRABLE");
		PsqlReservedWords.WORDS.add("DESC");
		PsqlReservedWords.WORDS.add("DISTINCT");
		PsqlReservedWords.WORDS.add("DO");
		PsqlReservedWords.WORDS.add("ELSE");
		PsqlReservedWords.WORDS.add("END");
		PsqlReservedWords.WORDS.add("EXCEPT");
		PsqlReservedWords.WORDS.add("FALSE");
		PsqlReservedWords.WORDS.add("FETCH");
		PsqlReservedWords.WORDS.add("FOR");
		PsqlReservedWords.WORDS.add("FOREIGN");
		PsqlReservedWords.WORDS.add("FREEZE");
		PsqlReservedWords.WORDS.add("FROM");
		PsqlReservedWords.WORDS.add("FULL");
		PsqlReservedWords.WORDS.add("GRANT");
		PsqlReservedWords.WORDS.add("GROUP");
		PsqlReservedWords.WORDS.add("HAVING");
		PsqlReservedWords.WORDS.add("ILIKE");
		PsqlReservedWords.WORDS.add("IN");
		PsqlReservedWords.WORDS.add("INITIALLY");
		PsqlReservedWords.WORDS.add("INTERSECT");
		PsqlReservedWords.WORDS.add("INTO");
		PsqlReservedWords.WORDS.add("IS");
		PsqlReservedWords.WORDS.add("ISNULL");
		PsqlReservedWords.WORDS.add("JOIN");
		PsqlReservedWords.WORDS.add("LATERAL");
		PsqlReservedWords.WORDS.add("LEADING");
		PsqlReservedWords.WORDS.add("LEFT");
		PsqlReservedWords.WORDS.add("LIKE");
		PsqlReservedWords.WORDS.add("LIMIT");
		PsqlReservedWords.WORDS.add("LOCALTIME");
		PsqlReservedWords.WORDS.add("LOCALTIMESTAMP");
		PsqlReservedWords.WORDS.add("NATURAL");
		PsqlReservedWords.WORDS.add("NOT");
		PsqlReservedWords.WORDS.add("NOTNULL");
		PsqlReservedWords.WORDS.add("NULL");
		PsqlReservedWords.WORDS.add("OFFSET");
		PsqlReservedWords.WORDS.add("ON");
		PsqlReservedWords.WORDS.add("ONLY");
		PsqlReservedWords.WORDS.add("OR");
		PsqlReservedWords.WORDS.add("ORDER");
		PsqlReservedWords.WORDS.add("OUTER");
		PsqlReservedWords.WORDS.add("OVER");
		PsqlReservedWords.WORDS.add("OVERLAPS");
		PsqlReservedWords.WORDS.add("PLACING");
		PsqlReservedWords.WORDS.add("PRIMARY");
		PsqlReservedWords.WORDS.add("REFERENCES");
		PsqlReservedWords.WORDS.add("RETURNING");
		PsqlReservedWords.WORDS.add("RIGHT");
		PsqlReservedWords.WORDS.add("SELECT");
		PsqlReservedWords.WORDS.add("SESSION_USER");
		PsqlReservedWords.WORDS.add("SIMILAR");
		PsqlReservedWords.WORDS.add("SOME");
		PsqlReservedWords.WORDS.add("SYMMETRIC");
		PsqlReservedWords.WORDS.add("TABLE");
		PsqlReservedWords.WORDS.add("THEN");
		PsqlReservedWords.WORDS.add("TO");
		PsqlReservedWords.WORDS.add("TRAILING");
		PsqlReservedWords.WORDS.add("TRUE");
		PsqlReservedWords.WORDS.add("UNION");
		PsqlReservedWords.WORDS.add("UNIQUE");
		PsqlReservedWords.WORDS.add("USER");
		PsqlReservedWords.WORDS.add("USING");
		PsqlReservedWords.WORDS.add("VARIADIC");
		PsqlReservedWords.WORDS.add("VERBOSE");
		PsqlReservedWords.WORDS.add("WHEN");
		PsqlReservedWords.WORDS.add("WHERE");
		PsqlReservedWords.WORDS.add("WINDOW");
		PsqlReservedWords.WORDS.add("WITH");
	}

	@Override
	public List<String> getReservedWords(){
		// Returns the shared list itself rather than a copy, so the same object reaches every
		// caller. Any add or remove made through it changes the result for all later callers.
		return WORDS;
	}
}
