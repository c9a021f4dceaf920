package Utils;

public class Reflection {

	/**
	 * The class of that name, or null (with the reason printed) when the server has none.
	 */
	public static Class<?> getClass(String name) {
		try {
			// Callers get null for a missing class and must check for it.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
