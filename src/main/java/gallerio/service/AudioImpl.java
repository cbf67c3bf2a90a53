/*
 * Mutable holder for one audio item: on top of the shared content fields it keeps text, a storage
 * path, a byte count, a MIME type and two URLs. Each is set through its setter and read back
 * through the Audio getters.
 */
package gallerio.service;

import gallerio.Audio;

/**
 * Audio data filled by AudioHelper. Size is 0 until set.
 */
public class AudioImpl extends ContentImpl implements Audio {

	private static final long serialVersionUID = 1L;

	private String description;
	private String summary;
	private String path;
	/**
	 * An int, so a size above Integer.MAX_VALUE (2147483647) cannot be held. The setter stores
	 * whatever it is given, negatives included.
	 */
	private int size;
	private String mime;
	private String urlPlay;
	private String urlDownload;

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
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public String getMime() {
		return mime;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	@Override
	public String getUrlPlay() {
		return urlPlay;
	}

	public void setUrlPlay(String urlPlay) {
		this.urlPlay = urlPlay;
	}

	@Override
	public String getUrlDownload() {
		return urlDownload;
	}

	public void setUrlDownload(String urlDownload) {
		this.urlDownload = urlDownload;
	}
}
