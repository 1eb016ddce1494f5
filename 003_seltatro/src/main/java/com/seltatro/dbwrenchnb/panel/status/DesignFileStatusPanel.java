package com.seltatro.dbwrenchnb.panel.status;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.awt.StatusLineElementProvider;
import org.openide.util.lookup.ServiceProvider;

/**
 * Status line element naming the open design file, with a "*" while it has unsaved changes,
 * e.g. "mydb (mydb.xml)*".
 * Created by the window system through its Provider; getInstance is null until then.
 */
public class DesignFileStatusPanel extends JPanel {

    private static DesignFileStatusPanel instance__;

    private JLabel lblFile_ = new JLabel(" ");

    private DesignFileStatusPanel() {
        setLayout(new BorderLayout());
        add(lblFile_, BorderLayout.CENTER);
    }

    public static DesignFileStatusPanel getInstance() {
        return instance__;
    }

    public void setDirty(boolean dirty) {
        Database db = LookupUtil.findDb();
        StringBuilder sb = new StringBuilder(" ");
        if (db != null) {
            sb.append(db.getDisplayTitle());
            if (dirty) {
                sb.append("*");
            }
        }
        lblFile_.setText(sb.append(" ").toString());
    }

    @ServiceProvider(service = StatusLineElementProvider.class)
    public static final class Provider implements StatusLineElementProvider {

        @Override
        public Component getStatusLineElement() {
            if (instance__ == null) {
                instance__ = new DesignFileStatusPanel();
            }
            return instance__;
        }
    }
}
