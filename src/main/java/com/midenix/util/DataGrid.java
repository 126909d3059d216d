/*
 * Carries one page of a paged query result as a serializable bean; the fields are independent, so
 * nothing checks that total, pageNum and pageSize agree with the rows.
 */
package com.midenix.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *DataGrid
 *<p>
 *  分页查询的一页结果:数据行、总数、页码、每页条数
 */
public class DataGrid<T> implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list so getRows is non-null until setRows stores another list, which may
	 * be null.
	 */
	private List<T> rows = new ArrayList<T>();
	private int total;
	private int pageNum;
	private int pageSize;

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
