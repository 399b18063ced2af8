/*
 * A routing-tab action that is enabled only while the given data container is a time series.
 * isComputable adds to the base check a test of the parent's selected data set, setting a status
 * message when it is not a time series and clearing it otherwise. setEnabled also toggles the
 * action component so both stay in step.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

class TimeSeriesTabAction extends AbstractDataSetPanel
{
  final RoutingTab routingTab;
  TimeSeriesTabAction(RoutingTab inTab)
  {
  	super(inTab);
  	routingTab = inTab;
  	addDataContainerClass(PairedDataContainer.class);
  }
  public boolean isComputable()
  {
  	boolean computable;
  	if(super.isComputable())
  	{
  		computable = true;
  		DataContainer selectedDataSet = routingTab._parent.getSelectedDataSet();
  		if(!(selectedDataSet instanceof TimeSeriesContainer))
  		{
  			computable = false;
  			setStatusLineText("Selected Data Set is not a Time Series");
  		}
  		else
  		{
  			computable = true;
  			clearStatusLineText();
  		}
  	}
  	else
  	{
  		computable = false;
  	}
  	return computable;
  }
  public void setSelectedDataContainer(DataContainer inDataContainer)
  {
  	this.setEnabled(inDataContainer instanceof TimeSeriesContainer);
  }
  public void setEnabled(boolean inEnabled)
  {
  	super.setEnabled(inEnabled);
  	actionComponent.setEnabled(inEnabled);
  }
}
