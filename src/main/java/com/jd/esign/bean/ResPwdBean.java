package com.jd.esign.bean;

import java.io.Serializable;

/**
 * 重置密码消息体
 */

public class ResPwdBean implements Serializable{


}
