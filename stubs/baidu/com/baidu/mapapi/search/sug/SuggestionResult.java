// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
	}

	private List<SuggestionInfo> suggestions;

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
