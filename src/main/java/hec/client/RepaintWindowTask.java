package hec.client;

/**
 * Brings the frame to the front and repaints it.
 */
final class RepaintWindowTask implements Runnable {
    final FrameHolder holder;

    RepaintWindowTask(FrameHolder frameholder) {
        holder = frameholder;
    }

    /**
     * Raised first, so the repaint draws the frame in its front position.
     */
    public void run() {
        holder.frame.toFront();
        holder.frame.repaint();
    }
}
