/*
 * Sends profile requests: uploading one file to the forum service, updating user fields, and
 * fetching job, education and area lists. Each builds a request and passes the caller's callback
 * straight to RequestExecutor, with no session changes.
 */
package account;

import android.content.Context;

import app.http.HttpRequest;

import com.ralreno.account.model.AreaInfoData;
import com.ralreno.account.model.JobEduBean;

import util.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.RequestExecutor;
import callback.HttpCallback2;

/**
 * 功能描述：用户个人信息
 */

public class UserProfileApi extends RequestExecutor {

    public static void uploadFile(Context context, String filePath, HttpCallback2<List<String>> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.forumUrl("/forum/v1/uploads"));
        // The single path is wrapped in a list because addFilePaths takes a list; the reply is
        // read as a list of strings.
        ArrayList<String> files = new ArrayList<>();
        files.add(filePath);
        request.addFilePaths(files);
        request.setUsesFileParts(true);
        RequestExecutor.postList(request, String.class, callback);
    }

    public static void updateUser(HashMap<String, String> map, HttpCallback2<String> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.accountUrl("/accountid/v2/user/"));
        Set<Map.Entry<String,String>> entrySet =  map.entrySet();
        // Every map entry becomes a request parameter, so the caller decides which fields are
        // sent; an empty map posts no parameters.
        for (Map.Entry<String, String> s: entrySet) {
            request.putParam(s.getKey(), s.getValue());
        }
        RequestExecutor.post(request, String.class, callback);
    }

    public static void getJobList(HttpCallback2<List<JobEduBean>> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.accountUrl("/accountid/v2/enum/job-list"));
        RequestExecutor.getList(request, JobEduBean.class, callback);
    }

    public static void getAreaList(HashMap<String,String> map, HttpCallback2<List<AreaInfoData>> callback) {
        // Unlike the other calls here, this one uses the user service URL.
        HttpRequest request = new HttpRequest(UrlBuilder.userUrl("/user/v2/app/getAreaInfo"));
        // A null map is allowed and sends the area request with no parameters.
        if(map!=null){
            Set<Map.Entry<String,String>> entrySet =  map.entrySet();
            for (Map.Entry<String, String> s: entrySet) {
                request.putParam(s.getKey(), s.getValue());
            }

        }
        RequestExecutor.getList(request, AreaInfoData.class, callback);
    }

    public static void getEduList(HttpCallback2<List<JobEduBean>> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.accountUrl("/accountid/v2/enum/edu-list"));
        RequestExecutor.getList(request, JobEduBean.class, callback);
    }

}
