/*
 * A mutable public string slot that holds the empty string, not null, until it is written.
 */
package unnamed;

public final class StringHolder {
	public String value = "";
}
