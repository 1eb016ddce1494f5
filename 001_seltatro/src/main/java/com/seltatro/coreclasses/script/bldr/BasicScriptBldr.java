/*
 * Chooses a generic add, remove or alter step by comparing an old item with a new one, using
 * MathUtil.isEquivalent to decide whether two present items differ.
 */
package com.seltatro.coreclasses.script.bldr;

import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicStep;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.script.IScriptBuilder;
import com.seltatro.util.MathUtil;

public class BasicScriptBldr implements IScriptBuilder{

    public BasicScriptBldr(){}

    @Override
    public IStep getStep(Identifiable oldItem, Identifiable newItem){

        IStep step = null;

        // When both items are null there is nothing to do; when both exist and are equivalent,
        // control falls through and the method also returns null.
        if ((oldItem == null)
          && (newItem == null)){

            return null;
        }

        if (oldItem == null){

            step = getAddStep();
        }
        else if (newItem == null){

            step = getRemoveStep();
        }
        else if (needsUpdate(oldItem, newItem)){

            step = getUpdateStep();
        }

        return step;
    }


    @Override
    public boolean needsUpdate(Identifiable idfA, Identifiable idfB){

        return (MathUtil.isEquivalent(idfA, idfB) == false);
    }

    
    @Override
    public void setForEngOptMgr(IOptionMgr optMgr){
        //nothing
    }

    private BasicStep getRemoveStep(){

        return new BasicStep("RemoveStepNm", "Drop Item");
    }


    private BasicStep getAddStep(){

         return new BasicStep("AddStepNm", "Add Item");
    }


    private IStep getUpdateStep(){

         return new BasicStep("UpdateStepNm", "Alter Item");
    }
}
