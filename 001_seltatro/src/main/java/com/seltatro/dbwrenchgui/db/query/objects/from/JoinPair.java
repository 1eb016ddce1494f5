/*
 * Holds two query tables, left and right, together with the foreign key that links them in a join.
 * All three are set only by the constructor, as there are no setters. Nothing here checks that the
 * key belongs to either table.
 */
package com.seltatro.dbwrenchgui.db.query.objects.from;

import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;

public final class JoinPair {

    private QueryTable leftQueryTable;
    private QueryTable rightQueryTable;
    private final ForeignKey connectingFk;

    public JoinPair(QueryTable leftQueryTable, QueryTable rightQueryTable, ForeignKey connectingFk) {
        this.leftQueryTable = leftQueryTable;
        this.rightQueryTable = rightQueryTable;
        this.connectingFk = connectingFk;
    }

    public QueryTable getLeftQueryTable() {
        return leftQueryTable;
    }

    public QueryTable getRightQueryTable() {
        return rightQueryTable;
    }

    public ForeignKey getConnectingForeignKey() {
        return connectingFk;
    }
}
