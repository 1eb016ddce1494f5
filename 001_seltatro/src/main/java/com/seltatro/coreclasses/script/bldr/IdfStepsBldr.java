/*
 * Works out the remove steps and add steps needed to turn the items stored under one map name in
 * an old collection into those in a new collection. Step creation and change detection are
 * delegated to the held IScriptBuilder. refreshSteps must run first: it rebuilds both lists and
 * their heading comments, and getAddSteps and getRemoveSteps then stamp the heading onto the first
 * step of each list. A changed item is expressed as a remove of the old version followed by an add
 * of the new one, not as an update step.
 */
package com.seltatro.coreclasses.script.bldr;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.script.IScriptBuilder;
import com.seltatro.dbwrench.script.builder.ScriptUtil;
import com.seltatro.util.ResMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class IdfStepsBldr{

    public IScriptBuilder scriptBldr;

    private String mapNm;

    private boolean caseSens;

    private List<IStep> removeSteps;

    private List<IStep> addSteps;

    private String removeCmm;

    private String addCmm;

    public IdfStepsBldr(IScriptBuilder builder, String mapNm, boolean caseSens){

        this.scriptBldr = builder;

        this.mapNm = mapNm;

        this.caseSens = caseSens;
    }

    
    public void refreshSteps(Collector oldColl, Collector newColl, boolean parentRebuilt){

        clearLists();

        initCmms(newColl);

        // Names from both collections go through StrHelper.checkLowerCaseSet with the same
        // caseSens flag, so the two name sets are comparable.
        Collection newNames = StrHelper.checkLowerCaseSet(caseSens, newColl.getKeys(mapNm));

        Collection oldNames = null;

        if (parentRebuilt == true){

            //no old items prevents change processing
            oldNames = new ArrayList();
        }
        else{

            oldNames = StrHelper.checkLowerCaseSet(caseSens, oldColl.getKeys(mapNm));
        }

        // The TreeSet merges both name sets without duplicates and walks them in sorted order, so
        // steps come out alphabetically. For example, old {b, c} and new {a, c} give an add for a,
        // a remove for b, and a comparison for c.
        Collection allNames = new TreeSet(oldNames);

        allNames.addAll(newNames);

        Iterator it = allNames.iterator();
        String name = null;
        Identifiable oldIdf = null;
        Identifiable newIdf = null;

        while (it.hasNext()){

            name = (String)(it.next());

            oldIdf = null;

            if (oldNames.contains(name) == true){

                oldIdf = oldColl.get(mapNm, name);
            }

            newIdf = null;

            if (newNames.contains(name) == true){

                newIdf = newColl.get(mapNm, name);
            }

            if (oldIdf == null){

                //create items
                addIfNotNull(addSteps, getStep(oldIdf, newIdf));
            }
            else if (newIdf == null){

                //drop items
                addIfNotNull(removeSteps, getStep(oldIdf, newIdf));
            }
            else{

                //in old and new, so check if properties match.
                if (scriptBldr.needsUpdate(oldIdf, newIdf)){

                    addIfNotNull(removeSteps, getStep(oldIdf, null));

                    addIfNotNull(addSteps, getStep(null, newIdf));
                }
            }
        }
    }


    private IStep getStep(Identifiable oldIdf, Identifiable newIdf){

        return scriptBldr.getStep(oldIdf, newIdf);
    }


    private void addIfNotNull(List steps, IStep step){

        ScriptUtil.addIfNotNull(steps, step);
    }


    private String getRes(String label){

        setFirstStepCmm(addSteps, addCmm);

        return ResMgr.getRes(label);
    }


    public List<IStep> getAddSteps(){

        setFirstStepCmm(addSteps, addCmm);

        return addSteps;
    }


    public List<IStep> getRemoveSteps(){

        setFirstStepCmm(removeSteps, removeCmm);

        return removeSteps;
    }


    private void clearLists(){

        removeSteps = new ArrayList<IStep>();

        addSteps = new ArrayList<IStep>();
    }


    private void initCmms(Collector coll){

        String itemPluralNm = coll.getDisplayPlural(mapNm);

        removeCmm = getRes("remove.label") + " " + itemPluralNm;

        addCmm = getRes("add.label") + " " + itemPluralNm;
    }


    /**
     * Only the first step gets the heading, so each group is introduced once; an empty list is
     * left untouched.
     */
    private void setFirstStepCmm(List<IStep> steps, String cmm){

        if (steps.isEmpty() == false){

            IStep firstStep = steps.get(0);

            firstStep.setComment(cmm);
        }
    }
}
