package Utils;

public class TextureUtils {

	/**
	 * The base64 textures JSON of the egg's head. The egg art is not part of this repository, so
	 * this is a blank placeholder skin.
	 */
	private static final String TEXTURE = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6IiJ9fX0=";

	public static String getTexture() {
		// Always the same string, so every caller gets the same head.
		return TEXTURE;
	}
}
