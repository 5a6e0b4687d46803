// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
	PlanNode from;
	PlanNode to;

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
