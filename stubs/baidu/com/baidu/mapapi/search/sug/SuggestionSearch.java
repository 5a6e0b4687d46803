// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
// The app only listens: nothing asks it for suggestions, so none are ever given.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
	}
}
