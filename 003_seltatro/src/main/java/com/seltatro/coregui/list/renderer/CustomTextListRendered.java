package com.seltatro.coregui.list.renderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer that shows the custom text of ICustomText items, and the usual text of
 * other items.
 */
@SuppressWarnings("serial")
public class CustomTextListRendered extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // The custom text replaces the item as the value super turns into text. A null custom text
        // shows as an empty cell.
        Object shown = (value instanceof ICustomText) ? ((ICustomText) value).getCustomText() : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
