/*
 * Declares the data-access contract for one entity type T keyed by PK: inserts, deletes, updates,
 * counts, list queries and paged queries, filtered either by a ConditionParse or by a parameter
 * map. Most query methods come in pairs, one taking an extra sort map of field to direction, and
 * again in pairs returning either T or raw column maps. Failures surface as Spring
 * DataAccessException.
 */
package com.midenix.orm.mybatis.annotation.manager;

import com.midenix.util.ConditionParse;
import com.midenix.util.DataGrid;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;

public interface MyBatisBaseManager<T, PK extends Serializable> {
	/**
	 * In MyBatisBaseManagerImpl, boolean results from add, update and delete mean the mapper
	 * reported more than zero affected rows.
	 */
	public boolean addEntity(T entity) throws DataAccessException;

	public boolean addForMap(Map<String, Object> map) throws DataAccessException;

	/**
	 * In MyBatisBaseManagerImpl the list is written in chunks of 100 and the returned int is the
	 * summed affected-row count.
	 */
	public int addEntityBatch(List<T> entitys) throws DataAccessException;

	public int addForMapBatch(List<Map<String, Object>> list) throws DataAccessException;
	
	public boolean auditor(T entity) throws DataAccessException;
	
	public int auditorList(List<T> entitys) throws DataAccessException;

	/**
	 * Returns the affected-row count for the given keys, which are Strings rather than PK.
	 */
	public int deleteBacthForPk(List<String> ids) throws DataAccessException;

	public boolean deleteEntityForPk(PK id) throws DataAccessException;

	public int deleteCondition(ConditionParse conditionParse) throws DataAccessException;

	public boolean deleteForMap(Map<String, Object> map) throws DataAccessException;

	public boolean deleteAll() throws DataAccessException;

	public boolean updateEntity(T entity) throws DataAccessException;
	
	public boolean updateForMap(Map<String, Object> map) throws DataAccessException;

	/**
	 * Takes a String key even when PK is another type.
	 */
	public T findEntityById(String pk) throws DataAccessException;

	public int getCount(ConditionParse conditionParse) throws DataAccessException;

	public int getCountForMap(Map<String, Object> map) throws DataAccessException;

	public List<T> queryForMap(Map<String, Object> map) throws DataAccessException;

	/**
	 * The sort map goes from field name to ASC, DESC or empty; BaseManagerUtil rejects other
	 * directions, and field names outside its pattern, with IllegalArgumentException.
	 */
	public List<T> queryForMap(Map<String, Object> map, Map<String, String> sort) throws DataAccessException;

	public List<Map<String, Object>> queryForMapReturnMaps(Map<String, Object> map) throws DataAccessException;

	public List<Map<String, Object>> queryForMapReturnMaps(Map<String, Object> map, Map<String, String> sort)
			throws DataAccessException;

	public List<T> query(ConditionParse conditionParse) throws DataAccessException;

	public List<T> query(ConditionParse conditionParse, Map<String, String> sort) throws DataAccessException;

	public List<Map<String, Object>> queryReturnMaps(ConditionParse conditionParse) throws DataAccessException;

	public List<Map<String, Object>> queryReturnMaps(ConditionParse conditionParse, Map<String, String> sort)
			throws DataAccessException;

	public List<T> listAll() throws DataAccessException;

	public List<T> listAll(Map<String, String> sort) throws DataAccessException;

	public List<Map<String, Object>> listAllReturnMaps() throws DataAccessException;

	public List<Map<String, Object>> listAllReturnMaps(Map<String, String> sort) throws DataAccessException;
	
	/**
	 * currentPage counts from 1; the implementation turns it into a row offset of (currentPage -
	 * 1) * pageSize and fills the DataGrid only when the count is above zero.
	 */
	public DataGrid<T> queryByPage(ConditionParse conditionParse, int currentPage, int pageSize) throws DataAccessException;

	public DataGrid<T> queryByPage(ConditionParse conditionParse, int currentPage, int pageSize, Map<String, String> sort)
			throws DataAccessException;

	/**
	 * In MyBatisBaseManagerImpl the map variants add pageNo and pageSize entries to the caller's
	 * map.
	 */
	public DataGrid<T> queryByPage(Map<String, Object> map, int currentPage, int pageSize) throws DataAccessException;

	public DataGrid<T> queryByPage(Map<String, Object> map, int currentPage, int pageSize, Map<String, String> sort)
			throws DataAccessException;

	public DataGrid<Map<String, Object>> queryByPageReturnMaps(ConditionParse conditionParse, int currentPage, int pageSize)
			throws DataAccessException;

	public DataGrid<Map<String, Object>> queryByPageReturnMaps(ConditionParse conditionParse, int currentPage, int pageSize,
			Map<String, String> sort) throws DataAccessException;

	public DataGrid<Map<String, Object>> queryByPageReturnMaps(Map<String, Object> map, int currentPage, int pageSize)
			throws DataAccessException;

	public DataGrid<Map<String, Object>> queryByPageReturnMaps(Map<String, Object> map, int currentPage, int pageSize,
			Map<String, String> sort) throws DataAccessException;
}
