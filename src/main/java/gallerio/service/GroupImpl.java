/*
 * Group record that adds a name, a description and a mission statement to the shared content
 * fields. Privacy and image are constant answers, so nothing set elsewhere can change them.
 */
package gallerio.service;

import gallerio.Group;
import gallerio.Image;

/**
 * Group data filled by GroupHelper. Privacy and image are not received: a group reads as public
 * with no image.
 */
public class GroupImpl extends ContentImpl implements Group {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private String missionStatement;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getMissionStatement() {
		return missionStatement;
	}

	public void setMissionStatement(String missionStatement) {
		this.missionStatement = missionStatement;
	}

	@Override
	public boolean isPrivate() {
		// Constant false, so every group reports itself public whatever the server holds.
		return false;
	}

	@Override
	public Image getImage() {
		return null;
	}
}
