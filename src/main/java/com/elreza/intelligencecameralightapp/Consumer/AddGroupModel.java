/*
 * Issues the member and group HTTP requests through the asynchronous GET and POST helpers of
 * HttpUtils. Each method pairs a relative endpoint with a Gson TypeToken for the expected
 * response, so the callback receives an already typed object. Queries ask for lists of entities
 * and writes ask for a String. Results come back only through the BaseCallBack passed in, and the
 * model keeps no state of its own.
 */
package com.elreza.intelligencecameralightapp.Consumer;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.Consumer.entity.ConsumerGroup;
import com.elreza.intelligencecameralightapp.Consumer.entity.Member;
import com.elreza.intelligencecameralightapp.Consumer.entity.MenuResponse;
import com.elreza.intelligencecameralightapp.Entity.MemberChild;
import com.elreza.intelligencecameralightapp.Entity.MemberJob;
import com.elreza.intelligencecameralightapp.Entity.MenuEntity;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;

public class AddGroupModel implements AddConsumerContact.Model {
    @Override
    public void loadData(String url, HashMap<String, Object> param, BaseCallBack callBack) {

    }

    public void getMemberMenu(String url, HashMap<String, Object> param, BaseCallBack baseCallBack){
        String urlTest = "qrlock/lockQrHistories?segmentUuid=&buildingUuid=&communityUuid=938863d9-f28b-490e-83b9-bf5b96b431ff&pageSize=10&condition=&startDate=&endDate=&unitUuid=";
        HttpUtils.HttpGetRequest_Asyn(urlTest,param,baseCallBack,new TypeToken<List<MenuEntity>>(){}.getType());
    }

    public void addGroup(HashMap<String,Object>param, BaseCallBack callBack){
        String url = "member/addGroup";
        // Writes ask for a String type, so onSuccess receives the response as a String rather than
        // an entity.
        HttpUtils.HttpPostRequest_Asyn(url,param,callBack, new TypeToken<String>(){}.getType(), false);
    }

    public void getGroupList(HashMap<String, Object> param, BaseCallBack callBack) {
        String url = "member/groupList";
        // Group and related-group queries both deserialize into ConsumerGroup lists, so callers
        // can share their list handling.
        HttpUtils.HttpGetRequest_Asyn(url,param,callBack,new TypeToken<List<ConsumerGroup>>(){}.getType());
    }

    public void getMemberMenuList(HashMap<String,Object>param,BaseCallBack callBack){
        String url = "member/menu?";
        HttpUtils.HttpGetRequest_Asyn(url,param,callBack,new TypeToken<List<MenuResponse>>(){}.getType());
    }
    public void getMemberJobList(HashMap<String, Object> param, BaseCallBack callBack){
        String url = "member/job?";
        HttpUtils.HttpGetRequest_Asyn(url,param,callBack,new TypeToken<List<MemberJob>>(){}.getType());
    }
    public void saveConsumer(int pageType, HashMap<String, Object> param, BaseCallBack callBack) {
        // pageType picks the endpoint: 0 posts to member, 2 posts the same fields to
        // member/update. Any other value leaves url as the empty string when the request is sent.
        String url = "";
        // 0: add, 2: edit
        if(pageType == 0){
            url = "member";
        }else if(pageType == 2){
            url = "member/update";
        }
        HttpUtils.HttpPostRequest_Asyn(url,param,callBack, new TypeToken<String>(){}.getType(), false);
    }

    public void getConsumserList(HashMap<String, Object> param, BaseCallBack mCallback) {
        String url = "member?";
        HttpUtils.HttpGetRequest_Asyn(url,param,mCallback,new TypeToken<List<Member>>(){}.getType());
    }

    /**
     * Deletion goes out as a GET that carries the parameters and asks for a String result.
     */
    public void deleteGroup(HashMap<String, Object> param, BaseCallBack callBack) {
        String url = "member/deleteGroup?";
        HttpUtils.HttpGetRequest_Asyn(url,param,callBack, new TypeToken<String>(){}.getType());
    }


    public void getRelGroupList(HashMap<String, Object> param, BaseCallBack callBack) {
        String url = "member/relGroupList?";
        HttpUtils.HttpGetRequest_Asyn(url,param,callBack,new TypeToken<List<ConsumerGroup>>(){}.getType());
    }

    public void getRelGroupMemberList(HashMap<String, Object> param, BaseCallBack callBack) {
        String url = "member/byRelGroupUuid?";
        // Members of a related group are parsed as MemberChild, while getConsumserList parses
        // Member.
        HttpUtils.HttpGetRequest_Asyn(url,param,callBack,new TypeToken<List<MemberChild>>(){}.getType());
    }

    /**
     * Member deletion also goes out as a GET that asks for a String result, like deleteGroup.
     */
    public void deleteMember(HashMap<String, Object> param, BaseCallBack callBack) {
        String url = "member/delete?";
        HttpUtils.HttpGetRequest_Asyn(url,param,callBack, new TypeToken<String>(){}.getType());
    }

    public void addRelGroup(HashMap<String, Object> param, BaseCallBack callBack) {
        String url = "member/addRelGroup";
        HttpUtils.HttpPostRequest_Asyn(url,param,callBack, new TypeToken<String>(){}.getType(), false);
    }

    public void addRelPhone(HashMap<String, Object> param, BaseCallBack callBack) {
        // Unlike the other calls here, this endpoint comes from the shared Constants value.
        String url = Constants.HTTP_URL_POST_ADDRELPHONE;
        HttpUtils.HttpPostRequest_Asyn(url,param,callBack, new TypeToken<String>(){}.getType(), false);
    }
}
