package com.callaria.core.entity;

import java.io.Serializable;

/**
 * 可枚举类型的基类，一般用作枚举类的统一基类。
 */

public class Enumerable implements Serializable{
}
