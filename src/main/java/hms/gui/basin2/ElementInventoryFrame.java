/*
 * Shows a basin's elements in a three-column table of name, type label and description, listing
 * either every element or only the named subset passed to the constructor. The constructor fixes
 * the mode and creates the basin and data listeners, and reload posts a BasinFrameSetup to the
 * event dispatch thread to build the table. The combo box in layoutComponents calls
 * actionPerformed, which switches between showAllElements and showInitialElements. The add, remove
 * and rename handlers rewrite every row from a freshly sorted element list, so row i always shows
 * the i-th element in ElementComparator order. Each displayed element has a DialogCellListener in
 * rowWrappers, and close releases the listeners, the wrappers, the model and the basin, so no
 * table method can run after it.
 */
package hms.gui.basin2;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.table.DataTable;
import hms.model.ComputeControl;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;
import hms.model.basin.ElementComparator;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementType;

/**
 * Title: ElementInventoryFrame.java
 * Description:  A View to show a table of Element names and details.
 *
 **/

public class ElementInventoryFrame extends JInternalFrame implements ActionListener
{
    protected ModelManager model;
    protected BasinModel basin;
    private BasinModelListener elementListener;
    private ForwardingListener dataListener;
    /**
     * One DialogCellListener per displayed element, in the order they were added rather than row
     * order; an entry is released before it is dropped.
     */
    private List rowWrappers;
    /**
     * The list object handed to the constructor, not a copy; onElementRemoved and renameSelected
     * change it in place.
     */
    protected List selectedElements;
    /**
     * Set once in the constructor; buildRows uses it to choose between the named subset and all
     * elements.
     */
    protected boolean hasSelection;
    /**
     * The current view mode, set by showAllElements and showInitialElements; the row handlers do
     * nothing in the initial view unless the element is in the selection.
     */
    protected boolean showInitialOnly;
    protected DataTable table;

    /**
     * constructor
     */
    public ElementInventoryFrame(ModelManager model, List elements)
    {
        this.model = model;
        this.basin = this.model.getBasinModel();

        // A null or empty list means there is no subset to return to, so the frame starts and
        // stays in the all-elements view and layoutComponents disables the combo box.
        if(elements != null && elements.size()>0)
        {
            this.selectedElements = elements;
            this.hasSelection = true;
            this.showInitialOnly = true;
        }
        else
        {
            this.selectedElements = null;
            this.hasSelection = false;
            this.showInitialOnly = false;
        }

        // Both listeners are released in releaseResources; without that step they would keep
        // references to this frame after it closes.
        elementListener = new BasinModelListener(this, this, this.model);
        dataListener = new ForwardingListener(this, this, this.basin);
        rowWrappers = new Vector();

        // For a basin named "Upper", the title becomes the localized title text followed by "
        // [Upper] ".
        this.setTitle(Messages.getMessage("Global_Element_Inventory_Title").concat(" [" + this.basin.getName() + "] "));
    }

    /**
     * build the data table rows
     */
    protected Object[][] buildRows()
    {
        Object[][] rval = null;
        List elements=null;
        ComputeControl element;

        // This depends on hasSelection rather than showInitialOnly, so the first build always
        // follows the choice made at construction.
        if(this.hasSelection)
            elements = this.basin.getNamedElements(this.selectedElements);
        else
            elements = this.basin.getElements(ElementType.ALL);

        // A null result means there are no rows to show, either because no named element was found
        // or because the basin is empty.
        if(elements == null || elements.size()<1)
            return null; // guard when no selected elements

        int size = elements.size();
        if( size < 1)
            return null;

        // Rows are filled in ElementComparator order, which is the order the other handlers use
        // when they rewrite rows by index.
        Collections.sort(elements, new ElementComparator());
        rval = new Object[size][3];
        for(int i = 0; i < size; i++)
        {
            element = (ComputeControl)elements.get(i);
            rval[i][0] = element.getName();
            rval[i][1] = this.typeLabel(element);
            rval[i][2] = element.getDescription();

            //create cell double click listener for each row
            DialogCellListener cListener = new DialogCellListener(this, this, element);
            // Each row gets its own cell listener, kept so it can be released later by
            // removeWrapper or clearWrappers.
            this.rowWrappers.add(cListener);
        }

        return rval;
    }

    /**
     * Builds the table and lays out the frame on the event dispatch thread.
     */
    public void reload()
    {
        // Building the table is deferred to the event dispatch thread because it creates and lays
        // out Swing components.
        SwingUtilities.invokeLater(new BasinFrameSetup(this, this));
    }

    protected void layoutComponents(JScrollPane scrollPane)
    {
        JLabel label = new JLabel(Messages.getMessage("Global_Element_Inventory_Show_L"));
        label.setHorizontalTextPosition(JLabel.RIGHT);
        label.setToolTipText(Messages.getMessage("Global_Element_Inventory_Show_TT"));
        JComboBox combo = new JComboBox();
        label.setLabelFor(combo);
        Vector options = new Vector();
        options.add(Messages.getMessage("Global_Element_Inventory_Show_Initial"));
        options.add(Messages.getMessage("Global_Element_Inventory_Show_All"));
        // The two options are sorted by their localized text, so their order in the combo box
        // depends on the language.
        Collections.sort(options, ModelSettings.nameComparator());
        DefaultComboBoxModel model = new DefaultComboBoxModel(options);
        combo.setModel(model);
        // With a selection, the combo starts on the initial view. Without one, it shows "all" and
        // is disabled, because there is no subset to switch to.
        if(this.showInitialOnly)
            combo.setSelectedItem(Messages.getMessage("Global_Element_Inventory_Show_Initial"));
        else
        {
            combo.setSelectedItem(Messages.getMessage("Global_Element_Inventory_Show_All"));
            combo.setEnabled(false);
        }
        combo.setActionCommand("element_selection");
        // The listener is added after the initial setSelectedItem, so setting the starting value
        // does not trigger actionPerformed and rebuild the rows.
        combo.addActionListener(this);

        JPanel pcombo = new JPanel();
        pcombo.setLayout(new FlowLayout(FlowLayout.LEADING));
        pcombo.add(label);
        pcombo.add(combo);

        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        container.add(pcombo, BorderLayout.NORTH);
        container.add(scrollPane, BorderLayout.CENTER);
        this.setSize(330, 300);
    }

    protected void close()
    {
        // The frame is hidden before its listeners and wrappers are released, and it is disposed
        // last.
        this.setVisible(false);
        this.releaseResources(); // remove any listeners
        this.dispose();
    }

    /**
     * Return an array of column names for the element inventory table.
     */
    Object[] getColumnNames(int system)
    {
        // Column order 0 to 2 matches the indices that buildRows and the row handlers write to.
        String[] names = new String[3];
        names[0] = Messages.getMessage("Global_Element_Inventory_Element");
        names[1] = Messages.getMessage("Global_Element_Inventory_Type");
        names[2] = Messages.getMessage("Global_Element_Inventory_Description");

        return names;
    }

    /**
     * Class calls this method when it is closed. This is intended to
     * deallocate any resources (table, listeners, etc.) that could lead to a
     * memory leak.
     *
     * @see #close()
     */
    protected void releaseResources()
    {
        if(this.elementListener != null)
        {
            this.elementListener.dispose();
            this.elementListener = null;
        }

        if(this.dataListener != null)
        {
            this.dataListener.detach();
            this.dataListener = null;
        }

        //cells / handlers
        this.clearWrappers();

        // After this, every method that reads basin or model would throw a NullPointerException,
        // so nothing may call them once the frame has closed.
        this.model = null;
        this.basin = null;
    }

    /**
     * Add a new row to the table for the requested element and setup a handler
     * for that row.
     */
    protected void addElementRow(ComputeControl element)
    {
        // In the initial view a new element is not part of the selection, so nothing changes. In
        // the all view, one row is added and then every row is rewritten, because the new element
        // can sort into any position. For example, with A and C shown, adding B grows the table to
        // three rows, which become A, B and C.
        if(!this.showInitialOnly)
        {
            this.table.addRow();
            List list = this.basin.getElements(ElementType.ALL);
            Collections.sort(list, new ElementComparator());
            int size = list.size();
            for(int i = 0; i < size; i++)
            {
                ComputeControl cptr = (ComputeControl)list.get(i);
                this.table.setValueAt(cptr.getName(), i, 0);
                this.table.setValueAt(this.typeLabel(cptr), i, 1);
                this.table.setValueAt(cptr.getDescription(), i, 2);
            }

            // The wrapper is appended at the end of rowWrappers, not at the element's row index.
            this.addWrapper(element);
        }
    }

    /**
     * Removes a row for the given element, which is looked up by name.
     */
    protected void onElementRemoved(ComputeControl element)
    {
        ComputeControl ctlPtr=null;

        // The shortened table is refilled from the basin list, so this relies on the basin no
        // longer holding the removed element; otherwise the list would be one longer than the
        // table.
        if(!this.showInitialOnly)
        {
            this.table.removeRow();
            List list = this.basin.getElements(ElementType.ALL);
            Collections.sort(list, new ElementComparator());
            int size = list.size();
            for(int i = 0; i < size; i++)
            {
                ComputeControl cptr = (ComputeControl)list.get(i);
                this.table.setValueAt(cptr.getName(), i, 0);
                this.table.setValueAt(this.typeLabel(cptr), i, 1);
                this.table.setValueAt(cptr.getDescription(), i, 2);
            }

            this.removeWrapper(element);
            return;
        }

        // In the initial view the row is dropped only when the element's name was in the
        // selection; remove returns false for any other name, and then nothing changes.
        String name = element.getName();
        if(this.selectedElements.remove(name))
        {
            this.table.removeRow();
            List list = this.basin.getNamedElements(this.selectedElements);
            Collections.sort(list, new ElementComparator());
            int size = list.size();
            for(int i = 0; i < size; i++)
            {
                ComputeControl cptr = (ComputeControl)list.get(i);
                this.table.setValueAt(cptr.getName(), i, 0);
                this.table.setValueAt(this.typeLabel(cptr), i, 1);
                this.table.setValueAt(cptr.getDescription(), i, 2);
            }

            this.removeWrapper(element);
        }
    }

    /**
     * An element has been renamed.
     */
    protected void renameSelected(String oldName, String newName)
    {
        ComputeControl ctlPtr=null;

        // A rename keeps the row count but can move the element to another sort position, so every
        // row is rewritten.
        if(!this.showInitialOnly)
        {
            List list = this.basin.getElements(ElementType.ALL);
            Collections.sort(list, new ElementComparator());
            int size = list.size();
            for(int i = 0; i < size; i++)
            {
                ComputeControl cptr = (ComputeControl)list.get(i);
                this.table.setValueAt(cptr.getName(), i, 0);
                this.table.setValueAt(this.typeLabel(cptr), i, 1);
                this.table.setValueAt(cptr.getDescription(), i, 2);
            }

            return;
        }

        // The old name is swapped for the new one in the selection so that getNamedElements still
        // finds the element. A renamed element outside the selection leaves the table unchanged.
        if(this.selectedElements.remove(oldName))
        {
            this.selectedElements.add(newName);
            List list = this.basin.getNamedElements(this.selectedElements);
            Collections.sort(list, new ElementComparator());
            int size = list.size();
            for(int i = 0; i < size; i++)
            {
                ComputeControl cptr = (ComputeControl)list.get(i);
                this.table.setValueAt(cptr.getName(), i, 0);
                this.table.setValueAt(this.typeLabel(cptr), i, 1);
                this.table.setValueAt(cptr.getDescription(), i, 2);
            }
        }
    }

    /**
     * Method is used to notify view that the given element has been updated.
     */
    protected void updateRow(ComputeControl element)
    {
        String ename;
        // Only the description column is refreshed, for each row whose first-column name the name
        // comparator matches to the element's name; name and type cells stay as they are.
        int rows = this.table.getRowCount();
        for(int i = 0; i < rows; i++)
        {
            ename = this.table.getValueAt(i, 0).toString();
            if(ModelSettings.nameComparator().equals(ename, element.getName().toString()))
            {
                this.table.setValueAt(element.getDescription(), i, 2);
            }
        }
    }

    /**
     * Show all elements.
     */
    protected void showAllElements()
    {
        // The table only grows here, to the full element count. The initial view shows a subset of
        // the elements, so it never has more rows than this.
        List elements = this.basin.getElements(ElementType.ALL);
        int size = elements.size();

        //add rows if the table holds fewer than all elements
        while(this.table.getRowCount() < size)
            this.table.addRow();

        // The wrappers are cleared and then rebuilt, one for each element, so none is left over
        // from the previous view.
        this.clearWrappers();
        Collections.sort(elements, new ElementComparator());

        for(int i = 0; i < size; i++)
        {
            ComputeControl cptr = (ComputeControl)elements.get(i);
            this.table.setValueAt(cptr.getName(), i, 0);
            this.table.setValueAt(this.typeLabel(cptr), i, 1);
            this.table.setValueAt(cptr.getDescription(), i, 2);

            this.addWrapper(cptr);
        }

        this.showInitialOnly = false;
    }

    /**
     * Show initial/selected elements.
     */
    protected void showInitialElements()
    {
        // The row count is set to the number of elements found for the selected names before the
        // rows are filled.
        List list = this.basin.getNamedElements(this.selectedElements);
        // The table is resized in either direction. For example, five rows with two named elements
        // found gives three removeRow calls.
        int rows = this.table.getRowCount(), size = list.size();
        //test table rows and resize if necessary
        if(rows > size)
            while(size < this.table.getRowCount())
                this.table.removeRow();
        else if(rows < size)
            while(this.table.getRowCount() < size)
                this.table.addRow();

        this.clearWrappers();
        Collections.sort(list, new ElementComparator());
        size = list.size();
        for(int i = 0; i < size; i++)
        {
            ComputeControl cptr = (ComputeControl)list.get(i);
            this.table.setValueAt(cptr.getName(), i, 0);
            this.table.setValueAt(this.typeLabel(cptr), i, 1);
            this.table.setValueAt(cptr.getDescription(), i, 2);

            this.addWrapper(cptr);
        }

        this.showInitialOnly = true;
    }

    /*
     * @return the element type String representation
     */
    private String typeLabel(ComputeControl cptr)
    {
        // Any type not listed here, such as ElementType.ALL, yields null, which then shows as the
        // cell value.
        String rval = null;
        if(cptr.getElementType().equals(ElementType.DIVERSION))
            rval = Messages.getMessage("Global_Element_Inventory_Diversion");
        else if(cptr.getElementType().equals(ElementType.JUNCTION))
            rval = Messages.getMessage("Global_Element_Inventory_Junction");
        else if(cptr.getElementType().equals(ElementType.REACH))
            rval = Messages.getMessage("Global_Element_Inventory_Reach");
        else if(cptr.getElementType().equals(ElementType.RESERVOIR))
            rval = Messages.getMessage("Global_Element_Inventory_Reservoir");
        else if(cptr.getElementType().equals(ElementType.SINK))
            rval = Messages.getMessage("Global_Element_Inventory_Sink");
        else if(cptr.getElementType().equals(ElementType.SOURCE))
            rval = Messages.getMessage("Global_Element_Inventory_Source");
        else if(cptr.getElementType().equals(ElementType.SUBBASIN))
            rval = Messages.getMessage("Global_Element_Inventory_Subbasin");

        return rval;
    }

    private void addWrapper(ComputeControl element)
    {
        //create cell double click listener for each row
        DialogCellListener cListener = new DialogCellListener(this, this, element);
        this.rowWrappers.add(cListener);
    }

    private void removeWrapper(ComputeControl element)
    {
        // Only the first wrapper whose element equals the given one is removed and released. The
        // break is needed because removing it shifts the list while size was cached before the
        // loop.
        DialogCellListener wrapper;
        int size = this.rowWrappers.size();
        for(int i = 0; i < size; i++)
        {
            wrapper = (DialogCellListener)this.rowWrappers.get(i);
            if(wrapper.getElement().equals(element))
            {
                this.rowWrappers.remove(wrapper);
                wrapper.releaseHandler();
                wrapper = null;
                break;
            }
        }
    }

    /**
     * Cell wrappers are cycled through and their releaseHandler() method is
     * called. This action will remove all set listeners from the cell
     * component.
     */
    private void clearWrappers()
    {
        // Each handler is released before the list is cleared, so its listeners are removed from
        // the cell component and not just dropped.
        if(this.rowWrappers != null)
        {
            DialogCellListener wrapper=null;
            int size = this.rowWrappers.size();
            for(int i = 0; i < size; i++)
            {
                wrapper = (DialogCellListener)this.rowWrappers.get(i);
                wrapper.releaseHandler();
                wrapper = null;
            }
            this.rowWrappers.clear();
        }
    }

    /**
     * Event handler.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // The selected text is compared with the localized labels. Choosing the option already
        // shown still rebuilds the rows for that view.
        if(event.getActionCommand().compareTo("element_selection") == 0)
        {
            String selection = (String)( (JComboBox)event.getSource()).getSelectedItem();
            if(selection.compareTo(Messages.getMessage(
                "Global_Element_Inventory_Show_All")) == 0)
                this.showAllElements();
            else if(selection.compareTo(Messages.getMessage(
                "Global_Element_Inventory_Show_Initial")) == 0)
                this.showInitialElements();
        }
    }
} // end class
