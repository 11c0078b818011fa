/*
 * Immutable pair that QuickAction shows as a title and reports by id when touched.
 */
package oc.app.ui;

/**
 * One entry of a QuickAction: its id and its title.
 */
public class ActionItem {
	private int actionId;
	private String title;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}
}
