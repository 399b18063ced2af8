/*
 * Opens one image in a new PhotoViewerJFrame at a given screen position for the photo properties
 * dialog. A URL containing ".dss:/" in any case is read into the info first. A frame whose status
 * is nonzero is discarded. A good frame is shown, recorded in the dialog's list of opened frames,
 * and the dialog's pause button is enabled.
 */
package hec.util;

import hec.heclib.dss.HecDssImage;

final class PhotoLoadRunnable implements Runnable {
  final PhotoPropertiesDialog dialog;
  private final PhotoViewerInfo info;
  private final int locationX;
  private final int locationY;

  PhotoLoadRunnable(PhotoPropertiesDialog dialog, PhotoViewerInfo info, int locationX, int locationY) {
    this.dialog = dialog;
    this.info = info;
    this.locationX = locationX;
    this.locationY = locationY;
  }

  public void run()
  {
    // The test "> 0" requires the marker to come after at least one character, so a URL that
    // starts with ".dss:/" skips the DSS read.
    if (this.info.url.toLowerCase().indexOf(".dss:/") > 0)
    {
      // A negative result ends the run before any frame is created.
      if (HecDssImage.readDSSImage(info) < 0)
      {
        return;
      }
    }
    PhotoViewerJFrame imgFrame = new PhotoViewerJFrame(this.info, true);
    // A nonzero status means the frame could not load the image, so it is disposed without being
    // shown or recorded.
    if (imgFrame.status != 0)
    {
      imgFrame.dispose();
    } else
    {
      imgFrame.setLocation(locationX, locationY);
      imgFrame.setVisible(true);
      dialog._openedFrames.add(imgFrame);

      dialog._pauseButton.setEnabled(true);
    }
  }
}
