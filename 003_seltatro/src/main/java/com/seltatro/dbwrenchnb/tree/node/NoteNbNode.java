/*
 * Shows a diagram Note as a leaf node labelled with the note's short text, with the diagram/note
 * pair in its lookup. It observes the note so the label follows edits. Its menu offers edit and
 * remove, with edit as the default action. Each command is built anew on every request.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.Note;
import com.seltatro.sketch.panel.NoteEditPanel;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

public class NoteNbNode extends AbstractNode implements IObserver{
	public NoteNbNode(Diagram diagram, Note note)
	{
		super(Children.LEAF, Lookups.singleton(new CollectorIdf(diagram, note)));
		diagram_ = diagram;
		note_ = note;
		this.setDisplayText();
		this.setIconBaseWithExtension("com/seltatro/coregui/images/pin_gb16.png");
		// Registration follows the assignment of note_, since update() calls setDisplayText, which
		// reads note_.
		note.addObserver(this);
	}
	
	private void setDisplayText()
	{
		String descr = this.note_.getShortText();
		this.setDisplayName(descr);
	}
	
	public Action[] getActions(boolean popup)
	{
		 return new Action[]{this.getEditCmd(), this.getRemoveCmd()};
	}
	
	public Action getPreferredAction()
	{
		return this.getEditCmd();
	}
	
	private Command getEditCmd()
	{
		// A new NoteEditPanel is created on every call, bound to both the note and its diagram, so
		// no panel is reused between prompts.
		DataEditor dataEditor = new NoteEditPanel(this.note_, this.diagram_);
		return new PromptCollectionUpdate(this.diagram_, this.note_, dataEditor);
	}
	
	private Command getRemoveCmd()
	{
		Diagram diagram_ = this.diagram_;
		Note note_ = this.note_;
		// Removal identifies the note by its class name and current name within the diagram, not
		// by object reference.
		return new PromptCollectionRemove(diagram_, Note.getClassName(), this.note_.getName());
	}
	
	@Override
	public void update(UpdateChain chain)
	{
		this.setDisplayText();
	}
	
	private Diagram diagram_;
	private Note note_;
}
