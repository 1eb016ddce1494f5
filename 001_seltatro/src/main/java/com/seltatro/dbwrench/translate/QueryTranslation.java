/*
 * Holds a query together with the dialect it was matched in and the dialect it is meant for, and
 * turns them into a localized one-line note.
 */
package com.seltatro.dbwrench.translate;

import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.util.FileHelper;

/**
 * @see IQueryTranslator
 */
public final class QueryTranslation {
    private IQuery query_;
    private Dbms fromDbms_;
    private Dbms toDbms_;

    public QueryTranslation(IQuery query, Dbms fromDbms, Dbms toDbms) {
        query_ = query;
        fromDbms_ = fromDbms;
        toDbms_ = toDbms;
    }

    public Dbms getToDbms() {
        return toDbms_;
    }

    public Dbms getFromDbms() {
        return fromDbms_;
    }

    public IQuery getQuery() {
        return query_;
    }

    @Override
    public String toString() {
        // Joins three resource strings with the source dialect name, the quoted command
        // description and the target dialect name, in the order the note is read.
        return FileHelper.getRes("translated.approx.msg") + " " + fromDbms_.getName() + " " +
                FileHelper.getRes("command.msg") + " '" +query_.getCommandDesc() + "' " + FileHelper.getRes("to") +
                " " + toDbms_.getName() ;
    }
}
