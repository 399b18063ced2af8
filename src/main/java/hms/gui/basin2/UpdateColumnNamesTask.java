package hms.gui.basin2;

/**
 * Relabels the table header for the unit system and repaints; does nothing once the frame
 * is closed.
 */
final class UpdateColumnNamesTask implements Runnable {

    final DeficitConstantFrame frame;
	private final int unitSystem;

    UpdateColumnNamesTask(DeficitConstantFrame frame, int unitSystem) {
        super();
		this.frame = frame;
        this.unitSystem = unitSystem;
    }

    @Override
    public void run() {
        if(frame.closed) {
            return;
        } else {
            String names[] = (String[])frame.getColumnNames(unitSystem);
            frame.table.setColumnNames(names);
            frame.repaint();
            return;
        }
    }
}
