package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.telnonix.publics.AppGlobals;

public final class ImageItem extends Item {
	private Image image;

	/**
	 * A missing image leaves an empty row of the normal item height.
	 */
	public ImageItem(Image image) {
		this.image = image;
		setWidth(AppGlobals.screenWidth);
		setHeight(image != null ? image.getHeight() : AppGlobals.itemHeight);
	}

	public final void draw(Graphics g, int x, int y, boolean isSelected) {
		if (image != null) {
			// The image is centred on the item width; the x argument is not used.
			g.drawImage(image, width / 2, y, Graphics.HCENTER | Graphics.TOP);
		}
	}
}
