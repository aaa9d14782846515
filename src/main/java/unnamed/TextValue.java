package unnamed;

/**
 * The text of a command or label, passed to the listeners when the command is chosen.
 */
public final class TextValue {
	/**
	 * Set only by the constructor; no setter changes it.
	 */
	private String text;

	public TextValue(String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}
}
