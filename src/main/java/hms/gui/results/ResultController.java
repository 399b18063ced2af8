package hms.gui.results;

import hms.Icons;
import hms.Messages;
import hms.model.ModelManager;
import hms.util.ChangeNotifier;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Graphs of the results chosen in the project tree, one tab each, in a frame of the desktop: the
 * desktop twin of hms.gui.ListSelectionFrame. A result of a run has type 1 (run in units, element
 * in source), of an optimization trial type 2, of a grid run type 3.
 */
public class ResultController extends JInternalFrame implements ResultData
{
	protected final JDesktopPane desktop;
	private final List infos = new ArrayList();
	private final JTabbedPane tabs = new JTabbedPane();

	public ResultController(JDesktopPane desktop, ModelManager manager)
	{
		this.desktop = desktop;
		setFrameIcon(Icons.getIcon("EX_Graph"));
		setTitle(Messages.getMessage("ListGraph_Title"));
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosing(InternalFrameEvent e)
			{
				discard();
			}
		});
		getContentPane().add(tabs);
	}

	/** Adds a result; the graphs are built by open. */
	public void addData(DataDisplayInfo info)
	{
		infos.add(info);
	}

	/** Builds one graph tab per result added and shows the frame. */
	public void open()
	{
		for (int i = 0; i < tabs.getTabCount(); i++) ((BaseGraphPanel) tabs.getComponentAt(i)).release();
		tabs.removeAll();
		for (int i = 0; i < infos.size(); i++) {
			DataDisplayInfo info = (DataDisplayInfo) infos.get(i);
			// The graph must sit in the frame before it is drawn.
			ResultsGraph graph = new ResultsGraph(this, modeOf(info), info.units, info.source);
			tabs.addTab(info.source, graph);
			graph.buildGraph();
		}
		setSize(520, 450);
		setVisible(true);
	}

	/** True when one of the graphs shows a result of the named run or trial. */
	public boolean queryResult(int mode, String name)
	{
		for (int i = 0; i < infos.size(); i++) {
			DataDisplayInfo info = (DataDisplayInfo) infos.get(i);
			if (modeOf(info) == mode && name.equals(info.units)) return true;
		}
		return false;
	}

	/** Prints the graph of the selected tab. */
	public void exportResult()
	{
		if (tabs.getSelectedComponent() != null) ChangeNotifier.print(tabs.getSelectedComponent(), true);
	}

	/** Draws every graph again from the current results. */
	public void refresh()
	{
		for (int i = 0; i < tabs.getTabCount(); i++) ((BaseGraphPanel) tabs.getComponentAt(i)).refresh();
	}

	public void reset()
	{
		refresh();
	}

	public void refreshLayout()
	{
		refresh();
	}

	/** Closes the frame and lets go of the results its graphs follow. */
	@Override
	public void discard()
	{
		for (int i = 0; i < tabs.getTabCount(); i++) ((BaseGraphPanel) tabs.getComponentAt(i)).release();
		tabs.removeAll();
		setVisible(false);
		dispose();
	}

	private static int modeOf(DataDisplayInfo info)
	{
		return info.type == 2 ? ModelManager.MODE_ELEMENT : ModelManager.MODE_BASIN;
	}
}
