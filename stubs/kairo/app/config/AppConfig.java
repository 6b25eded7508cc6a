// Stand-in for the maker's kairo framework (not available): the application's build settings.
package kairo.app.config;

public final class AppConfig {
	/** The build's tag, from the system property "app.tag". */
	public static String tag = System.getProperty("app.tag", "");

	private AppConfig() {
	}
}
