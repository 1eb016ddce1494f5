package com.seltatro.dbwrench.object;

/**
 * The text of an open SQL editor, kept with a design so that the editor can be opened again. A
 * text read from a file keeps the file's path; a text typed by the user has none.
 */
public final class SqlText {

    private final String filePath_;
    private final String sql_;

    /**
     * @param filePath the path of the file the text came from, or null.
     * @param sql the SQL text; may be null when the text is read from the file.
     */
    public SqlText(String filePath, String sql) {
        filePath_ = filePath;
        sql_ = sql;
    }

    public String getFilePath() {
        return filePath_;
    }

    public String getSql() {
        return sql_;
    }

    @Override
    public String toString() {
        // A text read from a file shows as its path, and a typed text shows as the SQL. The result
        // is null when both are null.
        return filePath_ != null ? filePath_ : sql_;
    }
}
