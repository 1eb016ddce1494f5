/*
 * Assembles a MySQL table-options clause from optional string attributes held on a mutable object
 * whose setters return the object itself for chaining. getTableOptionsText reads the engine,
 * auto-increment, default charset and comment in that fixed order. It passes each one through a
 * shared helper that skips null or empty values and separates the rest with spaces.
 */
package com.seltatro.dbwrench.metaData.helper;

import com.google.common.base.Strings;

/**
 * Builds the MySQL table options text (ENGINE, AUTO_INCREMENT,
 * DEFAULT CHARSET, COMMENT) from the table's attributes
 */
@Deprecated
public class MySqlTableOptions {

    private String tableName;

    private String engine;

    private String autoIncrement;

    private String rowFormat;

    private String defaultCharset;

    private String comment;

    /**
     * Example: engine "InnoDB", defaultCharset "utf8" and comment "it's" give ENGINE=InnoDB
     * DEFAULT CHARSET=utf8 COMMENT='it''s'. When every field is null or empty, the result is the
     * empty string.
     */
    public String getTableOptionsText() {
        StringBuilder sb = new StringBuilder();

        checkAddText(sb, engine, "ENGINE");

        checkAddText(sb, autoIncrement, "AUTO_INCREMENT");

        checkAddText(sb, defaultCharset, "DEFAULT CHARSET");
        // The comment is checked before quoting, since the quoted form "''" would never be empty.
        // Single quotes inside the comment are doubled.
        if (!Strings.isNullOrEmpty(comment)) {
            checkAddText(sb, "'" + comment.replace("'", "''") + "'", "COMMENT");
        }
        return sb.toString();
    }

    /**
     * Writes constant=value with no spaces around the equals sign. The separating space is added
     * only when the builder already holds text, so the first option never starts with a space.
     */
    private void checkAddText(StringBuilder sb, String value, String constant) {
        if (!Strings.isNullOrEmpty(value)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(constant).append("=").append(value);
        }
    }

    public String getTableName() {
        return tableName;
    }

    public MySqlTableOptions setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public String getEngine() {
        return engine;
    }

    public MySqlTableOptions setEngine(String engine) {
        this.engine = engine;
        return this;
    }

    public String getAutoIncrement() {
        return autoIncrement;
    }

    public MySqlTableOptions setAutoIncrement(String autoIncrement) {
        this.autoIncrement = autoIncrement;
        return this;
    }

    public String getRowFormat() {
        return rowFormat;
    }

    public MySqlTableOptions setRowFormat(String rowFormat) {
        this.rowFormat = rowFormat;
        return this;
    }

    public String getDefaultCharset() {
        return defaultCharset;
    }

    public MySqlTableOptions setDefaultCharset(String defaultCharset) {
        this.defaultCharset = defaultCharset;
        return this;
    }

    public String getComment() {
        return comment;
    }

    public MySqlTableOptions setComment(String comment) {
        this.comment = comment;
        return this;
    }
}
