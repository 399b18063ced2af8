package hms.gui.basin;

import java.util.Vector;

import hms.Messages;
import hms.model.precip.BasinModel;
import hms.model.precip.CompositeSubbasin;
import hms.model.precip.GageWeight;
import hms.model.precip.ItemOutputSink;

/**
 * The gage weights tab of a subbasin under gage weights: the depth and the time weight of each
 * gage the subbasin's precipitation is weighted from.
 */
public class ModelTabHandlerA extends MetTablePanel {
	protected String nodeName;
	protected CompositeSubbasin element;
	private ItemOutputSink linkListener;

	public ModelTabHandlerA(BasinModel model, String nodeName) {
		super(model);
		this.nodeName = nodeName;
		// The subbasin's precipitation element must be a gage weights element, or the cast throws.
		element = (CompositeSubbasin) model.getSubbasin(nodeName).getPrecipElement();
		buildLayout();
		modelObserver = new ModelObserver(this, model);
		// a gage chosen or let go in the selection tab gives or takes its row here
		linkListener = new ItemOutputSink(element) {
			@Override
			public void onItemChanged(GageWeight link, boolean added) {
				refresh();
			}
		};
	}

	@Override
	public String[] getColumnNames() {
		return new String[] { Messages.getMessage("Gages_GageName_L"), Messages.getMessage("Gages_DepthWeight_L"),
				Messages.getMessage("Gages_TimeWeight_L") };
	}

	@Override
	public Object[][] getTableData() {
		Vector links = element.getLinks();
		Object[][] data = new Object[links.size()][3];
		for (int i = 0; i < links.size(); i++) {
			GageWeight link = (GageWeight) links.get(i);
			data[i][0] = link.getGage().getName();
			data[i][1] = FormPanel.text(link.getVolumeWeight());
			data[i][2] = FormPanel.text(link.getTemporalWeight());
		}
		return data;
	}

	@Override
	protected int storeRow(int row, Vector cells) {
		GageWeight link = element.findLink(cell(cells, 0));
		if (link == null)
			return 0;
		return link.setVolumeWeight(cell(cells, 1)) | link.setTemporalWeight(cell(cells, 2));
	}

	@Override
	public void dispose() {
		if (linkListener != null) {
			linkListener.detach();
			linkListener = null;
		}
		super.dispose();
	}
}
