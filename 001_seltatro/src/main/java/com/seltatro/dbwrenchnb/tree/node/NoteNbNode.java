/*
 * Shows one diagram note as a leaf node whose label follows the note's short text. The constructor
 * registers the node as an observer of the note. Each update notification then re-reads the short
 * text, so changes to the note show up in the tree. The edit and remove commands are rebuilt on
 * every menu request, and the edit prompt also serves as the double-click action.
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

public class NoteNbNode extends AbstractNode implements IObserver
{
	private Diagram diagram_;
	private Note note_;
	
	public NoteNbNode(Diagram diagram, Note note)
	{
		super(Children.LEAF, Lookups.singleton(new CollectorIdf(diagram, note)));
		this.diagram_ = diagram;
		this.note_ = note;
		this.setDisplayText();
		this.setIconBaseWithExtension("com/seltatro/coregui/images/pin_gb16.png");
		// Registration comes after note_ is assigned, so an update that arrives at once can
		// already read the short text.
		note.addObserver(this);
	}
	
	/**
	 * The label uses getShortText, while removal below identifies the note by getName, so the
	 * label can differ from the key used for removal.
	 */
	private void setDisplayText()
	{
		String descr = this.note_.getShortText();
		this.setDisplayName(descr);		
	}

	@Override
	public Action[] getActions(boolean popup)
	{
		return new Action[]{this.getEditCmd(), this.getRemoveCmd()};
	}
	
	@Override
	public Action getPreferredAction()
	{
		return this.getEditCmd();
	}
	
	private Command getEditCmd()
	{
		DataEditor dataEditor = new NoteEditPanel(note_, diagram_);
		return new PromptCollectionUpdate(diagram_, note_, dataEditor);
	}
	
	/**
	 * The note is removed from the diagram's collection by its class name and its current name.
	 */
	private Command getRemoveCmd()
	{
		Diagram diagram = this.diagram_;
		Note note = this.note_;
		return new PromptCollectionRemove(diagram, Note.getClassName(), this.note_.getName());
	}

	/**
	 * The chain's contents are ignored; every notification simply refreshes the label.
	 */
	@Override
	public void update(UpdateChain chain)
	{
		this.setDisplayText();
	}
}
