// Stand-in for the ad SDK's string decoder: it decodes nothing and returns its argument.
package core.app.common;

public class StringDecoder {
	public static String decode(String value) {
		return value;
	}
}
