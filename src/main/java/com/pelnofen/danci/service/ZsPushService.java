package com.pelnofen.danci.service;

import cn.jpush.android.service.JCommonService;

/**
 * 继承 JCommonService
 */
public class ZsPushService extends JCommonService {
}
