/*
 * Supplies a fixed username and password for each authentication request, holding a reference to
 * the PhotoViewer it serves.
 */
package hec.util;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

class PhotoViewerAuthenticator extends Authenticator {
  final PhotoViewer viewer;
  String username;
  String password;

  public PhotoViewerAuthenticator(PhotoViewer viewer, String username, String password) {
    super();
    this.viewer = viewer;
    this.username = username;
    this.password = password;
  }

  public PasswordAuthentication getPasswordAuthentication() {
    // password must be non-null here, because toCharArray is called on it for every request.
    return new PasswordAuthentication(username, password.toCharArray());
  }
}
