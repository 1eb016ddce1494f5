/*
 * Compares each server schema with its design counterpart and builds a sequence step for every
 * sequence name found on either side. Each step is sorted into an add, remove or update list.
 * buildGroupedScripts must run first; it resets the three lists and fills them only when the
 * forward-engineering option for sequences is on. The getters then wrap each non-empty list in a
 * fresh labelled script from DbEmptyScriptBldr, or return null.
 */
package com.seltatro.dbwrench.script.builder.grouper;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.option.BasicOptionMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.script.builder.RenameScriptUtil;
import com.seltatro.dbwrench.script.builder.SequenceScriptBldr;
import com.seltatro.dbwrench.script.builder.empty.DbEmptyScriptBldr;
import com.seltatro.dbwrench.script.pair.SchemaPair;
import com.seltatro.dbwrench.security.App;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class SeqScriptGrouper {

    private RenameScriptUtil renameScriptUtil;
    private SequenceScriptBldr scriptBldr;
    private JdbcConfig config;
    /**
     * One value serves as the key for looking up sequences inside a schema and as the kind name
     * for the empty scripts' labels.
     */
    private final String mapNm = Sequence.getClassName();

    private List<IStep> removeSteps;
    private List<IStep> updateSteps;
    private List<IStep> addSteps;
    private DbEmptyScriptBldr emptyScriptBldr;

    /**
     * Calling this again discards earlier results. If the option is off, all three lists stay
     * empty and every getter returns null.
     */
    public void buildGroupedScripts(RenameScriptUtil renameScriptUtil, JdbcConfig config){
        this.renameScriptUtil = renameScriptUtil;
        this.emptyScriptBldr = new DbEmptyScriptBldr(mapNm);
        this.config = config;
        scriptBldr = new SequenceScriptBldr(config);
        initScriptGroups();

        if (isScriptingEnabled()){
             buildGroupedScriptsDisp();
        }
    }

    public IScript getAddScript(){
        return checkBuildScript(emptyScriptBldr.getEmptyAddScript(), addSteps);
    }

    public IScript getUpateScript(){
        return checkBuildScript(emptyScriptBldr.getEmptyUpdateScript(), updateSteps);
    }

    public IScript getRemoveScript(){
        return checkBuildScript(emptyScriptBldr.getEmptyRemoveScript(), removeSteps);
    }

    /**
     * An empty group gives null rather than an empty script. A non-empty group is added to a newly
     * built script, so each call returns a separate script holding the same steps.
     */
    private IScript checkBuildScript(IScript emptyScript, List<IStep> subSteps) {
        if (!subSteps.isEmpty()){
            emptyScript.addAll(subSteps);
            return emptyScript;
        } else {
            return null;
        }
    }

    private void initScriptGroups() {
        removeSteps = new ArrayList<IStep>();
        updateSteps = new ArrayList<IStep>();
        addSteps = new ArrayList<IStep>();
    }

    private void buildGroupedScriptsDisp() {
        // When the DBMS lacks mixed-case support, names pass through StrHelper.checkLowerCaseSet
        // with caseSens false before being compared.
        boolean caseSens = config.supportsMixedCase();
        SchemaPair pair;
        List pairs = renameScriptUtil.getSchemaPairs(true);
        Iterator itPair = pairs.iterator();
        while (itPair.hasNext()){
            pair = (SchemaPair)itPair.next();
            Schema schOld = pair.getSvrSchema();
            Schema schNew = pair.getDesignSchema();
            if (pair.getSchemaItemScriptingRequired(caseSens)){
                List newNames = getIdfNms(caseSens, schNew);
                // With no server schema, every design sequence becomes an add step.
                List oldNames = (schOld!=null) ? getIdfNms(caseSens, schOld): new ArrayList();
                // The TreeSet merges and sorts both name lists. Example: old {a, b} and new {b, c}
                // give a, b, c, where a can only be removed, c added, and b updated.
                Collection allNms = new TreeSet(oldNames);
                allNms.addAll(newNames);
                Iterator itAllNms = allNms.iterator();
                while (itAllNms.hasNext()){
                    String itemNm = (String)itAllNms.next();
                    // A name missing from one side yields null for that side. When schOld is null,
                    // oldNames is empty, so schOld is never dereferenced.
                    Identifiable oldIdf = getIdf(oldNames, itemNm, schOld);
                    Identifiable newIdf = getIdf(newNames, itemNm, schNew);
                    IStep subStep = scriptBldr.getStep(oldIdf, newIdf);
                    // A null step means the builder found nothing to script for this pair.
                    if (subStep != null){
                        sortStep(subStep, oldIdf, newIdf);
                    }
                }
            }
        }
    }

    /**
     * No old item means an addition, no new item means a removal, and both present means an
     * update.
     */
    private void sortStep(IStep step, Identifiable oldIdf, Identifiable newIdf) {
        if(oldIdf == null){
           addSteps.add(step);
        } else if (newIdf == null){
            removeSteps.add(step);
        } else {
            updateSteps.add(step);
        }
    }

    private Identifiable getIdf(List oldNames, String itemNm, Schema schOld) {
        return (oldNames.contains(itemNm)) ? schOld.get(mapNm, itemNm) : null;
    }

    private List getIdfNms(boolean caseSens, Schema schNew) {
        return StrHelper.checkLowerCaseSet(caseSens, schNew.getKeys(mapNm));
    }

    private boolean isScriptingEnabled() {
        IOptionMgr forEngOptMgr = App.getOptionMgr("forward.engineer.option.mgr");
        // When the option is not set, scripting defaults to on.
        return BasicOptionMgr.getBoolValueSafe(forEngOptMgr, "forward.engineer.sequences", true);
    }
}
