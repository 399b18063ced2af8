package hms.gui.tree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import hms.ElementType;
import hms.SettingsHolder;
import hms.util.AppShutdown;
import hms.tasks.ComputeResultTask;
import hms.tasks.DataSetTask;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;

// Tree model that renames the underlying model objects when a node
// name is edited.
public class EditableTreeModel2 extends DefaultTreeModel
{
    /** @param root a <code>TreeNode</code>*/
    public EditableTreeModel2(TreeNode root)
    {
        super(root);
    }

    /** Renames and updates node listeners.
     * @param value a <code>String</code>
     * @param path a <code>TreePath</code>
     */
    public void valueForPathChanged(TreePath path, Object value)
    {
        ProjectTreeNode node;
        String oldName, newName;
        SettingsHolder sh;

        node = (ProjectTreeNode)path.getLastPathComponent();
        sh = (SettingsHolder)node.getUserObject();
        oldName = sh.getSettings().getName();
        // toString is called before the type check, so a null value throws here.
        newName = value.toString();

        if (value instanceof String)
        {
            // Re-name case sensitive is OK. Just don't allow new names to be
            // the same.
            //   Was name changed.
            if (ModelSettings.getCollator().compare(newName, oldName) != 0)
            {
                //   OK to change name
                if (sendRename(path, oldName, newName))
                {
                    // Swap out the old node userObject with a new SettingsHolder.
                    // TreeNode userObject must be type SettingsHolder.
                    if (value instanceof SettingsHolder)
                    {
                        node.setUserObject(value);
                    }
                    else
                    {
                        // The holder is renamed in place, so other references to the same settings
                        // see the new name.
                        sh.getSettings().setName(value.toString());
                    }
                }
            }
            // Fired even when nothing changed, so the cell redraws with its stored name after an
            // edit.
            nodeChanged(node);
        }
        else
        {
            // Swap out the old node userObject with a new SettingsHolder.
            // TreeNode userObject must be type SettingsHolder.
            node.setUserObject(value);
            nodeChanged(node);
        }
    }

    /** Renames nodes.
     * @param path a <code>TreePath</code>
     * @param oldName a <code>String</code>
     * @param newName a <code>String</code>
     * @return success, once the rename task has run.
     */
    protected boolean sendRename(TreePath path, String oldName, String newName)
    {
        ModelManager model;
        boolean result;
        ProjectTreeNode node, parent;

        result = false;

        if (path.getLastPathComponent() instanceof ProjectTreeNode)
        {
            node = (ProjectTreeNode)path.getLastPathComponent();
            // The model is used only by the component branch.
            model = DataCache.getModel();
            if (node.isDefaultType())
            {
                result = succeeded(AppShutdown.submit(new DataSetTask(ElementType.Basin, oldName,
                    newName)));
            }
            else if (node.isRunSpecific())
            {
                result = succeeded(AppShutdown.submit(new DataSetTask(ElementType.MeteorologyManager,
                    oldName, newName)));
            }
            else if (node.isRunOnly())
            {
                result = succeeded(AppShutdown.submit(new DataSetTask(ElementType.RunOnly, oldName,
                    newName)));
            }
            else if (node.isComponentType())
            {
                // For component nodes the parent node's name is passed as the basin name. The
                // parent must therefore be a ProjectTreeNode holding a SettingsHolder.
                String parentName = ((SettingsHolder)((ProjectTreeNode)node
                    .getParent()).getUserObject()).getSettings().getName();
                ComputeResultTask task = new ComputeResultTask(oldName, newName);
                task.setModel(model);
                task.setBasinName(parentName);
                result = succeeded(AppShutdown.submit(task));
            }
            else if (node.isOptimizeOnly())
            {
                // For this kind and the two after it, the data type comes from the parent node's
                // context rather than from the node itself.
                TreePath parentPath = path.getParentPath();
                if (parentPath.getLastPathComponent() instanceof ProjectTreeNode)
                {
                    parent = (ProjectTreeNode)parentPath.getLastPathComponent();
                    ElementType et = ((SettingsHolder)parent.getUserObject())
                        .getContext();
                    result = succeeded(AppShutdown.submit(new DataSetTask(et, oldName, newName)));
                }
            }
            else if (node.isOptimizeAlt())
            {
                TreePath parentPath = path.getParentPath();
                if (parentPath.getLastPathComponent() instanceof ProjectTreeNode)
                {
                    parent = (ProjectTreeNode)parentPath.getLastPathComponent();
                    ElementType et = ((SettingsHolder)parent.getUserObject())
                        .getContext();
                    result = succeeded(AppShutdown.submit(new DataSetTask(et, oldName, newName)));
                }
            }
            else if (node.isAnalysisOnly())
            {
                TreePath parentPath = path.getParentPath();
                if (parentPath.getLastPathComponent() instanceof ProjectTreeNode)
                {
                    parent = (ProjectTreeNode)parentPath.getLastPathComponent();
                    ElementType et = ((SettingsHolder)parent.getUserObject())
                        .getContext();
                    result = succeeded(AppShutdown.submit(new DataSetTask(et, oldName, newName)));
                }
            }
        }

        return result;
    }

    /** Waits for a rename task; only its status 0 is success. */
    private static boolean succeeded(Future task)
    {
        try
        {
            return ((Integer)task.get()).intValue() == 0;
        }
        catch (InterruptedException ex)
        {
            return false;
        }
        catch (ExecutionException ex)
        {
            return false;
        }
    }
}
