/*
 * When run, shows or hides icons on the host panel's basin glyph, using a flag fixed at
 * construction.
 */
package hms.map;

final class IconVisibilityTask
        implements Runnable {
   IconVisibilityTask( BasinMapPanel host, boolean visible) {
      owner = host;
      this.visible = visible;
   }

   public void run() {
      owner.getBasinGlyph().setShowIcons( visible);
   }
	
   final BasinMapPanel owner;
   private final boolean visible;
}
