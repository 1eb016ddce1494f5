/*
 * Holds the single current design database and acts as its dirty tracker. Switching databases
 * closes open editors, posts the new database to the lookup, reopens the editors recorded in it,
 * wires the data-type server, the dirty tracking and the diagram monitor, and then resets the
 * dirty state and the command chain. Dirty notices from the database set its flag and refresh the
 * status panel. The status panel itself shows the result of a full dirty check, not just that
 * flag.
 */
package com.seltatro.dbwrenchnb.lifecycle;

import com.seltatro.coreclasses.dataEntry.OpenEditorVO;
import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.IDatabaseStore;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchgui.panel.support.DbwEditorSupport;
import com.seltatro.dbwrenchnb.action.diagram.ShowDiagram;
import com.seltatro.dbwrenchnb.action.edit.ShowEditor;
import com.seltatro.dbwrenchnb.diagram.DiagramTC;
import com.seltatro.dbwrenchnb.diagram.NewDiagramMonitor;
import com.seltatro.dbwrenchnb.editor.EditorTC;
import com.seltatro.dbwrenchnb.lifecycle.db.DbFullDirtyChecker;
import com.seltatro.dbwrenchnb.lifecycle.db.DbSaveChecker;
import com.seltatro.dbwrenchnb.lifecycle.prefs.DefaultColorInitializer;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.panel.status.DesignFileStatusPanel;
import com.seltatro.sketch.core.Diagram;

import java.util.List;

import javax.swing.JPanel;

import org.openide.windows.TopComponent;

public class SetDb implements IDatabaseStore, IDirtyTracker
{
	private static SetDb	instance__	= new SetDb();

	private boolean	checkSaveFlag_	= true;

	private Database	db_;

	private NewDiagramMonitor	newDiagramMonitor_	= new NewDiagramMonitor();

	private SetDb()
	{
	}

	public static SetDb getInstance()
	{
		return instance__;
	}

	/**
	 * Before switching, the old database may be offered for saving, unless setCheckSaveFlag turned
	 * this off, and is detached from this tracker so it stops sending dirty notices. The new
	 * database is dereferenced right after being stored, so it must not be null.
	 */
	public void set(final Database db)
	{
		if (db_ != null)
		{
			if (checkSaveFlag_)
			{
				checkSave();
			}
			db_.setDirtyTracker(null);
		}

		db_ = db;

		NbUtil.closeEditors();
		LookupUtil.postDb(db_);
		openEditors();
        DataTypeSvr.setDb(db_);
		db_.setDirtyTracker(this);

		newDiagramMonitor_.setDatabase(db_);

		DefaultColorInitializer.initDbwColors();
		// Clearing the dirty flag and the command chain comes after the editors reopen and the
		// colours initialise, so the newly set database starts clean with no carried-over undo
		// history.
		clearDirty();

		CommandChainMgr.getInstance().getCommandChain().clear();
	}

	public void clearDirty()
	{
		db_.setDirty(false);
		updateStatusPanel();
	}

	/**
	 * Computed on each call by a full checker rather than read from db_'s flag.
	 */
	public boolean getDirty()
	{
		final DbFullDirtyChecker	dirtyChecker	= new DbFullDirtyChecker();
		return dirtyChecker.getDirty();
	}

	public void setCheckSaveFlag(final boolean checkSaveFlag)
	{
		checkSaveFlag_ = checkSaveFlag;
	}

	private void openEditors()
	{
		final DbwEditorSupport	editorSupport	= new DbwEditorSupport();
		String					selectedTC_title	= null;
		String					selectedTC_classNm	= null;

		int i			= 0;
		final List<OpenEditorVO> VOs	= db_.getOpenEditors();

		// Diagram records open through ShowDiagram, and all other records open through ShowEditor
		// as EditorTC windows. Because of the condition below, the last record marked selected
		// wins. With none marked, the first is activated, and an empty list activates nothing.
		for (final OpenEditorVO VO : VOs)
		{
			final CollectorIdf		collIdf		= VO.getCollectorIdf();
			final Identifiable				idf			= collIdf.getIdentifiable();
			String					TC_classNm	= null;
			String					TC_title	= null;

			if (idf instanceof Diagram)
			{
				final ShowDiagram	showDiagram	= new ShowDiagram((Diagram)idf);
				showDiagram.actionPerformed(null);
				TC_title	= showDiagram.getTC_Title();
				TC_classNm	= DiagramTC.class.getName();
			}
			else
			{
				final JPanel	panel	= editorSupport.getTC_EditorPanel(collIdf);

				final ShowEditor	showEditor	= new ShowEditor(panel, null);
				showEditor.actionPerformed(null);
				TC_title	= showEditor.getTC_Title();
				TC_classNm	= EditorTC.class.getName();
			}

			// The selected editor, or else the first one, is activated afterwards
			if (VO.getSelected() || i == 0)
			{
			  selectedTC_title	= TC_title;
			  selectedTC_classNm	= TC_classNm;
			}

			i++;
		}

		if (selectedTC_classNm != null)
		{
			final String	lTC_title	= selectedTC_title;
			final String	lTC_classNm	= selectedTC_classNm;
			// The window is found by its class name and title, which must match the title the show
			// action produced.
			final TopComponent	tc	= NbUtil.findTopComponent(lTC_classNm, lTC_title);
			tc.requestActive();
		}
	}

	@Override
	public Database getDatabase()
	{
		// Reads the database from the lookup rather than from db_.
		return LookupUtil.findDb();
	}

	@Override
	public void setDatabase(final Database db)
	{
		set(db);
	}

	@Override
	public void checkSave()
	{
		checkSave(true);
	}

	/**
	 * The no-argument checkSave uses the multithreaded save, while shutdown in Installer passes
	 * false.
	 */
	public void checkSave(final boolean useMultithreadedSave)
	{
		final DbSaveChecker	saveChecker	= new DbSaveChecker();
		saveChecker.checkSave(useMultithreadedSave);
	}

	@Override
	public void notifyDirty(final Object src)
	{
		db_.setDirty(true);
		updateStatusPanel();
	}

	public void updateStatusPanel()
	{
		final DesignFileStatusPanel	statusPanel	= DesignFileStatusPanel.getInstance();
		if (statusPanel != null)
		{
			statusPanel.setDirty(getDirty());
		}
	}

}
