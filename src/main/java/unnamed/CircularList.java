package unnamed;

import java.util.Vector;

/**
 * The items of a menu and the index of the current one; -1 while none is current.
 */
public final class CircularList {
	private Vector items = new Vector();
	private int index = -1;

	public final void add(Object item) {
		items.addElement(item);
	}

	public final Object get(int i) {
		return items.elementAt(i);
	}

	public final int size() {
		return items.size();
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final Object current() {
		// setIndex does no range check, so an index past the last item fails here.
		return index < 0 ? null : items.elementAt(index);
	}
}
