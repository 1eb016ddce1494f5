/*
 * Hosts one editing panel inside a NetBeans window and lets the rest of the application reach it
 * through this window. The panel fills the window's centre. Optional features are found by
 * instanceof checks on the panel: saving and a back-reference to this container, activate and
 * close notices, the identifiable and its collector, zoom support, and mouse-motion handling. Each
 * one the panel lacks makes the matching call do nothing, or return null or false. Title changes
 * also refresh the global status panel.
 */
package com.seltatro.dbwrenchnb.editor;

import com.seltatro.coreclasses.dataEntry.IDataEditPanel;
import com.seltatro.coreclasses.display.IPanelContainer;
import com.seltatro.coreclasses.element.IIdfAsIs;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.zoom.IZoomable;
import com.seltatro.dbwrenchnb.diagram.tc.I_TC_Observer;
import com.seltatro.dbwrenchnb.lifecycle.SetDb;
import com.seltatro.util.LogUtil;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import org.openide.windows.TopComponent;

public class EditorTC extends TopComponent
								   implements IPanelContainer,
								   MouseMotionListener

{

	private JPanel      editPanel_;
	private IDataEditPanel  dataEditPanel_ = null;

	/**
	 * The panel is laid out before it gets its container back-reference, so any title it sets
	 * through that reference lands on a window that already holds it.
	 */
	public EditorTC(JPanel editPanel)
	{
		editPanel_ = editPanel;
		buildPanel();

		if (editPanel instanceof IDataEditPanel)
		{
			dataEditPanel_ = (IDataEditPanel)editPanel;
			dataEditPanel_.setPanelContainer(this);
		}
	}

	/**
	 * PERSISTENCE_NEVER keeps this window out of the saved window-system state, so it is not
	 * reopened on restart.
	 */
	@Override
	public int getPersistenceType()
	{
		return TopComponent.PERSISTENCE_NEVER;
	}

	@Override
	protected void componentActivated() {
		super.componentActivated();
		if (isTC_Observer())
		{
			((I_TC_Observer)editPanel_).tC_Activated();
		}
	}

	@Override
	protected void  componentClosed()
	{
		super.componentClosed();
		if (isTC_Observer())
		{
			((I_TC_Observer)editPanel_).tC_Closed();
		}
	}

	private boolean isTC_Observer()
	{
		boolean isTC_Observer = false;

		if (editPanel_ instanceof I_TC_Observer)
		{
			isTC_Observer = true;
		}
		return isTC_Observer;
	}

	/**
	 * Reads the dirty state only from the display name: any asterisk counts, so a title of "Orders
	 * *" gives true and "Orders" gives false.
	 */
	public boolean isDirty()
	{
		boolean isDirty = false;

		String title = getDisplayName();
		if (title.indexOf("*") >= 0)
		{
			isDirty = true;
		}

		return isDirty;
	}

	/**
	 * Saves whenever the panel implements IDataEditPanel; it does not consult isDirty, so any
	 * dirty check is left to the panel's save.
	 */
	public void saveIfDirty()
	{
		if (isDataEditPanel())
		{
			dataEditPanel_.save();
		}
	}

	/**
	 * Returns null unless the panel implements IIdfAsIs, so callers must handle null; getCollector
	 * follows the same rule.
	 */
	public Identifiable getIdentifiable()
	{
		Identifiable idf = null;

		if (editPanel_ instanceof IIdfAsIs)

		{
			idf = ((IIdfAsIs)editPanel_).getIdfAsIs();
		}

		return idf;
	}

	public Collector getCollector()
	{
		Collector coll = null;

		if (editPanel_ instanceof IIdfAsIs)

		{
			coll = ((IIdfAsIs)editPanel_).getCollector();
		}

		return coll;
	}

	public IZoomable getZoomable()
	{
		if (editPanel_ instanceof IZoomable)
		{
			return (IZoomable)editPanel_;
		}
		return null;
	}

	private boolean isDataEditPanel()
	{
		boolean isDataEditPanel = false;

		if (dataEditPanel_ != null)
		{
			isDataEditPanel = true;
		}

		return isDataEditPanel;
	}

	private void buildPanel()
	{
		layoutPanel();
	}

	private void layoutPanel()
	{
		setLayout(new BorderLayout());

		add(editPanel_, BorderLayout.CENTER);

	}


	private boolean isEditPanelMouseMotionListener()
	{
		return (editPanel_ instanceof MouseMotionListener);
	}

	/**
	 * Refreshes the status panel after the rename, because isDirty and the dirty display both
	 * depend on the title.
	 */
	@Override
	public void setTitle(String title)
	{
		setDisplayName(title);
		SetDb.getInstance().updateStatusPanel();
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (isEditPanelMouseMotionListener())
		{
			((MouseMotionListener)editPanel_).mouseDragged(e);
		}
	}

	/**
	 * Logs every mouse move before forwarding the event, so it writes one log line per motion
	 * event.
	 */
	@Override
	public void mouseMoved(MouseEvent e)
	{
		LogUtil.logMsg("editorTC.mouseMoved");
		if (isEditPanelMouseMotionListener())
		{
			((MouseMotionListener)editPanel_).mouseMoved(e);
		}
	}

}
