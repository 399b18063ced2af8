/*
 * Holds one text value and, when run, passes it to the value editor's setValue on its
 * ValueEditPanel, doing nothing once the panel is disposed.
 */
package hms.gui.basin;

final class PendingStringCall implements Runnable
{
    final ValueEditPanel owner;

    private final String text;

    PendingStringCall(ValueEditPanel owner, String text)
    {
        super();
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run()
    {
        if (owner.disposed) {
            return;
        }

        owner.valueEditor.setValue(text);
    }
}
