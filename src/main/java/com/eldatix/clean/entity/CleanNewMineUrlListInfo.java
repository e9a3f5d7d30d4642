/*
 * Holds one parsed response of link entries: a record count plus two lists of ApkListBean items,
 * each of which can carry a nested WeChatAppletBean. ApkListBean also serves as a row model for a
 * BaseQuickAdapter multi-type list. In that role getItemType picks the layout and defaults to
 * LISTTYPE, and the display-only fields showBottomLine and itemDataType sit alongside the data
 * fields. Every class here is Serializable, so the whole object graph can be written out in one
 * piece. That is why the nested types are static and why WeChatAppletBean must stay Serializable
 * as well.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldatix.clean.http.BaseResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a member changes it, and streams written with the older shape then fail to deserialize.
 */
public class CleanNewMineUrlListInfo extends BaseResponseData implements Serializable{

    /**
     * A plain count set by the caller; nothing here ties it to the size of apkList or selfApkList,
     * so it can differ from either.
     */
    private int recordCount;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    /**
     * Stays null until its setter runs, so callers iterating it must check for null; the List
     * implementation handed in must itself be Serializable for this object to serialize.
     */
    private List<ApkListBean> apkList;

    public List<ApkListBean> getApkList() {
        return apkList;
    }

    public void setApkList(List<ApkListBean> apkList) {
        this.apkList = apkList;
    }

    /**
     * Kept apart from apkList with the same element type; the getter returns the stored reference,
     * so changes made through it are seen by this object.
     */
    private List<ApkListBean> selfApkList;

    public List<ApkListBean> getSelfApkList() {
        return selfApkList;
    }

    public void setSelfApkList(List<ApkListBean> selfApkList) {
        this.selfApkList = selfApkList;
    }


    /**
     * Static nested, so an instance holds no reference to the enclosing response and can be
     * serialized or handed to an adapter on its own.
     */
    public static class ApkListBean implements MultiItemEntity,Serializable{
        private int linkId;
        private String siteName;
        private String siteCode;
        private String siteUrl;
        private String imgUrl;
        private String BigImgUrl;
        private String classCode;
        private int linkType;


        /**
         * These are stored as ints rather than booleans; the code here attaches no meaning to any
         * particular value, and each is 0 until set.
         */
        private int IsRedDot;
        private int IsHoldRedDot;
        private int IsTips;
        private String Tips;
        private String Desc;//描述
        private int IsShare;
        private String ShareTitle;//标题
        private String ShareImage;//大图链接
        private String ShareDesc;//分享文内容
        private String ShareTip;//气泡提示
        private int IconType;//大 小图标类型
        private String WakePackname;//跳转包名
        private String Packname;//专区包名
        private int Category;//专区唤醒种类
        private int BtnType;
        private String BtnContent;
        /**
         * May be null; when present it is serialized along with the bean, so its class has to
         * implement Serializable.
         */
        private WeChatAppletBean WeChatApplet;//微信小程序唤醒
        /**
         * Display state rather than response data; it defaults to true, so a bean whose
         * setShowBottomLine is never called reports true.
         */
        private boolean showBottomLine=true;
        /**
         * Defaults to LISTTYPE (2), so a bean becomes a CUTTYPE (1) row only after
         * setItemType(CUTTYPE) is called.
         */
        private int itemType=LISTTYPE;
        /**
         * Independent of itemType and 0 by default; setting one leaves the other unchanged.
         */
        private int itemDataType=0;

        /**
         * Row-type codes returned by getItemType; a multi-item adapter registers one layout per
         * code, so each value in use needs its own registration.
         */
        public static final int CUTTYPE = 1;
        public static final int LISTTYPE = 2;

        public int getItemDataType() {
            return itemDataType;
        }

        public void setItemDataType(int itemDataType) {
            this.itemDataType = itemDataType;
        }

        public boolean isShowBottomLine() {
            return showBottomLine;
        }

        public void setShowBottomLine(boolean showBottomLine) {
            this.showBottomLine = showBottomLine;
        }

        public int getLinkId() {
            return linkId;
        }

        public void setLinkId(int linkId) {
            this.linkId = linkId;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getSiteCode() {
            return siteCode;
        }

        public void setSiteCode(String siteCode) {
            this.siteCode = siteCode;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getBigImgUrl() {
            return BigImgUrl;
        }

        /**
         * The parameter differs from the field only in letter case, so the bare assignment targets
         * the field without needing this.
         */
        public void setBigImgUrl(String bigImgUrl) {
            BigImgUrl = bigImgUrl;
        }

        public String getClassCode() {
            return classCode;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public int getLinkType() {
            return linkType;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public int getIsRedDot() {
            return IsRedDot;
        }

        public void setIsRedDot(int isRedDot) {
            IsRedDot = isRedDot;
        }

        public int getIsHoldRedDot() {
            return IsHoldRedDot;
        }

        public void setIsHoldRedDot(int isHoldRedDot) {
            IsHoldRedDot = isHoldRedDot;
        }

        public int getIsTips() {
            return IsTips;
        }

        public void setIsTips(int isTips) {
            IsTips = isTips;
        }

        public String getTips() {
            return Tips;
        }

        public void setTips(String tips) {
            Tips = tips;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String desc) {
            Desc = desc;
        }

        public int getIsShare() {
            return IsShare;
        }

        public void setIsShare(int isShare) {
            IsShare = isShare;
        }

        public String getShareTitle() {
            return ShareTitle;
        }

        public void setShareTitle(String shareTitle) {
            ShareTitle = shareTitle;
        }

        public String getShareImage() {
            return ShareImage;
        }

        public void setShareImage(String shareImage) {
            ShareImage = shareImage;
        }

        public String getShareDesc() {
            return ShareDesc;
        }

        public void setShareDesc(String shareDesc) {
            ShareDesc = shareDesc;
        }

        public String getShareTip() {
            return ShareTip;
        }

        public void setShareTip(String shareTip) {
            ShareTip = shareTip;
        }

        public int getIconType() {
            return IconType;
        }

        public void setIconType(int iconType) {
            IconType = iconType;
        }

        public String getWakePackname() {
            return WakePackname;
        }

        public void setWakePackname(String wakePackname) {
            WakePackname = wakePackname;
        }

        public String getPackname() {
            return Packname;
        }

        public void setPackname(String packname) {
            Packname = packname;
        }

        public int getCategory() {
            return Category;
        }

        public void setCategory(int category) {
            Category = category;
        }

        public int getBtnType() {
            return BtnType;
        }

        public void setBtnType(int btnType) {
            BtnType = btnType;
        }

        public String getBtnContent() {
            return BtnContent;
        }

        public void setBtnContent(String btnContent) {
            BtnContent = btnContent;
        }

        public WeChatAppletBean getWeChatApplet() {
            return WeChatApplet;
        }

        public void setWeChatApplet(WeChatAppletBean weChatApplet) {
            WeChatApplet = weChatApplet;
        }

        /**
         * Returns the stored itemType rather than a constant, so a bean's row type can be changed
         * after construction.
         */
        @Override
        public int getItemType() {
            return itemType;
        }
        /**
         * Any int is accepted and stored as given, including values other than CUTTYPE and
         * LISTTYPE.
         */
        public void setItemType(int itemType) {
            this.itemType=itemType;
        }
    }

    /**
     * Must stay Serializable because it is part of ApkListBean's serialized state; without it,
     * serializing a bean whose WeChatApplet is non-null throws NotSerializableException.
     */
    public static class WeChatAppletBean implements Serializable {

        private String AppID;
        private String RawID;
        private String Desc;
        private String BigImages;
        /**
         * The int fields (UniqueID, StyleType, IsRedDot, IsTips) start at 0 and the String fields
         * start at null until set.
         */
        private int UniqueID;
        private String Name;
        private String Images;
        private int StyleType;
        private String Title;
        private String Icon;
        private String Deeplink;
        private String CallbackExtra;
        private int IsRedDot;
        private int IsTips;
        private String Tips;//小程序 气泡描述


        /**
         * Returns the stored text unchanged; it is null until set, and nothing here checks its
         * format.
         */
        public String getDeeplink() {
            return Deeplink;
        }

        public void setDeeplink(String deeplink) {
            Deeplink = deeplink;
        }

        public String getBigImages() {
            return BigImages;
        }

        public void setBigImages(String bigImages) {
            BigImages = bigImages;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String desc) {
            Desc = desc;
        }

        public int getIsRedDot() {
            return IsRedDot;
        }

        public void setIsRedDot(int isRedDot) {
            IsRedDot = isRedDot;
        }

        public int getIsTips() {
            return IsTips;
        }

        public void setIsTips(int isTips) {
            IsTips = isTips;
        }

        public String getTips() {
            return Tips;
        }

        public void setTips(String tips) {
            Tips = tips;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        public String getAppID() {
            return AppID;
        }

        public void setAppID(String appID) {
            AppID = appID;
        }

        public String getRawID() {
            return RawID;
        }

        public void setRawID(String rawID) {
            RawID = rawID;
        }

        public int getUniqueID() {
            return UniqueID;
        }

        public void setUniqueID(int uniqueID) {
            UniqueID = uniqueID;
        }

        public String getImages() {
            return Images;
        }

        public void setImages(String images) {
            Images = images;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public int getStyleType() {
            return StyleType;
        }

        public void setStyleType(int styleType) {
            StyleType = styleType;
        }

        public String getCallbackExtra() {
            return CallbackExtra;
        }

        public void setCallbackExtra(String callbackExtra) {
            CallbackExtra = callbackExtra;
        }
    }
}
