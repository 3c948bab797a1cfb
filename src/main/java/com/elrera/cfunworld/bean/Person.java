/*
 * Empty class with no fields or behaviour.
 */
package com.elrera.cfunworld.bean;

/**
 * 首页列表的占位数据类型
 */
public class Person {

    public Person() {
    }
}
