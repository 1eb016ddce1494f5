/*
 * Acts as the delete command for a diagram selection. Execute builds a DwrDeleteGlyphsCmd for the
 * same glyphs, gives it this command's chain and runs it, so that class does the foreign-key-aware
 * deletion. The proxy's own undo does nothing.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.sketch.core.Diagram;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Proxy Delete Glyphs Command which executes the associated delete command
 * (glyphs and related FKs) to appropriately update UI.
 */
public class DbwDeleteGlyphsPrompt extends Command {

	//main attributes

	private Diagram diagram_;
	
	private List selectedGlyphsAll_;
	
	private String cmdName_;

	/** ctor */
	
	public DbwDeleteGlyphsPrompt(Diagram diagram, List selectedGlyphsAll) {
	
		diagram_ = diagram;
		
		selectedGlyphsAll_ = selectedGlyphsAll;
		
		buildCmd();
	}
	
	/** setup */
	
	private void buildCmd() {
		
		cmdName_ = "Prompt Delete Glyphs";
		
		setProps();
	}

	//COMMAND support
	
	protected void execute() {
		
		boolean proceed = true;
		
		if (proceed) {
			
			DwrDeleteGlyphsCmd deleteCmd = 
				new DwrDeleteGlyphsCmd(diagram_, selectedGlyphsAll_);
				
			// The inner command runs against this command's chain, not a separate one.
			deleteCmd.setCommandChain(this.getCommandChain());
			deleteCmd.actionPerformed(null);
		}
		
		// After the inner command has run, this proxy holds a fresh chain named dummyChain instead
		// of the one handed to the inner command.
		setCommandChain(new CommandChain("dummyChain"));
	}
	
	protected void undo() {
	}
	
	public Command duplicate() {
		
		// The copy shares the diagram and the selection list with this command.
		Command cmdNew = new DbwDeleteGlyphsPrompt(diagram_, selectedGlyphsAll_);
		cloneCommon(cmdNew);
		return cmdNew;
	}
	
	protected void setProps() {
		
		String display = cmdName_;
		
		putValue(AbstractAction.NAME, display);
		putValue(AbstractAction.SHORT_DESCRIPTION, display);
		putValue(AbstractAction.LONG_DESCRIPTION, display);
		putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_Q));
	}
	//--
}
