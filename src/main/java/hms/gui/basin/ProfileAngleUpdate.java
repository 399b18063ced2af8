/*
 * Copies latitude and longitude into the handler's degree, minute and second fields, handling each
 * angle separately. A defined angle fills its three fields from its parts, and an undefined one
 * clears all three to empty text. Nothing happens once the handler is disposed. Both angles must
 * be non-null.
 */
package hms.gui.basin;

// Make sure angles stay in sync.
final class ProfileAngleUpdate implements Runnable {
  final ProfileViewHandler handler;

  private final hms.model.data.Angle latitude;

  private final hms.model.data.Angle longitude;

  ProfileAngleUpdate(ProfileViewHandler handler, hms.model.data.Angle latitude, hms.model.data.Angle longitude) {
    this.handler = handler;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  public void run() {
    if (handler.disposed) {
      return;
    }
    // For example, a defined latitude with an undefined longitude fills the three latitude fields
    // and empties the three longitude fields.
    if (latitude.isDefined()) {
      handler.latitudeDegreesField.resetText(latitude.getDegreePart());
      handler.latitudeMinutesField.resetText(latitude.getMinutePart());
      handler.latitudeSecondsField.resetText(latitude.getSecondPart());
    }
    else {
      handler.latitudeDegreesField.resetText("");
      handler.latitudeMinutesField.resetText("");
      handler.latitudeSecondsField.resetText("");
    }

    if (longitude.isDefined()) {
      handler.longitudeDegreesField.resetText(longitude.getDegreePart());
      handler.longitudeMinutesField.resetText(longitude.getMinutePart());
      handler.longitudeSecondsField.resetText(longitude.getSecondPart());
    }
    else {
      handler.longitudeDegreesField.resetText("");
      handler.longitudeMinutesField.resetText("");
      handler.longitudeSecondsField.resetText("");
    }
  }

}
