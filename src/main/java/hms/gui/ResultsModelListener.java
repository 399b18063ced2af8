/*
 * Relays project events from a ProjectManager to a MainFrame: a changed project repopulates the
 * frame, a closing one resets it through initializeAll, and a rename sets its model. A pending
 * rename calls updateMenusLater, and a change to the recent-projects list calls refreshLater.
 */
package hms.gui;

import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

import java.util.List;

/**
 * Forwards project model events to a MainFrame.
 */
class ResultsModelListener extends ProjectObserver {

    /**
     * Builds a listener.
     */
    public ResultsModelListener(MainFrame outer, MainFrame mainFrame, ProjectManager pm) {
	super(pm);
	outerFrame = outer;
	this.mainFrame = mainFrame;
    }

    @Override
    public void detach() {

	// The frame link is cut after the superclass detach, so events must not reach this listener
	// once it is detached, because mainFrame is then null.
	super.detach();

	// Cut off links
	mainFrame = null;
    }

    @Override
    public void projectChanged(ModelManager model) {
	mainFrame.populateFromModel(model);
    }

    @Override
    public void projectClosing(ModelManager model) {
	mainFrame.initializeAll();
    }

    @Override
    public void projectRenamed(ModelManager model) {
	mainFrame.setModel(model);
    }

    @Override
    public void projectRenaming(ModelManager model) {
	mainFrame.updateMenusLater();
    }

    @Override
    public void recentProjectsChanged(List elements) {
	mainFrame.refreshLater();
    }

    /**
     * The frame this listener updates.
     */
    protected MainFrame mainFrame;

    final MainFrame outerFrame;
}
