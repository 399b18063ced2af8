package hec.appInterface;

/**
 * lets you add remove buttons for your extension
 *
 */
public interface ToolBarButtonManager
{
	public void addToolBarButton(IToolBarButtonItem item);
	public void resetDefaultToolbars();
	public void removeToolBarButton(IToolBarButtonItem item);
	/**
	 * Reports whether the item is currently among the added toolbar buttons.
	 */
	public boolean contains(IToolBarButtonItem item);
}
