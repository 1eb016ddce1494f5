/*
 * Produces the DDL step for one unique constraint of a table by comparing its old and new
 * versions. getStep stores both versions, the new name and a display suffix in fields, which the
 * private helpers read afterwards, so getStep must run before any of them. A missing old version
 * gives an add, a missing new version gives a drop, and a changed constraint gives a script that
 * drops and then re-adds it. needsUpdate decides "changed" by comparing the ADD statements each
 * version would produce. When the DBMS has no unique constraints, the add path returns a note
 * advising a unique index.
 */
package com.seltatro.dbwrench.script.builder.table;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicScript;
import com.seltatro.coreclasses.interfaces.implementation.BasicStep;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.script.IScriptBuilder;
import com.seltatro.coreclasses.script.text.ScriptTextBldr;
import com.seltatro.coregui.option.BasicOptionMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;

import java.util.List;

public class UniqueConstaintScriptBldr implements IScriptBuilder {

  private JdbcConfig config;
  private Table table;
  private UniqueConstraint oldUC;
  private UniqueConstraint newUC;

  /**
   * Optional, and may stay null; isScriptingOn passes it to getBoolValueSafe with a default of
   * true.
   */
  private IOptionMgr forEngOptMgr_ = null;
  private ScriptTextBldr scriptTextBldr = new ScriptTextBldr();
  private String newUcName;
  private String className;
  private String displayName;
  private String nameSuffix;

  public UniqueConstaintScriptBldr(Table table, JdbcConfig config) {
    this.table = table;
    this.config = config;
    className = UniqueConstraint.getClassName();
    displayName = table.getDisplayName(className);
  }

  public void setForEngOptMgr(IOptionMgr optionMgr){
      forEngOptMgr_ = optionMgr;
  }

  public IStep getStep(Identifiable oldItem, Identifiable newItem) {
    oldUC = (UniqueConstraint)oldItem;
    newUC = (UniqueConstraint)newItem;
    // With no new constraint, the name is empty and nameSuffix ends in ": ".
    newUcName = (newUC != null) ? newUC.getName() : "";
    nameSuffix = table.getDisplayName(className) + ": " + newUcName;
    return buildStepDisp();
  }

  private IStep buildStepDisp() {
    IStep step = null;

    if (!isScriptingOn()) return null;



    // Both sides null produces no step.
    if (oldUC == null && newUC == null){

    } else if( oldUC == null){
      step = getAddStep(newUC);

    } else if(newUC == null){
        step = getRemoveStep();
    } else if( needsUpdate(oldUC, newUC) ){
        step = getUpdateStep();
    }

    return step;
  }

  public boolean needsUpdate(Identifiable idfA, Identifiable idfB) {
    if (idfA == null && idfB == null){
            return false;
    } else if (idfA == null){
        return true;
    } else if (idfB == null){
            return true;
    }
       // Any difference in the constraint name, table name or column list changes the generated
       // text and so forces a drop and re-add.
       String execTextA = scriptTextBldr.asText(getAddStep((UniqueConstraint)idfA));
       String execTextB = scriptTextBldr.asText(getAddStep((UniqueConstraint)idfB));
    // Without mixed-case support, "UQ_A" and "uq_a" compare equal, so no update is produced.
    if (getIsCaseSensitive()){
            return (!execTextA.equals(execTextB));
    } else {
            return (!execTextA.equalsIgnoreCase(execTextB));
    }
  }

  private String getAddStepNm(UniqueConstraint uc) {
     return FileHelper.getResource("add.label") + " " + getSimpleComment(uc);
  }

  private boolean getIsCaseSensitive(){
      return config.supportsMixedCase();
  }

  private String getSimpleComment(UniqueConstraint uc){
      String name = (uc != null) ? uc.getName() : "NULL";
      return table.getDisplayName(className) + ": " + name;
  }

  private String getForEngNm(Identifiable idf){
        return config.getForEngNm(idf);
  }

  private IStep getAddStep(UniqueConstraint uc){
    if (!supportsUC()){ return useUniqueIndexMsgScript();}

    List<String> colNms = StrHelper.getNamedNms(uc.getColumns());
    String execText = "ALTER TABLE " + getForEngNm(table) +"\n" +
    "\tADD CONSTRAINT " + getForEngNm(uc) + " UNIQUE "+ " ("+config.getFormattedCsv(colNms)+")";
    // The " UNIQUE " plus " (" joint leaves two spaces, which this collapses. The regex replaces
    // each pair of spaces, so a run of three becomes two.
    execText = execText.replaceAll("  ", " ");
    IStep step = new BasicStep( getAddStepNm(uc), execText);
    // The log entry uses nameSuffix from getStep, which carries the new constraint's name, even
    // when needsUpdate renders the old constraint.
    step.setLogEntry(ResMgr.getRes("added.label") + " " + nameSuffix);
    return step;
  }

  private IStep getRemoveStep(){
        if (!supportsUC()){ return null;}
        // Reads the oldUC field, so this works only after getStep has stored a non-null old
        // constraint.
        String oldUcNm = oldUC.getName();
        // Both the old name and the table name go through forward-engineering naming.
        String execText = "ALTER TABLE " + getForEngNm(table)+ " DROP CONSTRAINT " + getForEngNm(oldUC);
        IStep step =  new BasicStep(FileHelper.getRes("remove.label") + " " + displayName + ": " + oldUcNm,
                                     execText);
        step.setLogEntry(ResMgr.getRes("dropped.label") +" " + displayName + ": " + oldUcNm);
        return step;

  }

  private IStep getUpdateStep(){
    // The drop goes before the add so that a constraint keeping its name can be recreated.
    IScript script = new BasicScript(FileHelper.getResource("update.label") + " " + nameSuffix);
    script.add (getRemoveStep());
    script.add (getAddStep(newUC));
    return script;
  }

    private boolean isScriptingOn() {
        return BasicOptionMgr.getBoolValueSafe(this.forEngOptMgr_, "forward.engineer.unique.constraints", true);
    }

  private boolean supportsUC(){
        return config.getDbms().supportsUniqueConstraint();
  }

  /**
   * The result holds no SQL: one script with a single step whose comment carries the note, naming
   * the table and the new constraint from the fields set in getStep.
   */
  private IStep useUniqueIndexMsgScript(){
        String dbmsNm = config.getDbms().getName();
        String cmm = "NOTE: " + dbmsNm + " implements unique constraints as unique indexes. \n" +
          "Please use a unique index instead of the unique constraint: " +
          table.getDotNote() +"."+ newUcName;
        IScript script = new BasicScript(getAddStepNm(newUC), cmm);
        IStep step = new BasicStep(getAddStepNm(newUC));
        step.setComment(cmm);
        script.add(step);
        return script;
  }
}
