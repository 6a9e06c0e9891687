package b.comm;

public class UrlUtil {

	/**
	 * base and file joined by one slash; a file that is already an absolute URL stays as it is.
	 */
	public static String getAbsoluteUrl(String base, String file) {
		if (file.contains("://")) {
			return file;
		}
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		if (file.startsWith("/")) {
			file = file.substring(1);
		}
		return base + "/" + file;
	}
}
