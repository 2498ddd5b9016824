package cn.lorvemex.share.model;

import java.io.Serializable;

/**
 * 类名：IObject
 * 类描述：数据类基类
 */
public class IObject implements Serializable {
}
