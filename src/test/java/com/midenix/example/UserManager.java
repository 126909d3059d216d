package com.midenix.example;

import com.midenix.example.entity.User;
import com.midenix.orm.mybatis.annotation.manager.mysql.MyBatisBaseManagerImpl;

/**
 * The caller's manager: the mysql variant over its own mapper
 */
public class UserManager extends MyBatisBaseManagerImpl<User, UserMapper> {
	/**
	 * Set once by the constructor; every base-class call reaches the table through getServerDao.
	 */
	private final UserMapper mapper;

	public UserManager(UserMapper mapper) {
		this.mapper = mapper;
	}

	@Override
	public UserMapper getServerDao() {
		return mapper;
	}
}
