package com.seltatro.coregui.command.prompt;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.IMultipleAddCtrl;
import com.seltatro.coreclasses.dataEntry.IMultipleAddPanel;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.GroupCommand;
import com.seltatro.coregui.command.idf.AddToCollector;
import com.seltatro.coregui.dataEntry.IFocusable;
import com.seltatro.coregui.dialog.IParentDlgUser;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.util.LogUtil;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Prompts user for details of a Idenfiable to add to a collection.
 * 
 */
public final class PromptCollectionAdd extends Command implements ComponentListener, IMultipleAddCtrl
{
	public PromptCollectionAdd(Collector collector, String mapName, DataEditor dataEditor)
	{
		this(collector, mapName, dataEditor, getStateDo());
	}

	public PromptCollectionAdd(Collector collector, String mapName, DataEditor dataEditor, int state)
	{
		collector_ = collector;
		dataEditor_ = dataEditor;
		mapName_ = mapName;
		name_ = "Add " + collector_.getDisplayName(mapName_);
		
		setState(state);
		setProps();
	}

	/**
	 * Add the IDF to the collector.
	 */
	private void addToCollector()
	{
		/// First check the DataEditor as to its Collector
		Collector panelColl = dataEditor_.getCollector();
		// The editor's own collector, when it has one, replaces the one given at construction, and
		// the replacement is kept for later adds.
		if (panelColl != null)
			collector_ = panelColl;

		AddToCollector addCmd = new AddToCollector(collector_, dataEditor_.getDataObject());

		// Check if any subcommands are required. Get them from IHasPromptSubCmds if implemented...
		Command subCmd = getSubCmd();
		// With a sub command both are wrapped in one GroupCommand, so the add and the sub command
		// share one name on the chain.
		if (subCmd != null)
		{
			// concatenate commands.
			List cmds = new ArrayList();
			cmds.add(addCmd);
			cmds.add(subCmd);
			// For example, names "Add Item" and "Update Link" give "Add Item, Update Link".
			String cmdNm = addCmd.getValue(NAME) + ", " + subCmd.getValue(NAME);
			addCommand_ = new GroupCommand(cmds, cmdNm);
		}
		else
			addCommand_ = addCmd;
		
		// The real add command goes on the shared chain; this prompt is moved onto a throwaway
		// chain, so only the add is recorded and undo() can stay empty.
		addCommand_.setCommandChain(CommandChainMgr.getCmdChain());
		setCommandChain(new CommandChain("dummyChain"));
		addCommand_.actionPerformed(null);
	}

	private Command getSubCmd()
	{
		if (dataEditor_ instanceof IHasPromptSubCmds)
		{
			Command subCmd =  ((IHasPromptSubCmds)dataEditor_).getAddSubCmd();
			if (subCmd != null)
				return subCmd;
		}
		return null;
	}
	
	public Command duplicate()
	{
		// The copy always uses the default do state; cloneCommon carries the shared settings
		// across.
		Command cmdNew = new PromptCollectionAdd(collector_, mapName_, dataEditor_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	/**
	 * Execute the 'do' command.
	 */
	protected void execute()
	{
		// Assume editPanel derives from JPanel
		if (dataEditor_ instanceof JPanel)
		{
			String title = dataEditor_.getTitle();
			EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true, (JPanel)dataEditor_,
																	dataEditor_.getPreferredBounds(), title);
			if (dataEditor_ instanceof IParentDlgUser)
				((IParentDlgUser)dataEditor_).setParentDialog(dlg);

			dlg.addComponentListener(this);
			dlg.setIsAddPanel(true);
			// if dataEditor_ is a IMultipleAddPanel then get the dialog to give the panel a method of telling it to remain open.
			if (dataEditor_ instanceof IMultipleAddPanel)
				dlg.setMultipleAddCtrl(this);
				
			// The dialog is modal, so this blocks until it closes; OK must be read only
			// afterwards.
			dlg.setVisible(true);

			if (dlg.getOkHit())
			{
				// The add is deferred to the event queue so it runs after the dialog has fully
				// closed.
				SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							addToCollector();
						}
					});
			}
		}
		else
			LogUtil.logErr("ERROR: DataEditor must be a JPanel for PromptCollectionAdd: " + name_ + " to work.");
	}

	protected void setProps()
	{
		String display = getDoPrefix() + name_;
		putValue(NAME, display);
		putValue(SHORT_DESCRIPTION, display);
		putValue(LONG_DESCRIPTION, display);
		putValue(SMALL_ICON, Icons.ADD);
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
	}

	protected void undo()
	{
	    // Nothing to do, add to Model can be added  directly.
	}


	// == Implementing ComponentListener ==
	public void componentHidden(ComponentEvent componentEvent)
	{
	}

	public void componentMoved(ComponentEvent componentEvent)
	{
	}

	public void componentResized(ComponentEvent componentEvent)
	{
	}

	public void componentShown(ComponentEvent componentEvent)
	{
		// Focus is passed to the editor each time the dialog is shown.
		if (dataEditor_ instanceof IFocusable)
			((IFocusable)dataEditor_).transferFocus();
	}
	
	// == IMultipleAddCtrl == 
	public void addAndAddAnother()
	{
		/// Ensure the DataEditPanel is a - IMultipleAddPanel
		if (dataEditor_ instanceof IMultipleAddPanel)
		{
			// Do the add and reset the dialog.
			addToCollector();
			// Tell dialog class to reset.
			((IMultipleAddPanel)dataEditor_).resetUI();
		}
		else
		{
			LogUtil.logErr("PromptCollectionAdd.err: attempting to add multiple items to a non IMultipleAddPanel");
		}
	}
	
	/// member vars - collector etc.
	private Command addCommand_ = null;
	private Collector collector_;
	private DataEditor dataEditor_;
	private String mapName_;
	private String name_;
}
