/*
 * Undoable command that copies the selected glyphs into the shared GlyphClipboard singleton
 * without changing any diagram, and whose undo empties that clipboard. Its menu text, mnemonic and
 * platform-specific accelerator are set once, in the constructor.
 */
package com.seltatro.sketch.support.clipboard;

import com.seltatro.coreclasses.system.OsUtil;
import com.seltatro.coregui.command.Command;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class CopyGlyphs extends Command {

    /**
     * Constructor
     */
    public CopyGlyphs() {
        super();
        setProps();
    }

	@Override
	protected void execute() {
		clipboard_.storeSelectedGlyphs();
	}
	
    @Override
    protected void undo() {
        // Clears whatever the clipboard holds when undo runs, even if a later copy has already
        // replaced this command's glyphs.
        clipboard_.clear();
    }
	
    @Override
    protected void setProps() {
        String display = getDoPrefix() + name_;
        putValue(Command.NAME, display);
        putValue(Action.SHORT_DESCRIPTION, display);
        putValue(Action.LONG_DESCRIPTION, display);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));        
        putValue(Action.ACCELERATOR_KEY, getAcceleratorStroke());
    }
    
    /**
     * One accelerator is used on Mac OS, the other on all other
     * platforms.
     * @return accelerator keystroke
     */
    private Object getAcceleratorStroke() {
        // Both keystrokes are Shift+C; the other modifier is Ctrl except on Mac OS, where it is
        // Meta. The masks are separate bits, so adding them equals OR-ing them.
        KeyStroke windowsKeyStroke = 
                KeyStroke.getKeyStroke(KeyEvent.VK_C, 
                                       InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK);
        KeyStroke macKeyStroke = 
                KeyStroke.getKeyStroke(KeyEvent.VK_C, 
                                       InputEvent.META_MASK + InputEvent.SHIFT_MASK);
        if (OsUtil.isMacOs()) {
            return macKeyStroke;
        }
        else {
            return windowsKeyStroke;
        }        
    }
    
    @Override
    public Command duplicate() {
        // The copy needs no per-command state, since execute reads everything from the clipboard
        // singleton.
        Command cmdNew =  new CopyGlyphs();
        cloneCommon(cmdNew);
        return cmdNew;
    }
    
    private GlyphClipboard clipboard_ = GlyphClipboard.getInstance();    
    private String name_ = "Copy Glyphs";
    
}
