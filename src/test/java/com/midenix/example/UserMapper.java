package com.midenix.example;

import com.midenix.example.entity.User;
import com.midenix.orm.mybatis.annotation.mapper.MyBatisMapper;

/**
 * The caller's mapper: its statements are in UserMapper.xml
 */
public interface UserMapper extends MyBatisMapper<User, String> {
}
