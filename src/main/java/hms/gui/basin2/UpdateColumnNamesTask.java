package hms.gui.basin2;

/**
 * Relabels the table header from getColumnNames(index) and repaints; does nothing once the frame
 * is closed.
 */
final class UpdateColumnNamesTask implements Runnable {

    final DeficitConstantFrame frame;
	private final int index;

    UpdateColumnNamesTask(DeficitConstantFrame deficitconstantframe, int i) {
        super();
		this.frame = deficitconstantframe;
        index = i;
    }

    @Override
    public void run() {
        if(frame.closed) {
            return;
        } else {
            Object aobj[] = frame.getColumnNames(index);
            String as[] = (String[])aobj;
            frame.table.setColumnNames(as);
            frame.repaint();
            return;
        }
    }
}
