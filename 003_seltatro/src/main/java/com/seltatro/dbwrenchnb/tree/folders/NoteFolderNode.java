/*
 * Shows a diagram's notes as a folder node whose label is the plural note name with the current
 * count. NotesChildren lists the notes, the lookup pairs the diagram with the note class name, and
 * the node observes the diagram so each notification recounts. Its one action adds a note to the
 * diagram.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.NotesChildren;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.Note;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class NoteFolderNode extends AbstractNode  implements IObserver{
	private Diagram diagram_;
	private String displayNm_;
	public static final String CLZ_NM = Note.getClassName();

	public NoteFolderNode(Diagram diagram){
		super(new NotesChildren(diagram), Lookups.singleton(new CollectorMapNm(diagram, Note.getClassName())));
		diagram_ = diagram;
		displayNm_ = diagram_.getDisplayPlural(CLZ_NM);
		diagram_.addObserver(this);
		updateDisplayName();
		setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
	}

	private void updateDisplayName(){
		// The count comes from the diagram's values for the note class name, the same selection
		// key placed in the lookup.
		setDisplayName(StrHelper.getDisplayWithCount(displayNm_, diagram_.values(CLZ_NM)));
	}

	@Override
	public Action[] getActions(boolean popup){
		return new Action[]{getAddCmd()};
	}

	private Command getAddCmd(){
		return DbwCmdFactory.getInstance().getAddNoteCmd(diagram_);
	}

	@Override
	public void update(UpdateChain chain){
		updateDisplayName();
	}
}
