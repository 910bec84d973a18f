package com.renvatia.lanvedor.model.bean;

import java.io.Serializable;

/**
 * 建立公共基本的信息标准
 */

public class BaseModel implements Serializable{
    
}
