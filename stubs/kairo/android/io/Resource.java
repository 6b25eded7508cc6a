// Stand-in for the maker's kairo framework (not available): a packed resource file. No resource
// files ship with the project, so a resource holds only its name.
package kairo.android.io;

public final class Resource {
	public final String name;

	private Resource(String name) {
		this.name = name;
	}

	public static Resource load(String name) {
		return new Resource(name);
	}
}
