/*
 * Listens to a model's analysis events and makes the target panel refresh its results, with a null
 * argument, when an analysis is updated or deleted. detach unregisters and clears target, so no
 * event may follow it.
 */
package hms.map;

import hms.model.BaseModel;
import hms.model.optimization.Analysis;
import hms.model.optimization.AnalysisAdapter;

class ModelEventAdapter extends AnalysisAdapter {
    
    public ModelEventAdapter(BasinMapPanel host, BasinMapPanel target, BaseModel model) {
        super(model);
        this.host = host;
        this.target = target;
    }
    
    @Override
    public void detach() {
        super.detach();
        target = null;
    }
    
    @Override
    public void onAnalysisDeleted(Analysis a) {
        target.refreshResults( null);
    }
    
    @Override
    public void onAnalysisUpdated(Analysis a) {
        target.refreshResults( null);
    }
    final BasinMapPanel host;
    private BasinMapPanel target;
}
