/*
 * Swing menu action labelled "Remove" that deletes groups of identifiables from a database. It
 * passes its stored groups and database to a RemoveManyCmd and runs that command. Both setters
 * must be called before the action fires, because actionPerformed uses whatever the fields hold at
 * that moment.
 */
package com.seltatro.dbwrenchnb.tree.node.action;

import com.seltatro.coreclasses.element.IdentifiableGroup;
import com.seltatro.coregui.command.idf.RemoveManyCmd;
import com.seltatro.dbwrench.object.Database;

import java.awt.event.ActionEvent;
import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

public class RemoveManyAction extends SystemAction {
    private List<IdentifiableGroup> identifiableGroups;
    private Database db;
    
    public RemoveManyAction(){
        super();
    }
        
    @Override
    public void actionPerformed(ActionEvent e) {
        RemoveManyCmd cmd = new RemoveManyCmd(identifiableGroups, db);
        // The incoming event is not forwarded; the command runs with a null event.
        cmd.actionPerformed(null);
    }
    
    @Override
    public String getName() {
        return "Remove";
    }
   
    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void setIdentifiableGroups(List<IdentifiableGroup> identifiableGroups) {
        this.identifiableGroups = identifiableGroups;
    }

    public void setDb(Database db) {
        this.db = db;
    }
}
