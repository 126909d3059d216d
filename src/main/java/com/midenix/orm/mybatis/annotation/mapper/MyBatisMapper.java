/*
 * Declares a generic MyBatis mapper contract for insert, delete, audit, update, count and query
 * operations over entity type T keyed by PK. Each operation comes in overloads that take criteria
 * either as a condition string bound through @Param or as a parameter map, and that return either
 * entities or maps. Every method declares Spring's DataAccessException.
 */
package com.midenix.orm.mybatis.annotation.mapper;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.dao.DataAccessException;

/**
 * No method has a body, so each call runs whatever statement MyBatis binds to that method for the
 * extending mapper.
 */
public interface MyBatisMapper<T, PK extends Serializable> {

	// 增加对象
	public int add(T t) throws DataAccessException;

	// 增加数据时,条件对象为Map
	public int addForMap(Map<String, Object> params)
			throws DataAccessException;

	// 批量增加对象
	public int addList(List<T> t) throws DataAccessException;

	// 批量增加数据时,条件对象为Map
	public int addListForMap(List<Map<String, Object>> list)
			throws DataAccessException;

	// 通过主键ID查找对象
	public T findById(PK id) throws DataAccessException;

	// 删除对象
	public int delete(PK id) throws DataAccessException;

	/**
	 * Batch form of delete that takes a list of keys; the int result is the count MyBatis returns
	 * for the statement.
	 */
	public int deleteList(List<PK> pk) throws DataAccessException;

	// 作废、有效
	public int auditor(T t) throws DataAccessException;

	/**
	 * Batch form of auditor that takes a list of entities.
	 */
	public int auditorList(List<T> list) throws DataAccessException;

	/**
	 * The raw condition string reaches the statement under the name "condition".
	 */
	public int deleteCondition(@Param("condition") String condition)
			throws DataAccessException;

	/**
	 * Map form of deleteCondition, whose entries become the statement's parameters.
	 */
	public int deleteForMap(Map<String, Object> params)
			throws DataAccessException;

	/**
	 * Takes no criteria at all.
	 */
	public int deleteAll() throws DataAccessException;

	// 更新对象
	public int update(T t) throws DataAccessException;

	// 更新对象的另一种方式
	public int updateForMap(Map<String, Object> params)
			throws DataAccessException;

	/**
	 * Returns a count of rows matching the condition instead of the rows themselves.
	 */
	public int getCount(@Param("condition") String condition)
			throws DataAccessException;

	public int getCountForMap(Map<String, Object> params)
			throws DataAccessException;

	// 根据条件(Map类型参数)查找所对应的的值并返回结果集
	public List<T> queryForMap(Map<String, Object> params)
			throws DataAccessException;

	/**
	 * Each result row comes back as a map of column names to values rather than as T.
	 */
	public List<Map<String, Object>> queryForMapReturnMaps(
			Map<String, Object> params) throws DataAccessException;

	// 根据条件(String类型参数)查找所对应的的值并返回结果集
	public List<T> query(@Param("condition") String condition)
			throws DataAccessException;

	/**
	 * Adds a sort string, bound under the name "sort".
	 */
	public List<T> query(@Param("condition") String condition,
			@Param("sort") String sort) throws DataAccessException;

	// 查询结果返回结果集
	public List<Map<String, Object>> queryReturnMaps(
			@Param("condition") String condition) throws DataAccessException;

	public List<Map<String, Object>> queryReturnMaps(
			@Param("condition") String condition, @Param("sort") String sort)
			throws DataAccessException;

	// 查找所有对象集
	public List<T> listAll() throws DataAccessException;

	public List<T> listAll(@Param("sort") String sort)
			throws DataAccessException;

	// 查找所有对象集返回结果集
	public List<Map<String, Object>> listAllReturnMaps()
			throws DataAccessException;

	public List<Map<String, Object>> listAllReturnMaps(
			@Param("sort") String sort) throws DataAccessException;

	// 根据分页元素及其他附加条件进行查询并返回结果集
	public List<T> queryByPage(@Param("condition") String condition,
			@Param("pageNo") int pageNo, @Param("pageSize") int pageSize)
			throws DataAccessException;

	/**
	 * pageNo and pageSize are bound by name next to condition and sort, and the bound statement
	 * decides how they become a row range.
	 */
	public List<T> queryByPage(@Param("condition") String condition,
			@Param("pageNo") int pageNo, @Param("pageSize") int pageSize,
			@Param("sort") String sort) throws DataAccessException;

	/**
	 * The criteria and the paging values all travel inside the one map.
	 */
	public List<T> queryByPageForMap(Map<String, Object> params)
			throws DataAccessException;

	public List<Map<String, Object>> queryByPageReturnMaps(
			@Param("condition") String condition, @Param("pageNo") int pageNo,
			@Param("pageSize") int pageSize) throws DataAccessException;

	public List<Map<String, Object>> queryByPageReturnMaps(
			@Param("condition") String condition, @Param("pageNo") int pageNo,
			@Param("pageSize") int pageSize, @Param("sort") String sort)
			throws DataAccessException;

	/**
	 * Map-driven paging that returns its rows as maps.
	 */
	public List<Map<String, Object>> queryByPageForMapReturnMaps(
			Map<String, Object> params) throws DataAccessException;

}
