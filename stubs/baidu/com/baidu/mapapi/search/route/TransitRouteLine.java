// Stand-in for the map SDK's TransitRouteLine: the route is one walking step along the straight line.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteLine {
	private final List<TransitStep> steps = new ArrayList<TransitStep>();

	public TransitRouteLine(String to, LatLng from, LatLng end) {
		WalkingRouteLine walk = new WalkingRouteLine(to, from, end);
		steps.add(new TransitStep(TransitStep.TransitRouteStepType.WAKLING,
				"步行" + walk.getDistance() + "米,到达" + to, walk.getDistance(), walk.getDuration(),
				walk.getAllStep().get(0).getWayPoints()));
	}

	public List<TransitStep> getAllStep() {
		return steps;
	}

	public int getDistance() {
		int d = 0;
		for (TransitStep s : steps) {
			d += s.getDistance();
		}
		return d;
	}

	public int getDuration() {
		int d = 0;
		for (TransitStep s : steps) {
			d += s.getDuration();
		}
		return d;
	}

	public static class TransitStep {
		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WAKLING
		}

		private final TransitRouteStepType type;
		private final String instructions;
		private final int distance;
		private final int duration;
		private final List<LatLng> wayPoints;

		TransitStep(TransitRouteStepType type, String instructions, int distance, int duration,
				List<LatLng> wayPoints) {
			this.type = type;
			this.instructions = instructions;
			this.distance = distance;
			this.duration = duration;
			this.wayPoints = wayPoints;
		}

		public TransitRouteStepType getStepType() {
			return type;
		}

		public String getInstructions() {
			return instructions;
		}

		public int getDistance() {
			return distance;
		}

		public int getDuration() {
			return duration;
		}

		public List<LatLng> getWayPoints() {
			return wayPoints;
		}

		/** A walking step rides no vehicle. */
		public VehicleInfo getVehicleInfo() {
			return null;
		}
	}

	public static class VehicleInfo {
		private final String title;
		private final int passStationNum;

		public VehicleInfo(String title, int passStationNum) {
			this.title = title;
			this.passStationNum = passStationNum;
		}

		public String getTitle() {
			return title;
		}

		public int getPassStationNum() {
			return passStationNum;
		}
	}
}
