package com.edu.driver.model;

/**
 * 修改用户名称的返回结果
 */
public class SetUsernameResponse extends ResponseResult{
}
