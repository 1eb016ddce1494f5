/*
 * Holds an id string and its display text for a choice list; toString returns the description, so
 * list widgets show it.
 */
package com.seltatro.dbwrench.db;

public class FkDataItem {

    private String strId_;
    private String desc_;

    public FkDataItem(String strId, String desc )
    {
        strId_ = strId;
        desc_ = desc;
    }

    public String getDesc() {
        return desc_;
    }

    public String getStrId() {
        return strId_;
    }

    @Override
    public String toString() {
        return getDesc();
    }
}
