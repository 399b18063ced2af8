package hms.gui.basin2;

/**
 * Rebuilds the column headers for the unit system and repaints; it does nothing once the frame is
 * closed.
 */
final class SingleTableRefresher implements Runnable {

    private final int unitSystem;
    final ChannelLossPercolationFrame owner;

    SingleTableRefresher(ChannelLossPercolationFrame owner, int unitSystem){
        this.owner = owner;
        this.unitSystem = unitSystem;
    }

    public void run(){

        if (owner.closed) return;

        // get headers

        Object[] headerObjects = owner.getColumnHeaders(unitSystem);
        owner.table.setColumnNames((String[])headerObjects);

        owner.repaint();

    }
}
