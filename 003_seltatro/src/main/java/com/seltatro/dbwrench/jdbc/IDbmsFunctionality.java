package com.seltatro.dbwrench.jdbc;

import com.seltatro.dbwrench.object.Column;

/**
 * What a database engine supports and the engine-specific SQL that scripts need. A Dbms answers
 * for its engine; a JdbcConfig answers for the engine of its connection.
 */
public interface IDbmsFunctionality {

    /** The id of the engine (see Dbms). */
    int getDbmsId();

    /** The clause that makes a column number itself, for example IDENTITY(seed, increment). */
    String getAutoNumberSql(Column column, int seed, int increment);

    /** A query on the table that returns at most one row. */
    String getLimitOneSql(String tableName);

    boolean supportsClusteredIndex();

    boolean supportsForeignKey();

    boolean supportsMixedCase();

    boolean supportsMixedCasePkName();

    boolean supportsMixedCaseTableName();

    /**
     * When false, reverse engineering reads into the model's first schema and gives
     * DatabaseMetaData a null schema name.
     */
    boolean supportsSchemas();

    boolean supportsSequences();

    boolean supportsStoredProcedure();

    boolean supportsTransaction();

    boolean supportsTrigger();

    boolean supportsUseDatabase();

    boolean supportsView();
}
