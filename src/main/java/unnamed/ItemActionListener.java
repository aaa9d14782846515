/*
 * One callback receiving a command value and the screen it came from.
 */
package unnamed;

public interface ItemActionListener {
	
		public void onAction(TextValue command, BaseScreen screen);
	
}
