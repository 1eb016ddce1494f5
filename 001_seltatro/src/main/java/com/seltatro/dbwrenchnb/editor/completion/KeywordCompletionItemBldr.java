/*
 * Supplies SQL keyword suggestions by running a case-sensitive prefix match over a fixed array of
 * keywords and type names. The array holds each word in several casings, so the case the user
 * typed picks the spelling offered. A shared instance is reached through getInstance. Each call to
 * getCompletionItems builds a fresh list in array order and keeps no state between calls.
 */
package com.seltatro.dbwrenchnb.editor.completion;

import com.seltatro.dbwrenchgui.text.completion.popupMenu.CodeCompletionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyword completion item builder.
 */
public class KeywordCompletionItemBldr {
	// Singleton
	private static KeywordCompletionItemBldr instance__ = null;
	
	/**
	 * Constructor.
	 */
	public KeywordCompletionItemBldr() {
	}
	
	/**
	 * Gets the singleton instance.
	 * @return The instance.
	 */
	public static KeywordCompletionItemBldr getInstance() {
		// The first call creates the instance and later calls return that same object; the
		// constructor is public, so other instances can still be created directly.
		if(instance__ == null) {
			instance__ = new KeywordCompletionItemBldr();
		}
		
		// The builder has no fields, so every instance gives the same results for the same filter.
		return instance__;
	}
	
	/**
	 * Builds 'keyword' completion items (select, from, etc..).
	 * @param filter Based on qualified filter.
	 * @return The list of suggestion items.
	 */
	public List<CodeCompletionItem> getCompletionItems(String filter) {
		// A new list is made on every call, so callers may change the returned list without
		// affecting later calls.
		List<CodeCompletionItem> items = new ArrayList<CodeCompletionItem>();
		
		// Items come out in array order, not sorted, and the scan stops only at the end of the
		// array.
		for (int i = 0; i < words__.length; i++) {
			String word = words__[i];
			
			// The match is case-sensitive: "sel" yields only "select", while "SEL" yields only
			// "SELECT". An empty filter matches every word, so the whole array is returned. A null
			// filter makes startsWith throw a NullPointerException.
			if (word.startsWith(filter)) {
				// A word stored more than once in the array, such as "CHAR" or "VALUES", passes
				// this test at each position and yields one item per occurrence.
				CodeCompletionItem item = new CodeCompletionItem(word, null);
				items.add(item);
			}
		}
		
		// An empty list is returned when no word starts with the filter.
		return items;
	}
	
	// All pre-defined keywords for sql (includes standard, mysql, sqlserver, postgresql).
	private static final String[] words__ = {
		"ADD", "add", "ALTER", "alter", "AS", "as", "AFTER", "after", 
		"AUTO_INCREMENT", "auto_increment", "ASC", "asc", 
		"ACTION", "action", 
		"BEGIN", "begin", "BIGINT", "BigInt", "bigint", 
		"BINARY", "Binary", "binary", "BIT", "Bit", "bit", 
		"BLOB", "Blob", "blob", "BOOLEAN", "Boolean", "boolean", 
		"BY", "by", "BEFORE", "before", "BETWEEN", "between", 
		"BYTEA", "ByteA", "bytea", "BOX", "Box", "box", 
		"CHAR", "Char", "char", "CIDR", "Cidr", "cidr", "CIRCLE", "Circle", "circle", 
		"CREATE", "create", "COLUMN", "column", "COMMENT", "comment", "COUNT", "count", 
		"COUNTER", "counter", "CHANGE", "change", "CHAR", "char", "CURSOR", "cursor", 
		"CHARSET", "charset", 
		"DATABASE", "database", "DATE", "Date", "date", "DATETIME", "DateTime", "datetime", 
		"DECIMAL", "Decimal", "decimal", "DEFAULT", "default", "DROP", "drop", 
		"DELETE", "delete", "DISTINCT", "distince", "DECLARE", "declare", "DESCRIBE", "describe",
		"DESC", "desc", 
		"ENDIF", "endif", "DOUBLE", "Double", "double", "EACH", "each", "END","end", 
		"ENUM", "Enum", "enum", "ELSE", "else", "EXECUTE", "execute", "EXISTS", "exists", 
		"ENGINE", "engine", 
		"FROM", "from", "FOREIGN", "foreign", "FLOAT", "Float", "float",  
		"FOR", "for", "FUNCTION", "function", 
		"GROUP", "group", "GRANT", "grant", 
		"INET", "Inet", "inet", "INTERVAL", "Interval", "interval", 
		"IF", "if", "INDEX", "index", "INSERT", "insert", "INTO", "into", 
		"INT", "int", "INTEGER", "Integer", "integer", "IMMUTABLE", "immutable", 
		"IN", "in", "IS", "is", "INCREMENT", "increment", "IDENTITY_INSERT", "identity_insert",
		"INET", "Inet", "inet", "IMMUTABLESTRICT", "immutablestrict", 
		"JOIN", "join", "IMAGE", "Image", "image", 
		"KEY", "key", 
		"LANGUAGE", "language", "LIKE", "like", "LIMIT", "limit", "LINE", "Line", "line", 
		"LEFT", "left", "LSEG", "LSeg", "lseg", "LONGTEXT", "LongText", "longtext", 
		"LONGBLOB", "LongBlob", "longblob", 
		"MACADDR", "MacAddr", "macaddr", "MEDBLOB", "MedBlob", "medblob", "MEDINT", "MedInt", "medint",
		"MEDTEXT", "MedText", "medtext", "MONEY", "Money", "money",
		"NCHAR", "NChar", "nchar", "NCHARMAX", "NCharMax", "ncharmax", 
		"NOT", "not", "NOTICE", "notice", "NULL", "null", "NTEXT", "NText", "ntext", 
		"NVARCHAR", "NVarChar", "nvarchar", "NUMERIC", "Numeric", "numeric", "NONCLUSTER", "noncluster", 
		"ON", "on", "ORDER", "order", "OR", "or",
		"PATH", "Path", "path", "POINT", "Point", "point", "POLYGON", "Polygon", "polygon", 
		"PRIMARY", "primary", "PROC", "proc", "PROCEDURE", "procedure", "PRINT", "print", "PRECISION", "precision",
		"RAISE", "raise", "REAL", "Real", "real", "REFERENCES", "references", 
		"RIGHT", "right", "RETURNS", "returns", "RETURN", "return", "RENAME", "rename", 
		"REPLACE", "replace", "ROW", "row", "RESTRICT", "restrict", "ROLE", "role", "ROLES", "roles",
		"SCHEMA", "schema", "SELECT", "select", "SET", "Set", "set", 
		"SETVAL", "setval", "SHOW", "show", "SEQUENCE", "sequence", "SETOF", "setof", 
		"STABLE", "stable", "SQL", "sql", "STATEMENT", "statement", "STRICT", "strict", 
		"SMALLINT", "SmallInt", "smallint", "SMALLMONEY", "smallmoney", 
		"SP_ADDEXTENDPROPERTY", "sp_addextendedproperty", "SMALLDATETIME", "SmallDateTime", "smalldatetime",  
		"SP_RENAME", "sp_rename", "SP_UPDATEEXTENDEDPROPERTY", "sp_updateextendedproperty",
		"SQLVARIANT", "SQLVariant", "sqlvariant",
		"TABLE", "table", "TO", "to", "TEXT", "Text", "text", "THEN", "then", "TRIGGER", "trigger", 
		"TIME", "Time", "time", "TIMESTAMP", "TimeStamp", "timestamp", 
		"TIMEWITHTIMESTAMP", "TimeWithTimeStamp", "timewithtimestamp", "TIMESTAMPWITHTIMEZONE", "TimeStampWithTimeZone", "timestampwithtimezone", 
		"TIMEWITHTIMEZONE", "TimeWithTimeZone", "timewithtimezone", "TIMESTAMP", "TimeStamp", "timestamp", 
		"TINYBLOB", "TinyBlob", "tinyblob", "TINYINT", "TinyInt", "tinyint", "TINYTEXT", "TinyText", "tinytext", 
		"TYPE", "type", "TRANSFER", "transfer",
		"UNIQUEID", "UniqueID", "uniqueid", "UPDATE", "update", "USE", "use", "USER", "user", "UNIQUE", "unique",
		"UNION", "union", "VALUES", "values", 
		"VALUES", "values", "VARBINARY", "VarBinary", "varbinary", "VARCHAR", "Varchar", "varchar",
		"VIEW", "view", "VOLATILE", "volatile",
		"WHERE", "where", "WHEN", "when", "WITH", "with", "WITHOUT", "without",
		"XML", "Xml", "xml"
	};
}
