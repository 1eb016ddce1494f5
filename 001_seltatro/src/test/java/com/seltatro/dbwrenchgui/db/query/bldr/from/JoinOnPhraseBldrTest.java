package com.seltatro.dbwrenchgui.db.query.bldr.from;

import static org.junit.Assert.assertEquals;

import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.query.objects.from.JoinPair;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;

import org.junit.Test;

/** The ON phrase of a join whose parent and child key columns have different names. */
public class JoinOnPhraseBldrTest {

    @Test
    public void parentColumnGoesWithTheParentTable() {
        Schema sch = new Schema("sales");
        Table customer = new Table("customer");
        Table orders = new Table("orders");
        sch.add(customer);
        sch.add(orders);
        ForeignKey fk = new ForeignKey("fk_cust", customer, orders, "id", "customer_id");

        // as JoinPairBldr pairs them: the parent on the left, the child on the right
        JoinPair pair = new JoinPair(new QueryTable(null, customer), new QueryTable(null, orders), fk);

        assertEquals(" ON sales.customer.id = sales.orders.customer_id\n",
                new JoinOnPhraseBldr().getJoinOnPhrase(pair));
    }
}
