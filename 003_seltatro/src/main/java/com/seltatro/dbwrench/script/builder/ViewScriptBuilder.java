/*
 * Builds view scripts. getStep loads the old and new view into fields, and buildStepDisp then
 * yields a CREATE VIEW step, a DROP VIEW step, or an update when both exist and needsUpdate sees a
 * change. Updates use the configuration's replace word on MySQL and SQL Server and a
 * drop-then-create script on other systems. needsUpdate normalises both definitions according to
 * the DBMS before comparing them. getRemoveManyScript runs each view through getStep as a removal
 * and gathers the non-null steps.
 */
package com.seltatro.dbwrench.script.builder;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicScript;
import com.seltatro.coreclasses.interfaces.implementation.BasicStep;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.script.IScriptBuilder;
import com.seltatro.coregui.option.BasicOptionMgr;
import com.seltatro.dbwrench.jdbc.IDbmsFunctionality;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.script.compare.formatter.MySqlViewFormatter;
import com.seltatro.dbwrench.script.compare.formatter.PsqlViewFormatter;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;

import java.util.Collection;
import java.util.Iterator;

/*
 * Provides drop and add view steps.
 */
public final class ViewScriptBuilder implements IScriptBuilder {

    private JdbcConfig cfg_;

    private Database db_;

    private View oldView_;

    private View newView_;

    private IOptionMgr forEngOptMgr_ = null;

    private String newViewName_;

    private String className_;

    private String nameSuffix_;

    private String displayName_;

    /**
     * Created afresh for each PostgreSQL comparison in needsUpdate, which is the only place it is
     * used.
     */
    private PsqlViewFormatter psqlViewFormatter_;
    private MySqlViewFormatter mySqlViewFormatter_ = new MySqlViewFormatter();
    
    public ViewScriptBuilder(Database database, IDbmsFunctionality dbmsFunctionality){
        db_ = database;
        // The functionality object is cast here, so callers must pass a JdbcConfig.
        cfg_ = (JdbcConfig) dbmsFunctionality;

        className_ = View.getClassName();        
        displayName_ = db_.getDisplayName(className_);        
    }

    public void setForEngOptMgr(IOptionMgr optionMgr){
        forEngOptMgr_ = optionMgr;
    }

    public IStep getStep(Identifiable oldItem, Identifiable newItem) {
        
        // Without view support this returns null before the fields are assigned, so they keep the
        // previous pair.
        if ( ! cfg_.supportsView()){
            return null;
        }
        
        oldView_ = (View) oldItem;
        newView_ = (View) newItem;

        newViewName_ = newView_ != null ? newView_.getName() : "";
        nameSuffix_ = displayName_ + ": " + newViewName_;

        return buildStepDisp();
    }


    private IStep buildStepDisp() {
        IStep step = null;

        if (! isScriptingOn()){
            return null;
        }

        if (oldView_ == null && newView_ == null){
            return null;
        }

        if (oldView_ == null) {
            step = getAddStep(newView_);

        } else if (newView_ == null) {
            step = getRemoveStep();

        } else {
            //Check objects format changes
            if (needsUpdate(oldView_, newView_)) {
                step = getUpdateStep();
            }
        }

        return step;
    }

    public boolean needsUpdate(Identifiable idfA, Identifiable idfB) {
        if (idfA == null && idfB == null){
            return false;
        }
        if (idfA == null){
            return true;
        }
        if (idfB == null){
            return true;    
        }       
        
        // The cleaned CREATE texts are compared as they are only for SQL Server and for systems
        // without a formatter. Id 0 and PostgreSQL replace them with formatted SQL.
        String execTextA = StrHelper.cleanParameterizedInput((String)getAddStep((View)idfA).getExecuteObject());
        String execTextB = StrHelper.cleanParameterizedInput((String)getAddStep((View)idfB).getExecuteObject());
        
        boolean isChanged = false;
        
        if (cfg_.getDbmsId() == 0){
            // For id 0 only the formatted view bodies are compared, ignoring case, so the view
            // name and the CREATE prefix play no part.
            execTextA = mySqlViewFormatter_.getFormattedSql(((View) idfA).getSql());
            execTextB = mySqlViewFormatter_.getFormattedSql(((View) idfB).getSql());
            
            isChanged = ! execTextA.equalsIgnoreCase(execTextB);
        }else if(cfg_.isSqlSvr()){
            // The comparison is exact, so a change of letter case in the view body counts as a
            // change.
            isChanged = !execTextA.equals(execTextB);
            
        }else{
            if (cfg_.isPsql()){
                // One formatter is built for the first view and then reused for the second through
                // setView.
                psqlViewFormatter_ = new PsqlViewFormatter((View) idfA);   
                execTextA = psqlViewFormatter_.getFormattedSql();      
                
                psqlViewFormatter_.setView((View) idfB);
                execTextB = psqlViewFormatter_.getFormattedSql();
            }
            
            isChanged = ! execTextA.equalsIgnoreCase(execTextB);
        }
        
        return isChanged;
    }

    private String getSimpleComment(View view){
        String name = view != null ? getForEngNm(view) : "NULL" ;
        return displayName_ + ": " + name;
    }

    private String getForEngNm(View view){
        return cfg_.getForEngNmMaybeDotNoted(view);
    }
    
    private IStep getAddStep(View view) {
        // needsUpdate also compares this text, so any change to how it is built changes change
        // detection as well.
        String viewSql = view.getSql().trim();

        String createPhrase = "CREATE VIEW ";

        String execText = createPhrase 
            + getForEngNm(view) + " AS\n" + viewSql;

        // A single pass that replaces each pair of spaces with one, so longer runs of spaces are
        // only shortened.
        execText = execText.replaceAll("  ", " ");

        IStep step = new BasicStep(ResMgr.getRes("add.label")
            + " " + getSimpleComment(view), execText);
        
        StringBuffer sbComment = new StringBuffer();
        
        // Warns only when the body contains " * " with a space on both sides. "SELECT * FROM t"
        // matches, but "SELECT t.* FROM t" does not.
        if (cfg_.getDbmsId() == 3 && viewSql.indexOf(" * ") >= 0){
            sbComment.append(App.getRes("view.warn.sql.svr.wildcard") + "\n");
        }
        // Uses newViewName_ from the loaded pair, not the view passed in, so during needsUpdate
        // the comment still names the current new view.
        sbComment.append(App.getRes("view.add.label") + ": " + newViewName_);
        
        step.setComment(sbComment.toString());
        
        step.setLogEntry(ResMgr.getRes("added.label")
            + " " + getSimpleComment(view));

        return step;
    }

    private IStep getRemoveStep() {
        // Reads oldView_, so the loaded pair must have a non-null old view.
        String viewName = getForEngNm(oldView_);
        String execText = "DROP VIEW " + viewName;
        String name = App.getRes("view.remove") + ": " + viewName;
        IStep step = new BasicStep(name, execText);
        step.setComment(name);

        step.setLogEntry(ResMgr.getRes("dropped.label")
            + " " + getSimpleComment(oldView_));

        return step;
    }

    /**
     * MySQL and SQL Server alter the view in place; others drop and re-add it.
     * */
    private IStep getUpdateStep() {
        if (cfg_.isMySql() || cfg_.isSqlSvr()){
            return getUpdateStepAlter();
        }else{
            return getUpdateStepDropAdd();
        }        
    }

    private IStep getUpdateStepAlter(){
        // Not trimmed here, unlike in the add step.
        String viewSql = newView_.getSql();

        String execText = cfg_.getReplaceStr() + " VIEW "
            + getForEngNm(newView_) + " AS\n" + viewSql;

        execText = execText.replaceAll("  ", " ");
        
        IStep step = new BasicStep(ResMgr.getRes("update.label") 
            + " " + nameSuffix_, execText);

        StringBuffer sbComment = new StringBuffer();
        // The same wildcard warning as in the add step, selected here through isSqlSvr rather than
        // id 3.
        if (cfg_.isSqlSvr() && viewSql.indexOf(" * ") >= 0){
            sbComment.append(App.getRes("view.warn.sql.svr.wildcard") + "\n");
        }
        sbComment.append(App.getRes("view.update.label") + ": " + newViewName_);
        step.setComment(sbComment.toString());
        
        step.setLogEntry(ResMgr.getRes("updated.label") 
            + " " + getSimpleComment(newView_));

        return step;
    }
    
    private IStep getUpdateStepDropAdd(){
        // The drop comes first so the re-added view can reuse the name.
        IScript script = new BasicScript(FileHelper.getResource("update.label") + " " + nameSuffix_);

        script.add(getRemoveStep());
        script.add(getAddStep(newView_));

        return script;
    }

    public IScript getRemoveManyScript(Collection views){
        String comment = FileHelper.getRes("remove.label") + " "
            + db_.getDisplayPlural(View.getClassName()) ;

        IScript script = new BasicScript(comment, comment);

        Iterator it = views.iterator();
        while (it.hasNext()){
            View view = (View) it.next();
            // Goes through getStep, so a view produces no step when views are unsupported or the
            // views option is off. Each view also becomes the loaded pair.
            IStep step = getStep(view, null);
            ScriptUtil.addNotNullStep(script, step);
        }

        // An empty collection, or one where every step is null, gives null rather than an empty
        // script.
        if (script.hasSubSteps()){
            return script;
        }
        return null;        
    }

    private boolean isScriptingOn(){
        // The "forward.engineer.views" option decides, with true given as the default value.
        return  BasicOptionMgr.getBoolValueSafe(forEngOptMgr_, "forward.engineer.views", true);

    }
}
