package gallerio.app.haigou.view.category;

public interface Category {
	public String getLabel();		//-- category name
	public String getImageUrl();	//-- category image url
	/**
	 * Drawable id for built-in entries; implementations with an image URL return 0.
	 */
	public int getImageResource();
}
