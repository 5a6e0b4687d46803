// Stand-in for the map SDK's TransitRouteLine: a plan over the place list's bus lines. A line whose
// stops lie near both ends is ridden from the stop nearest the start to the one nearest the end,
// with a walk to it and from it; where no line serves, the plan is the one straight walk.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteLine {
	/** Metres a rider walks at most to or from a stop. */
	static final double NEAR = 1000;
	/** Metres a minute on the bus. */
	static final int BUS_SPEED = 400;

	private final List<TransitStep> steps = new ArrayList<TransitStep>();

	/** The plans from one point to another, the quickest first. */
	static List<TransitRouteLine> plan(String to, LatLng from, LatLng end) {
		List<TransitRouteLine> plans = new ArrayList<TransitRouteLine>();
		for (String[] line : PlaceList.LINES) {
			int on = nearestStop(line, from);
			int off = nearestStop(line, end);
			LatLng first = PlaceList.named(line[on]).location;
			LatLng last = PlaceList.named(line[off]).location;
			if (on == off || LatLng.distance(from, first) > NEAR || LatLng.distance(last, end) > NEAR) {
				continue;
			}
			TransitRouteLine plan = new TransitRouteLine();
			plan.walk(line[on], from, first);
			List<LatLng> stops = new ArrayList<LatLng>();
			int metres = 0;
			for (int i = on; ; i += on < off ? 1 : -1) {
				LatLng stop = PlaceList.named(line[i]).location;
				if (!stops.isEmpty()) {
					metres += (int) Math.round(LatLng.distance(stops.get(stops.size() - 1), stop));
				}
				stops.add(stop);
				if (i == off) {
					break;
				}
			}
			int passed = Math.abs(off - on);
			plan.steps.add(new TransitStep(TransitStep.TransitRouteStepType.BUSLINE,
					"乘坐" + line[0] + ",经过" + passed + "站,到达" + line[off], metres, metres * 60 / BUS_SPEED,
					stops, new VehicleInfo(line[0], passed)));
			plan.walk(to, last, end);
			plans.add(plan);
		}
		if (plans.isEmpty()) {
			TransitRouteLine walk = new TransitRouteLine();
			walk.walk(to, from, end);
			plans.add(walk);
		}
		plans.sort((a, b) -> Integer.compare(a.getDuration(), b.getDuration()));
		return plans;
	}

	/** The index in the line of its stop nearest the point; 0 is the line's name. */
	private static int nearestStop(String[] line, LatLng point) {
		int nearest = 1;
		for (int i = 2; i < line.length; i++) {
			if (LatLng.distance(point, PlaceList.named(line[i]).location)
					< LatLng.distance(point, PlaceList.named(line[nearest]).location)) {
				nearest = i;
			}
		}
		return nearest;
	}

	private void walk(String to, LatLng from, LatLng end) {
		WalkingRouteLine walk = new WalkingRouteLine(to, from, end);
		steps.add(new TransitStep(TransitStep.TransitRouteStepType.WAKLING,
				"步行" + walk.getDistance() + "米,到达" + to, walk.getDistance(), walk.getDuration(),
				walk.getAllStep().get(0).getWayPoints(), null));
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
		private final VehicleInfo vehicle;

		TransitStep(TransitRouteStepType type, String instructions, int distance, int duration,
				List<LatLng> wayPoints, VehicleInfo vehicle) {
			this.type = type;
			this.instructions = instructions;
			this.distance = distance;
			this.duration = duration;
			this.wayPoints = wayPoints;
			this.vehicle = vehicle;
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
			return vehicle;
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
