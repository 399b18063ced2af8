/*
 * Contract for tree nodes that hold a DataEditor and take a ManagerProxy.
 */
package com.ixnebex.ui;

import com.ixnebex.editors.DataEditor;
import com.ixnebex.model.ManagerProxy;

public interface EditorNode
{
    public void setManagerProxy(ManagerProxy proxy);
    public DataEditor getEditor();
}
