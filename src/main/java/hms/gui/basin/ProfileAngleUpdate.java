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
    // Latitude and longitude are handled independently. An undefined angle blanks all three of its
    // fields so no earlier value remains shown.
    if (latitude.isDefined()) {
      handler.latitudeDegreesField.setCommittedText(latitude.getDegrees());
      handler.latitudeMinutesField.setCommittedText(latitude.getMinutes());
      handler.latitudeSecondsField.setCommittedText(latitude.getSeconds());
    }
    else {
      handler.latitudeDegreesField.setCommittedText("");
      handler.latitudeMinutesField.setCommittedText("");
      handler.latitudeSecondsField.setCommittedText("");
    }

    if (longitude.isDefined()) {
      handler.longitudeDegreesField.setCommittedText(longitude.getDegrees());
      handler.longitudeMinutesField.setCommittedText(longitude.getMinutes());
      handler.longitudeSecondsField.setCommittedText(longitude.getSeconds());
    }
    else {
      handler.longitudeDegreesField.setCommittedText("");
      handler.longitudeMinutesField.setCommittedText("");
      handler.longitudeSecondsField.setCommittedText("");
    }
  }

}
