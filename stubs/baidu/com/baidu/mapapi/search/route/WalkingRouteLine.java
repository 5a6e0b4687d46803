// Stand-in for the map SDK's WalkingRouteLine: a walk as a straight line between two points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WalkingRouteLine {
	/** Metres a minute on foot. */
	public static final int WALK_SPEED = 80;

	private final String title;
	private final List<WalkingStep> steps = new ArrayList<WalkingStep>();
	private final int distance;

	public WalkingRouteLine(String title, LatLng from, LatLng to) {
		this.title = title;
		this.distance = (int) Math.round(LatLng.distance(from, to));
		steps.add(new WalkingStep(new ArrayList<LatLng>(Arrays.asList(from, to))));
	}

	public List<WalkingStep> getAllStep() {
		return steps;
	}

	public int getDistance() {
		return distance;
	}

	/** Seconds. */
	public int getDuration() {
		return distance * 60 / WALK_SPEED;
	}

	public String getTitle() {
		return title;
	}

	public static class WalkingStep {
		private final List<LatLng> wayPoints;

		public WalkingStep(List<LatLng> wayPoints) {
			this.wayPoints = wayPoints;
		}

		public List<LatLng> getWayPoints() {
			return wayPoints;
		}
	}
}
