package com.alnora.bjhls.total.model;

import java.io.Serializable;

/**
 * 二级数据
 */
public class Sub implements Serializable {
}
