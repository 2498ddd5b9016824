/*
 * Holds a logged-in user's profile as delivered to OnLoginListener: nickname, numeric sex,
 * province, city and avatar URL. It is Serializable through IObject.
 */
package cn.lorvemex.share.model;

/**
 * 类名：UserInfo
 * 类描述：用户信息
 */
public class UserInfo extends IObject{
    private String mNickName;
    private int mSex;
    private String mProvince;
    private String mCity;
    private String mHeadImage;
    /**
     * The third argument, named provide, is stored as the province.
     */
    public UserInfo(String nickName,int sex,String provide,String city,String headImage){
        mNickName = nickName;
        mSex = sex;
        mProvince = provide;
        mCity = city;
        mHeadImage = headImage;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int mSex) {
        this.mSex = mSex;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String mProvide) {
        this.mProvince = mProvide;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getHeadImage() {
        return mHeadImage;
    }

    public void setHeadImage(String mHeadImage) {
        this.mHeadImage = mHeadImage;
    }

    /**
     * Gives names to the sex values. QQPlugin produces the same numbers, 1 when the gender matches
     * the man label and 0 otherwise, although mSex itself is a plain int.
     */
    public static enum Sex{
        MAN(1),
        FEMAIL(0);
        private int mSex;
        Sex(int sex){
            mSex = sex;
        }
        public int getValue(){
            return mSex;
        }
    }
}
