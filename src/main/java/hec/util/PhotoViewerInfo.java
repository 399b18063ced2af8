package hec.util;

/**
 * What a photo viewer shows: the image's URL (a file: URL for a local or extracted image), a
 * title, the user and password a web server may ask for, and how often (seconds, 0 never) the
 * image is fetched again, as for a web camera.
 */
public class PhotoViewerInfo
{
	public String url;
	public String title;
	public String username;
	public String password;
	public int refreshSeconds;
}
