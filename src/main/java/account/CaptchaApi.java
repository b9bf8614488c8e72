/*
 * Requests and checks captcha codes through the account service. SMS and email sends are GET
 * requests and verification is a POST, all against the captcha base URL with the phone number or
 * email address appended as the last path segment. Each call returns at once and reports through
 * the caller's HttpCallback2.
 */
package account;

import app.http.HttpRequest;

import com.ralreno.account.model.CaptchaInfoBean;

import util.UrlBuilder;

import net.RequestExecutor;
import callback.HttpCallback2;

/**
 * 功能描述：验证码相关
 */

public class CaptchaApi extends RequestExecutor {

    public static void sendSmsCaptcha(String mobile,
                                      String templateId,
                                      HttpCallback2<String> callback) {
        // Builds the URL as the captcha base, then the mobile, then a trailing slash; for example,
        // mobile 123 gives the captcha base followed by 123/.
        HttpRequest request = new HttpRequest(String.format("%s%s/",
                UrlBuilder.accountUrl("/accountid/v2/captcha/"), mobile));
        request.putParam("templateId", templateId);
        RequestExecutor.get(request, String.class, callback);
    }

    public static void sendDefaultSmsCaptcha(String mobile,
                                             HttpCallback2<String> callback) {
        // Passes the fixed template id SID001; any other template needs sendSmsCaptcha.
        sendSmsCaptcha(mobile, "SID001", callback);
    }

    public static void verifyCaptcha(String mobile,
                                     String captchaCode,
                                     String templateId,
                                     HttpCallback2<CaptchaInfoBean> callback) {
        // Same URL as the send call, but a POST carrying the code and template id, and the reply
        // is parsed as a CaptchaInfoBean.
        HttpRequest request = new HttpRequest(String.format("%s%s/",
                UrlBuilder.accountUrl("/accountid/v2/captcha/"), mobile));
        request.putParam("captchaCode", captchaCode);
        request.putParam("templateId", templateId);
        RequestExecutor.post(request, CaptchaInfoBean.class, callback);
    }

    // 发送邮箱验证码
    public static void sendEmailCaptcha(String email, HttpCallback2<String> callback) {
        HttpRequest request = new HttpRequest(String.format("%s%s/", UrlBuilder.accountUrl("/accountid/v2/captcha/"), email));
        // The email send uses the parameter name emailTemplateId, not templateId.
        request.putParam("emailTemplateId", "EID002");
        RequestExecutor.get(request, String.class, callback);
    }


}
