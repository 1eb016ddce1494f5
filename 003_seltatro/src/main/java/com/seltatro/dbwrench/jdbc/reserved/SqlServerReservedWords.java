/*
 * Supplies a fixed list of SQL Server reserved words through the IReservedWords interface. The
 * list is built once in a static initializer when the class is first loaded, and getReservedWords
 * hands every caller that same list. Each entry is an upper-case keyword, and one entry is a
 * two-word phrase. No lookup or comparison happens here, so how the words are matched against
 * identifiers depends on the caller.
 */
package com.seltatro.dbwrench.jdbc.reserved;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state, so every instance answers from the one static list and creating several
 * instances builds nothing extra.
 */
public class SqlServerReservedWords implements IReservedWords {
    /**
     * Shared by all instances and filled once by the static block below, before any instance
     * method can run; ArrayList keeps the words in the order they are added.
     */
    private static final List<String> WORDS = new ArrayList<>();

    static {
        // All entries are written in upper case, and List.contains compares case-sensitively, so a
        // lookup with contains finds select only after the caller upper-cases it to "SELECT".
        WORDS.add("ADD");
        WORDS.add("ALL");
        WORDS.add("ALTER");
        WORDS.add("AND");
        WORDS.add("ANY");
        WORDS.add("AS");
        WORDS.add("ASC");
        WORDS.add("AUTHORIZATION");
        WORDS.add("BACKUP");
        WORDS.add("BEGIN");
        WORDS.add("BETWEEN");
        WORDS.add("BREAK");
        WORDS.add("BROWSE");
        WORDS.add("BULK");
        WORDS.add("BY");
        WORDS.add("CASCADE");
        WORDS.add("CASE");
        WORDS.add("CHECK");
        WORDS.add("CHECKPOINT");
        WORDS.add("CLOSE");
        WORDS.add("CLUSTERED");
        WORDS.add("COALESCE");
        WORDS.add("COLLATE");
        WORDS.add("COLUMN");
        WORDS.add("COMMIT");
        WORDS.add("COMPUTE");
        WORDS.add("CONSTRAINT");
        WORDS.add("CONTAINS");
        WORDS.add("CONTAINSTABLE");
        WORDS.add("CONTINUE");
        WORDS.add("CONVERT");
        WORDS.add("CREATE");
        WORDS.add("CROSS");
        WORDS.add("CURRENT");
        // Underscored names such as CURRENT_DATE are separate entries, because an exact-match
        // lookup on CURRENT does not cover them.
        WORDS.add("CURRENT_DATE");
        WORDS.add("CURRENT_TIME");
        WORDS.add("CURRENT_TIMESTAMP");
        WORDS.add("CURRENT_USER");
        WORDS.add("CURSOR");
        WORDS.add("DATABASE");
        WORDS.add("DBCC");
        WORDS.add("DEALLOCATE");
        WORDS.add("DECLARE");
        WORDS.add("DEFAULT");
        WORDS.add("DELETE");
        WORDS.add("DENY");
        WORDS.add("DESC");
        WORDS.add("DISK");
        WORDS.add("DISTINCT");
        WORDS.add("DISTRIBUTED");
        WORDS.add("DOUBLE");
        WORDS.add("DROP");
        WORDS.add("DUMP");
        WORDS.add("ELSE");
        WORDS.add("END");
        WORDS.add("ERRLVL");
        WORDS.add("ESCAPE");
        WORDS.add("EXCEPT");
        // Both the short form EXEC and the full form EXECUTE are listed, since an exact match on
        // one does not cover the other; PROC and PROCEDURE, and TRAN and TRANSACTION, are paired
        // the same way.
        WORDS.add("EXEC");
        WORDS.add("EXECUTE");
        WORDS.add("EXISTS");
        WORDS.add("EXIT");
        WORDS.add("EXTERNAL");
        WORDS.add("FETCH");
        WORDS.add("FILE");
        WORDS.add("FILLFACTOR");
        WORDS.add("FOR");
        WORDS.add("FOREIGN");
        WORDS.add("FREETEXT");
        WORDS.add("FREETEXTTABLE");
        WORDS.add("FROM");
        WORDS.add("FULL");
        WORDS.add("FUNCTION");
        WORDS.add("GOTO");
        WORDS.add("GRANT");
        WORDS.add("GROUP");
        WORDS.add("HAVING");
        WORDS.add("HOLDLOCK");
        WORDS.add("IDENTITY");
        WORDS.add("IDENTITY_INSERT");
        WORDS.add("IDENTITYCOL");
        WORDS.add("IF");
        WORDS.add("IN");
        WORDS.add("INDEX");
        WORDS.add("INNER");
        WORDS.add("INSERT");
        WORDS.add("INTERSECT");
        WORDS.add("INTO");
        WORDS.add("IS");
        WORDS.add("JOIN");
        WORDS.add("KEY");
        WORDS.add("KILL");
        WORDS.add("LEFT");
        WORDS.add("LIKE");
        WORDS.add("LINENO");
        WORDS.add("LOAD");
        WORDS.add("MERGE");
        WORDS.add("NATIONAL");
        WORDS.add("NOCHECK");
        WORDS.add("NONCLUSTERED");
        WORDS.add("NOT");
        WORDS.add("NULL");
        WORDS.add("NULLIF");
        WORDS.add("OF");
        WORDS.add("OFF");
        WORDS.add("OFFSETS");
        WORDS.add("ON");
        WORDS.add("OPEN");
        WORDS.add("OPENDATASOURCE");
        WORDS.add("OPENQUERY");
        WORDS.add("OPENROWSET");
        WORDS.add("OPENXML");
        WORDS.add("OPTION");
        WORDS.add("OR");
        WORDS.add("ORDER");
        WORDS.add("OUTER");
        WORDS.add("OVER");
        WORDS.add("PERCENT");
        WORDS.add("PIVOT");
        WORDS.add("PLAN");
        WORDS.add("PRECISION");
        WORDS.add("PRIMARY");
        WORDS.add("PRINT");
        WORDS.add("PROC");
        WORDS.add("PROCEDURE");
        WORDS.add("PUBLIC");
        WORDS.add("RAISERROR");
        WORDS.add("READ");
        WORDS.add("READTEXT");
        WORDS.add("RECONFIGURE");
        WORDS.add("REFERENCES");
        WORDS.add("REPLICATION");
        WORDS.add("RESTORE");
        WORDS.add("RESTRICT");
        WORDS.add("RETURN");
        WORDS.add("REVERT");
        WORDS.add("REVOKE");
        WORDS.add("RIGHT");
        WORDS.add("ROLLBACK");
        WORDS.add("ROWCOUNT");
        WORDS.add("ROWGUIDCOL");
        WORDS.add("RULE");
        WORDS.add("SAVE");
        WORDS.add("SCHEMA");
        WORDS.add("SECURITYAUDIT");
        WORDS.add("SELECT");
        WORDS.add("SEMANTICKEYPHRASETABLE");
        WORDS.add("SEMANTICSIMILARITYDETAILSTABLE");
        WORDS.add("SEMANTICSIMILARITYTABLE");
        WORDS.add("SESSION_USER");
        WORDS.add("SET");
        WORDS.add("SETUSER");
        WORDS.add("SHUTDOWN");
        WORDS.add("SOME");
        WORDS.add("STATISTICS");
        WORDS.add("SYSTEM_USER");
        WORDS.add("TABLE");
        WORDS.add("TABLESAMPLE");
        WORDS.add("TEXTSIZE");
        WORDS.add("THEN");
        WORDS.add("TO");
        WORDS.add("TOP");
        WORDS.add("TRAN");
        WORDS.add("TRANSACTION");
        WORDS.add("TRIGGER");
        WORDS.add("TRUNCATE");
        WORDS.add("TRY_CONVERT");
        WORDS.add("TSEQUAL");
        WORDS.add("UNION");
        WORDS.add("UNIQUE");
        WORDS.add("UNPIVOT");
        WORDS.add("UPDATE");
        WORDS.add("UPDATETEXT");
        WORDS.add("USE");
        WORDS.add("USER");
        WORDS.add("VALUES");
        WORDS.add("VARYING");
        WORDS.add("VIEW");
        WORDS.add("WAITFOR");
        WORDS.add("WHEN");
        WORDS.add("WHERE");
        WORDS.add("WHILE");
        WORDS.add("WITH");
        // Unlike every other entry, this one holds two words separated by a space, so it equals
        // only that whole phrase, never a single token such as WITHIN.
        WORDS.add("WITHIN GROUP");
        WORDS.add("WRITETEXT");
    }

    @Override
    public List<String> getReservedWords() {
        // Returns the static list itself rather than a copy, so every caller gets the same object
        // and any change made through it is visible to all instances.
        return WORDS;
    }
}
