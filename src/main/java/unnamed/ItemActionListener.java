package unnamed;

public interface ItemActionListener {
	
		public void onAction(TextValue owner, BaseScreen screen);
	
}
