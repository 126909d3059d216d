/*
 * A plain bean for one row of the users table: age is boxed so it can be null, while status is a
 * primitive int that reads as 0 when never set.
 */
package com.midenix.example.entity;

/**
 * The example's entity: one row of the users table
 */
public class User {
	private String id;
	private String name;
	private Integer age;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
