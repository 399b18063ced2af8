package hms.gui.tree;

import hms.ElementType;
import hms.SettingsHolder;
import hms.util.AppShutdown;
import hms.tasks.ComputeResultTask;
import hms.tasks.DataSetTask;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * This class extends the default cell editor to provide a custom text field for
 * use with tree nodes. Name changes are sent as rename requests.
 * 
 * @see DefaultTreeCellEditor
 */
public class NodeCellEditor
        extends DefaultTreeCellEditor
        implements FocusListener {

    /**
     * Flag that blocks a pending rename from being sent.
     */
    private boolean suppressSave;
    /**
     * The editor value captured when editing was cancelled.
     */
    private String originalValue;
    /**
     * The tree path being edited.
     */
    private TreePath editingPath;

    /**
     * Constructs a node cell editor for the given tree and cell renderer.
     * 
     * @param tree the tree
     * @param renderer the activel cell renderer
     */
    public NodeCellEditor(JTree tree, DefaultTreeCellRenderer renderer) {
        super(tree, renderer);
    }

    /**
     * Creates a text field with a FocusListener.
     * 
     * @return a tree cell editor
     */
    @Override
    protected TreeCellEditor createTreeCellEditor() {
        Border border = UIManager.getBorder("Tree.editorBorder");
        DefaultCellEditor editor;
        // The text field gets this editor and the tree's editor border.
        editor = new DefaultCellEditor(new LimitedTextField(this, border));
        // Losing focus routes through focusLost, which is where renames are sent.
        editor.getComponent().addFocusListener(this);
        // One click is enough to start editing once the tree asks this editor.
        editor.setClickCountToStart(1);
        return editor;
    }

    /**
     * Calls its superclass to prepare the cell editor.
     * 
     * @param tree the tree
     * @param value the current node user object
     * @param isSelected if the node is selected
     * @param expanded if the node is expanded
     * @param leaf if the node is a leaf
     * @param row the row of the node being edited
     * @return a tree cell rendering component
     */
    @Override
    public Component getTreeCellEditorComponent(
            JTree tree, Object value,
            boolean isSelected, boolean expanded,
            boolean leaf, int row) {
        // The path is kept here because commitEdit reads it later, on focus loss, rather than
        // asking the tree.
        editingPath = tree.getPathForRow(row);
        // Each new edit starts with saving allowed and no captured value, so a value from an
        // earlier edit is never sent again.
        suppressSave = false;
        originalValue = null;
        return super.getTreeCellEditorComponent(
                tree, value, isSelected, expanded, leaf, row);
    }

    /**
     * Stores the current editing value.
     */
    @Override
    public void cancelCellEditing() {
        // The value is read before the superclass cancels. commitEdit sends a rename only when
        // this value is not null.
        originalValue = (String) getCellEditorValue();
        super.cancelCellEditing();
    }

    /**
     * Determines the offset of the text field and takes the editing icon from
     * the rendered label.
     */
    @Override
    protected void determineOffset(
            JTree tree, Object value, boolean isSelected, boolean expanded,
            boolean leaf, int row) {
        super.determineOffset(tree, value, isSelected, expanded, leaf, row);

        // The node is rendered as focused and its icon reused, so the editing field shows the same
        // icon as the row.
        Component component = renderer.getTreeCellRendererComponent(
                tree, value, isSelected, expanded, leaf, row, true);
        // A renderer that is not a label leaves the icon set by the superclass.
        if (component instanceof JLabel) {
            editingIcon = ((JLabel) component).getIcon();
        }
    }
    
    /**
     * Determines if the value at the event location is permitted to be edited.
     * 
     * @param event the edit event
     * @return true only if the location represents an editable entity
     */
    @Override
    public boolean isCellEditable(EventObject event) {
        boolean editable = true;
        if (event instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent) event;
            Point pt = mouseEvent.getPoint();
            TreePath path;
            // The closest row is used, so a click off a row still maps to a node.
            path = tree.getClosestPathForLocation(pt.x, pt.y);
            Object value = path.getLastPathComponent();
            if (value instanceof ProjectTreeNode) {
                ProjectTreeNode node;
                node = (ProjectTreeNode) value;
                SettingsHolder hold;
                // The user object must be a SettingsHolder, or the cast throws ClassCastException.
                hold = (SettingsHolder) node.getUserObject();
                ElementType type;
                type = hold.getContext();
                // The listed element types follow the superclass click rules. Every other type,
                // and any node that is not sortable, is never editable by mouse.
                if (type.matches(ElementType.Basin)) {
                    editable = super.isCellEditable(event);
                } else if (type.matches(ElementType.Diversion)) {
                    editable = super.isCellEditable(event);
                } else if (type.matches(ElementType.Junction)) {
                    editable = super.isCellEditable(event);
                } else if (type.matches(ElementType.Reach)) {
                    editable = super.isCellEditable(event);
                } else if (type.matches(ElementType.Reservoir)) {
                    editable = super.isCellEditable(event);
                } else if (type.matches(ElementType.Sink)) {
                    editable = super.isCellEditable(event);
                } else if (type.matches(ElementType.Source)) {
                    editable = super.isCellEditable(event);
                } else if (type.matches(ElementType.Subbasin)) {
                    editable = super.isCellEditable(event);
                } else if (type.matches(ElementType.MeteorologyManager)) {
                    editable = super.isCellEditable(event);
                } else if (type.matches(ElementType.ControlSpecifications)) {
                    editable = super.isCellEditable(event);
                } else if (type.matches(ElementType.Gage)) {
                    editable = super.isCellEditable(event);
                } else if (type.matches(ElementType.PairedDataTable)) {
                    editable = super.isCellEditable(event);
                } else if (type.matches(ElementType.Grid)) {
                    editable = super.isCellEditable(event);
                } else {
                    editable = false;
                }
            } else {
                editable = false;
            }
        } else {
            // Events that are not mouse events get the default rule with no type check.
            editable = super.isCellEditable(event);
        }
        return editable;
    }

    // Required by FocusListener
    /**
     * Captures the focus gained event.
     * 
     * @param event the focus event
     */
    @Override
    public void focusGained(FocusEvent event) {
        //no action taken on focus gained
    }

    /**
     * Sends an operation request to update the name if the name from the cache
     * is different, and stops editing.
     *
     * @param event the focus event
     */
    @Override
    public void focusLost(FocusEvent event) {
        // Order matters here: the commit runs while saving may still be allowed, then the flag
        // blocks any further rename during this edit, and only then does editing stop.
        commitEdit();
        suppressSave();
        stopCellEditing();
    }

    /**
     * Sets a flag that blocks a pending rename from being sent. Used by focus
     * lost.
     */
    protected void suppressSave() {
        suppressSave = true;
    }

    /**
     * Sends a rename request if the captured value differs from the node name.
     */
    private void commitEdit() {
        String oldValue = originalValue;
        // A rename is sent only after a cancel captured a value and while saving is not
        // suppressed.
        if (oldValue != null && !suppressSave) {
            TreePath path;
            path = editingPath;
            ProjectTreeNode node;
            node = (ProjectTreeNode) path.getLastPathComponent();
            SettingsHolder hold;
            hold = (SettingsHolder) node.getUserObject();
            // The settings name is passed as newValue and the captured editor text as oldValue.
            String newValue = hold.getSettings().getName();
            Collator c = ModelSettings.getCollator();
            // Names that the model collator treats as equal send nothing.
            if (!c.equals(newValue, oldValue)) {
                sendRename(path, newValue, oldValue);
            }
        }
    }

    /**
     * Sends the rename request that fits the type of the edited node.
     * 
     * @param path the tree path being edited
     * @param newValue the name held by the node's settings
     * @param oldValue the captured editor value
     * @return whether a rename request was sent
     */
    private boolean sendRename(TreePath path, String newValue, String oldValue) {
        // Returns false when the node is not sortable, matches no type, or has a parent that is
        // not sortable in the parent-typed branches.
        boolean changed = false;
        if (path.getLastPathComponent() instanceof ProjectTreeNode) {
            // need to know type before processing name
            ProjectTreeNode node;
            node = (ProjectTreeNode) path.getLastPathComponent();
            ModelManager manager = DataCache.getModel();
            // Types are checked in this order and the first match wins. The first three map to
            // fixed element types.
            if (node.isDefaultType()) {
                // just pass change along
                DataSetTask task;
                task = new DataSetTask(
                        ElementType.Basin, newValue, oldValue, "");
                AppShutdown.execute(task);
                changed = true;
            } else if (node.isComponentType()) {
                // just pass change along
                DataSetTask task;
                task = new DataSetTask(
                        ElementType.MeteorologyManager, newValue, oldValue, "");
                AppShutdown.execute(task);
                changed = true;
            } else if (node.isRunOnly()) {
                // just pass change along
                DataSetTask task;
                task = new DataSetTask(
                        ElementType.ControlSpecifications, newValue, oldValue, "");
                AppShutdown.execute(task);
                changed = true;
            } else if (node.isRunType()) {
                // A run rename carries its parent node's settings name as the basin name, so the
                // parent must hold a SettingsHolder.
                String basinName;
                ProjectTreeNode parent;
                parent = (ProjectTreeNode) node.getParent();
                SettingsHolder holder;
                holder = (SettingsHolder) parent.getUserObject();
                basinName = holder.getSettings().getName();
                ComputeResultTask task;
                task = new ComputeResultTask(newValue, oldValue);
                // The request uses the model taken from DataCache when this method started.
                task.setModel(manager);
                task.setBasinName(basinName);
                AppShutdown.execute(task);
                changed = true;
            } else if (node.isRunSpecific()) {
                TreePath pathToRoot;
                // The element type comes from the parent path's last node. A parent that is not
                // sortable sends nothing.
                pathToRoot = path.getParentPath();
                // the rename uses the type of the parent node
                SettingsHolder hold;
                ElementType type;
                if (pathToRoot.getLastPathComponent() instanceof ProjectTreeNode) {
                    ProjectTreeNode nodeToRoot;
                    nodeToRoot = (ProjectTreeNode) pathToRoot.getLastPathComponent();
                    hold = (SettingsHolder) nodeToRoot.getUserObject();
                    type = hold.getContext();
                    DataSetTask task;
                    task = new DataSetTask(
                            type, newValue, oldValue, "");
                    AppShutdown.execute(task);
                    changed = true;
                }
            } else if (node.isOptimizeAlt()) {
                // Same rule as above: the parent node's type is used.
                TreePath pathToRoot;
                pathToRoot = path.getParentPath();
                // the rename uses the type of the parent node
                SettingsHolder hold;
                ElementType type;
                if (pathToRoot.getLastPathComponent() instanceof ProjectTreeNode) {
                    ProjectTreeNode nodeToRoot;
                    nodeToRoot = (ProjectTreeNode) pathToRoot.getLastPathComponent();
                    hold = (SettingsHolder) nodeToRoot.getUserObject();
                    type = hold.getContext();
                    DataSetTask task;
                    task = new DataSetTask(
                            type, newValue, oldValue, "");
                    AppShutdown.execute(task);
                    changed = true;
                }

            } else if (node.isAnalysisOnly()) {
                // Same rule as above: the parent node's type is used.
                TreePath pathToRoot;
                pathToRoot = path.getParentPath();
                // the rename uses the type of the parent node
                SettingsHolder hold;
                ElementType type;
                if (pathToRoot.getLastPathComponent() instanceof ProjectTreeNode) {
                    ProjectTreeNode nodeToRoot;
                    nodeToRoot = (ProjectTreeNode) pathToRoot.getLastPathComponent();
                    hold = (SettingsHolder) nodeToRoot.getUserObject();
                    type = hold.getContext();
                    DataSetTask task;
                    task = new DataSetTask(
                            type, newValue, oldValue, "");
                    AppShutdown.execute(task);
                    changed = true;
                }
            }
        }
        return changed;
    }
}
