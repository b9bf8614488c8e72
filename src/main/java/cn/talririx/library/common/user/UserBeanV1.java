/*
 * Plain data holder for the signed-in user: each private field has a getter and a setter that read
 * and write it as-is, with no checks, defaults or conversion, so every value stays null until a
 * setter or a deserializer fills it. The login tokens sit in a nested CredentialBean, which in
 * turn nests CmdBean, and all three classes implement Serializable so the whole tree can be
 * written out as one object. Every field is a String, numbers and flags included, so parsing is
 * left to whoever reads them.
 */
package cn.talririx.library.common.user;

import java.io.Serializable;

/**
 * The signed-in user as the server sends it; UserManager stores it as JSON. dateBirth holds epoch
 * milliseconds as text.
 */
public class UserBeanV1 implements Serializable {

    private String userId;
    private String nickName;
    private String introduction;
    private String dateBirth;
    private String avatarUrl;
    private String industry;
    private String education;
    private String addressCity;
    private String addressCityDesc;
    /**
     * Free text: nothing here limits gender or level to a set of allowed values.
     */
    private String gender;
    private String mobile;
    private String level;
    /**
     * Nested rather than flattened, so a user without tokens simply carries a null credential.
     */
    private CredentialBean credential;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDateBirth() {
        return dateBirth;
    }

    public void setDateBirth(String dateBirth) {
        this.dateBirth = dateBirth;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressCityDesc() {
        return addressCityDesc;
    }

    public void setAddressCityDesc(String addressCityDesc) {
        this.addressCityDesc = addressCityDesc;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Null until a login response or stored user supplied one.
     */
    public CredentialBean getCredential() {
        return credential;
    }

    public void setCredential(CredentialBean credential) {
        this.credential = credential;
    }

    /**
     * Must implement Serializable itself, because Java serialization of UserBeanV1 walks into this
     * field and would throw NotSerializableException for a nested type that doesn't; the same
     * holds for CmdBean.
     */
    public static class CredentialBean implements Serializable {

        /**
         * Both tokens are plain fields, so they go wherever this object is serialized.
         */
        private String accessToken;
        private String refreshToken;
        /**
         * Text, not a number; callers must parse it and handle a null or malformed value.
         */
        private String expiresIn;
        /**
         * May be null even when the access and refresh tokens are set, since nothing ties these
         * fields together.
         */
        private CmdBean cmdTokenDTO;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public String getExpiresIn() {
            return expiresIn;
        }

        public void setExpiresIn(String expiresIn) {
            this.expiresIn = expiresIn;
        }

        public CmdBean getCmdTokenDTO() {
            return cmdTokenDTO;
        }

        public void setCmdTokenDTO(CmdBean cmdTokenDTO) {
            this.cmdTokenDTO = cmdTokenDTO;
        }

        /**
         * The command token sent as "CMD &lt;token&gt;" for sensitive account operations.
         */
        public static class CmdBean implements Serializable {

            private String cmdToken;

            public String getCmdToken() {
                return cmdToken;
            }

            public void setCmdToken(String cmdToken) {
                this.cmdToken = cmdToken;
            }
        }
    }
}
