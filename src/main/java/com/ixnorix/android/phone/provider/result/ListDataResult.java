package com.ixnorix.android.phone.provider.result;

import java.util.List;

/**
 * A result holding one page of a list. Each subclass serves its own list through getDataList.
 */
public abstract class ListDataResult extends DataResult {

	private int page;
	private int limit;
	private boolean finished;

	public void setPage(int page) {
		this.page = page;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public abstract List getDataList();
}
