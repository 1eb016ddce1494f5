/*
 * Lays out one InternetLinkLabel per InternetLink in a single-column grid. setLinks replaces the
 * list, rebuilds every label and re-adds them after removeAll, so showLinks only reaches labels
 * from the latest call.
 */
package com.seltatro.coregui.dataEntry.internet;

import com.seltatro.coreclasses.element.InternetLink;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Panel to create and display InternetLinks, one
 * per row.
 */
public class InternetLinksPanel extends JPanel{
    private List<InternetLink> links;
    private List<InternetLinkLabel> labels = new ArrayList<>();

    public InternetLinksPanel(List<InternetLink> links){
        setLinks(links);
    }

    public final void setLinks(List<InternetLink> links){
        this.links = links;
        buildLabels();
        refreshPanel();
    }

    public void showLinks(boolean showFlag){
        for (InternetLinkLabel linkLabel:labels){
            linkLabel.showLink(showFlag);
        }
    }

    private void refreshPanel(){
        removeAll();
        // With an empty list the row count is 0, which GridLayout accepts because the column count
        // is 1.
        setLayout(new GridLayout(links.size(), 1));
        addLinks();
    }

    private void addLinks(){
        for (InternetLinkLabel linkLabel:labels){
            add(linkLabel);
        }
    }

    private void buildLabels(){
        // A fresh list drops labels from earlier calls, and buildLabels must run before
        // refreshPanel, which adds whatever this list holds.
        labels = new ArrayList<>();
        for (InternetLink link:links){
            labels.add(new InternetLinkLabel(link));
        }
    }
}
