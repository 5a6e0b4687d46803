package com.dalretra.plambus;

import dalretra.fee.electricty.bean.CategoryItem;

/** Picks the company of a bill from those handed over ("type"): resultCode 1, typeCode, typeName. */
public class CostUnitActivity extends CostCityActivity {
	@Override
	protected String[] keys() {
		return new String[] { "type", "typeCode", "typeName" };
	}

	@Override
	protected String[] codeAndName(Object item) {
		return new String[] { ((CategoryItem) item).code, ((CategoryItem) item).name };
	}
}
