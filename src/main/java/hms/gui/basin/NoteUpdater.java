/*
 * Runnable that sets a BasinElementPanel4 note label to the note given at construction, doing
 * nothing once the panel is disposed.
 */
package hms.gui.basin;

final class NoteUpdater
    implements Runnable
{

    final BasinElementPanel4 panel;
    private final String note;

    NoteUpdater(BasinElementPanel4 panel, String note)
    {
        this.panel = panel;
        this.note = note;
    }

    @Override
    public void run()
    {
        if(panel.disposed)
            return;
        else
            panel.noteLabel.setText(note);
    }
}
