package hms.gui.tree;

import hms.gui.basin.BaseDataPanel;
import hms.gui.basin.BasinEditPanel;
import hms.gui.basin.BasinEditorBase;
import hms.gui.basin.BasinElementPanel;
import hms.gui.basin.BasinSceneHandler;
import hms.gui.basin.CollectPanel;
import hms.gui.basin.ConduitPanel;
import hms.gui.basin.DamBreakView;
import hms.gui.basin.DamTopPanel;
import hms.gui.basin.DataPanel;
import hms.gui.basin.DiversionElementView;
import hms.gui.basin.DiversionNodeView;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.ElementSourceEditor;
import hms.gui.basin.LegendPanel;
import hms.gui.basin.PairedDataTarget;
import hms.gui.basin.PlaneElementPanel;
import hms.gui.basin.ReachChannelPanel;
import hms.gui.basin.ReachChannelView;
import hms.gui.basin.ReachOutputView;
import hms.gui.basin.ReleaseView;
import hms.gui.basin.ReservoirElementPanel;
import hms.gui.basin.SinkPanel;
import hms.gui.basin.SpillwayEditor;
import hms.gui.basin.SpillwayPanel;
import hms.gui.basin.StatusPanel;
import hms.model.data.ModelSettings;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Observer;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 Split pane holding the tabbed editor components of the open projects.
 */
public class ProjectWindow extends JSplitPane implements ActionListener, MouseListener,
		Observer, ChangeListener {
	/**
	 * Every editor tab lives in this pane. Each panel field below is paired with the scroll pane
	 * that serves as its tab component, and tabs are always found by that scroll pane, never by
	 * the panel itself.
	 */
	protected JTabbedPane tabs2;
	protected ElementPanel basinNode;
	protected JScrollPane metScroll2;
	protected ElementOptionsView controlPanel;
	protected JScrollPane climateScroll;
	protected SinkPanel climateEditor;
	protected JScrollPane dataScroll2;
	protected ElementOptionsView dataModel;
	protected JScrollPane detailModelScroll;
	protected ElementOptionsView depthPanel;
	protected JScrollPane depthScroll;
	protected BaseDataPanel channelView;
	protected JScrollPane channelScroll;
	protected BaseDataPanel analysisPanel;
	protected BaseDataPanel firstPanel;
	protected JScrollPane firstPanelScroll;
	protected BaseDataPanel baseView;
	protected JScrollPane baseScroll;
	protected ReachChannelPanel channelPanel;
	protected JScrollPane channelPanelScroll;
	protected CollectPanel collectPanel;
	protected JScrollPane collectScroll;
	protected CollectPanel fourthPanel;
	protected JScrollPane subcollectScroll;
	protected PlaneElementPanel planePanel;
	protected JScrollPane fifthPanelScroll;
	protected PlaneElementPanel detailView;
	protected JScrollPane mapScroll;
	protected BaseDataPanel componentPanel;
	protected JScrollPane chartScroll;
	protected DiversionNodeView diversionNodeView;
	protected JScrollPane basinScroll;
	protected ElementOptionsView diversionOptionsView;
	protected JScrollPane aquiferScroll;
	protected DiversionElementView aquiferPanel;
	protected JScrollPane gridScroll;
	protected ElementSourceEditor eleventhPanel;
	protected JScrollPane graphScroll;
	protected ElementOptionsView controlView;
	protected JScrollPane controlsScroll;
	protected ReservoirElementPanel depthTable;
	protected JScrollPane basinScroll2;
	protected ElementOptionsView basinPanel;
	protected JScrollPane fourteenthPanelScroll;
	protected ConduitPanel conduitPanel;
	protected JScrollPane conduitScroll;
	protected SpillwayPanel listPanel;
	protected JScrollPane alternativeScroll;
	/**
	 * alternativeTrees[i] is shown through alternativeScrolls[i]. The close methods walk both
	 * arrays with the same length and clear them together.
	 */
	protected SpillwayEditor[] alternativeTrees;
	protected JScrollPane[] alternativeScrolls;
	protected DamTopPanel damTopPanel;
	protected JScrollPane damTopScroll;
	protected PairedDataTarget pairedDataTarget;
	protected JScrollPane eighteenthPanelScroll;
	protected DamBreakView damBreakView;
	protected JScrollPane damBreakScroll;
	protected ReleaseView bottomPanel;
	protected JScrollPane dischargeScroll;
	protected BasinSceneHandler basinView;
	protected JScrollPane attributeScrollPane;
	protected ReachOutputView cropPanel;
	protected JScrollPane cropScroll;
	protected ElementOptionsView detailPanel;
	protected JScrollPane detailScroll;
	protected BasinEditorBase reachRouteView;
	protected JScrollPane opScroll;
	protected ReachChannelView chart;
	protected JScrollPane reachChannelLossScroll;
	protected LegendPanel legendPanel;
	protected JScrollPane detailScroll2;
	protected DataPanel dataPanel;

	/**
	 * Closes the first group of tabs and disposes their components. Returns the
	 * index of the last of the first two tabs that was closed, or -1.
	 */
	protected int closeFirstTabs() {
		// Only the first two tabs update closedIndex. The other four close without affecting the
		// result.
		int closedIndex = -1;
		int index = tabs2.indexOfComponent(firstPanelScroll);
		if (index != -1) {
			// The tab is detached before its panel is disposed, so the pane never holds a disposed
			// panel. firstPanel is declared as BaseDataPanel but disposed as a StatusPanel, so
			// this slot must hold a StatusPanel whenever its tab is shown.
			tabs2.removeTabAt(index);
			((StatusPanel) firstPanel).dispose();
			// Both fields of the pair are cleared together, so neither keeps a reference to the
			// disposed panel.
			firstPanel = null;
			firstPanelScroll = null;
			closedIndex = index;
		}
		// This lookup runs after the first removal, so it already reflects the shift. With the
		// first tab at 2 and this one originally at 5, it finds 4 and the method returns 4.
		index = tabs2.indexOfComponent(channelPanelScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			channelPanel.dispose();
			channelPanel = null;
			channelPanelScroll = null;
			closedIndex = index;
		}
		index = tabs2.indexOfComponent(collectScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			collectPanel.dispose();
			collectPanel = null;
			collectScroll = null;
		}
		index = tabs2.indexOfComponent(subcollectScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			fourthPanel.dispose();
			fourthPanel = null;
			subcollectScroll = null;
		}
		index = tabs2.indexOfComponent(fifthPanelScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			planePanel.dispose();
			planePanel = null;
			fifthPanelScroll = null;
		}
		index = tabs2.indexOfComponent(mapScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			detailView.dispose();
			detailView = null;
			mapScroll = null;
		}
		// The value is a position at the moment of removal. Tabs removed afterwards at lower
		// positions are not accounted for, so it may no longer match the final layout.
		return closedIndex;
	}

	/**
	 * Like closeFirstTabs, but closes only the tabs whose component belongs to
	 * the given project.
	 */
	protected int closeFirstTabsNamed(String projName) {

		int closedIndex = -1;
		// The project check runs only after the tab is found, so a slot whose tab is not shown is
		// never asked for its project name. Tabs of other projects stay open and keep their
		// fields.
		int index = tabs2.indexOfComponent(firstPanelScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(((StatusPanel) firstPanel).getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			((StatusPanel) firstPanel).dispose();
			firstPanel = null;
			firstPanelScroll = null;
			closedIndex = index;
		}
		index = tabs2.indexOfComponent(channelPanelScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(channelPanel.getProjectName(), projName)) {
			tabs2.removeTabAt(index);
			channelPanel.dispose();
			channelPanel = null;
			channelPanelScroll = null;
			closedIndex = index;
		}
		index = tabs2.indexOfComponent(collectScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(collectPanel.getProjectName(), projName)) {
			tabs2.removeTabAt(index);
			collectPanel.dispose();
			collectPanel = null;
			collectScroll = null;
		}
		index = tabs2.indexOfComponent(subcollectScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(fourthPanel.getProjectName(), projName)) {
			tabs2.removeTabAt(index);
			fourthPanel.dispose();
			fourthPanel = null;
			subcollectScroll = null;
		}
		index = tabs2.indexOfComponent(fifthPanelScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(planePanel.getProjectName(), projName)) {
			tabs2.removeTabAt(index);
			planePanel.dispose();
			planePanel = null;
			fifthPanelScroll = null;
		}
		index = tabs2.indexOfComponent(mapScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(detailView.getProjectName(), projName)) {
			tabs2.removeTabAt(index);
			detailView.dispose();
			detailView = null;
			mapScroll = null;
		}
		return closedIndex;

	}

	/**
	 * Closes the base view tab and disposes its component.
	 */
	protected int closeSecondTab() {
		int index = -1;
		// Returns the position the tab had before removal, or -1 when it was not shown. baseView
		// must hold a BasinElementPanel whenever its tab is shown.
		index = tabs2.indexOfComponent(baseScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			((BasinElementPanel) baseView).dispose();
			baseView = null;
			baseScroll = null;
		}
		return index;
	}

	/**
	 * Closes the base view tab only if it belongs to the given project.
	 */
	protected int closeSecondTabNamed(String projName) {
		int index = -1;
		// When the tab is shown but belongs to another project, its index is still returned even
		// though nothing was closed. So a non-negative result from a Named method does not mean a
		// tab was closed.
		index = tabs2.indexOfComponent(baseScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(((BasinElementPanel) baseView).getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			((BasinElementPanel) baseView).dispose();
			baseView = null;
			baseScroll = null;
		}
		return index;
	}

	/**
	 * Closes the component panel tab and disposes its component.
	 */
	protected int closeThirdTab() {
		int index = -1;
		// componentPanel must hold a BasinEditPanel whenever its tab is shown.
		index = tabs2.indexOfComponent(chartScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			((BasinEditPanel) componentPanel).dispose();
			componentPanel = null;
			chartScroll = null;
		}
		return index;
	}

	/**
	 * Closes the component panel tab only if it belongs to the given project.
	 */
	protected int closeThirdTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(chartScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(((BasinEditPanel) componentPanel).getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			((BasinEditPanel) componentPanel).dispose();
			componentPanel = null;
			chartScroll = null;
		}
		return index;
	}

	/**
	 * Closes the basin node and control panel tabs and disposes their components.
	 */
	protected int closeSummaryTabs() {
		int index = -1;
		index = tabs2.indexOfComponent(metScroll2);
		if (index != -1) {
			tabs2.removeTabAt(index);
			basinNode.dispose();
			basinNode = null;
			metScroll2 = null;
		}
		// index is overwritten here, so only the control panel tab's position is returned. If the
		// basin node tab at 3 is closed but the control panel is not shown, the result is -1.
		index = tabs2.indexOfComponent(climateScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			controlPanel.dispose();
			controlPanel = null;
			climateScroll = null;
		}
		return index;
	}

	/**
	 * Like closeSummaryTabs, but closes only the tabs belonging to the given project.
	 */
	protected int closeSummaryTabsNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(metScroll2);
		if (index != -1
				&& ModelSettings.getInstance().equals(basinNode.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			basinNode.dispose();
			basinNode = null;
			metScroll2 = null;
		}
		// As in closeSecondTabNamed, this index is returned even when the tab belongs to another
		// project and stays open.
		index = tabs2.indexOfComponent(climateScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(controlPanel.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			controlPanel.dispose();
			controlPanel = null;
			climateScroll = null;
		}
		return index;
	}

	/**
	 * Closes the climate editor and data model tabs and disposes their components.
	 */
	protected int closeDetailTabs() {
		int index = -1;
		index = tabs2.indexOfComponent(dataScroll2);
		if (index != -1) {
			tabs2.removeTabAt(index);
			climateEditor.dispose();
			climateEditor = null;
			dataScroll2 = null;
		}
		// Only this second tab's lookup decides the return value. The result of the first removal
		// is discarded.
		index = tabs2.indexOfComponent(detailModelScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			dataModel.dispose();
			dataModel = null;
			detailModelScroll = null;
		}
		return index;
	}

	/**
	 * Like closeDetailTabs, but closes only the tabs belonging to the given project.
	 */
	protected int closeDetailTabsNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(dataScroll2);
		if (index != -1
				&& ModelSettings.getInstance().equals(climateEditor.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			climateEditor.dispose();
			climateEditor = null;
			dataScroll2 = null;
		}
		index = tabs2.indexOfComponent(detailModelScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(dataModel.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			dataModel.dispose();
			dataModel = null;
			detailModelScroll = null;
		}
		return index;
	}

	/**
	 * Closes the source editor and control view tabs and disposes their components.
	 */
	protected int closePageTabs() {
		int index = -1;
		index = tabs2.indexOfComponent(graphScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			eleventhPanel.dispose();
			eleventhPanel = null;
			graphScroll = null;
		}
		// The return value is this tab's position or -1, whether or not the source editor tab was
		// closed.
		index = tabs2.indexOfComponent(controlsScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			controlView.dispose();
			controlView = null;
			controlsScroll = null;
		}
		return index;
	}

	/**
	 * Like closePageTabs, but closes only the tabs belonging to the given project.
	 */
	protected int closePageTabsNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(graphScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(
						eleventhPanel.getProjectName(), projName)) {
			tabs2.removeTabAt(index);
			eleventhPanel.dispose();
			eleventhPanel = null;
			graphScroll = null;
		}
		index = tabs2.indexOfComponent(controlsScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(controlView.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			controlView.dispose();
			controlView = null;
			controlsScroll = null;
		}
		return index;

	}

	/**
	 * Closes the reach output and detail tabs, then the route, channel and
	 * legend tabs. Returns the index of the detail tab, or -1.
	 */
	protected int closeReportTabs() {
		int index = -1;
		index = tabs2.indexOfComponent(cropScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			cropPanel.dispose();
			cropPanel = null;
			cropScroll = null;
		}
		index = tabs2.indexOfComponent(detailScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			detailPanel.dispose();
			detailPanel = null;
			detailScroll = null;
		}
		// These three closes always run, even when neither tab above was shown. Their results are
		// discarded, so the return value still holds the detail tab's lookup.
		closeReportTab();
		closeStatsTab();
		closeLogTab();
		return index;
	}

	/**
	 * Like closeReportTabs, but closes only the tabs belonging to the given project.
	 */
	protected int closeReportTabsNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(cropScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(cropPanel.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			cropPanel.dispose();
			cropPanel = null;
			cropScroll = null;
		}
		index = tabs2.indexOfComponent(detailScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(detailPanel.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			detailPanel.dispose();
			detailPanel = null;
			detailScroll = null;
		}
		// Each of these checks its own panel's project, so one of them may close while the others
		// stay open.
		closeReportTabNamed(projName);
		closeStatsTabNamed(projName);
		closeLogTabNamed(projName);
		return index;
	}

	/**
	 * Closes the reach route tab and disposes its component.
	 */
	protected int closeReportTab() {
		int index = -1;
		index = tabs2.indexOfComponent(opScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			reachRouteView.dispose();
			reachRouteView = null;
			opScroll = null;
		}
		return index;
	}

	/**
	 * Closes the reach route tab only if it belongs to the given project.
	 */
	protected int closeReportTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(opScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(reachRouteView.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			reachRouteView.dispose();
			reachRouteView = null;
			opScroll = null;
		}
		return index;
	}

	/**
	 * Closes the reach channel tab and disposes its component.
	 */
	protected int closeStatsTab() {
		int index = -1;
		index = tabs2.indexOfComponent(reachChannelLossScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			chart.dispose();
			chart = null;
			reachChannelLossScroll = null;
		}
		return index;
	}

	/**
	 * Closes the reach channel tab only if it belongs to the given project.
	 */
	protected int closeStatsTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(reachChannelLossScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(chart.getProjectName(), projName)) {
			tabs2.removeTabAt(index);
			chart.dispose();
			chart = null;
			reachChannelLossScroll = null;
		}
		return index;
	}

	/**
	 * Closes the legend tab and disposes its component.
	 */
	protected int closeLogTab() {
		int index = -1;
		index = tabs2.indexOfComponent(detailScroll2);
		if (index != -1) {
			tabs2.removeTabAt(index);
			legendPanel.dispose();
			legendPanel = null;
			detailScroll2 = null;
		}
		return index;
	}

	/**
	 * Closes the legend tab only if it belongs to the given project.
	 */
	protected int closeLogTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(detailScroll2);
		if (index != -1
				&& ModelSettings.getInstance().equals(legendPanel.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			legendPanel.dispose();
			legendPanel = null;
			detailScroll2 = null;
		}
		return index;
	}

	/**
	 * Closes the diversion node and diversion options tabs, then the diversion
	 * element tab. Returns the index of the diversion options tab, or -1.
	 */
	protected int closeListTabs() {
		int index = -1;
		index = tabs2.indexOfComponent(basinScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			diversionNodeView.dispose();
			diversionNodeView = null;
			basinScroll = null;
		}
		index = tabs2.indexOfComponent(aquiferScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			diversionOptionsView.dispose();
			diversionOptionsView = null;
			aquiferScroll = null;
		}
		// The diversion element tab closes regardless of the two above. Its result is not part of
		// the return value.
		closeListTab();
		return index;
	}

	/**
	 * Like closeListTabs, but closes only the tabs belonging to the given project.
	 */
	protected int closeListTabsNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(basinScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(diversionNodeView.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			diversionNodeView.dispose();
			diversionNodeView = null;
			basinScroll = null;
		}
		index = tabs2.indexOfComponent(aquiferScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(diversionOptionsView.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			diversionOptionsView.dispose();
			diversionOptionsView = null;
			aquiferScroll = null;
		}
		closeListTabNamed(projName);
		return index;
	}

	/**
	 * Closes the diversion element tab and disposes its component.
	 */
	protected int closeListTab() {
		int index = -1;
		index = tabs2.indexOfComponent(gridScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			aquiferPanel.dispose();
			aquiferPanel = null;
			gridScroll = null;
		}
		return index;
	}

	/**
	 * Closes the diversion element tab only if it belongs to the given project.
	 */
	protected int closeListTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(gridScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(aquiferPanel.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			aquiferPanel.dispose();
			aquiferPanel = null;
			gridScroll = null;
		}
		return index;
	}

	/**
	 * Closes the reservoir and basin panel tabs, then all reservoir sub-tabs.
	 * Returns the index of the basin panel tab, or -1.
	 */
	protected int closeEditTabs() {
		int index = -1;
		index = tabs2.indexOfComponent(basinScroll2);
		if (index != -1) {
			tabs2.removeTabAt(index);
			depthTable.dispose();
			depthTable = null;
			basinScroll2 = null;
		}
		index = tabs2.indexOfComponent(fourteenthPanelScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			basinPanel.dispose();
			basinPanel = null;
			fourteenthPanelScroll = null;
		}
		// The reservoir sub-tabs close even when neither of the two tabs above was shown.
		closeFormTab();
		// This also closes every spillway editor tab.
		closeChartTab();
		closeSeventeenthTab();
		closeEighteenthTab();
		closeNineteenthTab();
		closeTwentiethTab();
		closeTwentyFirstTab();
		return index;
	}

	/**
	 * Like closeEditTabs, but closes only the tabs belonging to the given project.
	 */
	protected int closeEditTabsNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(basinScroll2);
		if (index != -1
				&& ModelSettings.getInstance().equals(depthTable.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			depthTable.dispose();
			depthTable = null;
			basinScroll2 = null;
		}
		index = tabs2.indexOfComponent(fourteenthPanelScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(basinPanel.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			basinPanel.dispose();
			basinPanel = null;
			fourteenthPanelScroll = null;
		}
		// Each sub-tab is matched against projName on its own, so sub-tabs of another project stay
		// open even when the two tabs above were closed.
		closeFormTabNamed(projName);
		closeAlternativeTabNamed(projName);
		closeSeventeenthTabNamed(projName);
		closeEighteenthTabNamed(projName);
		closeNineteenthTabNamed(projName);
		closeTwentiethTabNamed(projName);
		removeBasinTab(projName);
		return index;
	}

	/**
	 * Closes the conduit tab and disposes its component.
	 */
	protected int closeFormTab() {
		int index = -1;
		index = tabs2.indexOfComponent(conduitScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			conduitPanel.dispose();
			conduitPanel = null;
			conduitScroll = null;
		}
		return index;
	}

	/**
	 * Closes the conduit tab only if it belongs to the given project.
	 */
	protected int closeFormTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(conduitScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(conduitPanel.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			conduitPanel.dispose();
			conduitPanel = null;
			conduitScroll = null;
		}
		return index;
	}

	/**
	 * Closes the spillway tab and all spillway editor tabs. Returns the index
	 * of the spillway tab, or -1.
	 */
	protected int closeChartTab() {
		int index = -1;
		index = tabs2.indexOfComponent(alternativeScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			listPanel.dispose();
			listPanel = null;
			alternativeScroll = null;
		}
		// The spillway editors close even when the spillway tab itself was not shown. Their result
		// is discarded.
		closePanelArrayTabs();
		return index;
	}

	/**
	 * Like closeChartTab, but closes only the tabs belonging to the given project.
	 */
	protected int closeAlternativeTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(alternativeScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(listPanel.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			listPanel.dispose();
			listPanel = null;
			alternativeScroll = null;
		}
		// The editors' ownership is checked separately from listPanel's, so either may close
		// without the other.
		closePanelArrayTabsNamed(projName);
		return index;
	}

	/**
	 * Closes all spillway editor tabs, last first, and disposes their editors.
	 * Returns -1 when no editors are open.
	 */
	protected int closePanelArrayTabs() {
		// While no editors are held the arrays are null, so the first lookup throws
		// NullPointerException and the call reports -1.
		try {
			int index = -1;
			// Only the first editor's tab is checked. When it is shown, the whole set is treated
			// as shown and closed together.
			index = tabs2.indexOfComponent(alternativeScrolls[0]);
			if (index != -1) {
				int length = alternativeScrolls.length;
				// Each index is looked up again right before its removal, because removing a tab
				// shifts the positions of the tabs after it.
				for (int i = length - 1; i >= 0; i--) {
					index = tabs2.indexOfComponent(alternativeScrolls[i]);
					tabs2.removeTabAt(index);
				}
				// All tabs are detached before any editor is disposed.
				for (int i = 0; i < length; i++) {
					alternativeTrees[i].dispose();
				}
				// Clearing both arrays sends the next call down the NullPointerException path, so
				// it returns -1.
				alternativeTrees = null;
				alternativeScrolls = null;
			}
			// The loop ends on i = 0, so this is the first editor's position when it was removed.
			// For example, editors at 6, 7 and 8 give 6.
			return index;
		} catch (java.lang.NullPointerException e) {
			return -1;
		}
	}

	/**
	 * Like closePanelArrayTabs, but only if the editors belong to the given project.
	 */
	protected int closePanelArrayTabsNamed(String projName) {
		try {
			int index = -1;
			index = tabs2.indexOfComponent(alternativeScrolls[0]);
			// Ownership is decided by the first editor alone, so the whole set either closes or
			// stays open as one.
			if (index != -1
					&& ModelSettings.getInstance().equals(alternativeTrees[0]
							.getProjectName(), projName)) {
				int length = alternativeScrolls.length;
				for (int i = length - 1; i >= 0; i--) {
					index = tabs2.indexOfComponent(alternativeScrolls[i]);
					tabs2.removeTabAt(index);
				}
				for (int i = 0; i < length; i++) {
					alternativeTrees[i].dispose();
				}
				alternativeTrees = null;
				alternativeScrolls = null;
			}
			// When the set belongs to another project, this still returns the first tab's index
			// even though nothing was closed.
			return index;
		} catch (java.lang.NullPointerException e) {
			return -1;
		}
	}

	/**
	 * Closes the dam top tab and disposes its component.
	 */
	protected int closeSeventeenthTab() {
		int index = -1;
		index = tabs2.indexOfComponent(damTopScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			damTopPanel.dispose();
			damTopPanel = null;
			damTopScroll = null;
		}
		return index;
	}

	/**
	 * Closes the dam top tab only if it belongs to the given project.
	 */
	protected int closeSeventeenthTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(damTopScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(damTopPanel.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			damTopPanel.dispose();
			damTopPanel = null;
			damTopScroll = null;
		}
		return index;
	}

	/**
	 * Closes the paired data tab and disposes its component.
	 */
	protected int closeEighteenthTab() {
		int index = -1;
		index = tabs2.indexOfComponent(eighteenthPanelScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			pairedDataTarget.dispose();
			pairedDataTarget = null;
			eighteenthPanelScroll = null;
		}
		return index;
	}

	/**
	 * Closes the paired data tab only if it belongs to the given project.
	 */
	protected int closeEighteenthTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(eighteenthPanelScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(pairedDataTarget.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			pairedDataTarget.dispose();
			pairedDataTarget = null;
			eighteenthPanelScroll = null;
		}
		return index;
	}

	/**
	 * Closes the dam break tab and disposes its component.
	 */
	protected int closeNineteenthTab() {
		int index = -1;
		index = tabs2.indexOfComponent(damBreakScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			damBreakView.dispose();
			damBreakView = null;
			damBreakScroll = null;
		}
		return index;
	}

	/**
	 * Closes the dam break tab only if it belongs to the given project.
	 */
	protected int closeNineteenthTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(damBreakScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(damBreakView.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			damBreakView.dispose();
			damBreakView = null;
			damBreakScroll = null;
		}
		return index;
	}

	/**
	 * Closes the release tab and disposes its component.
	 */
	protected int closeTwentiethTab() {
		int index = -1;
		index = tabs2.indexOfComponent(dischargeScroll);
		if (index != -1) {
			tabs2.removeTabAt(index);
			bottomPanel.dispose();
			bottomPanel = null;
			dischargeScroll = null;
		}
		return index;
	}

	/**
	 * Closes the release tab only if it belongs to the given project.
	 */
	protected int closeTwentiethTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(dischargeScroll);
		if (index != -1
				&& ModelSettings.getInstance().equals(bottomPanel.getProjectName(),
						projName)) {
			tabs2.removeTabAt(index);
			bottomPanel.dispose();
			bottomPanel = null;
			dischargeScroll = null;
		}
		return index;
	}

	/**
	 * Closes the basin scene tab and disposes its component.
	 */
	protected int closeTwentyFirstTab() {
		int index = -1;
		index = tabs2.indexOfComponent(attributeScrollPane);
		if (index != -1) {
			tabs2.removeTabAt(index);
			basinView.dispose();
			basinView = null;
			attributeScrollPane = null;
		}
		return index;
	}

}
