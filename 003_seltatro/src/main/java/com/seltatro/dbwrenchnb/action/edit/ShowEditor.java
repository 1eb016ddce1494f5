package com.seltatro.dbwrenchnb.action.edit;

import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.dbwrenchnb.editor.EditorTC;
import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

import org.openide.windows.TopComponent;

/**
 * Show the passed data editor 'mainPanel' in a new TopComponent
 *
 */
public class ShowEditor extends AbstractAction {

	/**
	 * The panel's identity decides the editor's title, so it is fixed for this action's lifetime.
	 */
	private final JPanel mainPanel_;
	private ITitled titled_ = null;
	/**
	 * Untitled panels share this title, so they can all match one existing editor in show().
	 */
	private String TC_title_ = "untitled";

	
	
	// needed to display an opened TC when invoked from ACTION or Popup menu
	/**
	 * 
	 * @param mainPanel
	 *            A data editor instance; if it implements ITitled, its title, tooltip and icon
	 *            are used for the TopComponent.
	 */
	public ShowEditor(JPanel mainPanel, String name) {
		this.mainPanel_ = mainPanel;
		// must set the NAME for the Actions framework
		String displayNm = (name != null) ? name : "Edit";
		// Only ITitled panels supply a title, tooltip and icon; others keep the defaults.
		if(isTitled()) {
			titled_ = (ITitled) mainPanel_;
			TC_title_ = titled_.getTitle();
		}
		putValue(AbstractAction.NAME, displayNm);
		putValue(AbstractAction.SHORT_DESCRIPTION, displayNm);
	}

	public void actionPerformed(ActionEvent evt) {
		show();
	}

	/**
	 * @return the topComponent's title
	 */
	public String getTC_Title() {
		return TC_title_;
	}

	
	//private Support methods,
	private boolean isTitled() {
		return (mainPanel_ instanceof ITitled);
	}

	private void show() {
		// Find an existing editor TC with this title
		final String tcClassNm = EditorTC.class.getName();

		// An editor with the same title is reused rather than opening a second one.
		final TopComponent existingTc = NbUtil.findTopComponent(tcClassNm, TC_title_);
		if (existingTc == null) {
			showNew();
		} else {
			// make it the active, selected TC
			existingTc.requestActive();
		}
	}

	private void showNew() {
		// Create a new TC holding the data editor
		EditorTC editorTC = new EditorTC(mainPanel_);
		// Display details are applied before open so the tab appears with them.
		if (isTitled()) {
			setDisplay(editorTC);
		}
		editorTC.open();
		editorTC.requestActive();
	}

	private void setDisplay(TopComponent tc) {
		tc.setDisplayName(TC_title_);
		tc.setToolTipText(titled_.getToolTip());
		// Throws if a titled panel returns no icon.
		tc.setIcon(titled_.getIcon().getImage());
	}

}
