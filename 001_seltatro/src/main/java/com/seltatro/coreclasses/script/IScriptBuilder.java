/*
 * Defines how a step is made from an old and a new version of an item, and how to decide whether
 * two versions differ. The constants name the add, remove and update kinds.
 */
package com.seltatro.coreclasses.script;

import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.option.IOptionMgr;

public interface IScriptBuilder{

    public static final int ADD = 0;
    public static final int REMOVE = 1;
    public static final int UPDATE = 2;

    public static final String REMOVE_SCRIPT = "Remove Script";
    public static final String ADD_SCRIPT = "Add Script";

    public IStep getStep(Identifiable oldItem, Identifiable newItem);

    public boolean needsUpdate(Identifiable idfA, Identifiable idfB);

    public void setForEngOptMgr(IOptionMgr optionMgr);
}
