/*
 * Receives a chosen command together with the Dialog it came from.
 */
package unnamed;

public interface Listener {

		public void onSelect(TextValue command, Dialog dialog);

}
