package rma.awt;

/**
 * Marks a dialog that handles its own closing (asking about unsaved changes first).
 */
public interface ClosableDialog
{
}
