package com.seltatro.coregui.button;

import com.seltatro.util.ResMgr;

import javax.swing.JButton;

/**
 * Makes buttons...
 */
public final class ButtonUtil
{
	/**
	 * Get a button to use for Refresh.
	 * @return	The refresh button.
	 */
	public static JButton getRefreshBtn()
	{
		// The label text comes from the resource bundle, but the mnemonic is fixed, so a
		// translated label may not contain 'R'.
		JButton btn = new JButton(ResMgr.getRes("refresh.label"));
		btn.setMnemonic('R');
		return btn;
	}

	/**
	 * Get a button to use for Auto name.
	 * @return	The auto name button.
	 */
	public static JButton getAutonameBtn()
	{
		JButton btn = new JButton(ResMgr.getRes("auto.name.label"));
		// The mnemonic is fixed at 'N' whatever the translated label says.
		btn.setMnemonic('N');
		btn.setToolTipText(ResMgr.getRes("auto.name.tooltip"));
		return btn;
	}
}
