/*
 * Builds Swing buttons whose labels and tooltips come from ResMgr resource keys, each with a fixed
 * keyboard mnemonic, and decides whether buttons show icons; each call returns a new button.
 */
package com.seltatro.coregui.button;

import com.seltatro.coreclasses.system.OsUtil;
import com.seltatro.util.ResMgr;

import javax.swing.JButton;

public final class ButtonUtil
{

   public static JButton getRefreshBtn()
   {
      JButton btn = new JButton(ResMgr.getRes("refresh.label"));
      btn.setMnemonic('R');

      return btn;
   }

   public static JButton getAutonameBtn()
   {
      JButton btn = new JButton(ResMgr.getRes("auto.name.label"));
      btn.setMnemonic('N');
      btn.setToolTipText(ResMgr.getRes("auto.name.tooltip"));

      return btn;
   }

   /**
    * Icons are turned off only when OsUtil reports macOS; every other platform gets true.
    */
   public static boolean getUseButtonIcons()
   {
      if (OsUtil.isMacOs())
      {
         return false;
      }
      else
      {
         return true;
      }
   }
}
