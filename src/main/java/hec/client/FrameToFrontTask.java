package hec.client;

/**
 * Task to bring a frame to the front.
 */
final class FrameToFrontTask implements Runnable {
    final RmiCall call;
    private final HecClientFrame frame;

    FrameToFrontTask(RmiCall rmicall, HecClientFrame frame) {
        call = rmicall;
        this.frame = frame;
    }

    /**
     * Only the frame given to the constructor is raised.
     */
    public void run() {
    	frame.toFront();

        return;
    }
}
