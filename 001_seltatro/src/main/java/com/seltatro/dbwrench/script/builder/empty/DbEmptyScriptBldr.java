/*
 * Builds empty, labelled scripts for the add, update and remove groups of one kind of object, to
 * be filled with steps later. Each public getter passes a resource key to buildEmptyScript. That
 * method looks up the kind's plural display name and the localized action word, and joins them
 * into the script name and a short section comment.
 */
package com.seltatro.dbwrench.script.builder.empty;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.implementation.BasicScript;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.ResMgr;

public class DbEmptyScriptBldr {
    
    private String mapNm;
    
    public DbEmptyScriptBldr(String mapNm){
        this.mapNm = mapNm;
    }

    public IScript getEmptyAddScript() {
        return buildEmptyScript("add.label");
    }

    public IScript getEmptyUpdateScript() {
        return buildEmptyScript("update.label");
    }

    public IScript getEmptyRemoveScript() {
        return buildEmptyScript("remove.label");
    }

    /**
     * Every call builds a new BasicScript, so callers never share one instance; the plural name
     * and action text are looked up again each time.
     */
    private IScript buildEmptyScript(String resLabel) {
        String pluralNm = getPluralNm();
        String nm = buildNm(pluralNm, resLabel);
        String cmm = buildCmm(pluralNm, resLabel);
        return new BasicScript(nm, cmm);
    }

    private String getActionStr(String actionLabel) {
        return ResMgr.getRes(actionLabel);
    }

    private String getPluralNm() {
        // The key is "display.plural." followed by the mapNm given to the constructor, so each
        // object kind needs its own resource entry.
        return App.getResource("display.plural." + mapNm);
    }

    private String buildNm(String pluralNm, String actionLabel) {
        return getActionStr(actionLabel) + " " + pluralNm;
    }

    private String buildCmm(String pluralNm, String actionLabel) {
        return StrHelper.getSectionStringShort(getActionStr(actionLabel) + ": " + pluralNm);
    }
   
 
}
