package hms.gui;

/**
 * When run, passes the main frame's current selectedItems to its dataNotifier subject's
 * notifyObservers.
 */
final class ObserverNotifier
implements Runnable {

    final MainFrame owner;

    ObserverNotifier(final MainFrame owner) {
	    this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.dataNotifier.notifyObservers(this.owner.selectedItems);
    }
}
