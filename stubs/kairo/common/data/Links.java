// Stand-in for the maker's kairo framework (not available): the maker's web links
// (kairo.common.data.Links). The address is not in the game, so it is a setting.
package kairo.common.data;

public final class Links {
	/** The maker's portal, from the system property "portal.url". */
	public static final String portal = System.getProperty("portal.url", "");

	private Links() {
	}
}
