package hms.gui.basin2;

/**
 * Rebuilds the column headers for the unit system and repaints; it does nothing once the editor is
 * closed.
 */
final class LinResTableRefresher implements Runnable {

    private final int unitSystem;
    final LinearReservoirEditor owner;

    LinResTableRefresher(LinearReservoirEditor owner, int unitSystem){
        this.owner = owner;
        this.unitSystem = unitSystem;
    }

    public void run(){

        if (owner.closed) return;

        // get headers

        Object[] headerObjects = owner.buildColumnNames(unitSystem);
        owner.table.setColumnNames((String[])headerObjects);


        owner.repaint();

    }
}
