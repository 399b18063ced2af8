package hms.gui;

import java.awt.Point;

import hms.Messages;
import hms.gui.results.DataDisplayInfo;
import hms.gui.results.ResultsGraph;
import hms.model.ModelManager;

import java.util.List;

import javax.swing.JTabbedPane;

/**
 * Graphs of the results chosen in the project tree, one tab each, in a window of its own. A
 * result of a run has type 1 (run and element), of an optimization trial type 2, of a grid run
 * type 3.
 */
public class ListSelectionFrame extends StandaloneResultFrame
{
	private final Point location;
	private List infos;

	public ListSelectionFrame(Point location)
	{
		super("EX_Graph");
		this.location = location;
	}

	public void display(List infos, boolean visible)
	{
		this.infos = infos;
		setTitle(Messages.getMessage("ListGraph_Title"));
		JTabbedPane tabs = new JTabbedPane();
		for (int i = 0; i < infos.size(); i++) {
			DataDisplayInfo info = (DataDisplayInfo) infos.get(i);
			int mode = info.type == 2 ? ModelManager.MODE_ELEMENT : ModelManager.MODE_BASIN;
			ResultsGraph graph = new ResultsGraph(this, mode, info.units, info.source);
			tabs.addTab(info.source, graph);
			graph.buildGraph();
		}
		getContentPane().removeAll();
		getContentPane().add(tabs);
		setSize(520, 450);
		if (location != null) setLocation(location);
		else setLocationRelativeTo(null);
		setVisible(visible);
	}

	/** True when one of the graphs shows a result of the named run or trial. */
	public boolean shouldClose(int mode, String name)
	{
		for (int i = 0; infos != null && i < infos.size(); i++) {
			DataDisplayInfo info = (DataDisplayInfo) infos.get(i);
			int infoMode = info.type == 2 ? ModelManager.MODE_ELEMENT : ModelManager.MODE_BASIN;
			if (infoMode == mode && name.equals(info.units)) return true;
		}
		return false;
	}
}
