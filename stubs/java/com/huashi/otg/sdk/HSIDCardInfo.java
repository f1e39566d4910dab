// Stand-in for the Huashi USB (OTG) ID-card reader SDK: the card data type of HsOtgService.ic, written for this app
// from its caller (activity/IdcardActivity); not the vendor's code. A test fills one and hands it to
// HsOtgService.setCard(card), as a reader would return it from a card.
package com.huashi.otg.sdk;

import java.util.Date;

public class HSIDCardInfo {

    private String peopleName;  // 姓名
    private String sex;         // 性别（"男"/"女"）
    private String people;      // 民族
    private Date birthDay;      // 出生日期
    private String addr;        // 住址
    private String IDCard;      // 身份证号
    private String department;  // 签发机关
    private String strartDate;  // 有效期起
    private String endDate;     // 有效期止
    private byte[] photo;       // 照片（BitmapFactory 能解码的图片文件内容），null 时 Unpack 生成空白照片

    public String getPeopleName() {
        return peopleName;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public Date getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(Date birthDay) {
        this.birthDay = birthDay;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getStrartDate() {
        return strartDate;
    }

    public void setStrartDate(String strartDate) {
        this.strartDate = strartDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }
}
