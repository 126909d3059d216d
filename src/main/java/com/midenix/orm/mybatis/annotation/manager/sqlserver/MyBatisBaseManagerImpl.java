/*
 * Generic manager base that passes CRUD, count and query calls to a mapper supplied by the
 * subclass through getServerDao, and turns the mapper's row counts into booleans or totals. Most
 * methods catch DataAccessException, log it with the method name and rethrow it unchanged. Batch
 * inserts split the input into slices of 100 and add up the counts. Paged queries first count
 * matching rows, and only when that count is positive do they compute positions and fetch rows
 * into a DataGrid. Sorted variants either pass an order string from the inherited sort helper or
 * write sort data into the caller's map.
 */
package com.midenix.orm.mybatis.annotation.manager.sqlserver;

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
 * T is the entity type and DAO is a mapper keyed by String, so every primary-key argument here is
 * a String.
 */
public abstract class MyBatisBaseManagerImpl<T,DAO extends MyBatisMapper<T,String>> extends BaseManagerUtil implements MyBatisBaseManager<T, String> {

	/**
	 * Shared by all subclasses because it is keyed to this base class, so log lines do not name
	 * the concrete manager.
	 */
	private static Logger log = Logger.getLogger(MyBatisBaseManagerImpl.class);


	/**
	 * Each operation calls this again rather than caching the result, and the batch loops call it
	 * once per slice.
	 */
	public abstract DAO getServerDao();

	/**
	 * Returns true only when the mapper reports at least one affected row. Rethrowing after
	 * logging lets the caller's own exception or transaction handling still see the failure.
	 */
	@Override
	public boolean addEntity(T entity) throws DataAccessException {
		int row=0;
		try {
			row=this.getServerDao().add(entity);
		} catch (DataAccessException e) {
			log.error("addEntity"+e.toString());
			throw e;
		}
		return row>0;
	}

	@Override
	public int addEntityBatch(List<T> entitys) throws DataAccessException {
		int row=0;
		if(entitys!=null&&!entitys.isEmpty()){
			try {
				int num=entitys.size();//记录个数
				int page=num/100;//分批执行页数 每100条执行一次sql
				int lastsize=num%100;//最后一页数据个数
				for(int i=0;i<page;i++){
					row+=this.getServerDao().addList(entitys.subList(i*100, i*100+100));
				}
				if(lastsize>0){
					// num-lastsize equals page*100, so the tail slice starts exactly where the
					// loop stopped.
					row+=this.getServerDao().addList(entitys.subList(num-lastsize, num));
				}
			} catch (DataAccessException e) {
				log.error("addEntityBatch"+e.toString());
				throw e;
			}
			// This only clears the local parameter; the caller's list is left as it was.
			entitys=null;
		}
		return row;
	}

	@Override
	public int deleteBacthForPk(List<String> list) throws DataAccessException {
		int row=0;
		try {
			row= this.getServerDao().deleteList(list);
		} catch (DataAccessException e) {
			log.error("deleteBacthForPk"+e.toString());
			throw e;
		}
		return row;
	}

	@Override
	public boolean deleteEntityForPk(String id) throws DataAccessException {
		int row=0;
		try {
			row=this.getServerDao().delete(id);
		} catch (DataAccessException e) {
			log.error("deleteEntityForPk"+e.toString());
			throw e;
		}
		return row>0;
	}

	@Override
	public boolean addForMap(Map<String, Object> map) throws DataAccessException {
		int row=0;
		try {
			row=this.getServerDao().addForMap(map);
		} catch (DataAccessException e) {
			log.error("addForMap"+e.toString());
			throw e;
		}
		return row>0;
	}

	@Override
	public int addForMapBatch(List<Map<String, Object>> list)throws DataAccessException {
		int row=0;
		if(list!=null&&!list.isEmpty()){
			try {
				int num=list.size();//记录个数
				int page=num/100;//分批执行页数 每100条执行一次sql
				int lastsize=num%100;//最后一页数据个数
				for(int i=0;i<page;i++){
					row+=this.getServerDao().addListForMap(list.subList(i*100, i*100+100));
				}
				if(lastsize>0){
					row+=this.getServerDao().addListForMap(list.subList(num-lastsize, num));
				}
			} catch (DataAccessException e) {
				log.error("addForMapBatch"+e.toString());
				throw e;
			}
			list=null;
		}
		return row;
	}

	@Override
	public boolean auditor(T entity) throws DataAccessException {
		int row=0;
		try {
			row= this.getServerDao().auditor(entity);
		} catch (DataAccessException e) {
			log.error("auditor"+e.toString());
			throw e;
		}
		return row>0;
	}

	@Override
	public int auditorList(List<T> entitys) throws DataAccessException {
		int row=0;
		try {
			row= this.getServerDao().auditorList(entitys);
		} catch (DataAccessException e) {
			log.error("auditorList"+e.toString());
			throw e;
		}
		return row;
	}

	@Override
	public int deleteCondition(ConditionParse conditionParse)throws DataAccessException {
		int row=0;
		try {
			row=this.getServerDao().deleteCondition(conditionParse.getCondition());
		} catch (DataAccessException e) {
			log.error("deleteCondition"+e.toString());
			throw e;
		}
		return row;
	}

	@Override
	public boolean deleteForMap(Map<String, Object> map)throws DataAccessException {

		int row=0;
		try {
			row= this.getServerDao().deleteForMap(map);
		} catch (DataAccessException e) {
			log.error("deleteForMap"+e.toString());
			throw e;
		}
		return row>0;
	}

	@Override
	public boolean deleteAll() throws DataAccessException{
		int row=0;
		try {
			row=this.getServerDao().deleteAll();
		} catch (DataAccessException e) {
			log.error("deleteAll"+e.toString());
			throw e;
		}
		return row>0;
	}

	@Override
	public boolean updateEntity(T entity) throws DataAccessException {
		int row=0;
		try {
			row=this.getServerDao().update(entity);
		} catch (DataAccessException e) {
			log.error("updateEntity"+e.toString());
			throw e;
		}
		return row>0;
	}

	@Override
	public boolean updateForMap(Map<String, Object> map)throws DataAccessException {
		int row=0;
		try {
			row=this.getServerDao().updateForMap(map);
		} catch (DataAccessException e) {
			log.error("updateForMap"+e.toString());
			throw e;
		}
		return row>0;
	}

	@Override
	public T findEntityById(String pk) throws DataAccessException {
		return this.getServerDao().findById(pk);
	}

	@Override
	public int getCount(ConditionParse conditionParse)throws DataAccessException {
		return this.getServerDao().getCount(conditionParse.getCondition());
	}

	@Override
	public int getCountForMap(Map<String, Object> map) throws DataAccessException {
		return this.getServerDao().getCountForMap(map);
	}

	@Override
	public List<T> queryForMap(Map<String, Object> map)throws DataAccessException {
		List<T> list=null;
		try {
			list= this.getServerDao().queryForMap(map);
		} catch (DataAccessException e) {
			log.error("queryForMap"+e.toString());
			throw e;
		}
		return list;
	}

	@Override
	public List<Map<String, Object>> queryForMapReturnMaps(Map<String, Object> map)throws DataAccessException {
		List<Map<String,Object>> list=null;
		try {
			list=this.getServerDao().queryForMapReturnMaps(map);
		} catch (DataAccessException e) {
			log.error("queryForMapReturnMaps"+e.toString());
			throw e;
		}
		return list;
	}

	@Override
	public List<T> query(ConditionParse conditionParse)throws DataAccessException {
		List<T> list=null;
		try {
			list= this.getServerDao().query(conditionParse.getCondition());
		} catch (DataAccessException e) {
			log.error("query"+e.toString());
			throw e;
		}
		return list;
	}

	@Override
	public List<Map<String, Object>> queryReturnMaps(ConditionParse conditionParse) throws DataAccessException {
		List<Map<String, Object>> list=null;
		try {
			list=this.getServerDao().queryReturnMaps(conditionParse.getCondition());
		} catch (DataAccessException e) {
			log.error("queryReturnMaps"+e.toString());
			throw e;
		}
		return list;
	}

	@Override
	public List<T> listAll() throws DataAccessException{
		List<T> list=null;
		try {
			list=this.getServerDao().listAll();
		} catch (DataAccessException e) {
			log.error("listAll"+e.toString());
			throw e;
		}
		return list;
	}

	@Override
	public List<Map<String, Object>> listAllReturnMaps() throws DataAccessException {
		List<Map<String, Object>> list=null;
		try {
			list=this.getServerDao().listAllReturnMaps();
		} catch (DataAccessException e) {
			log.error("listAllReturnMaps"+e.toString());
			throw e;
		}
		return list;
	}

	@Override
	public DataGrid<T> queryByPage(ConditionParse conditionParse,int currentPage, int pageSize) throws DataAccessException {
		DataGrid<T> dg=new DataGrid<T>();
		try {
			int total=this.getCount(conditionParse);
			if(total>0){
				int pageNo=(currentPage-1)*pageSize;
				int showSize=currentPage*pageSize;
				List<T> rows=this.getServerDao().queryByPage(conditionParse.getCondition(), pageNo, showSize);
				if(rows != null){
					dg.setRows(rows);
					dg.setTotal(total);
				}
			}
		} catch (DataAccessException e) {
			log.error("queryByPage方法参数为ConditionParse："+e.toString());
			throw e;
		}
		return dg;
	}

	@Override
	public DataGrid<T> queryByPage(Map<String, Object> map, int currentPage, int pageSize)throws DataAccessException {
		DataGrid<T> dg=new DataGrid<T>();
		try {
			int total=this.getCountForMap(map);
			if(total>0){
				int pageNo=(currentPage-1)*pageSize;
				int showSize=currentPage*pageSize;
				// The caller's map is changed in place, and the "pageSize" key holds showSize, the
				// end position, not the pageSize argument. Reusing the same map later carries
				// these keys along.
				map.put("pageNo", pageNo);
				map.put("pageSize", showSize);
				List<T> rows=this.getServerDao().queryByPageForMap(map);
				if(rows != null){
					dg.setRows(rows);
					dg.setTotal(total);
				}
			}
		} catch (DataAccessException e) {
			log.error("queryByPage方法参数为map："+e.toString());
			throw e;
		}
		return dg;
	}

	@Override
	public DataGrid<Map<String, Object>> queryByPageReturnMaps(ConditionParse conditionParse, int currentPage, int pageSize)throws DataAccessException {
		DataGrid<Map<String, Object>> dg=new DataGrid<Map<String,Object>>();
		try {
			int total=this.getCount(conditionParse);
			if(total>0){
				int pageNo=(currentPage-1)*pageSize;
				int showSize=currentPage*pageSize;
				List<Map<String, Object>> rows= this.getServerDao().queryByPageReturnMaps(conditionParse.getCondition(),pageNo,showSize);
				if(rows!=null){
					dg.setRows(rows);
					dg.setTotal(total);
				}
			}
		} catch (DataAccessException e) {
			log.error("queryByPageReturnMaps方法参数："+e.toString());
			throw e;
		}
		return dg;
	}

	@Override
	public DataGrid<Map<String, Object>> queryByPageReturnMaps(Map<String, Object> map, int currentPage, int pageSize)throws DataAccessException {
		DataGrid<Map<String, Object>> dg=new DataGrid<Map<String,Object>>();
		try {
			int total=this.getCountForMap(map);
			if(total>0){
				int pageNo=(currentPage-1)*pageSize;
				int showSize=currentPage*pageSize;
				map.put("pageNo", pageNo);
				map.put("pageSize", showSize);
				List<Map<String, Object>> rows=this.getServerDao().queryByPageForMapReturnMaps(map);
				if(rows!=null){
					dg.setRows(rows);
					dg.setTotal(total);
				}
			}
		} catch (DataAccessException e) {
			log.error("queryByPage方法参数为queryByPageForMapReturnMaps："+e.toString());
			throw e;
		}
		return dg;
	}

	@Override
	public List<T> queryForMap(Map<String, Object> map, Map<String, String> sort)throws DataAccessException {
		sort(map, sort);
		return queryForMap(map);
	}

	@Override
	public List<Map<String, Object>> queryForMapReturnMaps(Map<String, Object> map, Map<String, String> sort)throws DataAccessException {
		sort(map, sort);
		return queryForMapReturnMaps(map);
	}

	@Override
	public List<T> query(ConditionParse conditionParse,Map<String, String> sort) throws DataAccessException {
		List<T> list=null;
		try {
			// Here the inherited sort(sort) returns an order string, which is passed to the mapper
			// together with the condition instead of being put into a map.
			String order=sort(sort);
			list= getServerDao().query(conditionParse.getCondition(), order);
		} catch (DataAccessException e) {
			log.error("query"+e.toString());
			throw e;
		}
		return list;
	}

	@Override
	public List<Map<String, Object>> queryReturnMaps(ConditionParse conditionParse, Map<String, String> sort) throws DataAccessException {
		List<Map<String, Object>> list=null;
		try {
			String order=sort(sort);
			list=getServerDao().queryReturnMaps(conditionParse.getCondition(), order);
		} catch (DataAccessException e) {
			log.error("queryReturnMaps"+e.toString());
			throw e;
		}
		return list;
	}

	@Override
	public List<T> listAll(Map<String, String> sort) throws DataAccessException{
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
	public List<Map<String, Object>> listAllReturnMaps(Map<String, String> sort) throws DataAccessException {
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
	public DataGrid<T> queryByPage(ConditionParse conditionParse, int currentPage, int pageSize, Map<String, String> sort) throws DataAccessException{
		DataGrid<T> dg=new DataGrid<T>();
		try {
			int total = getCount(conditionParse);
			if(total > 0){
				// The order is built only after a positive count, so an empty result skips the
				// sort helper entirely.
				String order = sort(sort);
				int pageNo=(currentPage-1)*pageSize;
				int showSize=currentPage*pageSize;
				List<T> rows = getServerDao().queryByPage(conditionParse.getCondition(), pageNo, showSize,order);
				if(rows != null){
					dg.setRows(rows);
					dg.setTotal(total);
				}
			}
		} catch (DataAccessException e) {
			log.error("queryByPage方法参数为ConditionParse："+e.toString());
			throw e;
		}
		return dg;
	}

	@Override
	public DataGrid<T> queryByPage(Map<String, Object> map, int currentPage, int pageSize,Map<String, String> sort)throws DataAccessException {
		// After the sort entries are applied to the map, the unsorted map version also adds pageNo
		// and pageSize, so the mapper sees the sort data and the paging keys together in one map.
		sort(map, sort);
		return queryByPage(map, currentPage, pageSize);
	}

	@Override
	public DataGrid<Map<String, Object>> queryByPageReturnMaps(ConditionParse conditionParse, int currentPage, int pageSize,Map<String, String> sort) throws DataAccessException {
		DataGrid<Map<String, Object>> dg=new DataGrid<Map<String,Object>>();
		try {
			int total=this.getCount(conditionParse);
			if(total>0){
				String order=sort(sort);
				int pageNo=(currentPage-1)*pageSize;
				int showSize=currentPage*pageSize;
				List<Map<String, Object>> rows= this.getServerDao().queryByPageReturnMaps(conditionParse.getCondition(),pageNo,showSize,order);
				if(rows!=null){
					dg.setRows(rows);
					dg.setTotal(total);
				}
			}
		} catch (DataAccessException e) {
			log.error("queryByPageReturnMaps方法参数："+e.toString());
			throw e;
		}
		return dg;
	}

	@Override
	public DataGrid<Map<String, Object>> queryByPageReturnMaps(Map<String, Object> map, int currentPage, int pageSize,Map<String, String> sort) throws DataAccessException {
		// Sort data is written into the caller's map before the unsorted map-based paging method
		// adds its paging keys to the same map.
		sort(map, sort);
		return queryByPageReturnMaps(map, currentPage, pageSize);
	}
}
