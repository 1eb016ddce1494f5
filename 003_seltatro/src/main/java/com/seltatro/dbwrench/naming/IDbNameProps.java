package com.seltatro.dbwrench.naming;

import com.seltatro.coreclasses.naming.INameProps;

/**
 * Name properties of a database object name: prefix, separator and suffix, and whether the table
 * name and the column names go between them (for example "pk_orders" or "orders_cust_id_idx").
 */
public interface IDbNameProps extends INameProps {

    /**
     * True when the table name goes into the name, as in "pk_orders".
     */
    boolean getUseTableName();

    void setUseTableName(boolean use);

    boolean getUseColumnNames();

    void setUseColumnNames(boolean use);
}
