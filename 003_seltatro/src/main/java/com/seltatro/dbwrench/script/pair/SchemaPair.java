/*
 * Pairs a server schema with a design schema and sends the identity queries to a BasicIdfPair
 * built with a null third argument. The same two schemas are also exposed as Collectors so their
 * contents can be walked. Pairs sort by name through compareTo, and getSchemaItemScriptingRequired
 * decides whether the schema needs scripts at all.
 */
package com.seltatro.dbwrench.script.pair;

import com.seltatro.coreclasses.element.BasicIdfPair;
import com.seltatro.coreclasses.element.ICollPair;
import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.util.LogUtil;

public class SchemaPair implements IIdfPair, ICollPair, Comparable{
    private final BasicIdfPair basicPair_;

    /**
     * Set only as a side effect of getSchemaItemScriptingRequired, so it holds the design schema
     * from the latest call and is null before any call.
     */
    private Schema schNew;


    public SchemaPair(Schema schSvr, Schema schDesign)
    {
        basicPair_ = new BasicIdfPair(schSvr, schDesign, null);
    }

    public Schema getSvrSchema(){ return (Schema)basicPair_.getSvrIdf(); }
    public Schema getDesignSchema(){ return (Schema)basicPair_.getDesignIdf(); }


    @Override
    public Identifiable getSvrIdf() {
        return basicPair_.getSvrIdf();
    }

    @Override
    public Identifiable getDesignIdf() {
        return basicPair_.getDesignIdf();
    }

    /**
     * The server and design collectors are the very schema objects held by the inner pair, cast to
     * Collector.
     */
    @Override
    public Collector getSvrColl() {
        return (Collector)basicPair_.getSvrIdf();
    }

    @Override
    public Collector getDesignColl() {
        return (Collector)basicPair_.getDesignIdf();
    }

    @Override
    public String getDisplayClzNm() {
        return basicPair_.getDisplayClzNm();
    }

    @Override
    public String getDisplayClzPlural() {
        return basicPair_.getDisplayClzPlural();
    }

    @Override
    public String getClz() {
        return basicPair_.getClz();
    }

    @Override
    public String toString() {
        return basicPair_.toString();
    }

    /**
     * Orders by getName using String.compareTo, so the order is case sensitive: "Sales" sorts
     * before "audit". An argument that is not a SchemaPair is logged and compares as equal (0).
     */
    @Override
    public int compareTo(Object o) {
        int value = 0;
        if (o instanceof SchemaPair)
        {
            SchemaPair other = (SchemaPair)o;
            String otherName = other.getName();
            value = getName().compareTo(otherName);
        } else {
            LogUtil.logErr("SchemaPair.compare to differnt object: " + o.toString());
        }
        return value;
    }


    /**
     * Determines if there are any scripts to do for this schema.
     */
    public boolean getSchemaItemScriptingRequired(boolean caseSens)
    {
        // at present, this is only for new and modified schema items, not for existing
        // and unmodified
        schNew = getDesignSchema();
        // Scripts are needed only when a design schema exists and the pair is not a rename; for
        // example, a schema present on the server but absent from the design yields false.
        return (schNew != null) && (!getWasRenamed(caseSens));
    }

    @Override
    public String getName() {
        return basicPair_.getName();
    }

    @Override
    public boolean getWasRenamed(boolean caseSens) {
        return basicPair_.getWasRenamed(caseSens);
    }

    @Override
    public boolean getHasNull() {
        return basicPair_.getHasNull();
    }

    @Override
    public boolean getWasTransferred()
    {
        return false;
    }
}
