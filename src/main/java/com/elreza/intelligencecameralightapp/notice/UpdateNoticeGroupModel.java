/*
 * Posts notice group updates to whatever path the caller gives, passing no response type and the
 * same false flag as the other POST calls.
 */
package com.elreza.intelligencecameralightapp.notice;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class UpdateNoticeGroupModel implements NoticeContact.Model {
    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpPostRequest_Asyn(url, params, mHttpCallBack, null,false) ;
    }
}
