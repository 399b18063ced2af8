package hms.model.optimization;

import hms.model.BaseModel;
import hms.model.ModelComponent;

/**
 * Empty implementation of the analysis callbacks, to be overridden as needed.
**/
public class AnalysisAdapter
	extends ModelComponent
{
public AnalysisAdapter(BaseModel model)
{
super(model);
}

/**
 * Every callback does nothing; subclasses override only the events they need.
 */
@Override
public void dispose()
{ super.dispose();
 }

public void analysisAdded(Analysis sa)
{
 }

public void analysisRemoved(Analysis sa)
{
 }

public void analysisChanged(Analysis sa)
{
 }

public void analysisSelected(Analysis analysis)
{
}
public void analysisAlert(Analysis analysis, String alert)
{
}
/** The map's names: an analysis removed (after analysisRemoved) or changed (after analysisChanged). */
public void onAnalysisDeleted(Analysis analysis)
{
}
public void onAnalysisUpdated(Analysis analysis)
{
}
}
