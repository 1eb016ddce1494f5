package com.seltatro.dbwrench.object;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQL texts of a design, in the order they were added.
 */
public final class SqlTextStore {

    private final List<SqlText> sqlTexts_ = new ArrayList<>();

    /** A null text (one that could not be read) is not stored. */
    public void addSqlText(SqlText sqlText) {
        if (sqlText != null) {
            sqlTexts_.add(sqlText);
        }
    }

    /** A copy of the stored texts. */
    public List<SqlText> getSqlTexts() {
        // Callers get a copy, so changing the returned list leaves the stored texts as they are.
        return new ArrayList<>(sqlTexts_);
    }

    public void clear() {
        sqlTexts_.clear();
    }
}
