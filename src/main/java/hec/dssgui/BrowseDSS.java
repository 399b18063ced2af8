package hec.dssgui;

import java.awt.event.ActionEvent;
import java.util.Observable;

/**
 This class allows the user to browse a DSS file.<br>
 An optional filter parameter can be set in the constructor that will determine the initial pathnames shown in the browser.<br>
 */
public class BrowseDSS extends ListSelection
{
  /**
   * Receives the selected pathnames, but only if it implements IBrowseDSSParent; any other owner
   * makes both commands do nothing.
   */
  Object parent;

  /**
   *
   * @param inOwner java.lang.Object
   * @param filter java.lang.String
   * @param toolbarFlag boolean
   */
  public BrowseDSS(Object inOwner, String filter, boolean toolbarFlag)
  {
    super(filter, 1, false, toolbarFlag);
    parent = inOwner;
  }
  /**
   * update method required by Observer.<br>
   * This capture the "add pathnames" and "replace pathnames" commands and passes the selected pathnames to the parent object.
   * @param others java.util.Observable
   * @param arg java.lang.Object
   */
  @Override
  public void update(Observable others, Object arg)
  {
    // Base handling runs first; only the add and replace commands are then forwarded with the
    // current selection list.
    super.update(others, arg);
    if(arg instanceof ActionEvent)
    {
      ActionEvent e = (ActionEvent)arg;
      String cmd = e.getActionCommand();
      if("addPathnames".compareTo(cmd) == 0)
      {
        DataReferenceSet selectionList = getSelectionList();
        if(parent instanceof IBrowseDSSParent)
          ((IBrowseDSSParent)parent).addPathnames(selectionList);
      }
      else if("replacePathnames".compareTo(cmd) == 0)
      {
        DataReferenceSet selectionList = getSelectionList();
        if(parent instanceof IBrowseDSSParent)
          ((IBrowseDSSParent)parent).replacePathnames(selectionList);
      }
    }
  }
}
