package com.seltatro.dbwrench.metaData.dbmsTypeSvr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The PostgreSQL data type names as the server writes them (format_type), and the short names
 * (aliases) that mean the same types, so that two texts of one function signature compare. The
 * lists go longest name first, so that a name is found before a shorter name inside it
 * ("character varying" before "character").
 */
public final class PsqlTypeSvr {

    private static final String[] TYPE_NMS = {
        "timestamp without time zone", "timestamp with time zone", "time without time zone",
        "time with time zone", "character varying", "double precision", "bit varying", "character",
        "smallint", "integer", "bigint", "numeric", "real", "money", "text", "bytea", "boolean",
        "date", "interval", "uuid", "jsonb", "json", "xml", "inet", "cidr", "macaddr", "point",
        "line", "lseg", "box", "path", "polygon", "circle", "tsvector", "tsquery", "oid", "bit",
        "void", "trigger", "record"};

    /**
     * Short names follow the same longest-first rule: "timestamptz" before "timestamp", "int8"
     * before "int", "bpchar" before "char". Keep it when adding a name.
     */
    private static final String[][] ALIASES = {
        {"timestamptz", "timestamp with time zone"}, {"timestamp", "timestamp without time zone"},
        {"varchar", "character varying"}, {"float8", "double precision"}, {"varbit", "bit varying"},
        {"decimal", "numeric"}, {"timetz", "time with time zone"}, {"bpchar", "character"},
        {"float4", "real"}, {"float", "double precision"}, {"int2", "smallint"}, {"int4", "integer"},
        {"int8", "bigint"}, {"bool", "boolean"}, {"char", "character"}, {"time", "time without time zone"},
        {"int", "integer"}};

    private final Map aliasesMap_ = new HashMap();
    private final List aliasesList_ = new ArrayList();

    public PsqlTypeSvr() {
        for (int i = 0; i < ALIASES.length; i++) {
            // The list keeps the table's order, which the map loses; both hold the same keys.
            aliasesList_.add(ALIASES[i][0]);
            aliasesMap_.put(ALIASES[i][0], ALIASES[i][1]);
        }
    }

    /** The type names as the server writes them. */
    public List getTypeNms() {
        // Each getter returns a new collection, so callers may change it without altering the
        // shared tables.
        return new ArrayList(Arrays.asList(TYPE_NMS));
    }

    /** The short names, in the order to try them. */
    public List getAliasesList() {
        return new ArrayList(aliasesList_);
    }

    /** The server's type name of each short name. */
    public Map getAliasesMap() {
        return new HashMap(aliasesMap_);
    }
}
