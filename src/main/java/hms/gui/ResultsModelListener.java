package hms.gui;

import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

import java.util.ArrayList;

/**
 * Forwards project model events to a MainFrame.
 */
class ResultsModelListener extends ProjectObserver {

    /**
     * Builds a listener.
     */
    public ResultsModelListener(MainFrame outer, MainFrame mainFrame, ProjectManager pm) {
	// Registers with the project manager through the superclass before the frame fields are set.
	super(pm);
	outerFrame = outer;
	this.mainFrame = mainFrame;
    }

    /**
     * After this, mainFrame is null and every model callback below would fail, so none may be
     * delivered once disconnected.
     */
    @Override
    public void disconnect() {

	super.disconnect();

	// Cut off links
	mainFrame = null;
    }

    @Override
    public void modelAdded(ModelManager model) {
	mainFrame.initializeAll();
    }

    @Override
    public void modelRemoved(ModelManager model) {
	mainFrame.initializeAll();
    }

    @Override
    public void modelSelected(ModelManager model) {
	mainFrame.setModel(model);
    }

    @Override
    public void modelDeselected(ModelManager model) {
	mainFrame.updateMenusLater();
    }

    @Override
    public void elementsChanged(ArrayList elements) {
	mainFrame.refreshLater();
    }

    /**
     * The frame this listener updates.
     */
    protected MainFrame mainFrame;

    final MainFrame outerFrame;
}
