/*
 * Image record that adds a description, a summary and three image URLs to the shared content
 * fields, each with a plain getter and setter and no validation.
 */
package gallerio.service;

import gallerio.Image;

/**
 * Image data filled by ImageHelper; the three URLs are kept as received.
 */
public class ImageImpl extends ContentImpl implements Image {

	private static final long serialVersionUID = 1L;

	private String description;
	private String summary;
	/**
	 * thumbnail, preview and original are independent: setting one never fills the others, so a
	 * size that was never set reads as null.
	 */
	private String thumbnail;
	private String preview;
	private String original;

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	@Override
	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	@Override
	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	@Override
	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}
}
