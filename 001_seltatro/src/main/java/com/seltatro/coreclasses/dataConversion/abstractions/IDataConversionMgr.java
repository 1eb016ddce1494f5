/*
 * Declares a registry of data conversions that supports adding, removing by id, and listing,
 * counting or fetching by name.
 */
package com.seltatro.coreclasses.dataConversion.abstractions;

import java.util.List;
import java.util.Set;

public interface IDataConversionMgr{
    public void addConversion(IDataConversion conversion);
    public void removeConversion(String id);
    /**
     * These are raw types, so callers must cast the elements.
     */
    public List getConversions();
    public Set getConversionNames();
    public int getConversionCount();
    public IDataConversion getConversion(String name);
}
