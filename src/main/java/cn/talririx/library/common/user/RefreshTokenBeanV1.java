/*
 * Serializable holder of an access token, a refresh token, an expiry kept as an unparsed string
 * and a nested command-token object. That object uses the CmdBean type declared inside UserBeanV1.
 * It has plain getters and setters and no logic.
 */
package cn.talririx.library.common.user;

import java.io.Serializable;

public class RefreshTokenBeanV1 implements Serializable {

    private String accessToken;
    private String refreshToken;
    private String expiresInX;
    private UserBeanV1.CredentialBean.CmdBean cmdTokenDTO;

    public String getAccessToken() {
        return accessToken;
    }

    public UserBeanV1.CredentialBean.CmdBean getCmdTokenDTO() {
        return cmdTokenDTO;
    }

    public String getExpiresInX() {
        return expiresInX;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCmdTokenDTO(UserBeanV1.CredentialBean.CmdBean cmdTokenDTO) {
        this.cmdTokenDTO = cmdTokenDTO;
    }

    public void setExpiresInX(String expiresInX) {
        this.expiresInX = expiresInX;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
