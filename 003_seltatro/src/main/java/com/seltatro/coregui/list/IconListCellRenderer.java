package com.seltatro.coregui.list;

import com.seltatro.coreclasses.interfaces.IIconable;

import java.awt.Component;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Shows each list or combo item with its icon beside its text, for items that have one
 * (IIconable).
 */
@SuppressWarnings("serial")
public class IconListCellRenderer extends DefaultListCellRenderer {
    /** Icons already loaded, by URL, so an item's icon is read once. */
    private final Map<URL, ImageIcon> icons_ = new HashMap<URL, ImageIcon>();

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // The super call sets the text and colors and clears the icon. An item without an icon URL
        // therefore shows no icon, not the previous cell's.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof IIconable) {
            URL url = ((IIconable) value).getIconUrl();
            if (url != null) {
                ImageIcon icon = icons_.get(url);
                // Entries are never removed. The cache grows by one icon per distinct URL for as
                // long as this renderer lives.
                if (icon == null) {
                    icon = new ImageIcon(url);
                    icons_.put(url, icon);
                }
                setIcon(icon);
            }
        }
        return this;
    }
}
