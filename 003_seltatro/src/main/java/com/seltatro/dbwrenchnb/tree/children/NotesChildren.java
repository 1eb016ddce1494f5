/*
 * Lists a diagram's notes as NoteNbNode children. The constructor registers with the diagram
 * before the first refreshKeys, and each later update re-reads all notes and resets the keys.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrenchnb.tree.node.NoteNbNode;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.Note;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class NotesChildren extends Children.Keys<Note> implements IObserver {
	public NotesChildren(Diagram diagram) {
		diagram_ = diagram;
		diagram_.addObserver(this);
		refreshKeys();
	}

	private void refreshKeys() {
		ArrayList<Note> notes = new ArrayList<>();
		// A diagram with no notes yields an empty list, so the folder shows no children.
		notes.addAll(diagram_.values(Note.getClassName()));
		setKeys(notes);
	}

	@Override
	protected Node[] createNodes(Note key) {
		return new Node[] {new NoteNbNode(diagram_, key)};
	}

	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}

	private Diagram diagram_;
}
