/*
 * Wraps the notice-related HTTP requests: each method picks GET or POST, the endpoint path and the
 * type the response should be parsed into, then hands the call to HttpUtils with the caller's
 * parameters and callback. The class keeps no state, so methods can be called in any order;
 * results arrive later through the BaseCallBack. Most paths are fixed, while loadData,
 * getMemberMenu, getNoticeDeviceList and getRlGroup take the path from the caller. Each type is
 * captured with an anonymous Gson TypeToken subclass because erasure would otherwise drop the
 * element type of List.
 */
package com.elreza.intelligencecameralightapp.notice;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceRlGroupDetail;
import com.elreza.intelligencecameralightapp.Entity.MemberChild;
import com.elreza.intelligencecameralightapp.Entity.MenuEntity;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeDeviceRlGroup;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeGroup;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeInfoList;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeTargetRelGroup;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeTopGroupEntity;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeUserList;
import com.elreza.intelligencecameralightapp.notice.entity.SubNoticeTargetEntity;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;

public class NoticeModel implements NoticeContact.Model{
    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // This generic entry point always parses the response as a list of DeviceLocation,
        // whatever url is passed, so it suits only endpoints returning that shape.
        HttpUtils.HttpGetRequest_Asyn(url, params, mHttpCallBack,new TypeToken<List<DeviceLocation>>(){}.getType());
    }

    public void getMemberMenu(String url, HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // Same as loadData but the response is read as a list of MenuEntity.
        HttpUtils.HttpGetRequest_Asyn(url, params, mHttpCallBack,new TypeToken<List<MenuEntity>>(){}.getType());

    }
    /**
     * 获取通告组列表
     */
    public void getGroupList(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // Notice groups come back as a list of NoticeGroup, the same element type
        // getNoticeRelGroupList uses.
        HttpUtils.HttpGetRequest_Asyn ("notification/groupList", params, mHttpCallBack, new TypeToken<List<NoticeGroup>>(){}.getType());
    }

    public void getNoticeList(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // The notice list and getNoticeDetail share NoticeInfoList, here as a list, there as a
        // single object.
        HttpUtils.HttpGetRequest_Asyn("notification?", params, mHttpCallBack,new TypeToken<List<NoticeInfoList>>(){}.getType());
    }

    public void getNotificationUser(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpGetRequest_Asyn("notification/user?", params, mHttpCallBack,new TypeToken<List<NoticeUserList>>(){}.getType());
    }

    public void getNoticeRelGroupList(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpGetRequest_Asyn("notification/user/relGroupList?", params, mHttpCallBack,new TypeToken<List<NoticeGroup>>(){}.getType());
    }

    public void getNoticeRelGoupMemberList(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // Related-group members are parsed as a list of MemberChild.
        HttpUtils.HttpGetRequest_Asyn("notification/user/byRelGroupUuid?", params, mHttpCallBack,new TypeToken<List<MemberChild>>(){}.getType());
    }

    public void addNoticeSBDX(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // Write requests are POSTs whose reply is read as a plain String; the trailing false is
        // passed the same way to every POST in this class.
        HttpUtils.HttpPostRequest_Asyn("notification/user/add", params, mHttpCallBack,new TypeToken<String>(){}.getType(),false);
    }

    public void addNoticeSBSD(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpPostRequest_Asyn("notification/time", params, mHttpCallBack,new TypeToken<String>(){}.getType(),false);
    }

    public void getNoticeRelGroupUuid(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // Devices of a related group are parsed as DeviceRlGroupDetail entries.
        HttpUtils.HttpGetRequest_Asyn("notification/device/byRelGroupUuid?", params, mHttpCallBack,new TypeToken<List<DeviceRlGroupDetail>>(){}.getType());
    }

    public void addNoticeDevice(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpPostRequest_Asyn("notification/device/add", params, mHttpCallBack,new TypeToken<String>(){}.getType(),false);
    }

    public void getNoticeDeviceList(String url, HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // The caller supplies the path, and the reply is read as a list of DeviceInList.
        HttpUtils.HttpGetRequest_Asyn(url, params, mHttpCallBack,new TypeToken<List<DeviceInList>>(){}.getType());
    }

    public void getTopGroupList(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // Top-level target groups are read as NoticeTopGroupEntity entries.
        HttpUtils.HttpGetRequest_Asyn("notification/target/topGroup", params, mHttpCallBack,new TypeToken<List<NoticeTopGroupEntity>>(){}.getType());
    }

    public void getNoticeTargetList(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // The target list and getNoticeTargetRelGroupUuid both parse SubNoticeTargetEntity lists,
        // so a change to that entity affects both.
        HttpUtils.HttpGetRequest_Asyn("notification/target?", params, mHttpCallBack,new TypeToken<List<SubNoticeTargetEntity>>(){}.getType());
    }

    public void getTargetRelGroupList(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // Related target groups parse as NoticeTargetRelGroup entries.
        HttpUtils.HttpGetRequest_Asyn("notification/target/relGroupList?", params, mHttpCallBack,new TypeToken<List<NoticeTargetRelGroup>>(){}.getType());
    }

    public void getNoticeTargetRelGroupUuid(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpGetRequest_Asyn("notification/target/byRelGroupUuid?", params, mHttpCallBack,new TypeToken<List<SubNoticeTargetEntity>>(){}.getType());

    }

    public void addNoticeTargetDevice(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpPostRequest_Asyn("notification/target/add", params, mHttpCallBack,new TypeToken<String>(){}.getType(),false);
    }

    public void addNoticeData(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpPostRequest_Asyn("notification/content", params, mHttpCallBack,new TypeToken<String>(){}.getType(),false);
    }

    public void deleteNotice(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // Delete goes out as a GET with its parameters, and the reply is read as a String, as for
        // copyNotice, deleteNoticeGroup and setisNotificationFrom.
        HttpUtils.HttpGetRequest_Asyn("notification/delete?", params, mHttpCallBack,new TypeToken<String>(){}.getType());
    }
    public void copyNotice(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpGetRequest_Asyn("notification/copy?", params, mHttpCallBack,new TypeToken<String>(){}.getType());
    }
    public void addNoticeGroup(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // Group creation and addRelGroup are POSTs with String replies, like the other add calls.
        HttpUtils.HttpPostRequest_Asyn("notification/addGroup", params, mHttpCallBack,new TypeToken<String>(){}.getType(),false);

    }
    public void addNoticeRelGroup(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpPostRequest_Asyn("notification/addRelGroup", params, mHttpCallBack,new TypeToken<String>(){}.getType(),false);
    }

    public void setisNotificationFrom(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpGetRequest_Asyn("notification/isNotificationFrom?", params, mHttpCallBack,new TypeToken<String>(){}.getType());
    }

    public void getNoticeDetail(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // Detail returns one NoticeInfoList object rather than a list, so the callback receives a
        // single entity.
        HttpUtils.HttpGetRequest_Asyn("notification/detail?", params, mHttpCallBack,new TypeToken<NoticeInfoList>(){}.getType());
    }

    public void deleteNoticeGroup(HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpGetRequest_Asyn("notification/deleteGroup?", params,mHttpCallBack,new TypeToken<String>(){}.getType());

    }

    public void getRlGroup(String url, HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // Caller-chosen path whose reply is a list of NoticeDeviceRlGroup.
        HttpUtils.HttpGetRequest_Asyn(url, params, mHttpCallBack,new TypeToken<List<NoticeDeviceRlGroup>>(){}.getType());
    }
}
