package com.seltatro.dbwrenchnb.action.edit;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * The Presenter class for the Undo Redo buttons, referenced as SystemAction
 *
 */
public class UndoRedoPresenter extends CallableSystemAction implements IObserver {

	// CommandChain notifies this class of actions registered so the Undo
	// button can be enabled or disabled.
	private CommandChain cmdChain_ = CommandChainMgr.getCmdChain();

	private JButton btnUndo_, btnRedo_;
	
	
	/**
	 * Buttons must exist before updateBtns, and they are filled before observing so the first
	 * notification finds them ready.
	 */
	public UndoRedoPresenter() {
		// Register self to hear new Commands created
		initBtns();
		updateBtns();
		cmdChain_.addObserver(this);
	}
	

	/** Called by framework to config the ToolbarPanel
	 */
	@Override
	public Component getToolbarPresenter() {

		// A new panel is built on each call but it holds the same two buttons, so they move to the
		// latest panel.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
		panel.add(btnUndo_);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(btnRedo_);
		
		return panel;
	}

	
	/** Create the undo and redo buttons
	 */
	private void initBtns() {
		// Create Undo and Redo toolbar buttons
		btnUndo_ = new JButton(Icons.UNDO);
		btnRedo_ = new JButton(Icons.REDO);
		// Start with undo and redo buttons disabled
		btnUndo_.setEnabled(false);
		btnRedo_.setEnabled(false);
		
		btnUndo_.setName("btnUndo");
		btnRedo_.setName("btnRedo");
	}
	
	
	@Override
	public void performAction() {
		// Nothing to do; the toolbar buttons carry the commands
	}
	
	
	/**
	 * The button takes the current command as its action each time the chain changes.
	 */
	private void updateBtn(final JButton btn, final Command cmd) {
		if (cmd != null) {
			btn.setEnabled(true);
			final String tooltip = (String) cmd.getValue(Action.NAME);
			// The name is read into the tooltip first and then cleared, so the button shows only
			// its icon; this changes the shared command object.
			cmd.putValue(Action.NAME, null); // Icon only
			btn.setAction(cmd);
			btn.setToolTipText(tooltip);
		} else {
			// The previous action stays on the button, but disabling it stops a stale command from
			// running.
			btn.setEnabled(false);
		}
	}

	
	private void updateBtns() {
		// With no chain, the buttons keep the disabled state set in initBtns.
		if(cmdChain_ != null) {
		
			// Get current undo and redo commands,
			final Command undoCommand = cmdChain_.getUndoCommand();
			final Command redoCommand = cmdChain_.getRedoCommand();

			// re-load buttons
			updateBtn(btnUndo_,  undoCommand);
			updateBtn(btnRedo_, redoCommand);
		} else {
			NbUtil.logMsg("UndoRedoPanel Command Chain is null.");
		}
	}

	@Override
	public void update(UpdateChain chain) {
		updateBtns();
	}

	
	// --------------------------------------------------------------------------------------------------------------
	//                                         Callable System Action Overrides
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public String getName() {
		return "Undo Redo Panel";
	}

	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	protected boolean asynchronous() {
		// False makes the framework run performAction on the calling thread.
		return false;
	}

}
