/*
 * Builds right-click menus on a map for stream elements and stream nodes, then carries out the
 * chosen edit on the map's stream alignment. Each menu item holds its target object and an action
 * command; actionPerformed reads both back and dispatches to the matching edit method. The
 * alignment is taken from the map's StreamAlignmentGlyph the first time a menu is built and cached
 * afterward. Deletions, renames, node inserts and confirmed reversals mark the alignment modified,
 * and most edits end by repainting the map.
 */
package com.ixnebex.client;

import com.ixnebex.util.I18n;

import hec.gui.RenameDlg;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.map.streamAlignment.StreamEditor;
import hec.map.streamAlignment.StreamNodeEditorJDialog;
import hec.model.StreamElement;
import hec.model.StreamNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import rma.awt.RMAObjectJMenuItem;
import rma.awt.RmaJPopupMenu;
import rma.util.RMAIO;

/**
 * Mouse handling for StreamAlignment
 * This will show various popup menus allowing editing of
 * the alignment and Nodes
 * @see StreamEditor for node and reach editing
 */
public class StreamAlignmentMouseHandler  implements MapMouseHandler, ActionListener
{
    /**
     * Created on the first element edit and reused for later ones, keeping the station label it
     * was given.
     */
    private StreamEditor editor;
    private LocalPt popupPoint = null;

    private MapPanel mapPanel;

    /**
     * Set by loadAlignment when a menu is built. It stays null while the map has no
     * StreamAlignmentGlyph, and then the edit methods that check it return without changing
     * anything.
     */
    private StreamAlignmentIfc alignment;


    public StreamAlignmentMouseHandler(MapPanel mapPanel)
    {
        this.mapPanel = mapPanel;
    }

    /**
     * MapMouseHandler.objectPopupMenu
     * Displays a popup menu for a StreamElement or a StreamNode.
     * Any other object gets no menu.
     * @param mapObject
     * @param lp
     * @return boolean - true = popup shown, false = not
     */
    @Override
    public boolean objectPopupMenu(NamedType mapObject, LocalPt lp)
    {
        // Elements get the element menu. Nodes are sent to the StreamNode overload, which the cast
        // selects at compile time, so this does not recurse. Any other type returns false.
        if (mapObject instanceof StreamElement)
        {
            return showElementMenu((StreamElement)mapObject, lp);
        }
        else if (mapObject instanceof StreamNode)
        {
            return objectPopupMenu((StreamNode)mapObject, lp);
        }
        else
            return false;
    }


    public boolean objectPopupMenu(StreamNode streamNode, LocalPt localPt)
    {
        // A null point or node shows no menu and reports false.
        if ((localPt == null) || (streamNode == null))
            return false;

        // get the open alignment
        loadAlignment();

        // The station is formatted with precision 3 before it goes into the title shown at the top
        // of the menu.
        String station = RMAIO.setPrecision2(streamNode.getStation(),3);

        String title = "Station: " + station;

        JPopupMenu snMenu = new RmaJPopupMenu("SN");
        // The title item has no listener, so clicking it only closes the menu.
        JMenuItem stationTitle = new JMenuItem(title);
        stationTitle.setName(title);
        snMenu.add(stationTitle);
        snMenu.addSeparator();

        String editNode = I18n.getI18n("StreamAlign.EditNode").getText();
        RMAObjectJMenuItem editNodeMenuItem = new RMAObjectJMenuItem("Edit Node...", streamNode);
        // actionPerformed matches this action command, not the visible label.
        editNodeMenuItem.setActionCommand("Edit Node");
        editNodeMenuItem.setName(title);
        editNodeMenuItem.addActionListener(this);
        snMenu.add(editNodeMenuItem);


        String deleteNode = I18n.getI18n("StreamAlign.DeleteNode").getText();
        RMAObjectJMenuItem deleteNodeMenuItem = new RMAObjectJMenuItem("Delete Node", streamNode);
        deleteNodeMenuItem.setActionCommand("Delete Node");
        double test = streamNode.getStreamCoord();
        // Nodes whose stream coordinate is below 0.0001 or above 0.9999 get a disabled Delete
        // item. A node at 0.00005 or 0.99995 cannot be deleted from this menu, but one at 0.5 can.
        if ((test < 0.0001) || (test > .9999))
            deleteNodeMenuItem.setEnabled(false);
        deleteNodeMenuItem.setName(title);
        deleteNodeMenuItem.addActionListener(this);
        snMenu.add(deleteNodeMenuItem);

        // The click point is taken relative to the map's viewport component.
        snMenu.show(mapPanel.viewport(), localPt.x, localPt.y);

        return true;

    }


    private boolean showElementMenu(StreamElement streamElement, LocalPt lp)
    {
        // A null element shows nothing and reports false, so the caller knows no popup appeared.
        if (streamElement == null)
            return false;

        // do we already have an alignment
        // or do we need to enumerate the glyphs
        // and find it somewhere in the display
        loadAlignment();

        I18n element = I18n.getI18n("StreamAlign.StreamElement");
        // This type name is passed to format for the edit, rename and delete labels, so all three
        // labels name the same kind of object.
        String str1 = element.getText();

        JPopupMenu elementMenu = new RmaJPopupMenu(streamElement.getName());
        // The header item shows the element's name and has no listener.
        elementMenu.add(new RMAObjectJMenuItem(streamElement.getName(), streamElement));
        elementMenu.addSeparator();

        I18n editElement = I18n.getI18n("StreamAlign.EditElement");
        String actionText = editElement.format(str1);
        RMAObjectJMenuItem edit = new RMAObjectJMenuItem(actionText, streamElement);
        edit.setActionCommand("Edit");
        edit.setName(streamElement.getName());
        edit.addActionListener(this);
        elementMenu.add(edit);

        I18n renameElement = I18n.getI18n("StreamAlign.RenameElement");
        actionText = renameElement.format(str1);
        RMAObjectJMenuItem rename = new RMAObjectJMenuItem(actionText, streamElement);
        rename.setActionCommand("Rename");
        rename.setName(streamElement.getName());
        rename.addActionListener(this);
        elementMenu.add(rename);


        I18n deleteElement = I18n.getI18n("StreamAlign.DeleteElement");
        actionText = deleteElement.format(str1);
        RMAObjectJMenuItem delete = new RMAObjectJMenuItem(actionText, streamElement);
        delete.setActionCommand("Delete");
        delete.setName(streamElement.getName());
        delete.addActionListener(this);
        elementMenu.add(delete);

        elementMenu.addSeparator();

        I18n disconnectUpstream = I18n.getI18n("StreamAlign.DisconnectUpstream");
        RMAObjectJMenuItem disconnectMenu = new RMAObjectJMenuItem(disconnectUpstream.getText(), streamElement);
        disconnectMenu.setActionCommand("Disconnect Upstream");
        disconnectMenu.setName(streamElement.getName());
        disconnectMenu.addActionListener(this);
        elementMenu.add(disconnectMenu);


        StreamNode test = streamElement.getUpstreamNode();
        // The item is disabled when there is no upstream node or that node has no junction, since
        // there is nothing to disconnect from.
        if ((test == null) || (test.getJunction() == null))
        {
            // no upstream junction
            disconnectMenu.setEnabled(false);
        }

        // disconnect down stream
        I18n disconnectDownstream = I18n.getI18n("StreamAlign.DisconnectDownstream");
        // The variable is reused; the upstream item was already added to the menu, so reassigning
        // it leaves that item and its enabled state in place.
        disconnectMenu = new RMAObjectJMenuItem(disconnectDownstream.getText(), streamElement);
        disconnectMenu.setActionCommand("Disconnect Downstream");
        disconnectMenu.setName(streamElement.getName());
        disconnectMenu.addActionListener(this);
        elementMenu.add(disconnectMenu);


        // The downstream end gets the same test as the upstream end: no node, or a node with no
        // junction, disables the item.
        test = streamElement.getDownstreamNode();
        // no downstream junction
        if ((test == null) || (test.getJunction() == null))
        {
            disconnectMenu.setEnabled(false);
        }


        // reverse the direction
        I18n reverseDirection = I18n.getI18n("StreamAlign.ReverseDirection");
        RMAObjectJMenuItem reverseMenu = new RMAObjectJMenuItem(reverseDirection.getText(), streamElement);
        reverseMenu.setActionCommand("Reverse Direction");
        reverseMenu.setName(streamElement.getName());
        reverseMenu.addActionListener(this);
        elementMenu.add(reverseMenu);

        // Shown in viewport coordinates at the point the caller passed in.
        elementMenu.show(mapPanel.viewport(), lp.x, lp.y);

        return true;
    }

    @Override
    public boolean objectDoubleClick(NamedType mapObject, LocalPt lp)
    {
        System.out.println("objectDoubleClick: TODO Implement me");
        return false;
    }


    /**
     * Handles menu actions
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only RMAObjectJMenuItem sources carry a target object, so events from any other source
        // are ignored.
        Object source = e.getSource();
        if (!(source instanceof RMAObjectJMenuItem))
        {
            return;
        }

        RMAObjectJMenuItem source1 = (RMAObjectJMenuItem)source;
        Object object = source1.getObject();
        // Commands are compared ignoring case against the strings set when the menus are built. An
        // unmatched command, or an object that is neither a StreamElement nor a StreamNode, does nothing.
        String attribute = source1.getActionCommand();

        if(object instanceof StreamElement)
        {
            StreamElement streamElement = (StreamElement)object;

            // The element commands match the strings set in showElementMenu.
            if (attribute.equalsIgnoreCase("Edit"))
            {
                editStreamElement(streamElement);
            }
            else if (attribute.equalsIgnoreCase("Delete"))
            {
                deleteStreamElement(streamElement);
            }
            else if (attribute.equalsIgnoreCase("Rename"))
            {
                renameStreamElement(streamElement);
            }
            else if (attribute.equalsIgnoreCase("Insert Stream Node"))
            {
                insertStreamNode(streamElement, getPopupPoint());
            }
            else if (attribute.equalsIgnoreCase("Disconnect Upstream"))
            {
                disconnectUpstream(streamElement);
            }
            else if (attribute.equalsIgnoreCase("Disconnect Downstream"))
            {
                disconnectDownstream(streamElement);
            }
            else if (attribute.equalsIgnoreCase("Reverse Direction"))
            {
                reverseStreamElement(streamElement);
            }
        }
        else if (object instanceof StreamNode)
        {
            StreamNode streamNode = (StreamNode)object;

            // The node commands match the strings set in the StreamNode menu.
            if (attribute.equalsIgnoreCase("Edit Node"))
            {
                editStreamNode(streamNode);
            }
            else if (attribute.equalsIgnoreCase("Delete Node"))
            {
                deleteStreamNode(streamNode);
            }
        }
    }

    /**
     * Shows the node's station in the node editor, which stores it on apply.
     */
    public void editStreamNode(StreamNode streamNode)
    {
        // The dialog is modal, so setVisible blocks until it closes. A new dialog is built for
        // each node edit, unlike the cached element editor.
        StreamNodeEditorJDialog nodeEditor = new StreamNodeEditorJDialog(Browser.getBrowserFrame(), true);
        nodeEditor.setAlignment(alignment);
        nodeEditor.setData(streamNode);
        nodeEditor.fillDialog();
        nodeEditor.setVisible(true);
    }

    public void deleteStreamNode(StreamNode streamNode)
    {
        // Without a cached alignment, the node is left as it is. Unlike element deletion, no
        // confirmation is asked.
        if (alignment == null)
        {
            return;
        }
        alignment.deleteStreamNode(streamNode);
        alignment.setModified(true);

        getMapPanel2().paintMap();
    }

    /**
     * Rename a StreamElement
     * @param streamElement StreamElement
     */
    public void renameStreamElement(StreamElement streamElement)
    {
        // A null element or a missing alignment leaves the name unchanged.
        if ((streamElement == null) || (alignment == null))
        {
            return;
        }
        boolean dupeName = false;
        RenameDlg renameDialog = new RenameDlg(Browser.getBrowserFrame(), true);
        renameDialog.setFileNameVisible(false);
        renameDialog.setTitle("Rename Stream");


        // Reopens the dialog, reset to the element's current name and description, until the
        // entered name is not taken by another reach or the user cancels.
        do
        {
            renameDialog.setName(streamElement.getName());
            renameDialog.setDescription(streamElement.getDescription());
            renameDialog.setResizable(ConfigurationManager.getBoolean("RenameDlg.resizable"));
            renameDialog.setVisible(true);
            Browser.getBrowserFrame().repaint();

            // Cancelling returns before anything is written, so the element keeps its old name and
            // description.
            if (renameDialog.getCanceled())
            {
                return;
            }
            else
            {
                String name = renameDialog.getName();
                StreamElement test = alignment.findReach(name);

                // A match on the element itself is not a duplicate, so saving "Main" unchanged on
                // reach "Main" is accepted. Another reach already named "Main" triggers the
                // message and another pass.
                if ((test != null) && (test != streamElement))
                {
                    JOptionPane.showMessageDialog(Browser.getBrowserFrame(),
                                                  "Stream " + name + " already exists.\n"
                                                  + "Please enter a different name",
                                                  "Duplicate Name", JOptionPane.INFORMATION_MESSAGE);
                    dupeName = true;
                }
                else
                {
                    dupeName = false;
                }
            }
        }
        while (dupeName);

        // Name and description are written only after the loop ends, and then both the alignment
        // and the element are marked modified.
        streamElement.setName(renameDialog.getName());
        streamElement.setDescription(renameDialog.getDescription());
        alignment.setModified(true);
        streamElement.setModified(true);

        Browser.getBrowserFrame().getMapPanel().paintMap();

    }


    public void editStreamElement(StreamElement streamElement)
    {
        // Built on first use with the "Station" label and kept for later edits.
        if (editor == null)
        {
            editor = new StreamEditor(Browser.getBrowserFrame(), true);
            editor.setStationText("Station");
        }

        // The selection list is refreshed from the alignment on every call, so reaches added or
        // removed since the last edit appear.
        editor.setSelectionList(alignment.getElementVector());
        editor.fillForm(streamElement);
        editor.pack();
        editor.setVisible(true);
        Browser.getBrowserFrame().repaint();
    }


    public void deleteStreamElement(StreamElement streamElement)
    {
        if (alignment == null)
        {
            return;
        }
        if (streamElement == null)
        {
            return;
        }

        String name = streamElement.getName();
        // The element's name is read before the dialog because deletion and clearing the selection
        // both go by that name.
        int response = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(),
                "Warning: do not delete a stream that is used by any model configuration.  "
                                                     + "Are you sure you want to delete Stream " + name + "?", "Confirm Delete",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (response == JOptionPane.YES_OPTION)
        {
            // Need to clear the selection from the Map.
            StreamAlignmentGlyph streamAlignmentGlyph = (StreamAlignmentGlyph)
                getMapPanel2().findGlyphOfClass(StreamAlignmentGlyph.class.getName());

            // If the map has no alignment glyph, there is no selection to clear and the deletion
            // still goes ahead.
            if(streamAlignmentGlyph != null)
            {
                streamAlignmentGlyph.clearSelection(name);
            }

            // delete it
            alignment.deleteReach(streamElement.getName());

            alignment.setModified(true);
        }

        // and redraw
        getMapPanel2().paintMap();
        // Waits for the map paint to finish before repainting the frame, so the frame redraw
        // follows the finished map.
        getMapPanel2().waitforPaintComplete();
        Browser.getBrowserFrame().repaint();

    }


    public void insertStreamNode(StreamElement streamElement, LocalPt lp)
    {
        if (alignment == null)
        {
            return;
        }
        if (streamElement == null)
        {
            return;
        }

        // The new node is created for this element and then placed at the clicked point. The local
        // point is converted to world coordinates, and its coordinate along the element is
        // computed from that same world point.
        StreamNode streamNode = alignment.newStreamNode(streamElement);

        WorldPt wp = getMapPanel2().scale().lp2wp(lp);

        streamNode.setLocation(wp);

        double coord = streamElement.getCoordByLocation(wp);

        streamNode.setStreamCoord(coord);

        // The node joins the element only after its location and stream coordinate are set.
        streamElement.addNode(streamNode);

        // and mark as modified
        alignment.setModified(true);

        getMapPanel2().paintMap();
        getMapPanel2().waitforPaintComplete();
        Browser.getBrowserFrame().repaint();

    }

    public void disconnectUpstream(StreamElement streamElement)
    {
        if ((alignment == null) || (streamElement == null))
        {
            return;
        }
        // true selects the upstream end of the reach; disconnectDownstream passes false for the
        // other end. Neither method marks the alignment modified itself.
        alignment.removeReachFromJunction(streamElement.getName(), true);

        getMapPanel2().paintMap();

    }


    public void disconnectDownstream(StreamElement streamElement)
    {
        if ((alignment == null) || (streamElement == null))
        {
            return;
        }
        alignment.removeReachFromJunction(streamElement.getName(), false);
        getMapPanel2().paintMap();
    }

    public void reverseStreamElement(StreamElement streamElement)
    {
        // Reversal does not need a cached alignment; only marking it modified does, so a null
        // alignment still lets the element reverse.
        if (streamElement == null)
        {
            return;
        }
        String name = streamElement.getName();
        int response = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(),
            "Warning: reversing the steam direction will reverse default stationing of the stream,\n " +
            "which may cause problems with other model data relying on the Stream Alignment.\n" +
            "Are you sure you want to reverse the direction of Stream " + name + "?",
                                                     "Confirm Reverse Direction",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (response == JOptionPane.YES_OPTION)
        {
            streamElement.reverseDirection();
            if (alignment != null)
            {
                alignment.setModified(true);
            }
        }

        // and redraw
        getMapPanel2().paintMap();
        getMapPanel2().waitforPaintComplete();
        Browser.getBrowserFrame().repaint();
    }


    public LocalPt getPopupPoint()
    {
        return popupPoint;
    }

    private MapPanel getMapPanel2()
    {
        return mapPanel;
    }


    private void loadAlignment()
    {
        if (alignment == null)
        {
            StreamAlignmentGlyph streamAlignmentGlyph = (StreamAlignmentGlyph) mapPanel.findGlyphOfClass(
                    StreamAlignmentGlyph.class.getName());
            if (streamAlignmentGlyph == null)
            {
                return;
            }
            // The glyph's map object is cast to the alignment interface and kept for all later
            // edits.
            alignment = (StreamAlignmentIfc) streamAlignmentGlyph.getMap();
        }
    }

}
