/*
 * Builds a panel for a NewObjectDialog: a label in row 0, column 0 and a single-selection
 * scrolling list of new-object factories beside it. The list gets a selection listener and a
 * double-click listener, both built with this panel. setItems swaps in a whole list and selects
 * its first entry. addFactory installs a new model, adds the factory to it, registers the
 * factory's panel on the dialog's card panel and selects it. getSelectedFactory reads the current
 * choice back as a NewObjectFactory.
 */
package com.ixnebex.client;

import com.ixnebex.factories.NewObjectFactory;
import com.ixnebex.util.I18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import rma.awt.RMAInsets;
import rma.awt.RMAJList;
import rma.awt.RMAListModel;

class NewObjectListPanel extends JPanel
{
    NewObjectListPanel(NewObjectDialog newobjectdialog, String s)
    {
        super(new GridBagLayout());
        dialog = newobjectdialog;
        listLabel = s;
        buildLayout();
    }

    protected void buildLayout()
    {
        // The label text comes from this I18n key, not from the string passed to the constructor;
        // that string is only returned by getListLabel.
        JLabel jlabel = I18n.getI18n("NewObjectDIalog.ListLabel").createJLabel();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.gridheight = 1;
        gridbagconstraints.gridwidth = 1;
        gridbagconstraints.anchor = GridBagConstraints.NORTHWEST;
        gridbagconstraints.fill = GridBagConstraints.NONE;
        gridbagconstraints.weightx = 0.0D;
        gridbagconstraints.weighty = 0.0D;
        gridbagconstraints.insets = RMAInsets.insets(5, 5, 0, 5);
        this.add(jlabel, gridbagconstraints);
        list = new SizedRMAJList(this);
        // With single selection, getSelectedFactory sees at most one item.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The same constraints object is reused; GridBagLayout copies constraints on add, so
        // changing column, fill and weights here leaves the label's cell as it was. The list's
        // scroll pane sits right of the label and takes all spare space.
        gridbagconstraints.gridx = 1;
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        this.add(new JScrollPane(list), gridbagconstraints);
        list.addListSelectionListener(new SelectionEnabler(this));
        list.addMouseListener(new DoubleClickListener(this));
    }

    void setItems(List items)
    {
        RMAListModel rmalistmodel = new RMAListModel(false, items);
        list.setModel(rmalistmodel);
        // An empty list leaves nothing selected, so getSelectedFactory returns null until the user
        // picks an entry.
        if(rmalistmodel.getSize() > 0)
        {
            list.setSelectedIndex(0);
        }
    }

    public boolean addFactory(NewObjectFactory newobjectfactory)
    {
        if(newobjectfactory == null)
        {
            return false;
        } else
        {
            // A new model is installed on each call, so the cast on the next line works on that
            // model.
            list.setModel(new RMAListModel(true));
            ((RMAListModel)list.getModel()).addElement(newobjectfactory);
            // The factory's panel is added under its toString text, so the card and the list entry
            // share that name.
            dialog.cardPanel.add(newobjectfactory.toString(), newobjectfactory.createNewObjectPanel());
            list.setSelectedValue(newobjectfactory, true);
            return true;
        }
    }

    NewObjectFactory getSelectedFactory()
    {
        // Cast of the single selected value; null when the list has no selection.
        return (NewObjectFactory)list.getSelectedValue();
    }

    String getListLabel()
    {
        return listLabel;
    }

    RMAJList list;
    private String listLabel;
    final NewObjectDialog dialog;
}
