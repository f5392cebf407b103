package ru.mirerix.khl;

/**
 * Where requests to the app's servers go. By default a URL is used as written; a run may set the
 * system property "ru.mirerix.khl.server" (e.g. "http://127.0.0.1:8080") to send every request to
 * that server instead, keeping the original host as the first path segment and then the path
 * (http://host/a.php?x becomes SERVER/host/a.php?x), so the server can tell the hosts apart.
 */
public final class Servers {

	public static final String SERVER_PROPERTY = "ru.mirerix.khl.server";

	private Servers() {
	}

	public static String url(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		return server == null ? url : url.replaceFirst("^https?://([^/]+)", server + "/$1");
	}
}
