/*
 * Runnable that moves keyboard focus to the find text dialog's search field, reached through the
 * window adapter.
 */
package hec.client;

final class RequestFocusTask implements Runnable {
    final FindTextWindowAdapter holder;

    RequestFocusTask(
        FindTextWindowAdapter findtextwindowadapter) {
        holder = findtextwindowadapter;
    }

    public void run() {
        holder.findTextDialog.findField.requestFocus();
    }
}
