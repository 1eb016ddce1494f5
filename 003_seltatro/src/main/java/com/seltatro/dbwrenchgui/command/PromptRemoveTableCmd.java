/*
 * Command that removes one table from the database, after a yes/no confirmation when warnings are
 * on. The public constructor takes only the database, and setIdfDotNote must then name the table
 * by dotted name. Until a table resolves, execute only logs an error. The removal itself is handed
 * to a new RemoveTableCmd that runs at once; this command's own undo does nothing. duplicate
 * builds a copy through the private constructor, carrying the target, its stored map and list, and
 * the warning flag.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.idf.ISpecificIdfRemoveCmd;
import com.seltatro.coregui.command.idf.RemoveTableCmd;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.LogUtil;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Map;
import javax.swing.Action;

public class PromptRemoveTableCmd extends Command implements ISpecificIdfRemoveCmd
{
	private Database db_;
	/**
	 * Null until setIdfDotNote resolves a name or the copy constructor sets it; execute checks for
	 * this.
	 */
	private Table table_;;
	private Schema schema_;
   private String cmdName_;
	private Map removedDiagramGlyphsMap_ = null;
	private List removedFks_ = null;
	
   private boolean showWarning_ = true;

   public PromptRemoveTableCmd( Database db )
   {
	   db_ = db;
   }

	/**
	 * Used only by duplicate; it reads the schema straight from the given table and rebuilds the
	 * action properties.
	 */
	private PromptRemoveTableCmd( Database db, Table table, Map removedDiagramGlyphsMap, List removedFks, boolean showWarning )
   {
   	this( db );
   	table_ = table;
	   schema_ = table_.getSchema();
	   removedDiagramGlyphsMap_ = removedDiagramGlyphsMap;
		removedFks_ = removedFks;
		setShowWarning( showWarning );
	   buildObject();
   	
   }
   
	/**
	 * Resolves the table by dotted name; an unknown name leaves the table and schema null, so
	 * execute does nothing.
	 */
	@Override
	public void setIdfDotNote(String dotNote)
	{
		table_ = db_.getTableFromDotNote(dotNote);
		schema_ = ( table_ != null ) ? table_.getSchema() : null;
		buildObject();
	}

	public String getIdfName()
	{
		if ( table_ != null ) {
			return table_.getName();
		} else {
			// The fallback text is returned as the name, so callers get a string rather than null.
			return "RemoveTableCmd.err: IdfName is not set.";
		}
	}

	/**
	 * Show warning dialog prompt option. 
	 */
	@Override
	public final void setShowWarning(boolean show) {
		showWarning_ = show;
	}

	/**
	 * Gets whether to show warning dialog prompt when cmd executed.
	 */
	@Override
	public boolean getShowWarning() {
		return showWarning_;
	}
	
	private void buildObject() {
		cmdName_ = "Remove Table";
		setProps();
	}

	@Override
	public Command duplicate()
	{
		Command cmdNew = new PromptRemoveTableCmd( db_, table_, removedDiagramGlyphsMap_, removedFks_, getShowWarning() );
		cloneCommon( cmdNew );
		return cmdNew;
	}

	@Override
	protected void execute()
	{
		if ( table_ == null ) {
			LogUtil.logErr( "RemoveTableCmd.err: idfName not set." );
			return;
		}
		// Defaults to true, so with warnings turned off the removal goes ahead without asking.
		boolean yesHit = true;
		if ( getShowWarning() ) {
			yesHit = GuiMessageHelper.showYesNoMsg(null, "Confirm - Remove Table"
					, "Removing a table will remove related foreign keys and diagram table glyphs. Continue?" );
		}
		if ( ! yesHit ) return;
		
		// RemoveTableCmd records itself on the shared chain; this prompt carries no chain, so one
		// Undo takes the removal back.
		RemoveTableCmd removeCmd = new RemoveTableCmd( db_, table_ );
		removeCmd.actionPerformed(null);
	}

	@Override
	protected void undo()
	{
	}

	@Override
	protected void setProps()
	{
		// The display text is the inherited do-prefix followed by "Remove Table", set the same way
		// each time buildObject runs.
		String display = getDoPrefix() + cmdName_;
		putValue( Action.NAME, display );
		putValue( Action.SHORT_DESCRIPTION, display );
		putValue( Action.LONG_DESCRIPTION, display );
		putValue( Action.MNEMONIC_KEY, KeyEvent.VK_R );
	}
}
