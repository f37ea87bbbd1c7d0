package com.velnetix;

/**
 * An ad placement of GameConfig: the name the engine sends and the ad network's unit id.
 */
public class UnitId {
	private String name;
	private String id;

	public UnitId(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}
}
