package com.seltatro.dbwrench.db.comm;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The SQL text the user sends is split into commands; a semicolon that is part of a text, a name,
 * a comment or a function body does not end a command.
 */
public class SqlParserTest {

    @Test
    public void splitsCommandsOnlyWhereTheyEnd() {
        // A lone semicolon at the end gives no empty command, and each command comes back without
        // its semicolon or the spaces and line break before it.
        assertEquals(Arrays.asList("SELECT 1", "SELECT 2"), SqlParser.parse("SELECT 1;\n  SELECT 2;\n;"));
        // A doubled quote inside a text, as in 'it''s;', stays part of the text, so the semicolon
        // after it does not end the command.
        assertEquals(Arrays.asList("INSERT INTO t VALUES ('a;b', 'it''s;')", "SELECT \"x;y\" FROM t"),
                SqlParser.parse("INSERT INTO t VALUES ('a;b', 'it''s;'); SELECT \"x;y\" FROM t"));
        assertEquals(Arrays.asList("SELECT 1 -- one; two", "/* a; b */ SELECT 2"),
                SqlParser.parse("SELECT 1 -- one; two\n; /* a; b */ SELECT 2"));
        // Inside a dollar-quoted body, $$ or a tagged $body$, semicolons do not end the command,
        // and $1 does not close the $body$ quote.
        String fn = "CREATE FUNCTION f() RETURNS int AS $$ BEGIN RETURN 1; END; $$ LANGUAGE plpgsql";
        String fnTagged = "CREATE FUNCTION g() RETURNS int AS $body$ BEGIN RETURN $1; END; $body$ LANGUAGE plpgsql";
        assertEquals(Arrays.asList(fn, fnTagged), SqlParser.parse(fn + ";\n" + fnTagged + ";"));
        // A line holding only GO, in upper or lower case, ends a command like a semicolon and is
        // not part of it.
        assertEquals(Arrays.asList("CREATE TABLE t (id int)", "SELECT * FROM t"),
                SqlParser.parse("CREATE TABLE t (id int)\nGO\nSELECT * FROM t\ngo\n"));
    }
}
