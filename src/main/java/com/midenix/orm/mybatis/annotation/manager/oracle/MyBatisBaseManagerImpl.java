/*
 * Generic manager base that turns each create, delete, update and query call into a call on the
 * mapper returned by getServerDao(), which subclasses supply. Write methods either turn the
 * mapper's affected-row count into a boolean (true when above zero) or return it as a total, and
 * the batch inserts split lists into slices of 100. Paged methods first count the matching rows,
 * and only when that count is positive do they compute window bounds and fetch rows into a
 * DataGrid. Most methods log a DataAccessException with the method name and rethrow it unchanged.
 * The sorted variants first pass the sort map through helpers inherited from BaseManagerUtil.
 */
package com.midenix.orm.mybatis.annotation.manager.oracle;

import com.midenix.orm.mybatis.annotation.BaseManagerUtil;
import com.midenix.orm.mybatis.annotation.manager.MyBatisBaseManager;
import com.midenix.orm.mybatis.annotation.mapper.MyBatisMapper;
import com.midenix.util.ConditionParse;
import com.midenix.util.DataGrid;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;

/**
 * @desc: 客户端dao基类
 * @note: 常用方法的调用
 */
public abstract class MyBatisBaseManagerImpl<T, DAO extends MyBatisMapper<T, String>> extends BaseManagerUtil implements
		MyBatisBaseManager<T, String> {

	/**
	 * One logger serves every instance and subclass. The catch blocks write the method name
	 * followed by the exception text to it and then rethrow, so the caller still receives the
	 * original exception.
	 */
	private static Logger log = Logger.getLogger(MyBatisBaseManagerImpl.class);
	
	/** 子类实现本方法返回下级dao对象 */
	public abstract DAO getServerDao() ;
	
	/**
	 * Returns true when the mapper's add reports at least one affected row; a count of zero gives
	 * false rather than an exception.
	 */
	@Override
	public boolean addEntity(T entity) throws DataAccessException {
		int row = 0;
		try {
			row = getServerDao().add(entity);			
			return row > 0 ? true : false;
		} catch (DataAccessException e) {
			log.error("addEntity" + e.toString());
			throw e;
		}
	}


	/**
	 * Inserts in slices of at most 100 through addList and sums the counts each slice reports. For
	 * 250 entities, page = 2 and lastsize = 50, so the slices are [0,100), [100,200) and
	 * [200,250). A null or empty list returns 0 without touching the mapper.
	 */
	@Override
	public int addEntityBatch(List<T> entitys) throws DataAccessException {
		int row = 0;
		if (entitys == null || entitys.isEmpty()) {	return 0; }
		try {			
			int num = entitys.size();
			int page = num / 100;
			int lastsize = num % 100;
			for (int i=0;i<page;i++) {
				// subList returns a view over the caller's list, so the caller must not
				// structurally change that list while this loop runs.
				row += getServerDao().addList(entitys.subList(i * 100, (i * 100 + 100)));
			}
			if(lastsize > 0) {
				row += getServerDao().addList(entitys.subList(num - lastsize, num));
			} 
		} catch (DataAccessException e) {
			// A failure in a later slice is rethrown, so the counts from slices already sent are
			// never returned to the caller.
			log.error("addEntityBatch" + e.toString());
			throw e;
		}
		entitys=null;
		return row;
	}

	/**
	 * The list goes to the mapper as given; unlike the batch inserts, it is neither checked for
	 * null or empty nor split into slices.
	 */
	@Override
	public int deleteBacthForPk(List<String> list) throws DataAccessException {
		int row = 0;
		try {
			row = getServerDao().deleteList(list);
		} catch (DataAccessException e) {
			log.error("deleteBacthForPk" + e.toString());
			throw e;
		}
		return row;
	}

	@Override
	public boolean deleteEntityForPk(String id) throws DataAccessException {
		int row = 0;
		try {
			row = getServerDao().delete(id);
			return row > 0 ? true : false;
		} catch (DataAccessException e) {
			log.error("deleteEntityForPk" + e.toString());
			throw e;
		}
	}
	
	@Override
	public boolean addForMap(Map<String, Object> map) throws DataAccessException {
		int row = 0;
		try {
			row = getServerDao().addForMap(map);			
			return row > 0 ? true : false;
		} catch (DataAccessException e) {
			log.error("addForMap" + e.toString());
			throw e;
		}
	}

	/**
	 * Uses the same 100-row slicing as addEntityBatch, through addListForMap. For 100 maps, page =
	 * 1 and lastsize = 0, so one slice is sent and the remainder branch is skipped.
	 */
	@Override
	public int addForMapBatch(List<Map<String, Object>> list) throws DataAccessException {
		int row = 0;
		if (list == null || list.isEmpty()) {	return 0; }
		try {			
			int num = list.size();
			int page = num / 100;
			int lastsize = num % 100;
			for (int i=0;i<page;i++) {
				row += getServerDao().addListForMap(list.subList(i * 100, (i * 100 + 100)));
			}
			if(lastsize > 0) {
				row += getServerDao().addListForMap(list.subList(num - lastsize, num));
			} 
		} catch (DataAccessException e) {
			log.error("addForMapBatch" + e.toString());
			throw e;
		}
		list=null;
		return row;
	}


	@Override
	public boolean auditor(T entity) throws DataAccessException {
		int row = 0;
		try {
			row = getServerDao().auditor(entity);
			return row > 0 ? true : false;
		} catch (DataAccessException e) {
			log.error("auditor" + e.toString());
			throw e;
		}
	}

	@Override
	public int auditorList(List<T> entitys) throws DataAccessException {
		int row = 0;
		try {
			row = getServerDao().auditorList(entitys);
		} catch (DataAccessException e) {
			log.error("auditorList" + e.toString());
			throw e;
		}
		return row;
	}

	/**
	 * A null conditionParse fails with NullPointerException, which this catch does not handle or
	 * log; the same holds for every ConditionParse overload.
	 */
	@Override
	public int deleteCondition(ConditionParse conditionParse)
			throws DataAccessException {
		int row = 0;
		try {
			row = getServerDao().deleteCondition(conditionParse.getCondition());
		} catch (DataAccessException e) {
			log.error("deleteCondition" + e.toString());
			throw e;
		}
		return row;
	}

	@Override
	public boolean deleteForMap(Map<String, Object> map) throws DataAccessException {
		int row = 0;
		try {
			row = getServerDao().deleteForMap(map);
			return row > 0 ? true : false;
		} catch (DataAccessException e) {
			log.error("deleteForMap" + e.toString());
			throw e;
		}
		
	}

	/**
	 * Returns false when no rows were affected, for example when the table was already empty.
	 */
	@Override
	public boolean deleteAll() throws DataAccessException {
		int row = 0;
		try {
			row = getServerDao().deleteAll();
			return row > 0 ? true : false;
		} catch (DataAccessException e) {
			log.error("deleteAll" + e.toString());
			throw e;
		}
	}

	@Override
	public boolean updateEntity(T entity) throws DataAccessException {
		int row = 0;
		try {
			row = getServerDao().update(entity);
			return row > 0 ? true : false;
		} catch (DataAccessException e) {
			log.error("updateEntity" + e.toString());
			throw e;
		}
	}
	
	@Override
	public boolean updateForMap(Map<String, Object> map) throws DataAccessException {
		int row = 0;
		try {

			row = getServerDao().updateForMap(map);
			return row > 0 ? true : false;
		} catch (DataAccessException e) {
			log.error("updateForMap" + e.toString());
			throw e;
		}
	}


	
	/**
	 * findEntityById, getCount and getCountForMap call the mapper without the log-and-rethrow
	 * wrapper, so their failures reach the caller unlogged.
	 */
	@Override
	public T findEntityById(String pk) throws DataAccessException {
		return getServerDao().findById(pk);
	}


	@Override
	public int getCount(ConditionParse conditionParse) throws DataAccessException {
		return getServerDao().getCount(conditionParse.getCondition());
	}
	
	@Override
	public int getCountForMap(Map<String, Object> map) throws DataAccessException {		
		return getServerDao().getCountForMap(map);		
	}

	@Override
	public List<T> queryForMap(Map<String, Object> map) throws DataAccessException {
		List<T> list = null;
		try {
			list = getServerDao().queryForMap(map);
		} catch (DataAccessException e) {
			log.error("queryForMap" + e.toString());
			throw e;
		}
		return list;
	}
	
	/**
	 * The inherited sort(map, sort) receives the same map that queryForMap then hands to the
	 * mapper. No separate order argument is passed, so any ordering must travel inside that map.
	 * Errors are logged by the one-argument overload.
	 */
	@Override
	public List<T> queryForMap(Map<String, Object> map,
			Map<String, String> sort) throws DataAccessException {
		sort(map,sort);
		return queryForMap(map);
	}
	
	@Override
	public List<Map<String, Object>> queryForMapReturnMaps(Map<String, Object> map) throws DataAccessException {
		List<Map<String, Object>> list = null;
		try {
			list = getServerDao().queryForMapReturnMaps(map);
		} catch (DataAccessException e) {
			log.error("queryForMapReturnMaps" + e.toString());
			throw e;
		}
		return list;
	}

	@Override
	public List<Map<String, Object>> queryForMapReturnMaps(
			Map<String, Object> map, Map<String, String> sort) throws DataAccessException {
		sort(map,sort);
		return queryForMapReturnMaps(map);
	}
	
	
	@Override
	public List<T> query(ConditionParse conditionParse) throws DataAccessException {
		List<T> list = null;
		try {
			list = getServerDao().query(conditionParse.getCondition());			
		} catch (DataAccessException e) {
			log.error("query" + e.toString());
			throw e;
		}
		return list;
	}

	/**
	 * Here the inherited sort(sort) returns an order string, which is passed to the mapper as a
	 * separate argument next to the condition.
	 */
	@Override
	public List<T> query(ConditionParse conditionParse, Map<String, String> sort) throws DataAccessException {
		List<T> list = null;
		try {
			String order = sort(sort);
			list = getServerDao().query(conditionParse.getCondition(),order);			
		} catch (DataAccessException e) {
			log.error("query" + e.toString());
			throw e;
		}
		return list;
	}
	
	@Override
	public List<Map<String, Object>> queryReturnMaps(ConditionParse conditionParse) throws DataAccessException {
		List<Map<String, Object>> list = null;
		try {
			list = getServerDao().queryReturnMaps(conditionParse.getCondition());			
		} catch (DataAccessException e) {
			log.error("queryReturnMaps" + e.toString());
			throw e;
		}
		return list;
	}
	
	@Override
	public List<T> listAll() throws DataAccessException {
		List<T> list = null;
		try {
			list = getServerDao().listAll();	
		} catch (DataAccessException e) {
			log.error("listAll" + e.toString());
			throw e;
		}
		return list;
	}

	@Override
	public List<Map<String, Object>> listAllReturnMaps() throws DataAccessException {
		List<Map<String, Object>> list = null;
		try {
			list = getServerDao().listAllReturnMaps();	
		} catch (DataAccessException e) {
			log.error("listAllReturnMaps" + e.toString());
			throw e;
		}
		return list;
	}
	
	/**
	 * Counts first through getCount, which a subclass may override, and fetches rows only when
	 * that count is positive; otherwise the freshly constructed DataGrid is returned.
	 */
	@Override
	public DataGrid<T> queryByPage(ConditionParse conditionParse, int currentPage, int pageSize) throws DataAccessException {
		DataGrid<T> dg = new DataGrid<T>();
		try {		
			int total = getCount(conditionParse);
			if (total > 0) {
				// pageNo is the offset before the page and showSize is the offset after its last
				// row, not a row count. For example, currentPage 3 with pageSize 10 gives 20 and
				// 30, and currentPage 1 starts at 0.
				int pageNo = (currentPage - 1) * pageSize;
				int showSize = currentPage * pageSize;
				List<T> rows = getServerDao().queryByPage(conditionParse.getCondition(), pageNo,showSize);			
				// If the mapper returns null, neither rows nor total is set, even though total was
				// positive.
				if (rows != null) {
					dg.setRows(rows);
					dg.setTotal(total);
				}
			}
		} catch (DataAccessException e) {
			log.error("queryByPage方法参数为ConditionParse：" + e.toString());
			throw e;
		}
		return dg;
	}

	@Override
	public DataGrid<T> queryByPage(Map<String, Object> map, int currentPage, int pageSize)throws DataAccessException {
		DataGrid<T> dg = new DataGrid<T>();
		try {
			// The count runs before the paging keys are added, so the count query sees the map's
			// current contents.
			int total = getCountForMap(map);
			if (total > 0) {
				int pageNo = (currentPage - 1) * pageSize;
				int showSize = currentPage * pageSize;
				// These puts change the caller's map. The key named pageSize holds the end offset
				// showSize, not the page length.
				map.put("pageNo", pageNo);
				map.put("pageSize", showSize);
				List<T> rows = getServerDao().queryByPageForMap(map);			
				if (rows != null) {
					dg.setRows(rows);
					dg.setTotal(total);
				}
			}
		} catch (DataAccessException e) {
			log.error("queryByPage方法参数为map：" + e.toString());
			throw e;
		}
		return dg;
	}
	
	/**
	 * Follows the same count-then-window flow as queryByPage(ConditionParse, ...), but the rows
	 * come back as column maps.
	 */
	@Override
	public DataGrid<Map<String, Object>> queryByPageReturnMaps(ConditionParse conditionParse, int currentPage, int pageSize) throws DataAccessException {
		DataGrid<Map<String, Object>> dg = new DataGrid<Map<String, Object>>();
		try {		
			int total = getCount(conditionParse); 
			if (total > 0) {
				int pageNo = (currentPage - 1) * pageSize;
				int showSize = currentPage * pageSize;
				List<Map<String, Object>> rows = getServerDao().queryByPageReturnMaps(conditionParse.getCondition(), pageNo,showSize);
				if (rows != null) {
					dg.setRows(rows);
					dg.setTotal(total);
				}
			}
		} catch (DataAccessException e) {
			log.error("queryByPageReturnMaps方法参数：" + e.toString());
			throw e;
		}
		return dg;
	}
	
	
	/**
	 * Like the map-based queryByPage, this writes pageNo and pageSize into the caller's map before
	 * querying.
	 */
	@Override
	public DataGrid<Map<String, Object>> queryByPageReturnMaps(Map<String, Object> map, int currentPage, int pageSize)throws DataAccessException {
		DataGrid<Map<String, Object>> dg =new DataGrid<Map<String, Object>>();
		try {
			int total = getCountForMap(map);
			if (total > 0) {
				int pageNo = (currentPage - 1) * pageSize;
				int showSize = currentPage * pageSize;
				map.put("pageNo", pageNo);
				map.put("pageSize", showSize);
				List<Map<String, Object>> rows = getServerDao().queryByPageForMapReturnMaps(map);
				if (rows != null) {
					dg.setRows(rows);
					dg.setTotal(total);
				}
			}
		} catch (DataAccessException e) {
			log.error("queryByPage方法参数为queryByPageForMapReturnMaps：" + e.toString());
			throw e;
		}
		return dg;
	}

	/*+++++++++++++++++带排序的查询方法+++++++++++++++++*/
	
	@Override
	public List<Map<String, Object>> queryReturnMaps(ConditionParse conditionParse, Map<String, String> sort) throws DataAccessException {
		List<Map<String, Object>> list = null;
		try {
			String order = sort(sort);
			list = getServerDao().queryReturnMaps(conditionParse.getCondition(),order);			
		} catch (DataAccessException e) {
			log.error("queryReturnMaps" + e.toString());
			throw e;
		}
		return list;
	}

	/**
	 * Calls the mapper's listAll overload that takes an order string; the unsorted listAll calls
	 * the no-argument one.
	 */
	@Override
	public List<T> listAll(Map<String, String> sort) throws DataAccessException {
		List<T> list = null;
		try {
			String order = sort(sort);
			list = getServerDao().listAll(order);	
		} catch (DataAccessException e) {
			log.error("listAll" + e.toString());
			throw e;
		}
		return list;
	}

	@Override
	public List<Map<String, Object>> listAllReturnMaps(
			Map<String, String> sort) throws DataAccessException {
		List<Map<String, Object>> list = null;
		try {
			String order = sort(sort);
			list = getServerDao().listAllReturnMaps(order);	
		} catch (DataAccessException e) {
			log.error("listAllReturnMaps" + e.toString());
			throw e;
		}
		return list;
	}

	@Override
	public DataGrid<T> queryByPage(ConditionParse conditionParse,
			int currentPage, int pageSize, Map<String, String> sort) throws DataAccessException {
		DataGrid<T> dg = new DataGrid<T>();
		try {
			int total = getCount(conditionParse);
			if (total > 0) {
				// The order string is built only after a positive count, so when nothing matches,
				// sort(sort) is never called.
				String order = sort(sort);	
				int pageNo = (currentPage - 1) * pageSize;
				int showSize = currentPage * pageSize;
				List<T> rows = getServerDao().queryByPage(conditionParse.getCondition(), pageNo,showSize, order);			
				if (rows != null) {
					dg.setRows(rows);
					dg.setTotal(total);
				}	
			}			
		} catch (DataAccessException e) {
			log.error("queryByPage方法参数为ConditionParse：" + e.toString());
			throw e;
		}
		return dg;
	}

	@Override
	public DataGrid<T> queryByPage(Map<String, Object> map,
			int currentPage, int pageSize, Map<String, String> sort) throws DataAccessException {
		// Delegates to the unsorted map-based queryByPage after sort(map, sort), so the count
		// query also sees whatever that helper leaves in the map.
		sort(map,sort);
		return queryByPage(map,currentPage,pageSize);
	}

	@Override
	public DataGrid<Map<String, Object>> queryByPageReturnMaps(ConditionParse conditionParse,
			int currentPage, int pageSize, Map<String, String> sort) throws DataAccessException {
		DataGrid<Map<String, Object>> dg = new DataGrid<Map<String, Object>>();
		try {		
			int total = getCount(conditionParse);	
			if (total > 0) {
				// As in the sorted queryByPage, the order is computed only when rows exist and is
				// passed as the mapper's last argument.
				String order = sort(sort);
				int pageNo = (currentPage - 1) * pageSize;
				int showSize = currentPage * pageSize;
				List<Map<String, Object>> rows = getServerDao().queryByPageReturnMaps(conditionParse.getCondition(), pageNo,showSize, order);
				if (rows != null) {
					dg.setRows(rows);
					dg.setTotal(total);
				}
			}
		} catch (DataAccessException e) {
			log.error("queryByPageReturnMaps方法参数：" + e.toString());
			throw e;
		}
		return dg;
	}
	
	@Override
	public DataGrid<Map<String, Object>> queryByPageReturnMaps(Map<String, Object> map,int currentPage, int pageSize, Map<String, String> sort)
			throws DataAccessException {
		// Uses the same delegation as the sorted map-based queryByPage, but ends in
		// queryByPageReturnMaps(map, currentPage, pageSize).
		sort(map,sort);
		return queryByPageReturnMaps(map,currentPage,pageSize);
	}

}
