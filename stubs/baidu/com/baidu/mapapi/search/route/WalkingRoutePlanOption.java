// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
	PlanNode from;
	PlanNode to;

	public WalkingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public WalkingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
